/*
 * Holds a result code, a message and an array of per-time records. Each record gives a time and
 * counts of new attention, cancelled attention and users, all kept as strings. RecordList is a
 * static nested class, so records can be built without an outer instance.
 */
package com.evdavel.jxmanagerA.model;

public class HistoryDataBean {
    private String message;
    /**
     * Starts empty, so getRecordList yields a zero-length array rather than null until
     * setRecordList is called; passing null afterwards removes that guarantee.
     */
    private RecordList[] recordList = new RecordList[0];
    private String result;

    public String getMessage() {
        return this.message;
    }

    public RecordList[] getRecordList() {
        return this.recordList;
    }

    public String getResult() {
        return this.result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRecordList(RecordList[] recordList) {
        this.recordList = recordList;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class RecordList {
        private String cancelAttentionCount;
        private String newAttentionCount;
        private String time;
        /**
         * The field name is used as it stands by getUserCounr and setUserCounr, so renaming it
         * means renaming both accessors to match.
         */
        private String userCounr;

        public String getCancelAttentionCount() {
            return this.cancelAttentionCount;
        }

        public String getNewAttentionCount() {
            return this.newAttentionCount;
        }

        public String getTime() {
            return this.time;
        }

        public String getUserCounr() {
            return this.userCounr;
        }

        public void setCancelAttentionCount(String cancelAttentionCount) {
            this.cancelAttentionCount = cancelAttentionCount;
        }

        public void setNewAttentionCount(String newAttentionCount) {
            this.newAttentionCount = newAttentionCount;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUserCounr(String userCounr) {
            this.userCounr = userCounr;
        }
    }
}
