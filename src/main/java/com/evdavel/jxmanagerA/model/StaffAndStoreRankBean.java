package com.evdavel.jxmanagerA.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a store id and a list of ranking rows for its staff. Both types implement Serializable, so
 * the whole tree can go through Java serialization. The list starts as an empty ArrayList, so it
 * is non-null until a caller assigns null to the public field.
 */
public class StaffAndStoreRankBean implements Serializable{
    public String storeId;
    public List<ListBean> list=new ArrayList<>();

    public static class ListBean implements Serializable{

        public String staffId;
        public String jobNumber;
        public String staffName;
        public String identity;
        /**
         * Amounts and counts are strings, so sort or compare them only after parsing. As text, "9"
         * sorts after "10".
         */
        public String bestSellingAmount;
        public String bestSellingCount;
        public String firstOrderAmount;
        public String firstOrderCount;
        public String timesOrderAmount;
        public String timesOrderCount;
        public String amount;
        public String count;
    }
}
