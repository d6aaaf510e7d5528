/*
 * Plain holder for one size of a takeout goods. The underscore field names are used as JSON keys
 * exactly as written, because Gson maps fields by name and none of them has an annotation.
 */
package com.evdavel.jxmanagerA.model;

/**
 * One takeout goods item (one size of a goods), read with Gson and cached as JSON. enabled is
 * "Y" (listed) or "N" (unlisted).
 */
public class TakeoutGoodsInfo {

	/**
	 * Links the item to its category. A goods with several sizes gives several items that share
	 * goods_name and differ by size_id and size_name.
	 */
	private String category_id;
	private String goods_name;
	private String size_id;
	private String size_name;
	/**
	 * The price is a String, so totals need parsing first.
	 */
	private String price;
	private String img_url;
	private String enabled;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getSize_id() {
		return size_id;
	}

	public void setSize_id(String size_id) {
		this.size_id = size_id;
	}

	public String getSize_name() {
		return size_name;
	}

	public void setSize_name(String size_name) {
		this.size_name = size_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
}
