/*
 * Serializable record for one goods category: its id, name, merchant id, parent id, sequence,
 * enabled flag and store id, all kept as strings and null until set. Because seq is text, sorting
 * by it as a string puts "10" before "9", so parse it to order categories numerically. Testing
 * enabled likewise needs a string comparison, not a boolean check.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class GoodsCategory implements Serializable{
	
	private String cate_id;
	private String cate_name;
	private String merchant_id;
	private String parent_id;
	private String seq;
	private String enabled;
	private String store_id;
	public String getCate_id() {
		return cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public String getEnabled() {
		return enabled;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getSeq() {
		return seq;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	

}
