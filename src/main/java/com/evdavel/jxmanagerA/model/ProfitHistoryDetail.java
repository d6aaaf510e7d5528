/*
 * Holds the breakdown type used as ProfitHistory's child: paid counts and amounts for first
 * orders, repeat orders and best-selling goods, all kept as strings that start empty. As a child
 * item in the expandable list it reports item type 1, which sets it apart from the parent rows
 * that report 0. Nothing here sums or checks the values, so totals across the three groups must be
 * computed by the caller after parsing.
 */
package com.evdavel.jxmanagerA.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProfitHistoryDetail implements MultiItemEntity {

	/**
	 * 首次下单总数
	 */
	private String firstOrderPaidCount = "";

	/**
	 * 首次下单总金额
	 */
	private String firstOrderPaidAmount = "";

	/**
	 * 非首次下单总金额
	 */
	private String timesOrderPaidAmount = "";

	/**
	 * 非首次下单总数
	 */
	private String timesOrderPaidCount = "";

	/**
	 * 美食爆款商品佣金金额
	 */
	private String bestSellingPaidAmount = "";

	/**
	 * 美食爆款商品总数
	 */
	private String bestSellingPaidCount = "";

	/**
	 * Only MultiItemEntity is implemented, so unlike the parent rows this class has no level and
	 * no sub-items of its own.
	 */
	@Override
	public int getItemType() {
		return 1;
	}

	public String getBestSellingPaidAmount() {
		return bestSellingPaidAmount;
	}

	public String getBestSellingPaidCount() {
		return bestSellingPaidCount;
	}

	public String getFirstOrderPaidAmount() {
		return firstOrderPaidAmount;
	}

	public String getFirstOrderPaidCount() {
		return firstOrderPaidCount;
	}

	public String getTimesOrderPaidAmount() {
		return timesOrderPaidAmount;
	}

	public String getTimesOrderPaidCount() {
		return timesOrderPaidCount;
	}

	public void setBestSellingPaidAmount(String bestSellingPaidAmount) {
		this.bestSellingPaidAmount = bestSellingPaidAmount;
	}

	public void setBestSellingPaidCount(String bestSellingPaidCount) {
		this.bestSellingPaidCount = bestSellingPaidCount;
	}

	public void setFirstOrderPaidAmount(String firstOrderPaidAmount) {
		this.firstOrderPaidAmount = firstOrderPaidAmount;
	}

	public void setFirstOrderPaidCount(String firstOrderPaidCount) {
		this.firstOrderPaidCount = firstOrderPaidCount;
	}

	public void setTimesOrderPaidAmount(String timesOrderPaidAmount) {
		this.timesOrderPaidAmount = timesOrderPaidAmount;
	}

	public void setTimesOrderPaidCount(String timesOrderPaidCount) {
		this.timesOrderPaidCount = timesOrderPaidCount;
	}

}
