package com.evdavel.jxmanagerA.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small SharedPreferences store for settings outside the login session (keys in AppConfig).
 */
public class DataHelper {

	private static final String PREFS_NAME = "data_helper";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * false when the key was never set.
	 */
	public static boolean getBooleanSF(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setBooleanSF(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * 0 when the key was never set.
	 */
	public static int getIntergerSF(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static void setIntergerSF(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	/**
	 * null when the key was never set.
	 */
	public static String getStringSF(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	public static void setStringSF(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}
}
