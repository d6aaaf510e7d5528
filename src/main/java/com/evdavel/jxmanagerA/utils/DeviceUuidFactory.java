package com.evdavel.jxmanagerA.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * A stable id for this installation. The first construction derives it from ANDROID_ID (or makes
 * a random one when there is none) and keeps it in prefs; later ones read it back. The result is
 * in the static field uuid.
 */
public class DeviceUuidFactory {

	private static final String PREFS_NAME = "device_id";
	private static final String KEY_DEVICE_ID = "device_id";

	static volatile UUID uuid;

	public DeviceUuidFactory(Context context) {
		if (uuid != null) {
			return;
		}
		synchronized (DeviceUuidFactory.class) {
			if (uuid != null) {
				return;
			}
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			String stored = prefs.getString(KEY_DEVICE_ID, null);
			if (stored != null) {
				uuid = UUID.fromString(stored);
				return;
			}
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId != null && androidId.length() > 0) {
				try {
					uuid = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			} else {
				uuid = UUID.randomUUID();
			}
			prefs.edit().putString(KEY_DEVICE_ID, uuid.toString()).apply();
		}
	}
}
