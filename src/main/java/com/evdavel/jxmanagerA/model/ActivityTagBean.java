package com.evdavel.jxmanagerA.model;

/**
 * One target tag of a marketing activity, serialised with Gson into the tags JSON:
 * {"tagName": name, "tagValue": value}.
 */
public class ActivityTagBean {

	private String tagName;
	private String tagValue;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}
}
