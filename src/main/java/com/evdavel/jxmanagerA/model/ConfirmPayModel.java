/*
 * Holds the details of one payment confirmation as plain strings: card name, time, card count,
 * order number, cost and three balance figures. They are read through getters and changed through
 * setters, and the class is Serializable so the whole set can be passed as one object.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class ConfirmPayModel implements Serializable {

	private String cardName;

	private String time;

	private String cardCount;

	private String orderNo;

	private String cost;

	private String balance;

	private String totalBalance;

	private String headquartersBalance;

	public String getBalance() {
		return balance;
	}

	public String getCardCount() {
		return cardCount;
	}

	public String getCardName() {
		return cardName;
	}

	public String getCost() {
		return cost;
	}

	public String getHeadquartersBalance() {
		return headquartersBalance;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getTime() {
		return time;
	}

	public String getTotalBalance() {
		return totalBalance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setCardCount(String cardCount) {
		this.cardCount = cardCount;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setHeadquartersBalance(String headquartersBalance) {
		this.headquartersBalance = headquartersBalance;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotalBalance(String totalBalance) {
		this.totalBalance = totalBalance;
	}

	/**
	 * Fills every field except balance, which stays null until setBalance is called. The arguments
	 * run cost, totalBalance, headquartersBalance, so a caller passing values in field-declaration
	 * order would shift them.
	 */
	public ConfirmPayModel(String cardName, String time, String cardCount,
			String orderNo, String cost, String totalBalance,
			String headquartersBalance) {
		super();
		this.cardName = cardName;
		this.time = time;
		this.cardCount = cardCount;
		this.orderNo = orderNo;
		this.cost = cost;
		this.totalBalance = totalBalance;
		this.headquartersBalance = headquartersBalance;
	}

	/**
	 * Leaves all eight fields null, so each value has to be set before its getter returns anything
	 * useful.
	 */
	public ConfirmPayModel() {
		super();
	}

}
