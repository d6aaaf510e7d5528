/*
 * Maps a lookup response of a result, a message and an array of pairs, each linking an emId to a
 * nickname. The array starts empty, so a loop over getList works without a null check unless
 * setList stores null.
 */
package com.evdavel.jxmanagerA.model;

public class GetNickNamesBean {

	private String result;
	private String message;
	private ListBean[] list=new ListBean[0];

	public ListBean[] getList() {
		return list;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public void setList(ListBean[] list) {
		this.list = list;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public static class ListBean {

		private String emId;
		private String nickName;

		public String getEmId() {
			return emId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setEmId(String emId) {
			this.emId = emId;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
	}
}
