/*
 * Holds an average and its creation time, and derives month/day text and the day number by
 * splitting that time on dashes.
 */
package com.evdavel.jxmanagerA.model;

public class DayCondition {
	private int avg;
	private String createTime;

	public DayCondition() {
	}

	public int getAvg() {
		return avg;
	}

	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Needs at least three dash-separated parts or it throws; "1-07-09" gives "07/09".
	 */
	public String getDate() {
		return createTime.split("-")[1] + "/" + createTime.split("-")[2];
	}

	public int getDayOfMonth() {
		return Integer.parseInt(createTime.split("-")[2]);
	}

	public void setAvg(int avg) {
		this.avg = avg;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
