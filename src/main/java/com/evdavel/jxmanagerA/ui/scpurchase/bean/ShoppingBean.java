/*
 * Serializable line item of an order: serial number, product name, unit price, count and line
 * total, all kept as strings. The constructor sets count, price and line total to "0" and the name
 * to empty, but leaves shopSerNum null until setShopSerNum runs.
 */
package com.evdavel.jxmanagerA.ui.scpurchase.bean;

import java.io.Serializable;

public class ShoppingBean implements Serializable {

    /**
     * The adapter parses this as an integer and shows it plus one, so it must hold digits before a
     * row is bound.
     */
    private String shopSerNum;
    // 商品名称
    private String productName;
    // 商品单价
    private String price;
    // 商品个数
    private String count;
    // 商品总金额
    private String allByItemPrice;

    public ShoppingBean(){
        count = "0";
        productName = "";
        price = "0";
        allByItemPrice = "0";
    }

    public String getAllByItemPrice() {
        return allByItemPrice;
    }

    public String getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getShopSerNum() {
        return shopSerNum;
    }

    public void setAllByItemPrice(String allByItemPrice) {
        this.allByItemPrice = allByItemPrice;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setShopSerNum(String shopSerNum) {
        this.shopSerNum = shopSerNum;
    }
}
