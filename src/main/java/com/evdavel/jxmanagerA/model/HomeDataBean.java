/*
 * Holds a summary result made of a result code and message, order, sent-message and message-limit
 * counts, a read flag and two service strings. Every value is a String, so counts such as
 * sendMsgCount must be parsed before any arithmetic, and a null means the value was never set.
 */
package com.evdavel.jxmanagerA.model;

public class HomeDataBean {
    /**
     * Starts as the empty string like performance_service, so both getters return "" rather than
     * null until set; the other six outer fields start null.
     */
    private String customer_service = "";
    private String is_read;
    private String limitMsgCount;
    private String message;
    private String orders;
    private String performance_service = "";
    private String result;
    private String sendMsgCount;

    /**
     * A static nested class, so entries can be made without a HomeDataBean instance; inside this
     * file the name List refers to it, not java.util.List.
     */
    public static class List {
        private String icon;
        private String id;
        private String name;
        /**
         * Kept as a String like every field here, so any on or off meaning depends on the caller
         * comparing its text.
         */
        private String redpoint;
        private String type;

        public String getIcon() {
            return this.icon;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getRedpoint() {
            return this.redpoint;
        }

        public String getType() {
            return this.type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRedpoint(String redpoint) {
            this.redpoint = redpoint;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public String getCustomer_service() {
        return this.customer_service;
    }

    public String getIs_read() {
        return this.is_read;
    }

    public String getLimitMsgCount() {
        return this.limitMsgCount;
    }

    public String getMessage() {
        return this.message;
    }

    public String getOrders() {
        return this.orders;
    }

    public String getPerformance_service() {
        return this.performance_service;
    }

    public String getResult() {
        return this.result;
    }

    public String getSendMsgCount() {
        return this.sendMsgCount;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public void setLimitMsgCount(String limitMsgCount) {
        this.limitMsgCount = limitMsgCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setPerformance_service(String performance_service) {
        this.performance_service = performance_service;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSendMsgCount(String sendMsgCount) {
        this.sendMsgCount = sendMsgCount;
    }
}
