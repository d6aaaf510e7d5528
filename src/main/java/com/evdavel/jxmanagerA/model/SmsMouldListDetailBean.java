package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

/**
 * Holds a serializable SMS template detail: id, name, content, a count and a remind flag, where -1
 * means an id or count that is unset.
 */
public class SmsMouldListDetailBean implements Serializable{
    public int smsTemplateId = -1;
    public String smsTemplateName = "";
    public String smsContent = "";
    public int smsNum = -1;
    public boolean isRemind =false;
}
