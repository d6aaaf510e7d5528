/*
 * Holds one promotion's data as plain strings plus a list of PromoteGoods entries. Every string
 * starts empty and goodsList starts as an empty ArrayList, so getters never return null unless a
 * setter is passed null. Type, status, range and end-flag codes are stored as text and never
 * checked against the listed values. No method compares startTime with endTime or derives status
 * from them. Methods only store and return what they are given.
 */
package com.evdavel.jxmanagerA.model;

import java.util.ArrayList;
import java.util.List;

public class PromoteDetail {

	/**
	 * 平台活动编码
	 */
	private String activityCode = "";

	/**
	 * 平台活动名称
	 */
	private String activityName = "";

	/**
	 * 0：排期，1、活动，2、活动排期
	 */
	private String activityType = "";

	/**
	 * 活动开始时间
	 */
	private String startTime = "";

	/**
	 * 活动结束时间
	 */
	private String endTime = "";

	/**
	 * 活动状态 0未开始 1进行中 2已结束（当天活动）
	 */
	private String activityStatus = "";

	/**
	 * 活动范围（1，课程；2，商品列表；3，全部；4，男会；5，用户列表；6，测试会员；）
	 */
	private String activityRange = "";

	/**
	 * 活动地址
	 */
	private String activityUrl = "";

	/**
	 * 促销活动页面图片（可能没有）
	 */
	private String activityImage = "";

	/**
	 * 活动二维码编号
	 */
	private String qrcodeNo = "";

	/**
	 * 活动二维码地址
	 */
	private String qrcodeUrl = "";

	/**
	 * 分享图标的图片地址(活动精选页面右上方分享按钮图标)
	 */
	private String activityShareIcon = "";

	/**
	 * 活动的分享链接（一般传给客服端）
	 */
	private String shareLink = "";

	/**
	 * activityEndFlag 活动时限 0：无时限，1：有时限
	 */
	private String activityEndFlag = "";

	/**
	 * 商品列表
	 */
	private List<PromoteGoods> goodsList = new ArrayList<>();

	public String getActivityCode() {
		return activityCode;
	}

	public String getActivityEndFlag() {
		return activityEndFlag;
	}

	public String getActivityImage() {
		return activityImage;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getActivityRange() {
		return activityRange;
	}

	public String getActivityShareIcon() {
		return activityShareIcon;
	}

	public String getActivityStatus() {
		return activityStatus;
	}

	public String getActivityType() {
		return activityType;
	}

	public String getActivityUrl() {
		return activityUrl;
	}

	public String getEndTime() {
		return endTime;
	}

	/**
	 * Returns the live list, so adding to it changes this PromoteDetail's goods directly.
	 */
	public List<PromoteGoods> getGoodsList() {
		return goodsList;
	}

	public String getQrcodeNo() {
		return qrcodeNo;
	}

	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	public String getShareLink() {
		return shareLink;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	/**
	 * Takes the flag as text, and no check limits it to the two documented values.
	 */
	public void setActivityEndFlag(String activityEndFlag) {
		this.activityEndFlag = activityEndFlag;
	}

	public void setActivityImage(String activityImage) {
		this.activityImage = activityImage;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setActivityRange(String activityRange) {
		this.activityRange = activityRange;
	}

	public void setActivityShareIcon(String activityShareIcon) {
		this.activityShareIcon = activityShareIcon;
	}

	public void setActivityStatus(String activityStatus) {
		this.activityStatus = activityStatus;
	}

	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Replaces the list reference without copying; passing null removes the empty-list default.
	 */
	public void setGoodsList(List<PromoteGoods> goodsList) {
		this.goodsList = goodsList;
	}

	public void setQrcodeNo(String qrcodeNo) {
		this.qrcodeNo = qrcodeNo;
	}

	public void setQrcodeUrl(String qrcodeUrl) {
		this.qrcodeUrl = qrcodeUrl;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * One promoted item. It is static, so it can be built without a PromoteDetail. salePrice and
	 * salePriceYuan are two independent fields that nothing here keeps in step, so for a price of
	 * 12.50 the caller must set both "1250" and "12.50".
	 */
	public static class PromoteGoods {

		/**
		 * 商品代号
		 */
		private String goodsCode = "";

		/**
		 * 商品名称
		 */
		private String goodsName = "";

		/**
		 * 产品起源地
		 */
		private String produceArea = "";

		/**
		 * 价格（分）
		 */
		private String salePrice = "";

		/**
		 * 价格，元
		 */
		private String salePriceYuan = "";

		public String getGoodsCode() {
			return goodsCode;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getProduceArea() {
			return produceArea;
		}

		public String getSalePrice() {
			return salePrice;
		}

		public String getSalePriceYuan() {
			return salePriceYuan;
		}

		public void setGoodsCode(String goodsCode) {
			this.goodsCode = goodsCode;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public void setProduceArea(String produceArea) {
			this.produceArea = produceArea;
		}

		/**
		 * Changing this does not update salePriceYuan, so set both together when a price changes.
		 */
		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
		}

		/**
		 * Stored as given, with no conversion from salePrice and no check against it.
		 */
		public void setSalePriceYuan(String salePriceYuan) {
			this.salePriceYuan = salePriceYuan;
		}
	}
}
