/*
 * Holds a result code, a message, a franchisee id and name, and a token. Every field starts as the
 * empty string, so each getter returns "" rather than null unless a setter was given null.
 */
package com.evdavel.jxmanagerA.model;

public class JoinGroupBean {
    private String franchiseeId = "";
    private String franchiseeName = "";
    private String message = "";
    private String result = "";
    private String token = "";

    public String getFranchiseeId() {
        return this.franchiseeId;
    }

    public String getFranchiseeName() {
        return this.franchiseeName;
    }

    public String getMessage() {
        return this.message;
    }

    public String getResult() {
        return this.result;
    }

    public String getToken() {
        return this.token;
    }

    public void setFranchiseeId(String franchiseeId) {
        this.franchiseeId = franchiseeId;
    }

    public void setFranchiseeName(String franchiseeName) {
        this.franchiseeName = franchiseeName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
