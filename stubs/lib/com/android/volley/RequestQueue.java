// Stand-in for Volley's RequestQueue: only the members this app calls; HTTP is done by OkHttp 3.14.9.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Runs each request on a background thread with one shared OkHttpClient, parses it there and
 * delivers the result or error on the main thread unless the request was cancelled.
 */
public class RequestQueue {
	private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "volley-okhttp");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Requests added and not yet delivered. */
	private final Set<Request<?>> current = new HashSet<Request<?>>();

	/**
	 * Volley's RequestQueue is built from a cache and a network and sends nothing until start() is
	 * called; this stub takes no arguments, and add() runs each request at once.
	 */
	public RequestQueue() {
	}

	public <T> Request<T> add(final Request<T> request) {
		synchronized (current) {
			current.add(request);
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				perform(request);
			}
		});
		return request;
	}

	/** Cancels every queued or running request whose tag is this object. */
	public void cancelAll(Object tag) {
		synchronized (current) {
			for (Request<?> request : current) {
				if (request.getTag() == tag) {
					request.cancel();
				}
			}
		}
	}

	/** Requests run on the shared pool, so a queue owns no dispatcher threads to stop. */
	public void stop() {
	}

	private <T> void perform(final Request<T> request) {
		Response<T> response;
		try {
			Call call = CLIENT.newCall(buildCall(request));
			if (!request.attach(call)) {
				finish(request, null);
				return;
			}
			NetworkResponse network;
			okhttp3.Response raw = call.execute();
			try {
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				Headers h = raw.headers();
				for (int i = 0; i < h.size(); i++) {
					headers.put(h.name(i), h.value(i));
				}
				network = new NetworkResponse(raw.code(), raw.body().bytes(), headers);
			} finally {
				raw.close();
			}
			if (network.statusCode >= 400) {
				response = Response.error(new ServerError(network));
			} else {
				response = request.parseNetworkResponse(network);
			}
		} catch (SocketTimeoutException e) {
			response = Response.error(new TimeoutError(e));
		} catch (IOException e) {
			response = Response.error(new NoConnectionError(e));
		} catch (RuntimeException e) {
			response = Response.error(new VolleyError(e));
		}
		finish(request, response);
	}

	private okhttp3.Request buildCall(Request<?> request) throws UnsupportedEncodingException {
		Map<String, String> params = request.getParams();
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}
		if (request.getMethod() == Request.Method.POST) {
			builder.url(request.getUrl());
			byte[] body = new byte[0];
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
				body = form.toString().getBytes("UTF-8");
			}
			builder.post(RequestBody.create(params != null ? FORM : null, body));
		} else {
			// For GET, this stub adds getParams() to the query string, while Volley sends
			// getParams() only as the body of POST or PUT requests and ignores them for GET.
			HttpUrl url = HttpUrl.get(request.getUrl());
			if (params != null) {
				HttpUrl.Builder withQuery = url.newBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					withQuery.addQueryParameter(param.getKey(), param.getValue());
				}
				url = withQuery.build();
			}
			builder.url(url);
		}
		return builder.build();
	}

	/** On the main thread: forget the request and, unless cancelled, deliver the response or error. */
	private <T> void finish(final Request<T> request, final Response<T> response) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (current) {
					current.remove(request);
				}
				if (response == null || request.isCanceled()) {
					return;
				}
				if (response.isSuccess()) {
					request.deliverResponse(response.result);
				} else {
					request.deliverError(response.error);
				}
			}
		});
	}
}
