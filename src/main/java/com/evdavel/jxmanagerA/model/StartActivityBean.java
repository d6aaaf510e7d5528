package com.evdavel.jxmanagerA.model;

/**
 * Holds the data, message, order id, response code and result of a start request. Each field
 * starts as "", so callers can test content with equals or isEmpty without a null check unless a
 * setter stores null.
 */
public class StartActivityBean {
    private String data="";

    public String getData() {
        return data;
    }
    public void setData(String data) {
        this.data = data;
    }



    private String message="";
    private String orderId="";
    private String respCode="";
    private String result="";

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
