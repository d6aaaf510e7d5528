package com.evdavel.jxmanagerA.utils;

import android.os.Build;

/**
 * OS version and device model for the device report.
 */
public class GetPhoneState {

	public static String getSysRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}
}
