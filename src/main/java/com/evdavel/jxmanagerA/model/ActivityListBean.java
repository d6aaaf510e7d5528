/*
 * Mutable holder for one page of activities: paging values, a total count, a result code and
 * message, and an array of nested List entries. Each entry describes one activity with its times,
 * rates, reward and coupon details. The outer bean carries the page metadata, and each List item
 * carries the per-activity strings. Three public string constants named for activity types hold
 * "1", "2" and "3". Only Serializable is imported, so the name List in this file refers to the
 * nested entry class, not java.util.List.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class ActivityListBean {
    private String message;
    private String pageNo;
    private String pageSize;
    private String result;
    private String totalCount;
    /**
     * Starts as a zero-length array, so getActivityList can be looped over before any data is set;
     * setActivityList(null) would remove that guarantee.
     */
    private List[] activityList = new List[0];

    /**
     * The codes are strings, so compare them with equals, not ==; for example new String("1") ==
     * ACTIVITY_TYPE_HEAD is false, while equals gives true.
     */
    public static final String ACTIVITY_TYPE_HEAD = "1";
    public static final String ACTIVITY_TYPE_SINGLE = "2";
    public static final String ACTIVITY_TYPE_GROUP = "3";

    /**
     * Returns the array itself, not a copy, so writing to an element alters the bean's contents.
     */
    public List[] getActivityList() {
        return activityList;
    }

    public String getMessage() {
        return message;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getResult() {
        return result;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * Stores the caller's array by reference, so later changes to that array show through
     * getActivityList.
     */
    public void setActivityList(List[] activityList) {
        this.activityList = activityList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One activity row. It implements Serializable while the outer bean does not, so a single item
     * can be serialized on its own.
     */
    public static class List implements Serializable {
        /**
         * Every field of an item starts as an empty string, so an item with a missing value reads
         * "" and string methods on the getters do not throw until a setter stores null.
         */
        private String activityId = "";
        private String activityNum = "";
        private String activityTitle = "";
        private String activityType = "";
        /**
         * Rates such as allInvolvedRate and turnRate are strings, so arithmetic needs parsing
         * first, and Double.parseDouble on the default "" throws NumberFormatException.
         */
        private String allInvolvedRate = "";
        private String allRewardNum = "";
        private String couponImage = "";
        private String createChannel = "";
        private String endTime = "";
        /**
         * endTimeFormat and startTimeFormat sit beside endTime and startTime as separate strings;
         * nothing here derives one from the other, so each pair must be set independently.
         */
        private String endTimeFormat = "";
        private String havaPay = "";
        /**
         * id and activityId are separate fields with no link in this class, so setting one leaves
         * the other at "".
         */
        private String id = "";
        private String joinNumber = "";
        private String pointOrCoupon = "";
        private String rewardNum = "";
        private String startTime = "";
        private String startTimeFormat = "";
        private String status = "";
        private String tagList = "";
        private String title = "";
        private String turnRate = "";
        private String voucherName = "";

        public String getActivityId() {
            return activityId;
        }

        public String getActivityNum() {
            return activityNum;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityType() {
            return activityType;
        }

        public String getAllInvolvedRate() {
            return allInvolvedRate;
        }

        public String getAllRewardNum() {
            return allRewardNum;
        }

        public String getCouponImage() {
            return couponImage;
        }

        public String getCreateChannel() {
            return createChannel;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getEndTimeFormat() {
            return endTimeFormat;
        }

        public String getHavaPay() {
            return havaPay;
        }

        public String getId() {
            return id;
        }

        public String getJoinNumber() {
            return joinNumber;
        }

        public String getPointOrCoupon() {
            return pointOrCoupon;
        }

        public String getRewardNum() {
            return rewardNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getStartTimeFormat() {
            return startTimeFormat;
        }

        public String getStatus() {
            return status;
        }

        public String getTagList() {
            return tagList;
        }

        public String getTitle() {
            return title;
        }

        public String getTurnRate() {
            return turnRate;
        }

        public String getVoucherName() {
            return voucherName;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public void setActivityNum(String activityNum) {
            this.activityNum = activityNum;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setAllInvolvedRate(String allInvolvedRate) {
            this.allInvolvedRate = allInvolvedRate;
        }

        public void setAllRewardNum(String allRewardNum) {
            this.allRewardNum = allRewardNum;
        }

        public void setCouponImage(String couponImage) {
            this.couponImage = couponImage;
        }

        public void setCreateChannel(String createChannel) {
            this.createChannel = createChannel;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setEndTimeFormat(String endTimeFormat) {
            this.endTimeFormat = endTimeFormat;
        }

        public void setHavaPay(String havaPay) {
            this.havaPay = havaPay;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJoinNumber(String joinNumber) {
            this.joinNumber = joinNumber;
        }

        public void setPointOrCoupon(String pointOrCoupon) {
            this.pointOrCoupon = pointOrCoupon;
        }

        public void setRewardNum(String rewardNum) {
            this.rewardNum = rewardNum;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStartTimeFormat(String startTimeFormat) {
            this.startTimeFormat = startTimeFormat;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTagList(String tagList) {
            this.tagList = tagList;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTurnRate(String turnRate) {
            this.turnRate = turnRate;
        }

        public void setVoucherName(String voucherName) {
            this.voucherName = voucherName;
        }

    }

}
