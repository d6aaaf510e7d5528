/*
 * Represents one selectable user entry. Its id, name, flag and grouping fields all start as the
 * empty string, and its checked flag starts false. It is Serializable and its fields are public,
 * so they can be read or written directly as well as through the accessors.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class GroupUserInfo implements Serializable {
    public String id = "";
    public String name = "";
    public String flagName = "";
    public Boolean isChecked = false;
    public String seid = "";
    public String flagId = "";
    public String firstName = "";

    public String getFirstName() {
        return this.firstName;
    }

    public String getFlagId() {
        return this.flagId;
    }

    public String getFlagName() {
        return this.flagName;
    }

    public String getId() {
        return this.id;
    }

    public Boolean getIsChecked() {
        return this.isChecked;
    }

    public String getName() {
        return this.name;
    }

    public String getSeid() {
        return this.seid;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFlagId(String flagId) {
        this.flagId = flagId;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeid(String seid) {
        this.seid = seid;
    }

    public void toggle() {
        // Flips the checked flag, so false becomes true and a second call restores false; if
        // setIsChecked(null) was called first, booleanValue throws a NullPointerException.
        this.isChecked = Boolean.valueOf(!this.isChecked.booleanValue());
    }
}
