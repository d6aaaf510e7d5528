/*
 * Models the detail response for a single coupon or points activity: a response code and one
 * ConsumptionData object. That object carries the activity's type, rules, validity window, return
 * settings, counts and costs. All detail values are strings defaulting to "", so display code can
 * show them directly but must parse any it wants to compare or sum. The outer data field has no
 * default and is null until setData is called, while respCode starts as "".
 */
package com.evdavel.jxmanagerA.model;

public class CouponConsumptionDetail {
    /**
     * Null until set, so callers must check it before reading any detail field; respCode, by
     * contrast, starts empty.
     */
    private ConsumptionData data;
    private String respCode="";

    public ConsumptionData getData() {
        return data;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setData(ConsumptionData data) {
        this.data = data;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    /**
     * A flat set of 22 string fields with getters and setters. None is validated or converted, so
     * a number or time keeps whatever text the response carried.
     */
    public static class ConsumptionData {

        private String id="";
        private String typeName="";
        private String ruleDescription="";
        private String havaPay="";
        private String templateName="";
        private String tagNames="";
        private String tagIds="";
        private String feedbackConditions="";
        /**
         * Start and end times are held as text with no format check, so comparing them or testing
         * whether the window is open needs parsing first.
         */
        private String startTime="";
        private String endTime="";
        /**
         * The return-related fields are independent strings; nothing here checks that they agree
         * with one another or with returnPointType.
         */
        private String returnPointName="";
        private String returnName="";
        private String returnNumber="";
        private String totalNumber="";
        /**
         * Costs are strings that default to "", so a plain Integer.parseInt or Double.parseDouble
         * on an unset cost throws NumberFormatException; check for empty before summing
         * activityCost and communicateCost.
         */
        private String activityCost="";
        private String communicateCost="";
        private String couponNumber="";
        /**
         * messageCount and appCount are also text counts and need the same empty check before
         * parsing.
         */
        private String messageCount="";
        private String appCount="";
        private String pointOrCoupon="";
        private String returnPointType="";
        private String maxReturnPoint="";
        /**
         * Getters here return "" rather than null for any field the response omitted, as long as
         * no setter stored null.
         */
        public String getActivityCost() {
            return activityCost;
        }

        public String getAppCount() {
            return appCount;
        }

        public String getCommunicateCost() {
            return communicateCost;
        }

        public String getCouponNumber() {
            return couponNumber;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getFeedbackConditions() {
            return feedbackConditions;
        }

        public String getHavaPay() {
            return havaPay;
        }

        public String getId() {
            return id;
        }

        public String getMaxReturnPoint() {
            return maxReturnPoint;
        }

        public String getMessageCount() {
            return messageCount;
        }

        public String getPointOrCoupon() {
            return pointOrCoupon;
        }

        public String getReturnName() {
            return returnName;
        }

        public String getReturnNumber() {
            return returnNumber;
        }

        public String getReturnPointName() {
            return returnPointName;
        }

        public String getReturnPointType() {
            return returnPointType;
        }

        public String getRuleDescription() {
            return ruleDescription;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTagIds() {
            return tagIds;
        }

        public String getTagNames() {
            return tagNames;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getTotalNumber() {
            return totalNumber;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setActivityCost(String activityCost) {
            this.activityCost = activityCost;
        }

        public void setAppCount(String appCount) {
            this.appCount = appCount;
        }

        public void setCommunicateCost(String communicateCost) {
            this.communicateCost = communicateCost;
        }

        public void setCouponNumber(String couponNumber) {
            this.couponNumber = couponNumber;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFeedbackConditions(String feedbackConditions) {
            this.feedbackConditions = feedbackConditions;
        }

        public void setHavaPay(String havaPay) {
            this.havaPay = havaPay;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaxReturnPoint(String maxReturnPoint) {
            this.maxReturnPoint = maxReturnPoint;
        }

        public void setMessageCount(String messageCount) {
            this.messageCount = messageCount;
        }

        public void setPointOrCoupon(String pointOrCoupon) {
            this.pointOrCoupon = pointOrCoupon;
        }

        public void setReturnName(String returnName) {
            this.returnName = returnName;
        }

        public void setReturnNumber(String returnNumber) {
            this.returnNumber = returnNumber;
        }

        public void setReturnPointName(String returnPointName) {
            this.returnPointName = returnPointName;
        }

        public void setReturnPointType(String returnPointType) {
            this.returnPointType = returnPointType;
        }

        public void setRuleDescription(String ruleDescription) {
            this.ruleDescription = ruleDescription;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTagIds(String tagIds) {
            this.tagIds = tagIds;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public void setTotalNumber(String totalNumber) {
            this.totalNumber = totalNumber;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
