/*
 * Carries the values of one confirmed payment in a Serializable bean whose methods only store and
 * return fields. String fields start as empty strings, while activityNum and paymentFee start null
 * and payTypes and smsRate start at 0. Nothing checks the values given to setters, so payTypes can
 * hold any int, not just the two listed.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

/**
 * @ClassName PayComfirmInfoBean
 * @Description 确认支付的结果实体类
 */
public class PayComfirmInfoBean implements Serializable {
	/*支付合计*/
	private Integer activityNum;
	/*购买的时间*/
	private String activityTime = "";
	/*购买的套餐*/
	private String activityName = "";
	/*订单编号*/
	private String orderSn = "";
	private String paymentAgreementContent = "";
	/*支付费用*/
	private Integer paymentFee;

	/*
	 * 0是线上支付，1是线下支付
	 */
	private int payTypes = 0;
	/**
	 * A plain int with no initializer, so it reads 0 until set.
	 */
	private int smsRate;

	public String getActivityName() {
		return this.activityName;
	}

	/**
	 * Returns null until setActivityNum is called, so unboxing the result to int before then
	 * throws a NullPointerException.
	 */
	public Integer getActivityNum() {
		return this.activityNum;
	}

	public String getActivityTime() {
		return this.activityTime;
	}

	public String getOrderSn() {
		return this.orderSn;
	}

	public int getPayTypes() {
		return payTypes;
	}

	public String getPaymentAgreementContent() {
		return paymentAgreementContent;
	}

	public Integer getPaymentFee() {
        return paymentFee;
    }

	public int getSmsRate() {
		return smsRate;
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

	public void setPayTypes(int payTypes) {
		this.payTypes = payTypes;
	}

	public void setPaymentAgreementContent(String paymentAgreementContent) {
		this.paymentAgreementContent = paymentAgreementContent;
	}
	public void setPaymentFee(Integer paymentFee) {
	    this.paymentFee = paymentFee;
	}

	public void setSmsRate(int smsRate) {
		this.smsRate = smsRate;
	}
}
