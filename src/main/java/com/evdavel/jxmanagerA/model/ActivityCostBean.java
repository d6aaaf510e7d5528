/*
 * Mutable holder for an activity's cost figures (activity, message and coupon fees, counts and
 * expected participation) plus a result code and message, all kept as strings behind plain getters
 * and setters.
 */
package com.evdavel.jxmanagerA.model;

public class ActivityCostBean {
	private String activityCost;// 活动费用(元)
	private String appCount;// 活动次数
	private String communicateCost;// 短信费用(元)
	/**
	 * Unlike the other fields, count starts as "0", so getCount returns a numeric-looking string
	 * even when nothing set it, while the rest stay null until their setters run; setCount(null)
	 * removes that default.
	 */
	private String count ="0" ;
	private String couponNumber;// 礼券数额(元)
	private String message;// 执行结果描述信息
	private String messageCount;// 短信数量
	private String result;// 执行结果
	private String totalNumber;// 预计总参与次数

	public String getActivityCost() {
		return activityCost;
	}

	public String getAppCount() {
		return appCount;
	}

	public String getCommunicateCost() {
		return communicateCost;
	}

	public String getCount() {
		return count;
	}

	public String getCouponNumber() {
		return couponNumber;
	}

	public String getMessage() {
		return message;
	}

	public String getMessageCount() {
		return messageCount;
	}

	public String getResult() {
		return result;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public void setActivityCost(String activityCost) {
		this.activityCost = activityCost;
	}

	public void setAppCount(String appCount) {
		this.appCount = appCount;
	}

	public void setCommunicateCost(String communicateCost) {
		this.communicateCost = communicateCost;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCouponNumber(String couponNumber) {
		this.couponNumber = couponNumber;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMessageCount(String messageCount) {
		this.messageCount = messageCount;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setTotalNumber(String totalNumber) {
		this.totalNumber = totalNumber;
	}

}
