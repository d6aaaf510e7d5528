/*
 * Supplies the header map sent by requests built with it, as a lazily created singleton whose
 * buildHeaders reads device details saved in HeaderPrefs and the session id from MerchantPrefs.
 */
package com.evdavel.jxmanagerA.net;

import android.app.Activity;

import com.evdavel.jxmanagerA.config.MerchantPrefs;

import frame.lib.http.request.HeaderProvider;

import java.util.HashMap;

/**
 * 加载公共头信息类
 */
public class CommonHeaders implements HeaderProvider {
	
	protected HashMap<String, String> headers;
	
	private static CommonHeaders instance = null;
	
	private CommonHeaders() {
		//Empty
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized CommonHeaders getInstance() {
		if (instance == null) {
			instance = new CommonHeaders();
		}
		
		return instance;
	}

	@Override
	public HashMap<String, String> buildHeaders(Activity context) {
		// A new map is built on each call and stored in the shared field, so the field holds only
		// the latest call's map and values saved to preferences in between appear on the next
		// call.
		headers = new HashMap<String, String>();
		headers.put("screenSize", HeaderPrefs.getScreenSize(context));
		headers.put("platform", "Android");
		headers.put("macAddress", HeaderPrefs.getMacAddress(context));
		headers.put("clientVer", "2.9.7");
		headers.put("clientVer", "2.9.7");
		headers.put("sourceId", "");
		headers.put("subSourceId", "");
		headers.put("model", HeaderPrefs.getModel(context));
		headers.put("carrier", HeaderPrefs.getCarrier(context));
		headers.put("pushId", HeaderPrefs.getPushId(context));
		headers.put("storeId", HeaderPrefs.getStoreId(context));
		headers.put("sid", MerchantPrefs.getSessionId(context));
		return headers;
	}
}
