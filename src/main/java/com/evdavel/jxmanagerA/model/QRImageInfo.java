/*
 * Holds the number, batch number, content and save URL of one QR code as plain strings. Each field
 * starts as "", so the getters return an empty string rather than null until a setter stores
 * something else.
 */
package com.evdavel.jxmanagerA.model;

public class QRImageInfo {

    private String qrcodeNo="";
    private String qrcodeBatchNo="";
    private String qrcodeContent="";
    private String qrcodeSaveUrl="";

    public String getQrcodeBatchNo() {
        return qrcodeBatchNo;
    }

    public String getQrcodeContent() {
        return qrcodeContent;
    }

    public String getQrcodeNo() {
        return qrcodeNo;
    }

    public String getQrcodeSaveUrl() {
        return qrcodeSaveUrl;
    }

    public void setQrcodeBatchNo(String qrcodeBatchNo) {
        this.qrcodeBatchNo = qrcodeBatchNo;
    }

    public void setQrcodeContent(String qrcodeContent) {
        this.qrcodeContent = qrcodeContent;
    }

    public void setQrcodeNo(String qrcodeNo) {
        this.qrcodeNo = qrcodeNo;
    }

    public void setQrcodeSaveUrl(String qrcodeSaveUrl) {
        this.qrcodeSaveUrl = qrcodeSaveUrl;
    }
}
