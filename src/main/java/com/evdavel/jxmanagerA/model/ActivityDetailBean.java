/*
 * Mutable holder for one activity's details: identifiers, title, state, channel, time range,
 * coupon data, and a result code and message. Two nested view objects hold running totals and
 * yesterday's figures. The outer bean only references these views, so getGrangTotalView and
 * getYesterdayData return whatever object was last set, or null. A change made to a returned view
 * is seen through the bean.
 */
package com.evdavel.jxmanagerA.model;

public class ActivityDetailBean {
	private String activityCode;
	private String activityExpectNumber;// 活动所需礼券数量
	private String activityId;// 活动id
	private String activityJoinNumber;// 活动参与次数
	private String activityState;// 活动状态
	private String activityTitle;// 活动名称
	private String channel;// 活动渠道
	// 活动代金券名称
	private String couponName;
	private String endTime;// 活动结束时间
	private GrandTotalView grandTotalView;// 总计视图
	private String message;// 执行结果描述信息
	/**
	 * pointOrCoupon starts as an empty string, so reading it before any setter runs gives "";
	 * every other field of the outer bean, the two views included, starts null.
	 */
	private String pointOrCoupon = "";
	private String result;// 执行结果
	private String startTime;// 活动开始时间
	private String tagList;
	private YesterdayView yesterdayData;// 昨日数据视图

	public String getActivityCode() {
		return activityCode;
	}

	public String getActivityExpectNumber() {
		return activityExpectNumber;
	}

	public String getActivityId() {
		return activityId;
	}

	public String getActivityJoinNumber() {
		return activityJoinNumber;
	}

	public String getActivityState() {
		return activityState;
	}

	public String getActivityTitle() {
		return activityTitle;
	}

	public String getChannel() {
		return channel;
	}

	public String getCouponName() {
		return couponName;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * 获取总计视图
	 */
	public GrandTotalView getGrangTotalView() {
		// Returns the stored reference itself, so it is null until setGrangTotalView runs.
		return grandTotalView;
	}

	public String getMessage() {
		return message;
	}

	public String getPointOrCoupon() {
		return pointOrCoupon;
	}

	public String getResult() {
		return result;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTagList() {
		return tagList;
	}

	/**
	 * 获取昨日数据视图
	 */
	public YesterdayView getYesterdayData() {
		// Returns the stored view as is; it is null until setYesterdayData has been called.
		return yesterdayData;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setActivityExpectNumber(String activityExpectNumber) {
		this.activityExpectNumber = activityExpectNumber;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityJoinNumber(String activityJoinNumber) {
		this.activityJoinNumber = activityJoinNumber;
	}

	public void setActivityState(String activityState) {
		this.activityState = activityState;
	}

	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * 设置总计视图
	 * 
	 * @param grangTotalView
	 */
	public void setGrangTotalView(GrandTotalView grangTotalView) {
		// Stores the caller's object by reference, so a later change to that object shows through
		// getGrangTotalView.
		this.grandTotalView = grangTotalView;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPointOrCoupon(String pointOrCoupon) {
		this.pointOrCoupon = pointOrCoupon;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setTagList(String tagList) {
		this.tagList = tagList;
	}

	/**
	 * 更新昨日数据视图
	 * 
	 * @param yesterday_data
	 */
	public void setYesterdayData(YesterdayView yesterday_data) {
		// Keeps the caller's view by reference and replaces any earlier one; passing null clears
		// it.
		this.yesterdayData = yesterday_data;
	}

	/**
	 * 总计视图
	 * 
	 */
	public static class GrandTotalView {
		// 总计人数
		private String grandTotalPeople = "";
		// 总计转化率
		private String grandTotalRate = "";

		/**
		 * Both totals start as empty strings, so a freshly built view reads "" for people and rate
		 * until they are set.
		 */
		public String getGrandTotalPeople() {
			return grandTotalPeople;
		}

		public String getGrandTotalRate() {
			return grandTotalRate;
		}

		public void setGrandTotalPeople(String grandTotalPeople) {
			this.grandTotalPeople = grandTotalPeople;
		}

		public void setGrandTotalRate(String grandTotalRate) {
			this.grandTotalRate = grandTotalRate;
		}

	}

	/**
	 * 昨日视图
	 * 
	 */
	public static class YesterdayView {
		/**
		 * 昨日新增总参与人数
		 */
		private String yesterdayAc;
		/**
		 * 昨日新增会员参与人数
		 */
		private String yesterdayPc;

		/**
		 * Unlike GrandTotalView, both fields here start null, so code that formats them must
		 * handle null as well as numbers carried as strings.
		 */
		public String getYesterdayAc() {
			return yesterdayAc;
		}

		public String getYesterdayPc() {
			return yesterdayPc;
		}

		public void setYesterdayAc(String yesterday_ac) {
			this.yesterdayAc = yesterday_ac;
		}

		public void setYesterdayPc(String yesterday_pc) {
			this.yesterdayPc = yesterday_pc;
		}

	}

}
