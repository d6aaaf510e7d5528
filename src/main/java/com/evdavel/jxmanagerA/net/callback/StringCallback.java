/*
 * Reads an HTTP response body as a String and, before each request goes out, adds the API's fixed
 * envelope as form parameters. onStart serialises the params map with Gson and passes it, with the
 * url used as the method name, to addRequestParams. That method sets the form content type and
 * each envelope field on the OkGo request. Only the four-argument constructor supplies the
 * activity, url and params that this step reads.
 */
package com.evdavel.jxmanagerA.net.callback;

import com.google.gson.Gson;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.utils.DateUtils;

import java.util.Map;

import okhttp3.Response;

public abstract class StringCallback extends com.lzy.okgo.callback.AbsCallback<String> {
	private com.lzy.okgo.convert.StringConvert converter;
	private StatusBarActivity request;
	private String url;
	private Map<String, String> params;

    /**
     * Leaves request, url and params null. If onStart is not overridden, Gson turns the null map
     * into the text null for bizParamStr.
     */
    protected StringCallback(){
        converter = new com.lzy.okgo.convert.StringConvert();
    }

    public StringCallback(StatusBarActivity request, String url, Map params) {
        converter = new com.lzy.okgo.convert.StringConvert();
        this.request = request;
        this.url = url;
        this.params = params;
    }

	@Override
	public void onStart(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> request) {
		{
            // A map {id=5} becomes {"id":"5"}, which is sent as the bizParamStr value.
            String json = new Gson().toJson(params);
            addRequestParams(request,url,json);
		}
	}

	@Override
	public String convertResponse(Response response) throws Throwable {
		String value = converter.convertResponse(response);
		response.close();
		return value;
	}

	private void addRequestParams(com.lzy.okgo.request.base.Request<String, ? extends com.lzy.okgo.request.base.Request> requestBuilder, String url, String json) {
		requestBuilder.headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		requestBuilder.params("appId", "", new boolean[0]);
		requestBuilder.params("method", url, new boolean[0]);
		requestBuilder.params("format", "JSON", new boolean[0]);
		requestBuilder.params("charset", "utf-8", new boolean[0]);
		requestBuilder.params("signType", "MD5", new boolean[0]);
		requestBuilder.params("sign", "", new boolean[0]);
		requestBuilder.params("timestamp", DateUtils.getCurrentStringTime(), new boolean[0]);
		// version and deviceType are both read through the activity passed to the constructor.
		requestBuilder.params("version", HeaderPrefs.getAppVersion(request), new boolean[0]);
		requestBuilder.params("appAuthToken", "", new boolean[0]);
		requestBuilder.params("deviceType", HeaderPrefs.getModel(request), new boolean[0]);
		requestBuilder.params("mobileOSVersion", android.os.Build.VERSION.RELEASE, new boolean[0]);
		requestBuilder.params("bizParamStr", json, new boolean[0]);
	}
}
