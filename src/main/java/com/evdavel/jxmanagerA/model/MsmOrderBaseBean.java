/*
 * Wraps a list of MsmOrderBean orders with an Integer total. The list starts empty, but total
 * stays null until set, so unboxing it before then throws NullPointerException.
 */
package com.evdavel.jxmanagerA.model;

import java.util.ArrayList;
import java.util.List;

public class MsmOrderBaseBean {

    private List<MsmOrderBean> list = new ArrayList<MsmOrderBean>();
    private Integer total;

    public List<MsmOrderBean> getList() {
        return list;
    }

    public Integer getTotal() {
        return total;
    }

    public void setList(List<MsmOrderBean> list) {
        this.list = list;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
