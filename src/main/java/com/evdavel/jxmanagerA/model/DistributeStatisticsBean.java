/*
 * Models a user distribution statistics response: a result and message plus a Statistics object.
 * Statistics holds a sex breakdown with female and male counts and an array of age buckets, each
 * an age range with a count. The age array starts empty while sexStatistics starts null, so only
 * the latter needs a null check before reading. All counts are strings and must be parsed before
 * computing ratios.
 */
package com.evdavel.jxmanagerA.model;

public class DistributeStatisticsBean {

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

		private SexStatistics sexStatistics;
		/**
		 * Empty rather than null by default, so an absent age list reads as zero buckets unless
		 * setAgeStatistics stores null.
		 */
		private AgeStatistics[] ageStatistics=new AgeStatistics[0];

		public AgeStatistics[] getAgeStatistics() {
			return ageStatistics;
		}

		public SexStatistics getSexStatistics() {
			return sexStatistics;
		}

		public void setAgeStatistics(
				AgeStatistics[] ageStatistics) {
			this.ageStatistics = ageStatistics;
		}

		public void setSexStatistics(
				SexStatistics sexStatistics) {
			this.sexStatistics = sexStatistics;
		}

	}

	public static class SexStatistics {

		private String femaleCount;
		private String maleCount;

		public String getFemaleCount() {
			return femaleCount;
		}

		public String getMaleCount() {
			return maleCount;
		}

		public void setFemaleCount(String femaleCount) {
			this.femaleCount = femaleCount;
		}

		public void setMaleCount(String maleCount) {
			this.maleCount = maleCount;
		}
	}

	public static class AgeStatistics {

		private String ageRange;
		private String count;

		public String getAgeRange() {
			return ageRange;
		}

		public String getCount() {
			return count;
		}

		public void setAgeRange(String ageRange) {
			this.ageRange = ageRange;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}
}
