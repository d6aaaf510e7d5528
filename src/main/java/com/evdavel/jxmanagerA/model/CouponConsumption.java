/*
 * Represents a coupon consumption list response: a response code, a message, a total count and an
 * array of entries. Each entry describes one coupon or points item with its type, rule text,
 * template, tags and image. The data array starts empty rather than null, so a caller can loop
 * over it without a null check unless setData stores null.
 */
package com.evdavel.jxmanagerA.model;

public class CouponConsumption {

    /**
     * Kept as a string, so it must be parsed before use as a number, and it stays null if never
     * set.
     */
    private String totalCount;
    private String respCode;
    private String message;
    /**
     * Zero-length default array. Inside this class the nested type named List hides
     * java.util.List, so List[] here means an array of CouponConsumption.List entries.
     */
    private List[] data=new List[0];

    public List[] getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setData(List[] data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Every field defaults to "", so getters return an empty string rather than null for a value
     * the response left out, unless a setter stored null. tagNames and tagIds are each held as one
     * string and are not split here.
     */
    public static class List {

        private String id="";
        private String typeName="";
        private String ruleDescription="";
        private String havaPay="";
        private String templateName="";
        private String tagNames="";
        private String tagIds="";
        private String couponImg="";
        private String pointOrCoupon="";
        public String getCouponImg() {
            return couponImg;
        }

        public String getHavaPay() {
            return havaPay;
        }

        public String getId() {
            return id;
        }

        public String getPointOrCoupon() {
            return pointOrCoupon;
        }

        public String getRuleDescription() {
            return ruleDescription;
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

        public String getTypeName() {
            return typeName;
        }

        public void setCouponImg(String couponImg) {
            this.couponImg = couponImg;
        }

        public void setHavaPay(String havaPay) {
            this.havaPay = havaPay;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPointOrCoupon(String pointOrCoupon) {
            this.pointOrCoupon = pointOrCoupon;
        }

        public void setRuleDescription(String ruleDescription) {
            this.ruleDescription = ruleDescription;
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

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
