/*
 * Holds a result, a message and an array of store entries, each with a selection flag for picking
 * stores. The nested class is named List. This file does not import java.util.List, so every List
 * here means StoreListBean.List. A file that also uses java.util.List must write this one as
 * StoreListBean.List. message and result start as "".
 */
package com.evdavel.jxmanagerA.model;

public class StoreListBean {

    private String message="";
    private String result="";
    /**
     * Starts as a zero-length array, so loops over getStoreList run zero times instead of throwing
     * until an array is set. setStoreList(null) removes that guarantee.
     */
    private List[] storeList = new List[0];

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public List[] getStoreList() {
        return storeList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStoreList(List[] storeList) {
        this.storeList = storeList;
    }

    /**
     * A static nested type, so entries can be created without an outer bean.
     */
    public static class List {

        private String storeNumber;
        private String id;
        private String name;
        private String merchId;
        /**
         * A boxed Boolean that starts as false. After setSelected(null), getSelected returns null
         * and unboxing it in an if or a ! throws NullPointerException.
         */
        private Boolean selected=false;


        public String getId() {
            return id;
        }

        public String getMerchId() {
            return merchId;
        }

        public String getName() {
            return name;
        }

        public String getStoreNumber() {
            return storeNumber;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMerchId(String merchId) {
            this.merchId = merchId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStoreNumber(String storeNumber) {
            this.storeNumber = storeNumber;
        }
        public Boolean getSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }
}
