// Stand-in for Volley's Request: only the members this app (and its Request subclass) calls.
package com.android.volley;

import java.util.Collections;
import java.util.Map;

import okhttp3.Call;

/** One HTTP request; RequestQueue sends it with OkHttp and hands the result to the subclass. */
public abstract class Request<T> {

	public interface Method {
		int GET = 0;
		int POST = 1;
	}

	private final int method;
	private final String url;
	private final Response.ErrorListener errorListener;
	private boolean shouldCache = true;
	private Object tag;
	private boolean canceled;
	/** The OkHttp call once the queue has started it; guarded by this. */
	private Call call;

	public Request(int method, String url, Response.ErrorListener listener) {
		this.method = method;
		this.url = url;
		this.errorListener = listener;
	}

	public String getUrl() {
		return url;
	}

	public int getMethod() {
		return method;
	}

	public Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	/** Form parameters: the POST body (x-www-form-urlencoded, UTF-8) or, for GET, the query. */
	protected Map<String, String> getParams() {
		return null;
	}

	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}

	/** Only recorded: this queue keeps no response cache. */
	public boolean shouldCache() {
		return shouldCache;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	/** Stops the OkHttp call if it is running; no callback is delivered afterwards. */
	public synchronized void cancel() {
		canceled = true;
		if (call != null) {
			call.cancel();
		}
	}

	public synchronized boolean isCanceled() {
		return canceled;
	}

	/** Records the call about to run; false (and the call is not recorded) if already cancelled. */
	synchronized boolean attach(Call call) {
		if (canceled) {
			return false;
		}
		this.call = call;
		return true;
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverResponse(T response);

	public void deliverError(VolleyError error) {
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
	}
}
