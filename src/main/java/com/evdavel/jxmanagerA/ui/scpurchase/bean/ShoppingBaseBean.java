/*
 * Serializable order summary holding an order id, a product list, and the total count and amount
 * as strings. The constructor starts with an empty id and count, an amount of "0" and an empty
 * mutable list, so the getters return non-null values until a setter stores null. getProducts and
 * setProducts hand over the list itself, so callers share it with this bean.
 */
package com.evdavel.jxmanagerA.ui.scpurchase.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingBaseBean implements Serializable {

    private String totalCount ;
    private String totalAmount ;
    private List<ShoppingBean> products ;
    private String orderId ;

    public ShoppingBaseBean(){
        orderId = "";
        totalCount = "";
        totalAmount = "0";
        products = new ArrayList<>();
    }

    public String getOrderId() {
        return orderId;
    }

    public List<ShoppingBean> getProducts() {
        return products;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProducts(List<ShoppingBean> products) {
        this.products = products;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
