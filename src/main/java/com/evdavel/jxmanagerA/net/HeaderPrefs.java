/*
 * Static getters and setters over one SharedPreferences file holding device details that
 * CommonHeaders copies into request headers, plus a helper for this app's version name. Each
 * getter returns an empty string when its key was never written. A getter and its setter must use
 * the same key string, and key case differs from key to key, for example "Carrier" against
 * "macaddress" and "screensize". The web log id is stored here but is not among the headers
 * CommonHeaders sends.
 */
package com.evdavel.jxmanagerA.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 加载请求头相关信息
 */
public class HeaderPrefs {
	/**
	 * Every accessor opens this file with mode 0, which is Context.MODE_PRIVATE.
	 */
	private static final String PREFS_NAME = "header";
	
	public static String getCarrier(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString("Carrier", "");
	}
	
	public static String getMacAddress(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString("macaddress", "");
	}
	
	public static String getModel(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString("model", "");
	}
	
	public static String getPushId(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString("pushId", "");
	}
	
	public static String getWebLogId(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString("weblogid", "");
	}
	
	public static String getScreenSize(Context ctx) {
		SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString("screensize", "");
	}
	
	public static String getStoreId(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		return settings.getString("storeId", "");
	}
	
	/**
	 * Setters use commit, which writes synchronously on the calling thread and returns a success
	 * flag that is ignored here; once it returns, the next getter sees the new value.
	 */
	public static void setCarrier(Activity activity, String carrier) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("Carrier", carrier);
		editor.commit();
	}
	
	public static void setMacAddress(Activity activity, String macAddress) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("macaddress", macAddress );
		editor.commit();
	}
	
	public static void setPushId(Activity activity, String pushId) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("pushId", pushId );
		editor.commit();
	}

	public static void setScreenSize(Activity activity, String screenSize) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("screensize", screenSize );
		editor.commit();
	}
	
	public static void setModel(Activity activity, String model) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("model", model );
		editor.commit();
	}
	
	public static void setStoreId(Activity activity, String storeId) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("storeId", storeId );
		editor.commit();
	}
	
	public static void setWebLogId(Activity activity, String weblogid) {
		SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("weblogid", weblogid );
		editor.commit();
	}
	
	/**
	 * Reads versionName for this app's own package; if the package lookup throws
	 * NameNotFoundException the trace is printed and the empty default is returned.
	 */
	public static String getAppVersion(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		String version = "";
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
