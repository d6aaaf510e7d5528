/*
 * Serializable holder for a scan result. It pairs a type string, empty by default, with the order
 * detail, which stays null until setOrderDetail is called.
 */
package com.evdavel.jxmanagerA.ui.scpurchase.bean;

import java.io.Serializable;

public class ScanResultBean implements Serializable {

    private String type;
    private ShoppingBaseBean orderDetail;

    public ShoppingBaseBean getOrderDetail() {
        return orderDetail;
    }

    public String getType() {
        return type;
    }

    public void setOrderDetail(ShoppingBaseBean orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ScanResultBean(){
        type = "";
    }
}
