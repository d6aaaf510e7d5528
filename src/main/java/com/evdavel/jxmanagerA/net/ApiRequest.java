/*
 * Describes one HTTP call for the frame.lib request framework. A constructor fixes the endpoint
 * family (urlType), path, query params, body and one result callback; the framework then asks this
 * object for getUrl, buildParams, getBody and isShowProgress, and ends in handleResponse or
 * handleError. For TYPE_ENCRYPTED the params are turned into JSON and RSA-encrypted with the
 * public key into one "data" param, and a successful reply's "data" is decrypted with the private
 * key before it reaches the StringCallback. Replies are read as a Gson JsonObject carrying "state"
 * and "msg" members.
 */
package com.evdavel.jxmanagerA.net;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.RSAUtils;
import com.evdavel.jxmanagerA.utils.ToastUtil;

import frame.lib.http.request.HeaderProvider;
import frame.lib.http.request.RequestError;

import java.util.HashMap;

public class ApiRequest extends frame.lib.http.request.Request {
	/**
	 * Endpoint families resolved in getUrl; TYPE_OTHER has no branch of its own and falls to the
	 * main base URL.
	 */
	public static final int TYPE_MAIN = 1;
	public static final int TYPE_DMS = 2;
	public static final int TYPE_OTHER = 3;
	public static final int TYPE_NEW = 4;//新接口
	public static final int TYPE_ENCRYPTED = 5;//新接口加密
	private Activity activity;
	private String path;
	private HashMap<String, String> params;
	private Object body;
	private String tag;
	private int urlType;
	/**
	 * Defaults to true and is reported to the framework through isCacheable.
	 */
	private boolean cacheable = true;
	private boolean showProgress;
	/**
	 * At most one of jsonCallback and resultCallback is set by each constructor; successCallback
	 * runs first in handleResponse, and resultCallback wins over jsonCallback if both were
	 * assigned later.
	 */
	public DataFailCallback failCallback;
	public SuccessCallback successCallback;
	public JsonCallback jsonCallback;
	public StringCallback resultCallback;
	
	public interface SuccessCallback {
	    void success(Object result);
	}
	
	public interface DataFailCallback {
	    void datafail(RequestError code);
	}
	
	public interface JsonCallback {
	    void onJsonResult(JsonObject result, String code,String message);
	}
	
	public interface StringCallback {
		void onStringResult(String result, String code, String message);
	}
	public void setTag(String tag) {
        this.tag = tag;
    }
	 @Override
	    public boolean isCacheable() {
	        return cacheable;
	    }

	    public void setCacheable(boolean cacheable) {
	        this.cacheable = cacheable;
	    }
	@Override
	public Object createParser() {
		return null;
	}
	
	@Override
	public void handleResponse(Object response) {
		if (null != successCallback) {
			successCallback.success(response);
		}
		
		if (null != resultCallback) {
			if (null != response) {
				// The cast assumes the framework delivered a JsonObject; if "state" or "msg" is
				// absent, get returns null and getAsString throws NullPointerException.
				JsonObject newRespose = (JsonObject) response;
				String code = newRespose.get("state").getAsString();
				String message = newRespose.get("msg").getAsString();
				// A StringCallback only receives data for TYPE_ENCRYPTED with state "10000"; any
				// other state shows a toast with msg, or a built-in fallback text when msg is
				// empty.
				if(urlType == TYPE_ENCRYPTED){
					if (!TextUtils.isEmpty(code)&&code.equals("10000")) {
						//解密
						String data = newRespose.get("data").getAsString();
						// The private key comes from string resources, so the decrypted text is
						// handed on as a plain string, not parsed.
						String retData = RSAUtils.decryptByPrivateKey(data,activity.getString(R.string.rsa_private_key));
						resultCallback.onStringResult(retData,code,message);
					} else {
						String messageModel = TextUtils.isEmpty(message) ? "\u8bf7\u6c42\u5931\u8d25" : message;
						ToastUtil.showShortToast(messageModel);
					}
				}
			}
		}else if (null != jsonCallback) {
			if (null != response) {
				JsonObject newRespose = (JsonObject) response;
				String code = newRespose.get("state").getAsString();
				String message = newRespose.get("msg").getAsString();
				jsonCallback.onJsonResult(newRespose,code,message);
			}
		}
	}

	@Override
	public String getTag() {
		return tag;
	}
	public ApiRequest(HeaderProvider headerProvider, Activity activity) {
		super(headerProvider, activity);
	}

