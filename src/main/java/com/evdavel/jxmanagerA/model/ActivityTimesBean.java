/*
 * Holds an activity-creation limit as a nullable Integer together with its text.
 */
package com.evdavel.jxmanagerA.model;

public class ActivityTimesBean {
    /**
     * A boxed Integer, so it is null until set; unboxing it into an int before then throws
     * NullPointerException.
     */
    private Integer createActivityLimit;
    private String createActivityLimitContent;

    public Integer getCreateActivityLimit() {
        return createActivityLimit;
    }

    public String getCreateActivityLimitContent() {
        return createActivityLimitContent;
    }

    public void setCreateActivityLimit(Integer createActivityLimit) {
        this.createActivityLimit = createActivityLimit;
    }

    public void setCreateActivityLimitContent(String createActivityLimitContent) {
        this.createActivityLimitContent = createActivityLimitContent;
    }

}
