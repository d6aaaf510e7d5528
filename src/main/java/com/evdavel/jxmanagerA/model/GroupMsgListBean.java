package com.evdavel.jxmanagerA.model;

/**
 * One page of the group-message history. Filled by ReflectBinder: every value is a String, and
 * the list array starts empty so the binder can read its element type.
 */
public class GroupMsgListBean {

	private String result;
	private String message;
	/**
	 * Read by the caller as the number of pages.
	 */
	private String pageSize;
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

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public List[] getList() {
		return list;
	}

	public void setList(List[] list) {
		this.list = list;
	}

	/**
	 * One sent message. createTime is in unix seconds.
	 */
	public static class List {

		private String id;
		private String type;
		private String createTime;
		private String title;
		private String content;
		/**
		 * Null when the message carries no product.
		 */
		private ProductInfo productInfo;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public ProductInfo getProductInfo() {
			return productInfo;
		}

		public void setProductInfo(ProductInfo productInfo) {
			this.productInfo = productInfo;
		}
	}

	/**
	 * Product attached to a message. The image key is spelled iamgeUrl, as the server sends it.
	 */
	public static class ProductInfo {

		private String name;
		private String price;
		private String iamgeUrl;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getIamgeUrl() {
			return iamgeUrl;
		}

		public void setIamgeUrl(String iamgeUrl) {
			this.iamgeUrl = iamgeUrl;
		}
	}
}
