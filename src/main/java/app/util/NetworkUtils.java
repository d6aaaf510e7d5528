/*
 * Collects device and network details. Connectivity and the MAC address are delegated to
 * CommonUtils, the carrier name comes from TelephonyManager and the model from Build.MODEL.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evdavel.jxmanagerA.utils.CommonUtils;

public class NetworkUtils {
	public static boolean isNetworkAvailable(Context context) {
		return CommonUtils.isNetWorkConnected(context);
	}

	public static String getMacAddress(Context context) {
		return CommonUtils.getLocalMacAddressFromIp();
	}

	/** 运营商名称，没有时为空串 */
	public static String getCarrier(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager == null ? "" : manager.getNetworkOperatorName();
	}

	public static String getModel() {
		// The device model name as the system build properties report it.
		return Build.MODEL;
	}
}
