package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

/**
 * Holds a result string, a message and an array of question entries. The message and result start
 * as null. The array starts empty, so iterating over it is safe unless setQustionList is given
 * null.
 */
public class QuestionsListBean {

    private String message;
    private String result;
    /**
     * Starts as a zero-length array, so a loop over getQustionList runs zero times instead of
     * throwing when no questions were set.
     */
    private QustionList[] qustionList=new QustionList[0];

    public String getMessage() {
        return message;
    }

    public QustionList[] getQustionList() {
        return qustionList;
    }

    public String getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQustionList(QustionList[] qustionList) {
        this.qustionList = qustionList;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * Implements Serializable while the outer bean does not, so a single entry can be passed
     * through Java serialization on its own. Serializing a QuestionsListBean would throw
     * NotSerializableException.
     */
    public static class QustionList implements Serializable {

        private String qustionContent;
        private String qustionId;
        private String qustionTitle;

        public String getQustionContent() {
            return qustionContent;
        }

        public String getQustionId() {
            return qustionId;
        }

        public String getQustionTitle() {
            return qustionTitle;
        }

        public void setQustionContent(String qustionContent) {
            this.qustionContent = qustionContent;
        }

        public void setQustionId(String qustionId) {
            this.qustionId = qustionId;
        }

        public void setQustionTitle(String qustionTitle) {
            this.qustionTitle = qustionTitle;
        }
    }
}
