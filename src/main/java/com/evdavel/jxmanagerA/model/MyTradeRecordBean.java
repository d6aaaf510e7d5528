/*
 * Holds one trade record as public Serializable fields. The shared fields carry the same names as
 * MsmOrderBean's but use primitives with zero defaults, and the class adds invoice, creation time,
 * order type and rate fields.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class MyTradeRecordBean implements Serializable {
    public String orderSn = "";
    public int activityNum= 0;
    public int payStatus = 0;
    public String payTime = "";
    public int paymentFee = 0;
    public String payType = "";
    public int paidType = 0;
    public String activityName = "";
    public String activityTime = "";
    public String paymentAgreementContent = "";
    public String invoice = "";
    public String createTime = ""; //充值时间
    public int orderType = 1; //1:短信充值 2:认证充值
    public int smsRate; //rmb:sms 费率

}
