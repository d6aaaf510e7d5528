package com.evdavel.jxmanagerA.model;

/**
 * Order statistics: one count per time bucket. Filled by ReflectBinder, so the array starts empty
 * and the counts are Strings.
 */
public class OrderCountBean {

	private String result;
	private String message;
	private OrderStatistics[] orderStatistics = new OrderStatistics[0];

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

	public OrderStatistics[] getOrderStatistics() {
		return orderStatistics;
	}

	public void setOrderStatistics(OrderStatistics[] orderStatistics) {
		this.orderStatistics = orderStatistics;
	}

	/**
	 * One bucket: its label and its order count.
	 */
	public static class OrderStatistics {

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
