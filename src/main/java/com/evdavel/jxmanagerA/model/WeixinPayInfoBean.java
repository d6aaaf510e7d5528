/*
 * Holds a pay response, a message, result and nested PayInfo with appid, nonce string, package,
 * partner id, prepay id, timestamp and sign, alongside string constants for request codes, order
 * types and a POS id. PayInfo's constructor gives every field a non-null value, so a fresh PayInfo
 * never returns null from its getters.
 */
package com.evdavel.jxmanagerA.model;

/**
 * 微信支付bean
 */

public class WeixinPayInfoBean {


    /**
     * Five request codes kept as strings, named pay, search, close, refund and refund-find.
     */
    public static final String WX_PAY = "6910";
    public static final String WX_SEARCH = "6911";
    public static final String WX_CLOSE = "6912";
    public static final String WX_REFUND = "6913";
    public static final String WX_REFUND_FIND = "6914";



    /**
     * Order-type codes, also strings, so they must be compared with equals rather than ==.
     */
    public static final String ORDER_TYPE_WX = "3";
    public static final String ORDER_TYPE_ZFB = "4";


    public static final String POS_ID = "JXGJ001";

    /**
     * Default to the empty string, so getMessage and getResult never return null unless a caller
     * sets null; payInfo has no default.
     */
    private String message = "";
    private String result = "";
    private PayInfo payInfo;

    public String getMessage() {
        return message;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public String getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class PayInfo {
        /**
         * appid and Package get fixed values and the other five fields empty strings.
         */
        public PayInfo(){
            appid = "YOUR_WECHAT_APP_ID";
            noncestr = "";
            Package = "Sign=WXPay";
            partnerid = "";
            prepayid = "";
            timestamp = "";
            sign = "";
        }

        private String appid;
        private String noncestr;
        /**
         * Capitalised because lowercase package is a Java keyword and cannot name a field; the
         * accessors are getPackage and setPackage.
         */
        private String Package;
        private String partnerid;
        private String prepayid;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getPackage() {
            return Package;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public void setPackage(String Package) {
            this.Package = Package;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }
}
