/*
 * Holds one member category with id, name and pcount strings, a seid that starts empty, and a list
 * of MemberGroupInfo entries. The list starts as an empty ArrayList, so getList is non-null unless
 * setList is given null; the fields are also public.
 */
package com.evdavel.jxmanagerA.model;

import java.util.ArrayList;
import java.util.List;

public class MemberCategoryInfo {
    public List<MemberGroupInfo> list = new ArrayList();
    public String id;
    public String name;
    public String pcount;

    public String seid = "";

    public String getId() {
        return this.id;
    }

    public List<MemberGroupInfo> getList() {
        return this.list;
    }

    public String getName() {
        return this.name;
    }

    public String getPcount() {
        return this.pcount;
    }

    public String getSeid() {
        return this.seid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(List<MemberGroupInfo> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }
}
