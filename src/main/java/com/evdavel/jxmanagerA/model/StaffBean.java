package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

/**
 * Holds one staff record as public string fields named in snake_case, all null until they are
 * assigned.
 */
public class StaffBean implements Serializable {
    public String store_no;
    public String staff_no;
    public String account_id;
    public String staff_name;
    public String staff_id;
    public String phone_number;
    public String position_id;
    public String position_name;
    public String send_code_number;
    public String send_code_time;
    public String enabled_status;
}
