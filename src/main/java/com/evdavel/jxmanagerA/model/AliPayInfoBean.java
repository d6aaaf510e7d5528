/*
 * Holds a payment-info string with a result code and message; all three start as empty strings, so
 * the getters return "" rather than null until set.
 */
package com.evdavel.jxmanagerA.model;

public class AliPayInfoBean {
	private String message = "";
	private String result = "";
	private String payInfo = "";

	public String getMessage() {
		return message;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getResult() {
		return result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
