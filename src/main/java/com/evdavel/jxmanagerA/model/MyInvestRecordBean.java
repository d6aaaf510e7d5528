/*
 * Holds one record as public Serializable fields; the four strings start empty, and the times,
 * status, pay type and money start at zero.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class MyInvestRecordBean implements Serializable {
    public String storeNo = "";
    public String orderSn = "";
    public String paySn = "";
    public String storeName = "";

    public long createTime = 0;
    public long updateTime = 0;

    public int status = 0;
    public int payType = 0;

    public float money = 0;
}
