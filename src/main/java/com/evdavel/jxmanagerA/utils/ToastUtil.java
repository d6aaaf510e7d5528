package com.evdavel.jxmanagerA.utils;

import android.widget.Toast;

import com.evdavel.jxmanagerA.MerchantApplication;

/**
 * Toasts through the application context, for code that holds no activity.
 */
public class ToastUtil {

	public static void showShortToast(String message) {
		Toast.makeText(MerchantApplication.appContext, message, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(String message) {
		Toast.makeText(MerchantApplication.appContext, message, Toast.LENGTH_LONG).show();
	}
}
