/*
 * Groups a list of TakeoutGoodsInfo entries under one category id and name. Both category fields
 * start as the empty string, while goods_list stays null until setGoods_list is called.
 */
package com.evdavel.jxmanagerA.model;

import java.util.List;

public class GoodsManagerTypes {
    private String category_id = "";
    private String category_name = "";
    private List<TakeoutGoodsInfo> goods_list;

    public List<TakeoutGoodsInfo> getGoods_list() {
        return goods_list;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setGoods_list(List<TakeoutGoodsInfo> goods_list) {
        this.goods_list = goods_list;
    }
}
