/*
 * Holds a result, a message, a limit count and a sent count for a message send. Each field is null
 * until its setter runs. The counts are strings, so they must be parsed before they are compared,
 * for example sent against limit.
 */
package com.evdavel.jxmanagerA.model;

public class SendMsgBean {

    private String result;
    private String message;
    private String limitMsgCount;
    private String sendMsgCount;

    public String getLimitMsgCount() {
        return limitMsgCount;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getSendMsgCount() {
        return sendMsgCount;
    }

    public void setLimitMsgCount(String limitMsgCount) {
        this.limitMsgCount = limitMsgCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSendMsgCount(String sendMsgCount) {
        this.sendMsgCount = sendMsgCount;
    }
}
