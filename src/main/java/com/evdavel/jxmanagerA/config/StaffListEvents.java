/*
 * Holds one constant string that identifies the staff list update.
 */
package com.evdavel.jxmanagerA.config;

public interface StaffListEvents {
    /**
     * 更新员工列表数据
     */
    public static final String staffListUpdateAction = "updata_Staff_list";

}
