// Stand-in for OkGo 3's request.PostRequest: only the members this app calls.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** A POST whose body is the JSON given to upJson, or else the form parameters. */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

	private String json;

	public PostRequest(String url) {
		super(url);
	}

	public PostRequest<T> upJson(String json) {
		this.json = json;
		return this;
	}

	/**
	 * Calls onStart here, sends the request, converts the response on OkHttp's thread, then on the
	 * main thread calls onSuccess or onError (HTTP status not 2xx, IOException or converter
	 * failure) and onFinish. A call cancelled through OkGo.cancelTag gets no further callbacks.
	 */
	public void execute(final Callback<T> callback) {
		callback.onStart(this);
		RequestBody body;
		if (json != null) {
			body = RequestBody.create(JSON, json);
		} else {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, List<String>> param : params.entrySet()) {
				for (String value : param.getValue()) {
					form.add(param.getKey(), value);
				}
			}
			body = form.build();
		}
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).tag(tag).post(body);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}
		final Handler delivery = OkGo.getInstance().getDelivery();
		OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(call, Response.<T>error(e));
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) {
				Response<T> result;
				try {
					if (!response.isSuccessful()) {
						result = Response.error(new IOException("HTTP " + response.code() + " " + response.message()));
					} else {
						result = Response.success(callback.convertResponse(response));
					}
				} catch (Throwable t) {
					result = Response.error(t);
				} finally {
					response.close();
				}
				deliver(call, result);
			}

			private void deliver(final Call call, final Response<T> result) {
				delivery.post(new Runnable() {
					@Override
					public void run() {
						if (call.isCanceled()) {
							return;
						}
						if (result.isSuccessful()) {
							callback.onSuccess(result);
						} else {
							callback.onError(result);
						}
						callback.onFinish();
					}
				});
			}
		});
	}
}
