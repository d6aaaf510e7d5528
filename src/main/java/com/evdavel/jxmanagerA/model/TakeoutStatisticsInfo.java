/*
 * Holds takeout statistics as three lists: per-goods counts, monthly figures and time-based
 * figures. Each list is null until its setter runs. CountInfo is a static nested class, while
 * MonthlyInfo and TimelyInfo are inner classes. Those two can only be created through an enclosing
 * instance, as outer.new MonthlyInfo(), and each one keeps a reference to that outer object. Every
 * number and date inside is a string.
 */
package com.evdavel.jxmanagerA.model;

import java.util.List;

public class TakeoutStatisticsInfo {
    /**
     * No default value, so check for null before iterating.
     */
    private List<CountInfo> goods_count_info;

    public List<CountInfo> getGoods_count_info() {
        return goods_count_info;
    }
    public void setGoods_count_info(List<CountInfo> goods_count_info) {
        this.goods_count_info = goods_count_info;
    }


    /**
     * Static, so rows can be created with plain new TakeoutStatisticsInfo.CountInfo().
     */
    public static class CountInfo{
        private String goods_name;
        private String size_id;
        /**
         * The quantity is text and must be parsed before totals are summed across rows.
         */
        private String takeout_number;

        public String getGoods_name() {
            return goods_name;
        }
        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getSize_id() {
            return size_id;
        }
        public void setSize_id(String size_id) {
            this.size_id = size_id;
        }

        public String getTakeout_number() {
            return takeout_number;
        }
        public void setTakeout_number(String takeout_number) {
            this.takeout_number = takeout_number;
        }
    }



    /**
     * Null until set. Each entry pairs a date string with a count and an amount as text.
     */
    private List<MonthlyInfo> monthly_info;

    public List<MonthlyInfo> getMonthly_info() {
        return monthly_info;
    }
    public void setMonthly_info(List<MonthlyInfo> monthly_info) {
        this.monthly_info = monthly_info;
    }

    /**
     * A non-static inner class, so it cannot be created without a TakeoutStatisticsInfo instance.
     */
    public class MonthlyInfo{
        private String takeout_number;
        private String date;
        /**
         * The amount is a string. Parse it before charting or summing.
         */
        private String takeout_amount;

        public String getTakeout_number() {
            return takeout_number;
        }

        public void setTakeout_number(String takeout_number) {
            this.takeout_number = takeout_number;
        }


        public String getDate() {
            return date;
        }
        public void setDate(String date) {
            this.date = date;
        }

        public String getTakeout_amount() {
            return takeout_amount;
        }
        public void setTakeout_amount(String takeout_amount) {
            this.takeout_amount = takeout_amount;
        }
    }



    /**
     * Null until set. Each entry pairs a time string with a count and an amount.
     */
    private List<TimelyInfo> timely_info;

    public List<TimelyInfo> getTimely_info() {
        return timely_info;
    }
    public void setTimely_info(List<TimelyInfo> timely_info) {
        this.timely_info = timely_info;
    }

    /**
     * A non-static inner class, like MonthlyInfo, so it is created through an enclosing instance.
     */
    public class TimelyInfo{
        private String takeout_number;
        /**
         * Kept as raw text. Any parsing of the time and any ordering of rows is left to the
         * caller.
         */
        private String time;
        private String takeout_amount;

        public String getTakeout_number() {
            return takeout_number;
        }
        public void setTakeout_number(String takeout_number) {
            this.takeout_number = takeout_number;
        }

        public String getTakeout_amount() {
            return takeout_amount;
        }
        public void setTakeout_amount(String takeout_amount) {
            this.takeout_amount = takeout_amount;
        }

        public String getTime() {
            return time;
        }
        public void setTime(String time) {
            this.time = time;
        }

    }
}
