/*
 * Represents one row of a profit history in an expandable list whose children are
 * ProfitHistoryDetailAnnual items. getItemType and getLevel both return 0, the same as
 * ProfitHistory, so type alone does not tell the two kinds of row apart. detailAnnual stays null
 * until set, and this class does not add it as a sub-item.
 */
package com.evdavel.jxmanagerA.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A multi-data Item
 */
public class ProfitHistoryAnnual extends AbstractExpandableItem<ProfitHistoryDetailAnnual> implements MultiItemEntity {
	/**
	 * 年度
	 */
	private String month = "";

	/**
	 * 可提现金额
	 */
	private String profit = "";

	/**
	 * 详细信息
	 */
	private ProfitHistoryDetailAnnual detailAnnual;

	public ProfitHistoryDetailAnnual getDetailAnnual() {
		return detailAnnual;
	}

	public String getMonth() {
		return month;
	}

	public String getProfit() {
		return profit;
	}

	public void setDetailAnnual(ProfitHistoryDetailAnnual detailAnnual) {
		this.detailAnnual = detailAnnual;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setProfit(String profit) {
		this.profit = profit;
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
