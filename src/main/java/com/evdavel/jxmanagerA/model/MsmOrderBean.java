/*
 * Holds one order record: an order serial; activity name, time and number; payment status, time,
 * fee and type; a paid type; and payment agreement text. Its accessors only store and return
 * values, with no checks or conversions.
 */
package com.evdavel.jxmanagerA.model;

public class MsmOrderBean {

    private String orderSn = "";
    /**
     * activityNum, payStatus and paymentFee are boxed Integers that stay null until set, so
     * unboxing them before a setter runs throws NullPointerException; paidType is a primitive that
     * defaults to 0 instead.
     */
    private Integer activityNum;
    private Integer payStatus;
    private String payTime;
    private Integer paymentFee;
    /**
     * payType is a String while paidType is an int; they are separate fields and neither is
     * derived from the other.
     */
    private String payType = "";
    private int paidType = 0;
    private String activityName = "";
    private String activityTime = "";
    private String paymentAgreementContent = "";

    public String getActivityName() {
        return activityName;
    }

    public Integer getActivityNum() {
        return activityNum;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public int getPaidType() {
        return paidType;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getPaymentAgreementContent() {
        return paymentAgreementContent;
    }

    public Integer getPaymentFee() {
        return paymentFee;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityNum(Integer activityNum) {
        this.activityNum = activityNum;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setPaidType(int paidType) {
        this.paidType = paidType;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaymentAgreementContent(String paymentAgreementContent) {
        this.paymentAgreementContent = paymentAgreementContent;
    }

    public void setPaymentFee(Integer paymentFee) {
        this.paymentFee = paymentFee;
    }

}
