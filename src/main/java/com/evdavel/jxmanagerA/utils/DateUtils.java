package com.evdavel.jxmanagerA.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts used by requests and lists, in the device's time zone.
 */
public class DateUtils {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentStringTime() {
		return new SimpleDateFormat(DATE_TIME).format(new Date());
	}

	/**
	 * The current month as "yyyy-MM".
	 */
	public static String getCurrentYM() {
		return new SimpleDateFormat("yyyy-MM").format(new Date());
	}

	/**
	 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss". A text that is not a number is
	 * returned unchanged.
	 */
	public static String formatTime(String millis) {
		try {
			return new SimpleDateFormat(DATE_TIME).format(new Date(Long.parseLong(millis.trim())));
		} catch (NumberFormatException e) {
			return millis;
		}
	}

	/**
	 * Sorts a date text ("yyyy-MM-dd", optionally followed by a time) into 0 today (or later),
	 * 1 yesterday, 2 within the last month, 3 older. A text that is not a date gives -1.
	 */
	public static int getDateType(String time) {
		if (time == null || time.length() < 10) {
			return -1;
		}
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(time.substring(0, 10));
		} catch (ParseException e) {
			return -1;
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		if (!date.before(today.getTime())) {
			return 0;
		}
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if (!date.before(yesterday.getTime())) {
			return 1;
		}
		Calendar monthAgo = (Calendar) today.clone();
		monthAgo.add(Calendar.MONTH, -1);
		if (!date.before(monthAgo.getTime())) {
			return 2;
		}
		return 3;
	}
}
