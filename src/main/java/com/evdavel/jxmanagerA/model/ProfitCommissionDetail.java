package com.evdavel.jxmanagerA.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One goods line under a commission row, read with Gson from ProfitCommission.goodsList. Item
 * type 1 is the adapter's TYPE_COMMISSION_DETAIL; the commission rows themselves are type 0.
 */
public class ProfitCommissionDetail implements MultiItemEntity {

	private String goodsName;
	private String goodsPrice;
	private String goodsAmount;
	private String goodsImg;

	@Override
	public int getItemType() {
		return 1;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}
}
