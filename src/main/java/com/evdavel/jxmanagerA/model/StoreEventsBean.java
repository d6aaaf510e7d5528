/*
 * Groups store activity counts, statistics, a member total, total, start and end counts, the
 * latest activity, an invoice title and an activity name. It also carries a result and a message.
 * ActivityInfo, StatisticsInfo, MemberInfo and LastActivity are inner classes, not static ones.
 * Each instance is therefore tied to an enclosing StoreEventsBean and has to be created as
 * outer.new ActivityInfo() from outside this class. activityInfo and statisticsInfo start as null.
 * lastActivity starts as a ready instance whose fields are "".
 */
package com.evdavel.jxmanagerA.model;

public class StoreEventsBean {
    /**
     * Null until setActivityInfo runs, so check it before reading the over and processing counts.
     */
    private ActivityInfo activityInfo;

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }
    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }


    /**
     * A non-static inner class: it needs an enclosing StoreEventsBean to be created and keeps a
     * reference to that outer object.
     */
    public class ActivityInfo{
        private String overNum;
        private String processingNum;

        public String getOverNum() {
            return overNum;
        }
        public void setOverNum(String overNum) {
            this.overNum = overNum;
        }

        public String getProcessingNum() {
            return processingNum;
        }
        public void setProcessingNum(String processingNum) {
            this.processingNum = processingNum;
        }
    }


    /**
     * Null until set, like activityInfo. The rate and totals inside are strings and must be parsed
     * before any arithmetic.
     */
    private StatisticsInfo statisticsInfo;

    public StatisticsInfo getStatisticsInfo() {
        return statisticsInfo;
    }
    public void setStatisticsInfo(StatisticsInfo statisticsInfo) {
        this.statisticsInfo = statisticsInfo;
    }


    /**
     * A non-static inner class, so it is created through an enclosing instance just as
     * ActivityInfo is.
     */
    public class StatisticsInfo{
        private String grandTotalRate;
        private String yesterdayAc;
        private String yesterdayPc;
        private String grandTotalNum;

        public String getGrandTotalRate() {
            return grandTotalRate;
        }
        public void setGrandTotalRate(String grandTotalRate) {
            this.grandTotalRate = grandTotalRate;
        }

        public String getYesterdayAc() {
            return yesterdayAc;
        }
        public void setYesterdayAc(String yesterdayAc) {
            this.yesterdayAc = yesterdayAc;
        }

        public String getYesterdayPc() {
            return yesterdayPc;
        }
        public void setYesterdayPc(String yesterdayPc) {
            this.yesterdayPc = yesterdayPc;
        }

        public String getGrandTotalNum() {
            return grandTotalNum;
        }

        public void setGrandTotalNum(String grandTotalNum) {
            this.grandTotalNum = grandTotalNum;
        }
    }




    /**
     * The member total is held directly on this bean as a string and starts as null.
     */
    private String memberTotal;

    public String getMemberTotal() {
        return memberTotal;
    }
    public void setMemberTotal(String memberTotal) {
        this.memberTotal = memberTotal;
    }

    /**
     * A non-static inner class with its own memberTotal, which is separate from the memberTotal
     * field of the outer bean.
     */
    public class MemberInfo{
        private String memberTotal;

        public String getMemberTotal() {
            return memberTotal;
        }
        public void setMemberTotal(String memberTotal) {
            this.memberTotal = memberTotal;
        }
    }



    /**
     * A non-static inner class whose fields start as "", so its getters return an empty string
     * rather than null.
     */
    public class LastActivity {
        private String name="";
        private String todayRewardNum="";
        private String todayInvolvedRate="";

        public String getName() {
            return name;
        }

        public String getTodayInvolvedRate() {
            return todayInvolvedRate;
        }

        public String getTodayRewardNum() {
            return todayRewardNum;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTodayInvolvedRate(String todayInvolvedRate) {
            this.todayInvolvedRate = todayInvolvedRate;
        }

        public void setTodayRewardNum(String todayRewardNum) {
            this.todayRewardNum = todayRewardNum;
        }
    }




    /**
     * Both start as null, unlike the count fields below, which start as "".
     */
    private String message;
    private String result;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }


    /**
     * count, startingCount and endCount all default to "" so they can be displayed without a null
     * check. Parse them before doing any arithmetic.
     */
    private String count="";
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }


    private String startingCount="";
    public String getStartingCount() {
        return startingCount;
    }
    public void setStartingCount(String startingCount) {
        this.startingCount = startingCount;
    }


    private String endCount="";
    public String getEndCount() {
        return endCount;
    }
    public void setEndCount(String endCount) {
        this.endCount = endCount;
    }



    /**
     * Built here with the implicit this as its enclosing instance, so getLastActivity returns a
     * usable object even before any setter runs. setLastActivity(null) removes that guarantee.
     */
    private LastActivity lastActivity= new LastActivity();
    public LastActivity getLastActivity() {
        return lastActivity;
    }
    public void setLastActivity(LastActivity lastActivity) {
        this.lastActivity = lastActivity;
    }

    //发票抬头
    private String invoiceTitle;
    public String getInvoiceTitle() {
        return invoiceTitle;
    }
    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }



    //活动名称
    private String activityName;
    public String getActivityName() {
        return activityName;
    }
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
