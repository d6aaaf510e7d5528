package com.evdavel.jxmanagerA.net.callback;

import com.google.gson.Gson;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.utils.DateUtils;

import java.util.Map;

import okhttp3.Response;

public abstract class StringCallback extends f.e.a.f.a_2<String> {
	private f.e.a.g.d_2 converter;
	private StatusBarActivity request;
	private String url;
	private Map<String, String> params;

    protected StringCallback(){
    }

    public StringCallback(StatusBarActivity request, String url, Map params) {
        converter = new f.e.a.g.d_2();
        this.request = request;
        this.url = url;
        this.params = params;
    }

	/**
	 * Adds the envelope fields to every request before sending and does not call the base start
	 * hook.
	 */
	@Override
	public void a(f.e.a.n.i.e_2<String, ? extends f.e.a.n.i.e_2> request) {
		{
            // Null params serialize to the text "null", which is then sent as bizParamStr.
            String json = new Gson().toJson(params);
            addRequestParams(request,url,json);
		}
	}

	@Override
	public String a(Response response) throws Throwable {
		String value = converter.a(response);
		response.close();
		return value;
	}

	/**
	 * Here request is the activity field; the builder argument is requestBuilder.
	 */
	private void addRequestParams(f.e.a.n.i.e_2<String, ? extends f.e.a.n.i.e_2> requestBuilder, String url, String json) {
		// Only this entry is sent as a header; the rest are form parameters.
		requestBuilder.a("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		requestBuilder.a("appId", "", new boolean[0]);
		requestBuilder.a("method", url, new boolean[0]);
		requestBuilder.a("format", "JSON", new boolean[0]);
		requestBuilder.a("charset", "utf-8", new boolean[0]);
		requestBuilder.a("signType", "MD5", new boolean[0]);
		requestBuilder.a("sign", "", new boolean[0]);
		requestBuilder.a("timestamp", DateUtils.getCurrentStringTime(), new boolean[0]);
		requestBuilder.a("version", HeaderPrefs.getAppVersion(request), new boolean[0]);
		requestBuilder.a("appAuthToken", "", new boolean[0]);
		requestBuilder.a("deviceType", HeaderPrefs.getModel(request), new boolean[0]);
		requestBuilder.a("mobileOSVersion", android.os.Build.VERSION.RELEASE, new boolean[0]);
		requestBuilder.a("bizParamStr", json, new boolean[0]);
	}
}
