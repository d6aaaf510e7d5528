/*
 * Mutable holder for an activity order not yet paid: order id, title, time range, coupon, activity
 * and message fees, total fee, and a result code and message, all kept as strings.
 */
package com.evdavel.jxmanagerA.model;

public class ActivityUnPayBean {
	// 执行结果描述信息
	private String message = "";
	/**
	 * Every field starts as an empty string, so getters return null only if a setter stores it;
	 * amounts such as totalFee are text and need parsing before arithmetic.
	 */
	private String result = "";
	// 订单号
	private String orderId = "";
	// 活动标题
	private String activityTitle = "";
	// 开始时间
	private String startTime = "";
	// 结束时间
	private String endTime = "";
	// 礼券数额(元)
	private String couponNumber = "";
	// 活动费用(元)
	private String activityCost = "";
	// 短信费用(元)
	private String messageCost = "";
	// 代金券总费用(元)
	private String totalFee = "";

	/**
	 * totalFee is stored independently of activityCost, messageCost and couponNumber, and no
	 * getter here sums them.
	 */
	public String getActivityCost() {
		return activityCost;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getCouponNumber() {
		return couponNumber;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getMessage() {
		return message;
	}

	public String getMessageCost() {
		return messageCost;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getResult() {
		return result;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * Returns the stored text unchanged, or "" if it was never set.
	 */
	public String getTotalFee() {
		return totalFee;
	}

	public void setActivityCost(String activityCost) {
		this.activityCost = activityCost;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageCost(String messageCost) {
		this.messageCost = messageCost;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

}
