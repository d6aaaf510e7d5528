/*
 * Holds one page of profit history rows: paging values as strings that start empty, and a list of
 * ProfitHistory rows that is null until setList is called.
 */
package com.evdavel.jxmanagerA.model;

import java.util.List;

public class ProfitHistoryList {
	/**
	 * pageNum 当前页
	 */
	private String pageNum = "";

	/**
	 * 每页条数
	 */
	private String pageSize = "";

	/**
	 * 总件数
	 */
	private String count = "";

	private List<ProfitHistory> list;

	public String getCount() {
		return count;
	}

	public List<ProfitHistory> getList() {
		return list;
	}

	public String getPageNum() {
		return pageNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * Keeps the given list as is, so passing null here makes getList return null.
	 */
	public void setList(List<ProfitHistory> list) {
		this.list = list;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

}
