/*
 * Holds two string values, open and renew, for the child row of ProfitHistoryAnnual, and reports
 * item type 2 so an adapter can tell it from type 1 details and type 0 parents.
 */
package com.evdavel.jxmanagerA.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProfitHistoryDetailAnnual implements MultiItemEntity {

	/**
	 * 新开店
	 */
	private String open = "";

	/**
	 * 续费
	 */
	private String renew = "";

	@Override
	public int getItemType() {
		return 2;
	}

	public String getOpen() {
		return open;
	}

	public String getRenew() {
		return renew;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public void setRenew(String renew) {
		this.renew = renew;
	}

}
