// Stand-in for OkGo 3 (com.lzy.net:okgo, not served by Maven Central): only the members this app calls; HTTP by OkHttp 3.14.9.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Entry point: builds requests and holds the shared OkHttpClient and the main-thread handler. */
public class OkGo {
	private static OkGo instance;

	private final OkHttpClient client = new OkHttpClient();
	private final Handler delivery = new Handler(Looper.getMainLooper());

	private OkGo() {
	}

	public static synchronized OkGo getInstance() {
		if (instance == null) {
			instance = new OkGo();
		}
		return instance;
	}

	public static <T> PostRequest<T> post(String url) {
		return new PostRequest<T>(url);
	}

	public OkHttpClient getOkHttpClient() {
		return client;
	}

	/** Handler on the main thread, where callbacks run. */
	public Handler getDelivery() {
		return delivery;
	}

	/** Cancels the queued and running calls with this tag; their callbacks are not run. */
	public void cancelTag(Object tag) {
		if (tag == null) {
			return;
		}
		for (Call call : client.dispatcher().queuedCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (tag.equals(call.request().tag())) {
				call.cancel();
			}
		}
	}
}
