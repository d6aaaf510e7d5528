/*
 * Plain serializable holder of paid-order counts by kind, plus monthly and overall trade amounts
 * and counts, all kept as public strings that stay null until assigned.
 */
package com.evdavel.jxmanagerA.model;

import java.io.Serializable;

public class AchievementBean implements Serializable{
    public String firstOrderPaidCount;
    public String timesOrderPaidCount;
    public String burstingOrderPaidCount;
    /**当月交易总金额*/
    public String monthAmount;
    /**当月交易笔数*/
    public String monthNum;
    /**总交易总金额*/
    public String totalAmount;
    /**总交易笔数*/
    public String totalNum;
}
