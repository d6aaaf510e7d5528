/*
 * Serializable record of a store's usable balance: own and credit money as floats, an expired
 * flag, and effective and creation times as longs, all public and defaulting to zero or false.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

/**
 * 用于保存当前账户可以使用余额支付的确认信息
 */
public class ConfirmPayBalanceBean implements Serializable {
    /**
     * 商户号
     */
    public String storeNo = "";
    public boolean isExpired;

    /**
     * 本金
     */
    public float ownMoney = 0;
    /**
     * 信用额度
     */
    public float creditMoney = 0;
    /**
     * 本笔余额生效日
     */
    public long effectiveTime = 0;
    /**
     * 本笔余额录入时间
     */
    public long createTime = 0;
}
