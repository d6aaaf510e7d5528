/*
 * Holds a result, a message and a nested StoreInfo record describing one store. Inside this class
 * the simple name StoreInfo refers to the nested static StoreInfoBean.StoreInfo, because a member
 * type shadows the top-level StoreInfo of the same package. So setStoreInfo and getStoreInfo take
 * and return the nested type, with camelCase fields such as storeName and storeTel, and not the
 * top-level snake_case class. All fields start as null.
 */
package com.evdavel.jxmanagerA.model;

public class StoreInfoBean  {

    private String message;
    private String result;
    /**
     * Null until setStoreInfo runs, so check it before reading any store detail.
     */
    private StoreInfo storeInfo;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    /**
     * Static, so it can be created without an outer bean. Outside this file it has to be written
     * as StoreInfoBean.StoreInfo to avoid the top-level StoreInfo.
     */
    public static class StoreInfo {

        /**
         * Latitude and longitude are strings. Convert them, for example with Double.parseDouble,
         * before using them as map coordinates, and handle null or a malformed value.
         */
        private String longitude;
        private String storeName;
        private String latitude;
        /**
         * isSale and isOpen are strings rather than booleans, so checks must compare text values.
         */
        private String isSale;
        private String storeAddress;
        private String storeTel;
        /**
         * commentCount, ranking and commentStar are strings and need parsing before any numeric
         * sorting or star rendering.
         */
        private String commentCount;
        private String ranking;
        private String commentStar;
        /**
         * Office hours stay a single string, and any split into open and close times is up to the
         * caller.
         */
        private String officeHours;
        private String isOpen;

        public String getLongitude() {
            return longitude;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getIsSale() {
            return isSale;
        }

        public String getStoreAddress() {
            return storeAddress;
        }

        public String getStoreTel() {
            return storeTel;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getRanking() {
            return ranking;
        }

        public String getCommentStar() {
            return commentStar;
        }

        public String getOfficeHours() {
            return officeHours;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setIsSale(String isSale) {
            this.isSale = isSale;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public void setStoreTel(String storeTel) {
            this.storeTel = storeTel;
        }

        public void setCommentCount(String commentCount) {
            this.commentCount = commentCount;
        }

        public void setRanking(String ranking) {
            this.ranking = ranking;
        }

        public void setCommentStar(String commentStar) {
            this.commentStar = commentStar;
        }

        public void setOfficeHours(String officeHours) {
            this.officeHours = officeHours;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }
    }

}
