/*
 * Holds a store's name, address, phone, opening range, ranking, score figures, x and y coordinates
 * and a takeout flag, all as snake_case string fields. Every field is null until its setter runs.
 * The class shares its simple name with the nested StoreInfoBean.StoreInfo, which uses different
 * field names, so code must make sure it refers to the intended type.
 */
package com.evdavel.jxmanagerA.model;

public class StoreInfo {
    private String score_count;
    private String store_name;
    private String address;
    private String ranking;
    /**
     * Kept as one string, so any start and end split must be parsed by the caller.
     */
    private String open_range;
    /**
     * Both coordinates are strings and must be parsed, for example with Double.parseDouble, before
     * they are used as numbers. A null or malformed value makes that parse throw.
     */
    private String coord_y;
    /**
     * score_avg and score_count are text, so averages or comparisons require parsing first.
     */
    private String score_avg;
    private String coord_x;
    private String tel;
    /**
     * A string, not a boolean, so callers compare it against whatever value the data source uses.
     */
    private String takeout_support;


    public String getAddress() {
        return address;
    }

    public String getCoord_x() {
        return coord_x;
    }

    public String getCoord_y() {
        return coord_y;
    }

    public String getOpen_range() {
        return open_range;
    }

    public String getRanking() {
        return ranking;
    }

    public String getScore_avg() {
        return score_avg;
    }

    public String getScore_count() {
        return score_count;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getTakeout_support() {
        return takeout_support;
    }

    public String getTel() {
        return tel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCoord_x(String coord_x) {
        this.coord_x = coord_x;
    }

    public void setCoord_y(String coord_y) {
        this.coord_y = coord_y;
    }

    public void setOpen_range(String open_range) {
        this.open_range = open_range;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setScore_avg(String score_avg) {
        this.score_avg = score_avg;
    }

    public void setScore_count(String score_count) {
        this.score_count = score_count;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setTakeout_support(String takeout_support) {
        this.takeout_support = takeout_support;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
