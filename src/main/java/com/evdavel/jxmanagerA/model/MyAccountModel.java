/*
 * Models one account record that is either a trade or a recharge, with a pay state code of "1",
 * "2" or "3". It turns that state into display text and a color. getPayStateStr and getColor both
 * switch on payState, and getPayStateStr also reads type, so set both before reading either.
 */
package com.evdavel.jxmanagerA.model;

import android.graphics.Color;

public class MyAccountModel {
    public static final String PAY_SUCCESS = "1"; //支付成功
    public static final String PAYING = "2"; //待支付
    public static final String PAY_CLOSED = "3"; //支付关闭
    public static final String TRADE_SUCCESS ="交易成功"; //交易成功
    public static final String NEED_PAYING = "待支付"; //待支付
    public static final String TRADE_CLOSED = "交易关闭"; //交易关闭
    public static final String INVEST_SUCCESS ="充值成功"; //充值成功
    public static final String INVEST_CLOSED = "充值关闭"; //充值关闭

    public static final String TYPE_TRADE = "trade"; //交易记录
    public static final String TYPE_INVEST = "invest"; // 充值记录
    /**
     * Hex color strings read by getColor: color3 for success, color2 for pending, and color1 for
     * closed or unknown codes; they are parsed on every call.
     */
    private String color1 = "#999999";
    private String color2 = "#d62817";
    private String color3 = "#8fbe53";

    private String payState = PAY_SUCCESS;
    private String number = "";
    private String smsCount = ""; //短信条数 或者充值时间
    private String money = "";
    private String payWay = "";
    private String payTime = "";
    private String payValidTime = "";
    private String time = ""; //创建时间
    private String type = TYPE_TRADE;
    
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getMoney() {
        return money;
    }

    public String getNumber() {
        return number;
    }

    public String getPayState() {
        return payState;
    }
    
    public String getPayStateStr() {
    	// Switching on a String throws NullPointerException if payState is null. "2" gives the
    	// pending text for either type, while "1" and every other code split on type. For example,
    	// "1" with type "invest" returns the recharge success text, and "3" or an unknown "9" with
    	// type "trade" returns the trade closed text.
    	switch (payState) {
		case PAY_SUCCESS:
			// Compared as TYPE_TRADE.equals(type), so a null or unrecognized type is treated as a
			// recharge.
			if(TYPE_TRADE.equals(type)) {
				return TRADE_SUCCESS;
			}else {
				return INVEST_SUCCESS;
			}
		case PAYING:
			return NEED_PAYING;
		case PAY_CLOSED:
		default:
			if(TYPE_TRADE.equals(type)) {
				return TRADE_CLOSED;
			}else {
				return INVEST_CLOSED;
			}
		}
    }

    public int getColor() {
        // The -1 start is always replaced, since every branch assigns; for example, payState "2"
        // yields the parsed int of "#d62817", and any code but "1" or "2" yields that of
        // "#999999".
        int color = -1;
        switch (payState) {
            case PAY_SUCCESS:
                color = Color.parseColor(color3);
                break;
            case PAYING:
                color = Color.parseColor(color2);
                break;
            case PAY_CLOSED:
            default:
                color = Color.parseColor(color1);
                break;
        }
        return color;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayValidTime() {
        return payValidTime;
    }

    public String getPayWay() {
        return payWay;
    }

    public String getSmsCount() {
        return smsCount;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayValidTime(String payValidTime) {
        this.payValidTime = payValidTime;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setSmsCount(String smsCount) {
        this.smsCount = smsCount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

}
