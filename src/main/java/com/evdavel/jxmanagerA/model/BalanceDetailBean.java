/*
 * Serializable record of an order number, pay type and balance, all kept as public strings.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class BalanceDetailBean implements Serializable{
    /**
     * 订单号
     */
    public String orderSn = "";
    /**
     * 支付方式
     */
    public String payType = "";

    public String balance = "0";
}
