/*
 * Models a sales statistics response: a result and message plus three four-week series for total
 * sales, customer count and user order count. Each series is a SaleCont holding one Week per week,
 * and each Week carries a user count and a store count as strings. Nothing has a default, so
 * statistics, each series and each week are null until set. A reader walking down to a count must
 * check every level.
 */
package com.evdavel.jxmanagerA.model;

public class ExpenseStatisticsBean {

	private Statistics statistics;
	private String message;
	private String result;

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public Statistics getStatistics() {
		return statistics;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

	public static class Statistics {

		private SaleCont totalSaleContList;
		private SaleCont customerCountList;
		/**
		 * Unlike its neighbours, this field name starts with a capital U. Mapping done by field
		 * name uses that spelling, while the getter and setter use the name getUserOrderCountList.
		 */
		private SaleCont UserOrderCountList;

		public SaleCont getCustomerCountList() {
			return customerCountList;
		}

		public SaleCont getTotalSaleContList() {
			return totalSaleContList;
		}

		public SaleCont getUserOrderCountList() {
			return UserOrderCountList;
		}

		public void setCustomerCountList(SaleCont customerCountList) {
			this.customerCountList = customerCountList;
		}

		public void setTotalSaleContList(SaleCont totalSaleContList) {
			this.totalSaleContList = totalSaleContList;
		}

		public void setUserOrderCountList(SaleCont UserOrderCountList) {
			this.UserOrderCountList = UserOrderCountList;
		}
	}

	/**
	 * One Week object per week, first through fourth; a week the response did not include stays
	 * null rather than holding zeros.
	 */
	public static class SaleCont {

		private Week firstWeek;
		private Week secondWeek;
		private Week thirdWeek;
		private Week fourthWeek;

		public Week getFirstWeek() {
			return firstWeek;
		}

		public Week getFourthWeek() {
			return fourthWeek;
		}

		public Week getSecondWeek() {
			return secondWeek;
		}

		public Week getThirdWeek() {
			return thirdWeek;
		}

		public void setFirstWeek(Week firstWeek) {
			this.firstWeek = firstWeek;
		}

		public void setFourthWeek(Week fourthWeek) {
			this.fourthWeek = fourthWeek;
		}

		public void setSecondWeek(Week secondWeek) {
			this.secondWeek = secondWeek;
		}

		public void setThirdWeek(Week thirdWeek) {
			this.thirdWeek = thirdWeek;
		}
	}

	/**
	 * Both counts are strings, so summing weeks or comparing stores needs parsing, and either
	 * count stays null if never set.
	 */
	public static class Week {

		private String userCount;
		private String storeCount;

		public String getStoreCount() {
			return storeCount;
		}

		public String getUserCount() {
			return userCount;
		}

		public void setStoreCount(String storeCount) {
			this.storeCount = storeCount;
		}

		public void setUserCount(String userCount) {
			this.userCount = userCount;
		}
	}
}
