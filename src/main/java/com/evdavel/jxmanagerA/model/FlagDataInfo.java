/*
 * Serializable data for one tag entry: its ids, name and type, drawable resource ids for the left
 * icon, right icon and background, a checked flag, a list of GroupUserInfo, and a separate tag
 * name and key. The constructor stores only flagName. Every other field therefore starts at its
 * default: null strings, 0 resource ids, unchecked, an empty list, and "" for tagName and tagKey.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlagDataInfo implements Serializable {
	/**
	 * Fixed version id, so serialized instances stay compatible with this class while its field
	 * set is unchanged.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	private String seid;
	private String flagId;
	private String flagName; // 标签名称
	private String flagType; // 标签类型
	private int leftDrawableResId; // 标签左侧图标资源ID
	private int rightDrawableResId; // 标签右侧图标资源ID
	private int backgroundResId; // 标签背景资源ID
	private boolean isChecked = false; // 是否选中
	/**
	 * Starts as an empty ArrayList. getList returns this same list, so callers who add to it
	 * change this object, while setList replaces it outright.
	 */
	private List<GroupUserInfo> list = new ArrayList<GroupUserInfo>();
	private String tagName = "";
	private String tagKey = "";

	/**
	 * Only flagName is kept; position is not stored in any field.
	 */
	public FlagDataInfo(int position, String flagName) {
		this.flagName = flagName;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public String getFlagId() {
		return flagId;
	}

	public String getFlagName() {
		return flagName;
	}

	public String getFlagType() {
		return flagType;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public List<GroupUserInfo> getList() {
		return list;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getSeid() {
		return seid;
	}

	public String getTagKey() {
		return tagKey;
	}

	public String getTagName() {
		return tagName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setFlagId(String flagId) {
		this.flagId = flagId;
	}

	public void setFlagName(String flagName) {
		this.flagName = flagName;
	}

	public void setFlagType(String flagType) {
		this.flagType = flagType;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setList(List<GroupUserInfo> list) {
		this.list = list;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setSeid(String seid) {
		this.seid = seid;
	}

	public void setTagKey(String tagKey) {
		this.tagKey = tagKey;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

}
