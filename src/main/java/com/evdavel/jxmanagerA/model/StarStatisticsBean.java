package com.evdavel.jxmanagerA.model;

/**
 * Star-rating statistics. Filled by ReflectBinder: statistics is a nested object created by the
 * binder, its arrays start empty and the counts are Strings.
 */
public class StarStatisticsBean {

	private String result;
	private String message;
	private Statistics statistics;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Statistics getStatistics() {
		return statistics;
	}

	public void setStatistics(Statistics statistics) {
		this.statistics = statistics;
	}

	/**
	 * weekStatistics holds one count per star level, 1 to 5 in order; yearStatistics one count
	 * per time label.
	 */
	public static class Statistics {

		private WeekStatistics[] weekStatistics = new WeekStatistics[0];
		private YearStatistics[] yearStatistics = new YearStatistics[0];

		public WeekStatistics[] getWeekStatistics() {
			return weekStatistics;
		}

		public void setWeekStatistics(WeekStatistics[] weekStatistics) {
			this.weekStatistics = weekStatistics;
		}

		public YearStatistics[] getYearStatistics() {
			return yearStatistics;
		}

		public void setYearStatistics(YearStatistics[] yearStatistics) {
			this.yearStatistics = yearStatistics;
		}
	}

	public static class WeekStatistics {

		private String count;

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}

	public static class YearStatistics {

		private String time;
		private String count;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}
	}
}
