/*
 * Sends each Request through one shared Volley queue and passes the outcome to that request's
 * onResult: a JsonObject when the body parses to a JSON object, otherwise a RequestError. Both
 * outcomes first dismiss the activity's loading dialog.
 */
package com.evdavel.jxmanagerA.utils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.evdavel.jxmanagerA.base.BaseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import frame.lib.http.request.Request;
import frame.lib.http.request.RequestError;
import frame.lib.http.request.ResponseRequest;

/**
 * 新接口的请求：响应解析成 JsonObject 交给请求处理，失败交给 handleError；两种结果都关掉加载框。
 * 可在任意线程调用，结果在主线程交回。
 */
public class VolleyJsonRequest {
	/**
	 * Built once from the application context, under RequestData's class lock, then shared by
	 * every call.
	 */
	private static RequestQueue queue;

	public static synchronized void RequestData(final BaseActivity activity, final Request request) {
		if (queue == null) {
			queue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		queue.add(new ResponseRequest(request, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				activity.dismissLoadingDialog();
				JsonObject json;
				try {
					// A body that is not JSON, or JSON that is not an object (such as an array),
					// throws and is reported as FAILED.
					json = new JsonParser().parse(response).getAsJsonObject();
				} catch (RuntimeException e) {
					request.onResult(new RequestError(RequestError.FAILED, ""));
					return;
				}
				request.onResult(json);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				activity.dismissLoadingDialog();
				// Only a TimeoutError gives TIMEOUT; HTTP status and connection errors give
				// FAILED.
				request.onResult(new RequestError(error instanceof TimeoutError ? RequestError.TIMEOUT : RequestError.FAILED, ""));
			}
		}));
	}
}
