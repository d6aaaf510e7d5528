/*
 * Holds one page of promotion activities as a page number, page size, total count and a list of
 * items, with every value kept as a string except the item type. Each PromoteListItem implements
 * the BaseRecyclerViewAdapterHelper MultiItemEntity interface, so a multi-type adapter can call
 * getItemType on it to pick a row layout. The paging fields start as empty strings, so their
 * getters return "" rather than null when nothing was set. The item list has no default and stays
 * null until setList is called.
 */
package com.evdavel.jxmanagerA.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PromoteList {
    /**
     * The paging values are strings, so a caller must parse them before doing arithmetic, for
     * example to work out whether another page exists from pageNum, pageSize and count.
     */
    private String pageNum="";
    private String pageSize="";
    private String count="";
    /**
     * No initial value: getList returns null until setList runs, so callers need a null check
     * before iterating.
     */
    private List<PromoteListItem> list;

    public String getCount() {
        return count;
    }

    public List<PromoteListItem> getList() {
        return list;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setList(List<PromoteListItem> list) {
        this.list = list;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * One promotion row. Every text field defaults to "", so binding code can show the value
     * directly without a null check unless a setter stored null.
     */
    public static class PromoteListItem implements MultiItemEntity{
        private String activityCode="";
        private String activityName="";
        private String activityType="";
        private String startTime="";
        private String endTime="";
        private String activityUrl="";
        private String activityImage="";
        /**
         * Amounts and counts are strings and may hold any text, so parse them and handle the
         * failure before doing any arithmetic.
         */
        private String commissionAmount="";
        private String salePrice="";
        private String assignTime="";
        private String shareCount="";
        private String clickCount="";
        private String activityEndFlag="";
        /**
         * Defaults to 101, so every item reports the same view type to a multi-item adapter until
         * setItemType gives it another value.
         */
        private int itemType = 101;

        public String getActivityCode() {
            return activityCode;
        }

        public String getActivityEndFlag() {
            return activityEndFlag;
        }

        public String getActivityImage() {
            return activityImage;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityType() {
            return activityType;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getAssignTime() {
            return assignTime;
        }

        public String getClickCount() {
            return clickCount;
        }

        public String getCommissionAmount() {
            return commissionAmount;
        }

        public String getEndTime() {
            return endTime;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public String getShareCount() {
            return shareCount;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setActivityCode(String activityCode) {
            this.activityCode = activityCode;
        }

        public void setActivityEndFlag(String activityEndFlag) {
            this.activityEndFlag = activityEndFlag;
        }

        public void setActivityImage(String activityImage) {
            this.activityImage = activityImage;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public void setActivityUrl(String activityUrl) {
            this.activityUrl = activityUrl;
        }

        public void setAssignTime(String assignTime) {
            this.assignTime = assignTime;
        }

        public void setClickCount(String clickCount) {
            this.clickCount = clickCount;
        }

        public void setCommissionAmount(String commissionAmount) {
            this.commissionAmount = commissionAmount;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public void setShareCount(String shareCount) {
            this.shareCount = shareCount;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
