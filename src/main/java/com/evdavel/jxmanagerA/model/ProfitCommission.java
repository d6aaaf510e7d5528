/*
 * Represents one commission order as a top-level row of an expandable, multi-type list built on
 * the com.chad.library adapter classes, carrying the order's text fields and a goods list.
 * getItemType and getLevel both return 0 for every instance. goodsList is only stored here:
 * nothing in this class adds its entries as sub-items of the base class, so expandable children
 * must be added separately.
 */
package com.evdavel.jxmanagerA.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi-data Item
 */
public class ProfitCommission extends AbstractExpandableItem<ProfitCommissionDetail> implements MultiItemEntity {

	/**
	 * 订单 发生时间
	 */
	private String time = "";

	/**
	 * 会员姓名
	 */
	private String memberName = "";

	/**
	 * 实付金额
	 */
	private String orderAmount = "";

	/**
	 * 佣金金额
	 */
	private String amount = "";

	/**
	 * 订单状态：0待付款，1、已付款，6、配送中，9、退款完成(3、取消订单，5 已付款退款，7、审核失败，8、等待会员发货
	 * 、10、卖家未发货退款、11、驳回退款）
	 */
	private String orderStatus = "";

	/**
	 * refundFlag 是否退款 0:否、1：是
	 */
	private String refundFlag = "";

	/**
	 * 商品
	 */
	private List<ProfitCommissionDetail> goodsList = new ArrayList<>();

	public String getAmount() {
		return amount;
	}

	public List<ProfitCommissionDetail> getGoodsList() {
		return goodsList;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getRefundFlag() {
		return refundFlag;
	}

	public String getTime() {
		return time;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setGoodsList(List<ProfitCommissionDetail> goodsList) {
		this.goodsList = goodsList;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public void setRefundFlag(String refundFlag) {
		this.refundFlag = refundFlag;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Type 0 is also returned by ProfitHistory and ProfitHistoryAnnual, while ProfitHistoryDetail
	 * uses 1 and ProfitHistoryDetailAnnual uses 2. An adapter that maps type to layout therefore
	 * cannot tell these three parent kinds apart by type.
	 */
	@Override
	public int getItemType() {
		return 0;
	}

	@Override
	public int getLevel() {
		return 0;
	}

}
