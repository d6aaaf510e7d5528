package com.evdavel.jxmanagerA.model;

/**
 * Old-API answer with result ("0" = success), message and an optional content text (the HTML
 * rules on the home screen). Declares all its fields itself because ReflectBinder does not set
 * inherited ones.
 */
public class CommonBean {

	private String result;
	private String message;
	private String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
