/*
 * Carries a user record: a message and result string plus a nested UserInfo with account, store,
 * staff, group, token, image, permission and easemob fields. Every UserInfo field has a matching
 * getter and setter that store and return the value unchanged, with names that keep the fields'
 * underscores. Some string fields start as an empty string and the rest start as null, so reading
 * an unset field gives one or the other depending on which field it is.
 */
package com.evdavel.jxmanagerA.model;

public class UserBean {

    private String message;
    private String result;
    /**
     * Null until setUserInfo is called; the outer message and result are also null by default.
     */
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
     * Plain holder for one user's details with no logic beyond its accessors; its fields are
     * declared in mixed order among the methods, which Java does not care about.
     */
    public static class UserInfo {

        private String account_name;
        private String bg_img;
        /**
         * A primitive int, so an unset direction reads as 0 rather than null.
         */
        private int direction;
        private String group_name;
        private String identify;
        /**
         * Kept as a String like the store and staff identifiers below; nothing here parses or
         * checks them.
         */
        private String orders;
        private String staff_no;
        private String store_id;
        private String store_name;
        private String store_no;
        /**
         * Starts as an empty string, so getToken returns an empty string rather than null before a
         * token is set; full_store_no, permissions, tipInfo, order_number, merchant_name,
         * first_login and staff_id share this default.
         */
        private String token = "";
        /**
         * The easemob nickname and id start as null, unlike token above.
         */
        private String easemob_nickname;
        private String easemob_id;
        private String full_store_no = "";
        private String permissions = "";
        private String tipInfo = "";

        /**
         * Declared above its field; Java resolves fields anywhere in the class body, so this still
         * reads suc_img.
         */
        public String getSuc_img() {
            return suc_img;
        }

        private String suc_img;
        private String qrcode;
        private String order_number = "";
        private String merchant_name = "";
        /**
         * A separate image field beside bg_img, with its own accessor pair, and like bg_img null
         * by default.
         */
        private String vertical_bg_img;

        /**
         * Unlike first_login and staff_id, this has no initializer and reads as null until set.
         */
        private String need_resetting;

        public String getNeed_resetting() {
            return need_resetting;
        }

        public void setNeed_resetting(String need_resetting) {
            this.need_resetting = need_resetting;
        }

        private String first_login = "";

        private String staff_id = "";

        public String getVertical_bg_img() {
            return vertical_bg_img;
        }

        public void setVertical_bg_img(String vertical_bg_img) {
            this.vertical_bg_img = vertical_bg_img;
        }

        public String getMerchant_name() {
            return merchant_name;
        }

        public void setMerchant_name(String merchant_name) {
            this.merchant_name = merchant_name;
        }

        public String getPermissions() {
            return permissions;
        }

        public void setPermissions(String permissions) {
            this.permissions = permissions;
        }


        public String getFull_store_no() {
            return full_store_no;
        }


        public void setFull_store_no(String full_store_no) {
            this.full_store_no = full_store_no;
        }

        public String getAccount_name() {
            return account_name;
        }

        /**
         * Returns the primitive, so there is no null case to check, unlike the string getters.
         */
        public int getDirection() {
            return direction;
        }

        public String getGroup_name() {
            return group_name;
        }

        public String getIdentify() {
            return identify;
        }

        public String getOrders() {
            return orders;
        }

        public String getStaff_no() {
            return staff_no;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_no() {
            return store_no;
        }

        public String getToken() {
            return token;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public void setIdentify(String identify) {
            this.identify = identify;
        }

        public void setOrders(String orders) {
            this.orders = orders;
        }

        public void setStaff_no(String staff_no) {
            this.staff_no = staff_no;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setStore_no(String store_no) {
            this.store_no = store_no;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getEasemob_nickname() {
            return easemob_nickname;
        }

        public void setEasemob_nickname(String easemob_nickname) {
            this.easemob_nickname = easemob_nickname;
        }

        public String getEasemob_id() {
            return easemob_id;
        }

        public void setEasemob_id(String easemob_id) {
            this.easemob_id = easemob_id;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getTipInfo() {
            return tipInfo;
        }

        public void setTipInfo(String tipInfo) {
            this.tipInfo = tipInfo;
        }


        public void setSuc_img(String suc_img) {
            this.suc_img = suc_img;
        }


        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public void setFirst_login(String first_login) {
            this.first_login = first_login;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(String staff_id) {
            this.staff_id = staff_id;
        }

        public String getFirst_login() {
            return first_login;
        }
    }
}
