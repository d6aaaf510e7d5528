/*
 * Plain holder for one page of products: a status result, a message, a total count and an array of
 * product rows. Each row holds an id, an image, a name and a price as Strings.
 */
package com.evdavel.jxmanagerA.model;

/**
 * One page of the store's products. Filled by ReflectBinder, so values are Strings and the list
 * array starts empty.
 */
public class ProductListBean {

	private String result;
	private String message;
	/**
	 * Held as a String, so any paging arithmetic must parse it first.
	 */
	private String totalCount;
	/**
	 * Starts as a zero-length array, so looping over a fresh bean does nothing instead of failing.
	 * setList can still replace it with null.
	 */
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

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public List[] getList() {
		return list;
	}

	public void setList(List[] list) {
		this.list = list;
	}

	/**
	 * One product.
	 */
	public static class List {

		private String productId;
		private String productImg;
		private String productName;
		private String productPrice;

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductImg() {
			return productImg;
		}

		public void setProductImg(String productImg) {
			this.productImg = productImg;
		}

		public String getProductName() {
			return productName;
		}

		public void setProductName(String productName) {
			this.productName = productName;
		}

		public String getProductPrice() {
			return productPrice;
		}

		public void setProductPrice(String productPrice) {
			this.productPrice = productPrice;
		}
	}
}
