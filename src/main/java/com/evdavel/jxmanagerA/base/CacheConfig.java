/*
 * Static settings read by BaseActivity: cacheDir holds saved responses, cacheEnabled turns
 * parameter logging on and decides whether the crash handler is installed, and debugMode makes
 * requests read assets. Building any subclass overwrites cacheDir and cacheEnabled with its
 * overrides.
 */
package com.evdavel.jxmanagerA.base;

import android.os.Environment;

public abstract class CacheConfig {
	public static String cacheDir = Environment.getExternalStorageDirectory() + "/cache/";// 缓存路径
	public static boolean cacheEnabled = true;
	public static int maxEntries = 20;
	public static int cacheMode = 0;
	public static boolean saveResponses = true;
	public static int timeoutMillis = 1000;
	public static boolean debugMode = false;// 为 true 时从 assets 读取本地数据，不走网络

	/**
	 * Calls overridable methods from the constructor, so subclass fields are not yet initialized
	 * when getCacheDir runs.
	 */
	public CacheConfig() {
		cacheDir = getCacheDir();
		cacheEnabled = isCacheEnabled();
	}

	public boolean isCacheEnabled() {
		return true;
	}
	
	public abstract String getCacheDir();
}
