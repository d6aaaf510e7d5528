/*
 * Serializable holder that pairs a shop's number and name with its balance text, plus an optional
 * MyInvestRecordBean attached as extra data.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class BalancePaymentModel implements Serializable {

    /**
     * 余额
     */
    private String balance;
    private MyInvestRecordBean extraData;
    /**
     * 商户名称
     */
    private String shopName;
    /**
     * 商户号
     */
    private String shopNo;

    /**
     * Leaves every field null; with this form the bean is filled through its setters.
     */
    public BalancePaymentModel() {
    }

    /**
     * Arguments are taken in the order shop number, name, then balance; extraData is not taken
     * here and stays null until setExtraData is called.
     */
    public BalancePaymentModel(String shopNo, String shopName, String balance) {
        this.shopNo = shopNo;
        this.shopName = shopName;
        this.balance = balance;
    }
    public String getBalance() {
        return balance;
    }

    public MyInvestRecordBean getExtraData() {
        return extraData;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopNo() {
        return shopNo;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setExtraData(MyInvestRecordBean extraData) {
        this.extraData = extraData;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopNo(String shopNo) {
        this.shopNo = shopNo;
    }
}
