/*
 * Models a paged coupon list response: result, message, page size, page number, total count and an
 * array of coupons. Each coupon carries its id, image, name, description, range, validity times,
 * amount and an array of StoreList entries. Each store entry has an id, a merchant id, a name and
 * a selected flag. The coupon and store arrays start empty rather than null, so loops over them
 * work without a null check unless a setter stores null. Paging values are strings and need
 * parsing before arithmetic.
 */
package com.evdavel.jxmanagerA.model;

public class CouponsDataBean {

    private String result;
    private String message;
    private String pageSize;
    private String pageNo;
    private String totalCount;
    /**
     * The nested List hides java.util.List within this class, so List[] here is an array of coupon
     * entries.
     */
    private List[] couponList=new List[0];

    public List[] getCouponList() {
        return couponList;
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

    public void setCouponList(List[] couponList) {
        this.couponList = couponList;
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

    public static class List {

        /**
         * couponId, couponImg, couponName, activityRange, startTime and endTime have no default
         * and stay null when unset. couponDescrip, couponAmount, couponTime, havaPay and
         * voucher_type start as "", so null checks are needed only for the first group.
         */
        private String couponId;
        private String couponImg;
        private String couponName;
        private String couponDescrip="";
        private String activityRange;
        private String startTime;
        private String endTime;
        private String couponAmount="";
        private String couponTime="";
        private String havaPay="";
        /**
         * Empty by default. getStoreList returns this same array, so changing an element's
         * selected flag changes it inside this coupon as well.
         */
        private StoreList[] storeList=new StoreList[0];
        private String voucher_type="";
        public String getActivityRange() {
            return activityRange;
        }

        public String getCouponAmount() {
            return couponAmount;
        }

        public String getCouponDescrip() {
            return couponDescrip;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getCouponImg() {
            return couponImg;
        }

        public String getCouponName() {
            return couponName;
        }

        public String getCouponTime() {
            return couponTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getHavaPay() {
            return havaPay;
        }

        public String getStartTime() {
            return startTime;
        }

        public StoreList[] getStoreList() {
            return storeList;
        }

        public String getVoucher_type() {
            return voucher_type;
        }

        public void setActivityRange(String activityRange) {
            this.activityRange = activityRange;
        }

        public void setCouponAmount(String couponAmount) {
            this.couponAmount = couponAmount;
        }

        public void setCouponDescrip(String couponDescrip) {
            this.couponDescrip = couponDescrip;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public void setCouponImg(String couponImg) {
            this.couponImg = couponImg;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        public void setCouponTime(String couponTime) {
            this.couponTime = couponTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setHavaPay(String havaPay) {
            this.havaPay = havaPay;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStoreList(StoreList[] storeList) {
            this.storeList = storeList;
        }

        public void setVoucher_type(String voucher_type) {
            this.voucher_type = voucher_type;
        }

    }

    public static class StoreList {

        private String id;
        private String merchId;
        private String storeName;
        /**
         * A boxed Boolean that starts at false. If setSelected stores null, unboxing it, as in if
         * (getSelected()), throws NullPointerException.
         */
        private Boolean selected=false;

        public String getId() {
            return id;
        }

        public String getMerchId() {
            return merchId;
        }

        public Boolean getSelected() {
            return selected;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMerchId(String merchId) {
            this.merchId = merchId;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }
    }
}
