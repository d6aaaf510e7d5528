/*
 * Carries a message and result string with a nested UserInfo of just a flags string and a user
 * name; all fields start null and are exposed through plain getters and setters.
 */
package com.evdavel.jxmanagerA.model;

public class UserInfoBean {

    private String message;
    private String result;
    private UserInfo userInfo;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * A different, smaller type than UserBean.UserInfo despite sharing its name; the two are not
     * interchangeable.
     */
    public static class UserInfo {

        private String flags;
        private String userName;

        public String getFlags() {
            return flags;
        }

        public String getUserName() {
            return userName;
        }

        public void setFlags(String flags) {
            this.flags = flags;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
