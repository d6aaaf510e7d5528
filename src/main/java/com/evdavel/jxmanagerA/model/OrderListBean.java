/*
 * Holds one page of an order list. It carries paging data (page number, page size and total
 * count), message and result strings, and an array of List rows that each summarise one order. The
 * getters and setters only store and return values. The paging numbers stay as text and are not
 * checked against the array length. The nested class is named List, so inside this file List means
 * that class, not java.util.List.
 */
package com.evdavel.jxmanagerA.model;

public class OrderListBean {

    /**
     * Starts as a zero-length array, so code looping over getList sees no rows rather than null
     * until setList stores something else.
     */
    private List[] list = new List[0];

    private String message; // 消息
    private String pageNo; // 第N页
    private String pageSize; //每页的条数
    private String result;
    private String totalCount; // 总条数

    public List[] getList() {
        return this.list;
    }

    public String getMessage() {
        return this.message;
    }

    public String getPageNo() {
        return this.pageNo;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getResult() {
        return this.result;
    }

    public String getTotalCount() {
        return this.totalCount;
    }

    /**
     * Keeps the passed array as is; passing null makes getList return null.
     */
    public void setList(List[] list) {
        this.list = list;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One order summary. It is static, so rows can be created without an OrderListBean.
     */
    public static class List {

        private String orderId; //订单ID
        private String orderStatus;
        private String orderTime; //下单时间
        private String ordernum; //订单编号
        private String productCount; //商品数量
        /**
         * Empty array by default, so an order with no images gives length 0 rather than null.
         */
        private String[] productImgs = new String[0];
        private String totalPrice; //支付总金额

        public String getOrderId() {
            return this.orderId;
        }

        public String getOrderStatus() {
            return this.orderStatus;
        }

        public String getOrderTime() {
            return this.orderTime;
        }

        public String getOrdernum() {
            return this.ordernum;
        }

        public String getProductCount() {
            return this.productCount;
        }

        public String[] getProductImgs() {
            return this.productImgs;
        }

        public String getTotalPrice() {
            return this.totalPrice;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

        public void setProductImgs(String[] productImgs) {
            this.productImgs = productImgs;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }
    }
}
