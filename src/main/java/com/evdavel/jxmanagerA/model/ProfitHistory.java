/*
 * Represents one dated row of a profit history in an expandable list. getItemType and getLevel
 * both return 0, matching the other parent rows. The ProfitHistoryDetail in detail stays null
 * until set, and this class does not add it as a sub-item, so it becomes an expandable child only
 * if code adds it through the base class.
 */
package com.evdavel.jxmanagerA.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A multi-data Item
 */
public class ProfitHistory extends AbstractExpandableItem<ProfitHistoryDetail> implements MultiItemEntity {
	/**
	 * 月份
	 */
	private String date = "";

	/**
	 * 可提现金额
	 */
	private String paidAmount = "";

	/**
	 * 详细信息
	 */
	private ProfitHistoryDetail detail;

	public String getDate() {
		return date;
	}

	public ProfitHistoryDetail getDetail() {
		return detail;
	}

	public String getPaidAmount() {
		return paidAmount;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDetail(ProfitHistoryDetail detail) {
		this.detail = detail;
	}

	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}

	@Override
	public int getItemType() {
		return 0;
	}

	@Override
	public int getLevel() {
		return 0;
	}

}