	public ApiRequest(Activity activity, String path, HashMap<String, String> params,
                      Object body, int urlType, SuccessCallback successCallback, DataFailCallback failCallback, boolean showProgress) {
		super(CommonHeaders.getInstance(), activity);
		this.path = path;
		this.params = params;
		this.body = body;
		this.urlType = urlType;
		this.successCallback = successCallback;
		this.showProgress = showProgress;
		this.activity = activity;
		this.failCallback = failCallback;
	}
	
	public ApiRequest(Activity activity, String path, HashMap<String, String> params,
			Object body, int urlType, JsonCallback jsonCallback, DataFailCallback failCallback, boolean showProgress) {
		super(CommonHeaders.getInstance(), activity);
		// params must be non-null; the caller's own map gets the session id as "token", so for
		// TYPE_ENCRYPTED the token is encrypted together with the other params.
		params.put("token", MerchantPrefs.getSessionId(activity));
		this.path = path;
		this.params = params;
		this.body = body;
		this.urlType = urlType;
		this.jsonCallback = jsonCallback;
		this.showProgress = showProgress;
		this.activity = activity;
		this.failCallback = failCallback;
	}
	
	public ApiRequest(Activity activity, String path, HashMap<String, String> params,
			Object body, int urlType, StringCallback resultCallback, DataFailCallback failCallback, boolean showProgress) {
		super(CommonHeaders.getInstance(), activity);
		params.put("token", MerchantPrefs.getSessionId(activity));
		this.path = path;
		this.params = params;
		this.body = body;
		this.urlType = urlType;
		this.resultCallback = resultCallback;
		this.showProgress = showProgress;
		this.activity = activity;
		this.failCallback = failCallback;
	}
	
	@Override
	public HashMap<String, String> buildParams() {
		// Example: params {a=1, token=t} become the JSON {"a":"1","token":"t"}, which is encrypted
		// and sent as the single entry data=<ciphertext>; other types send params unchanged.
		if(urlType == TYPE_ENCRYPTED){
			String data = RSAUtils.encryptByPublicKey(new Gson().toJson(params),activity.getString(R.string.rsa_public_key));
			HashMap<String, String> newParam = new HashMap<String, String>();
			newParam.put("data",data);
			return newParam;
		}
		return params;
	}

	@Override
	public Object getBody() {
		return body;
	}

	@Override
	public String getUrl() {
		// The result is the same whether debugEnabled is set or not: MAIN and OTHER use the main
		// base, DMS the DMS base plus ".shtml", NEW and ENCRYPTED the new base; isPad only picks
		// the pad or phone variant of each base.
		boolean isPad = CommonUtils.isPad(activity);
		if (!AppConfig.debugEnabled) {
			if (urlType == TYPE_MAIN) {
				return isPad ? (activity.getString(R.string.api_url_pad) + path)
						: (activity.getString(R.string.api_url) + path);
			} else if (urlType == TYPE_DMS) {
				return isPad ? (activity.getString(R.string.api_url_dms_pad) + path + ".shtml")
						: (activity.getString(R.string.api_url_dms) + path + ".shtml");
			} else if (urlType == TYPE_NEW || urlType == TYPE_ENCRYPTED) {
				return isPad ? (activity.getString(R.string.api_url_new_pad) + path)
						: (activity.getString(R.string.api_url_new) + path);
			}
		}
		// Example: TYPE_DMS with path "order/list" on a phone gives the api_url_dms resource
		// followed by "order/list.shtml".
		if (urlType == TYPE_DMS) {
			return isPad ? (activity.getString(R.string.api_url_dms_pad) + path + ".shtml")
					: (activity.getString(R.string.api_url_dms) + path + ".shtml");
		} else if (urlType == TYPE_NEW || urlType == TYPE_ENCRYPTED) {
			return isPad ? (activity.getString(R.string.api_url_new_pad) + path)
					: (activity.getString(R.string.api_url_new) + path);
		} else {
			return isPad ? (activity.getString(R.string.api_url_pad) + path)
					: (activity.getString(R.string.api_url) + path);
		}
	}
	
	@Override
	public void handleError(RequestError error) {
		// The framework's own error handling runs before the caller's failCallback sees the error.
		super.handleError(error);
		if (null != failCallback) {
			failCallback.datafail(error);
		}
	}
	
	@Override
	public boolean isShowProgress() {
		return this.showProgress;
	}
	
	public int getUrlType() {
		return urlType;
	}

}
