/*
 * Serializable holder for an order number, payment fee, pay type and agreement text in public
 * fields; the strings start empty and the fee starts at 0.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class ConfirmPaySnBean implements Serializable {

    public String orderSn = "";
    public int paymentFee = 0;

    public String payType = "";
    public String paymentAgreementContent = "";
}
