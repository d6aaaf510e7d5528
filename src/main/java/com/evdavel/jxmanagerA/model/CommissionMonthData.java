/*
 * Mutable holder for a store's monthly commission figures. The figures are split into
 * best-selling, first-order and repeat-order parts, each with paid and paying amounts and counts.
 * Overall paid and paying amounts and two int card counts sit beside them. Money amounts and order
 * counts are strings that default to "0", while the card counts are primitive ints.
 */
package com.evdavel.jxmanagerA.model;

public class CommissionMonthData {
	/**
	 * Every string figure starts as "0", so an unset amount parses to zero: new
	 * BigDecimal(getPaidAmount()) gives 0 before any setter runs. A setter given "" makes that
	 * parse throw NumberFormatException, and one given null makes it throw NullPointerException.
	 */
	private String bestSellingPaidAmount = "0";// 爆款部分业绩(元)
	private String bestSellingPaidCount = "0";// 爆款部分业绩(笔)
	private String bestSellingPayingAmount = "0";// 爆款部分预计收益(元)
	private String bestSellingPayingCount = "0";// 爆款部分预计收益(笔)
	private String firstOrderPaidAmount = "0";// 首单业绩(元)
	private String firstOrderPaidCount = "0";// 首单业绩(笔)
	private String firstOrderPayingAmount = "0";// 首单预计收益(元)
	private String firstOrderPayingCount = "0";// 首单预计收益(笔)
	private String paidAmount = "0";// 已返佣金(元)
	/**
	 * paidAmount and payingAmount are stored on their own, and nothing here adds the per-part
	 * amounts into them. For example, best-selling 10, first-order 5 and repeat 3 paid do not make
	 * paidAmount 18 unless the caller sets it.
	 */
	private String payingAmount = "0";// 成交佣金(元)
	/**
	 * storeId is the only string here that defaults to "" rather than "0".
	 */
	private String storeId = "";// 商户编号

	/**
	 * Primitive ints, so they read 0 when unset and cannot hold null, unlike the string figures,
	 * which a setter can set to null.
	 */
	private int yesterdayCardNum;
	private int yesterdMonCardNum;

	private String timesOrderPaidAmount = "0";// 复购业绩(元)
	private String timesOrderPaidCount = "0";// 复购业绩(笔)
	private String timesOrderPayingAmount = "0";// 复购预计收益(元)
	private String timesOrderPayingCount = "0";// 复购预计收益(笔)

	public String getBestSellingPaidAmount() {
		return bestSellingPaidAmount;
	}

	public String getBestSellingPaidCount() {
		return bestSellingPaidCount;
	}

	public String getBestSellingPayingAmount() {
		return bestSellingPayingAmount;
	}

	public String getBestSellingPayingCount() {
		return bestSellingPayingCount;
	}

	public String getFirstOrderPaidAmount() {
		return firstOrderPaidAmount;
	}

	public String getFirstOrderPaidCount() {
		return firstOrderPaidCount;
	}

	public String getFirstOrderPayingAmount() {
		return firstOrderPayingAmount;
	}

	public String getFirstOrderPayingCount() {
		return firstOrderPayingCount;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public String getPayingAmount() {
		return payingAmount;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getTimesOrderPaidAmount() {
		return timesOrderPaidAmount;
	}

	public String getTimesOrderPaidCount() {
		return timesOrderPaidCount;
	}

	public String getTimesOrderPayingAmount() {
		return timesOrderPayingAmount;
	}

	public String getTimesOrderPayingCount() {
		return timesOrderPayingCount;
	}

	public int getYesterdMonCardNum() {
		return yesterdMonCardNum;
	}

	public int getYesterdayCardNum() {
		return yesterdayCardNum;
	}

	public void setBestSellingPaidAmount(String bestSellingPaidAmount) {
		this.bestSellingPaidAmount = bestSellingPaidAmount;
	}

	public void setBestSellingPaidCount(String bestSellingPaidCount) {
		this.bestSellingPaidCount = bestSellingPaidCount;
	}

	public void setBestSellingPayingAmount(String bestSellingPayingAmount) {
		this.bestSellingPayingAmount = bestSellingPayingAmount;
	}

	public void setBestSellingPayingCount(String bestSellingPayingCount) {
		this.bestSellingPayingCount = bestSellingPayingCount;
	}

	public void setFirstOrderPaidAmount(String firstOrderPaidAmount) {
		this.firstOrderPaidAmount = firstOrderPaidAmount;
	}

	public void setFirstOrderPaidCount(String firstOrderPaidCount) {
		this.firstOrderPaidCount = firstOrderPaidCount;
	}

	public void setFirstOrderPayingAmount(String firstOrderPayingAmount) {
		this.firstOrderPayingAmount = firstOrderPayingAmount;
	}

	public void setFirstOrderPayingCount(String firstOrderPayingCount) {
		this.firstOrderPayingCount = firstOrderPayingCount;
	}

	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}

	public void setPayingAmount(String payingAmount) {
		this.payingAmount = payingAmount;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setTimesOrderPaidAmount(String timesOrderPaidAmount) {
		this.timesOrderPaidAmount = timesOrderPaidAmount;
	}

	public void setTimesOrderPaidCount(String timesOrderPaidCount) {
		this.timesOrderPaidCount = timesOrderPaidCount;
	}

	public void setTimesOrderPayingAmount(String timesOrderPayingAmount) {
		this.timesOrderPayingAmount = timesOrderPayingAmount;
	}

	public void setTimesOrderPayingCount(String timesOrderPayingCount) {
		this.timesOrderPayingCount = timesOrderPayingCount;
	}

	/**
	 * Takes a plain int, so passing a boxed Integer that is null throws NullPointerException at
	 * unboxing.
	 */
	public void setYesterdMonCardNum(int yesterdMonCardNum) {
		this.yesterdMonCardNum = yesterdMonCardNum;
	}

	public void setYesterdayCardNum(int yesterdayCardNum) {
		this.yesterdayCardNum = yesterdayCardNum;
	}

}
