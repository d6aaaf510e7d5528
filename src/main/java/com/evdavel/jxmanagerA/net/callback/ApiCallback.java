/*
 * Converts HTTP responses into typed objects, and builds and reads the JSON envelope that the
 * app's API uses. convertResponse chooses the target type from a Type given to the constructor,
 * else a Class given to the constructor, else the subclass's own generic argument, and passes the
 * response to JsonConverter. The static helpers wrap a method name and a parameter string into
 * request JSON. They also read code, msg and content back from a parsed reply, giving an empty
 * string for a missing field.
 */
package com.evdavel.jxmanagerA.net.callback;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.utils.DateUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public abstract class ApiCallback<T> extends com.lzy.okgo.callback.AbsCallback<T> {
	public static final String SUCCESS_CODE = "00";

	private StatusBarActivity request;
	private Class<T> clazz;
	private Type type;
	private Map<String, String> params;

    public ApiCallback() {
    }

    public ApiCallback(StatusBarActivity request, Map params) {
        this.request = request;
        this.params = params;
    }

	@Override
	public void onStart(com.lzy.okgo.request.base.Request<T, ? extends com.lzy.okgo.request.base.Request> request) {
		super.onStart(request);
	}

	@Override
	public T convertResponse(Response response) throws Throwable {
		if (type == null) {
			if (clazz == null) {
				// Take the response type from the subclass's generic parameter
				Type genType = getClass().getGenericSuperclass();
				// Needs a subclass that binds T to a concrete type, as in new
				// ApiCallback<User>(){}. The result is cached in type, so later calls skip the
				// reflection.
				type = ((ParameterizedType) genType).getActualTypeArguments()[0];
			} else {
				// A Class is used only when no Type was given.
				JsonConverter<T> t = new JsonConverter<T>(clazz);
				return t.convertResponse(response);
			}
		}
		JsonConverter<T> t = new JsonConverter<T>(type);
		return t.convertResponse(response);
	}

	public ApiCallback(Type type) {
		this.type = type;
	}

	public ApiCallback(Class<T> clazz) {
		this.clazz = clazz;
	}

	/**
	 * param goes in as a string, so JSON text passed here ends up quoted and escaped inside
	 * bizParamStr rather than nested as an object. Because the map is a HashMap, the order of keys
	 * in the output is not fixed.
	 */
	public static String buildRequestJson(Activity act, String method, String param) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", "appid");
		map.put("method", method);
		map.put("format", "JSON");
		map.put("charset", "utf-8");
		map.put("signType", "MD5");
		map.put("sign", "uuid");
		map.put("timestamp", DateUtils.getCurrentStringTime());
		map.put("version", HeaderPrefs.getAppVersion(act));
		map.put("appAuthToken", "");
		map.put("deviceType", HeaderPrefs.getModel(act));
		map.put("mobileOSVersion", android.os.Build.VERSION.RELEASE);
		map.put("bizParamStr", param);
		Gson gson = new Gson();
		return gson.toJson(map);
	}

	public static String buildRequestBody(Activity act, String method, String param) { return buildRequestJson(act, method, param); }

	
	/**
	 * A missing code field yields "", which checkResponse counts as failure.
	 */
	public static String getCode(JsonObject response){
		String statusCode = "";
		if(response.has("code")){
			statusCode = response.get("code").getAsString();
		}
		return statusCode==null ? "":statusCode;
	}

	public static String getResponseCode(JsonObject response) { return getCode(response); }

	public static String parseCode(JsonObject response) { return getCode(response); }

	/**
	 * Whether the code is "00" (SUCCESS_CODE).
	 */
	public static boolean checkResponse(JsonObject response) { return SUCCESS_CODE.equals(getCode(response)); }
	
	public static String getMsg(JsonObject response){
		String statusMessage = "";
		if(response.has("msg")){
			statusMessage = response.get("msg").getAsString();
		}
		return statusMessage==null ? "":statusMessage;
	}

	public static String getMessage(JsonObject response) { return getMsg(response); }

	public static String parseMessage(JsonObject response) { return getMsg(response); }
	
	/**
	 * Unlike getCode and getMsg, this uses toString, so it returns JSON text. An object content
	 * comes back as {"a":1}, and a string content abc comes back quoted, as "abc".
	 */
	public static String getContent(JsonObject response){
		String content = "";
		if(response.has("content")){
			content = response.get("content").toString();	
		}
		return content==null ? "":content;
	}

	public static String getData(JsonObject response) { return getContent(response); }

	public static String getResponseData(JsonObject response) { return getContent(response); }

	public static String parseData(JsonObject response) { return getContent(response); }
	
}
