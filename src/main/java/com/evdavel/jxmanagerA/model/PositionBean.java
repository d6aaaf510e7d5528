package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

/**
 * 权限点对象
 */
public class PositionBean implements Serializable {
    // 权限Id
    public String position_id;

    // 权限名字
    public String position_name;
}
