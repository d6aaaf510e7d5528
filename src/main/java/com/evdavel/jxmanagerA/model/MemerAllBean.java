package com.evdavel.jxmanagerA.model;

/**
 * Members grouped by flag (tag or initial letter). Read both by ReflectBinder and by Gson, so the
 * field names are the JSON keys, values are Strings and arrays start empty. The checked flags are
 * list-selection state only: transient, so Gson neither reads nor writes them.
 */
public class MemerAllBean {

	private String result;
	private String message;
	private List[] list = new List[0];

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

	public List[] getList() {
		return list;
	}

	public void setList(List[] list) {
		this.list = list;
	}

	/**
	 * One group: its flag and its members.
	 */
	public static class List {

		private String flagId;
		private String flagName;
		private Member[] list = new Member[0];
		private transient boolean checked;

		public String getFlagId() {
			return flagId;
		}

		public void setFlagId(String flagId) {
			this.flagId = flagId;
		}

		public String getFlagName() {
			return flagName;
		}

		public void setFlagName(String flagName) {
			this.flagName = flagName;
		}

		public Member[] getList() {
			return list;
		}

		public void setList(Member[] list) {
			this.list = list;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

	/**
	 * One member of a group.
	 */
	public static class Member {

		private String id;
		private String name;
		private transient boolean checked;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public void toggle() {
			checked = !checked;
		}
	}
}
