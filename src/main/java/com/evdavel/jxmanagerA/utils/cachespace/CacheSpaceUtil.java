package com.evdavel.jxmanagerA.utils.cachespace;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Refresh throttle per key: remembers when the data under a key was last loaded and, on execute,
 * calls cacheTimeEnd when that is more than cacheTime milliseconds ago or never happened.
 */
public class CacheSpaceUtil {

	private static final String PREFS_NAME = "cache_space";

	private final Context context;
	private final String key;
	private final long cacheTime;
	private final CacheSpaceCallback callback;

	private CacheSpaceUtil(Builder builder) {
		this.context = builder.context;
		this.key = builder.key;
		this.cacheTime = builder.cacheTime;
		this.callback = builder.callback;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Records now as the last load time of key.
	 */
	public static void initCacheSpaceTime(Context context, String key) {
		prefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
	}

	/**
	 * Forgets key, so its next execute fires.
	 */
	public static void removeCacheKey(Context context, String key) {
		prefs(context).edit().remove(key).apply();
	}

	public static Builder builder(Context context) {
		return new Builder(context);
	}

	/**
	 * Fires the callback, and records now, when the interval of the key has run out.
	 */
	public void execute() {
		SharedPreferences prefs = prefs(context);
		long now = System.currentTimeMillis();
		if (!prefs.contains(key) || now - prefs.getLong(key, 0) >= cacheTime) {
			prefs.edit().putLong(key, now).apply();
			if (callback != null) {
				callback.cacheTimeEnd();
			}
		}
	}

	public static class Builder {

		private final Context context;
		private String key;
		private long cacheTime;
		private CacheSpaceCallback callback;

		private Builder(Context context) {
			this.context = context;
		}

		public Builder cacheSpaceKey(String key) {
			this.key = key;
			return this;
		}

		/**
		 * The interval in milliseconds; 0 fires on every execute.
		 */
		public Builder cacheTime(long cacheTime) {
			this.cacheTime = cacheTime;
			return this;
		}

		public Builder cacheSpaceInterface(CacheSpaceCallback callback) {
			this.callback = callback;
			return this;
		}

		public CacheSpaceUtil build() {
			return new CacheSpaceUtil(this);
		}
	}
}
