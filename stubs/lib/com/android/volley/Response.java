// Stand-in for Volley's Response: only the members this app calls.
package com.android.volley;

import java.util.Map;

/** The parsed result of a request, or the error that replaced it. */
public class Response<T> {

	public interface Listener<T> {
		void onResponse(T response);

		/**
		 * Not in real Volley: added because the app's listener overrides it. Nothing in this
		 * queue calls it; a Request subclass may call it with the response headers.
		 */
		default void onHeaders(Map<String, String> headers) {
		}
	}

	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	public final T result;
	public final VolleyError error;

	private Response(T result, VolleyError error) {
		this.result = result;
		this.error = error;
	}

	public static <T> Response<T> success(T result) {
		return new Response<T>(result, null);
	}

	public static <T> Response<T> error(VolleyError error) {
		return new Response<T>(null, error);
	}

	public boolean isSuccess() {
		return error == null;
	}
}
