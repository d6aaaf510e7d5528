/*
 * Plain holder for the detail of one system message. The outer bean wraps a single nested object
 * whose fields are all Strings, read and written only through getters and setters.
 */
package com.evdavel.jxmanagerA.model;

/**
 * Detail of one system message, filled by ReflectBinder from the systemMessageDetail object.
 */
public class MessageDetailBean {

	/**
	 * Stays null until a setter supplies it, and the getter never creates one, so readers check
	 * for null before reaching the detail fields.
	 */
	private SystemMessageDetail systemMessageDetail;

	public SystemMessageDetail getSystemMessageDetail() {
		return systemMessageDetail;
	}

	public void setSystemMessageDetail(SystemMessageDetail systemMessageDetail) {
		this.systemMessageDetail = systemMessageDetail;
	}

	/**
	 * messageTime is in unix seconds, messageDetail is HTML, taglist is a comma-separated list.
	 */
	public static class SystemMessageDetail {

		private String messageTitle;
		/**
		 * Kept as text, so showing it as a date needs parsing it to a number and multiplying by
		 * 1000 for Java's millisecond clocks.
		 */
		private String messageTime;
		private String messageDetail;
		private String topImage;
		/**
		 * The four product fields describe one attached product. The price is a String too, so
		 * sums or comparisons need parsing first.
		 */
		private String productId;
		private String productImage;
		private String productName;
		private String productPrice;
		private String taglist;

		public String getMessageTitle() {
			return messageTitle;
		}

		public void setMessageTitle(String messageTitle) {
			this.messageTitle = messageTitle;
		}

		public String getMessageTime() {
			return messageTime;
		}

		public void setMessageTime(String messageTime) {
			this.messageTime = messageTime;
		}

		public String getMessageDetail() {
			return messageDetail;
		}

		public void setMessageDetail(String messageDetail) {
			this.messageDetail = messageDetail;
		}

		public String getTopImage() {
			return topImage;
		}

		public void setTopImage(String topImage) {
			this.topImage = topImage;
		}

		public String getProductId() {
			return productId;
		}

		public void setProductId(String productId) {
			this.productId = productId;
		}

		public String getProductImage() {
			return productImage;
		}

		public void setProductImage(String productImage) {
			this.productImage = productImage;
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

		public String getTaglist() {
			return taglist;
		}

		public void setTaglist(String taglist) {
			this.taglist = taglist;
		}
	}
}
