/*
 * Holds an order-detail result as a tree of plain value objects. The outer bean carries a message
 * string, a result string and one OrderInfo. OrderInfo carries the order's own fields, an array of
 * ProductList rows and one SendAddress. Each class only stores and returns what its setters
 * receive, and no method checks, converts or computes anything. All amounts, counts, times and
 * states are kept as text, so any numeric use must parse them where they are used. The nested
 * classes are static, so each can be built without an outer instance.
 */
package com.evdavel.jxmanagerA.model;

public class OrderDetailsBean {

    private String message;
    /**
     * Stays null until setOrderInfo is called, so callers that read nested fields through
     * getOrderInfo must handle a missing OrderInfo.
     */
    private OrderInfo orderInfo;

    private String result;

    public String getMessage() {
        return message;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public String getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class OrderInfo {
        private String orderState;
        private String orderTime;
        private String ordernum;
        /**
         * Starts as a zero-length array rather than null, so a loop over getProductList runs zero
         * times when no rows were set. Calling setProductList with null replaces this default and
         * brings null back.
         */
        private ProductList[] productList = new ProductList[0];
        private String remark;
        /**
         * Null until set, unlike productList, which has an empty default.
         */
        private SendAddress sendAddress;
        private String sendTime;
        private String sendType;
        /**
         * The accessors keep this exact spelling (getStoreAddresss, setStoreAddresss), so anything
         * that binds by property name must use it as written.
         */
        private String storeAddresss;
        private String storeName;
        /**
         * Held as text, so summing or comparing totals needs parsing. Nothing here checks that the
         * text is a number or that it matches the product rows.
         */
        private String totalPrice;
        private String userName;
        private String userPhone;

        public String getOrderState() {
            return this.orderState;
        }

        public String getOrderTime() {
            return this.orderTime;
        }

        public String getOrdernum() {
            return this.ordernum;
        }

        /**
         * Returns the stored array itself, so writing into its slots changes this OrderInfo.
         */
        public ProductList[] getProductList() {
            return this.productList;
        }

        public String getRemark() {
            return this.remark;
        }

        public SendAddress getSendAddress() {
            return this.sendAddress;
        }

        public String getSendTime() {
            return this.sendTime;
        }

        public String getSendType() {
            return this.sendType;
        }

        public String getStoreAddresss() {
            return this.storeAddresss;
        }

        public String getStoreName() {
            return this.storeName;
        }

        public String getTotalPrice() {
            return this.totalPrice;
        }

        public String getUserName() {
            return this.userName;
        }

        public String getUserPhone() {
            return this.userPhone;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        /**
         * Keeps the caller's array reference, with no copy and no null check.
         */
        public void setProductList(ProductList[] productList) {
            this.productList = productList;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setSendAddress(SendAddress sendAddress) {
            this.sendAddress = sendAddress;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setSendType(String sendType) {
            this.sendType = sendType;
        }

        public void setStoreAddresss(String storeAddresss) {
            this.storeAddresss = storeAddresss;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }
    }

    /**
     * One product row of an order. Count, price and the other fields are strings, so a line total
     * such as count "2" times price "9.90" must be parsed and multiplied by the caller.
     */
    public static class ProductList {
        private String productCount; //商品数量
        private String productId; //商品ID
        private String productImg; //商品图片
        private String productName; //商品名称
        private String productPrice; //商品价格
        private String productSize; //商品规格

        public String getProductCount() {
            return this.productCount;
        }

        public String getProductId() {
            return this.productId;
        }

        public String getProductImg() {
            return this.productImg;
        }

        public String getProductName() {
            return this.productName;
        }

        public String getProductPrice() {
            return this.productPrice;
        }

        public String getProductSize() {
            return this.productSize;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public void setProductSize(String productSize) {
            this.productSize = productSize;
        }
    }

    /**
     * Delivery contact for the order, attached through OrderInfo.setSendAddress. Its three fields
     * start null.
     */
    public static class SendAddress {
        private String address; //地址
        private String reciverName; //接收者
        private String reciverTel; //电话号码

        public String getAddress() {
            return this.address;
        }

        public String getReciverName() {
            return this.reciverName;
        }

        public String getReciverTel() {
            return this.reciverTel;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setReciverName(String reciverName) {
            this.reciverName = reciverName;
        }

        public void setReciverTel(String reciverTel) {
            this.reciverTel = reciverTel;
        }
    }
}
