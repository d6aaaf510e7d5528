/*
 * Models a user-count statistics response: a result and message string plus a Statistics object.
 * Statistics groups three four-week series (total, new and lost users) with one overall total
 * count. Each series is a UserContList holding one string per week, first through fourth. Nothing
 * is initialized, so statistics and every nested field are null until set, and callers must check
 * each level before reading.
 */
package com.evdavel.jxmanagerA.model;

public class CountStatisticsBean {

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

	/**
	 * Groups the three weekly series with a single total; any of the three lists stays null if the
	 * response never set it.
	 */
	public static class Statistics {

		private UserContList totalUserContList;
		private UserContList newUserCountList;
		private UserContList lostUserCountList;
		private String totalUserCount;

		public UserContList getLostUserCountList() {
			return lostUserCountList;
		}

		public UserContList getNewUserCountList() {
			return newUserCountList;
		}

		public UserContList getTotalUserContList() {
			return totalUserContList;
		}

		public String getTotalUserCount() {
			return totalUserCount;
		}

		public void setLostUserCountList(
				UserContList lostUserCountList) {
			this.lostUserCountList = lostUserCountList;
		}

		public void setNewUserCountList(
				UserContList newUserCountList) {
			this.newUserCountList = newUserCountList;
		}

		public void setTotalUserContList(
				UserContList totalUserContList) {
			this.totalUserContList = totalUserContList;
		}

		public void setTotalUserCount(String totalUserCount) {
			this.totalUserCount = totalUserCount;
		}

	}

	/**
	 * Four weekly values kept as strings, so callers must parse them before doing arithmetic; a
	 * week that was never set stays null.
	 */
	public static class UserContList {

		private String firstWeek;
		private String secondWeek;
		private String thirdWeek;
		private String fourthWeek;

		public String getFirstWeek() {
			return firstWeek;
		}

		public String getFourthWeek() {
			return fourthWeek;
		}

		public String getSecondWeek() {
			return secondWeek;
		}

		public String getThirdWeek() {
			return thirdWeek;
		}

		public void setFirstWeek(String firstWeek) {
			this.firstWeek = firstWeek;
		}

		public void setFourthWeek(String fourthWeek) {
			this.fourthWeek = fourthWeek;
		}

		public void setSecondWeek(String secondWeek) {
			this.secondWeek = secondWeek;
		}

		public void setThirdWeek(String thirdWeek) {
			this.thirdWeek = thirdWeek;
		}
	}
}
