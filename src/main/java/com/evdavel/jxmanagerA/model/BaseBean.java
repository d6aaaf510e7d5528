package com.evdavel.jxmanagerA.model;

/**
 * Plain answer of the old API: result ("0" = success) and message. Filled by ReflectBinder, which
 * sets only fields declared on this class, so CommonBean declares its own copies instead of
 * extending this one.
 */
public class BaseBean {

	private String result;
	private String message;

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
}
