/*
 * Plain holder of four string fields (order id, channel, total and product number) with getters
 * and setters. The constructor fills every field with fixed literal values rather than leaving
 * them empty, so a new instance is never blank.
 */
package com.evdavel.jxmanagerA.ui.scpurchase.bean;

public class TempBean {

    private String orderId;
    private String channel;
    private String total;
    private String productNum;

    public TempBean(){
        orderId = "203131463078062639874";
        channel = "203";
        total = "1990";
        productNum = "3";
    }

    public String getChannel() {
        return channel;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getTotal() {
        return total;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
