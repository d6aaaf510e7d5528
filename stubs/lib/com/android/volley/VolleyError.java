// Stand-in for Volley's VolleyError: only the members this app calls.
package com.android.volley;

/** Base of all request errors; networkResponse is set when the server answered. */
public class VolleyError extends Exception {
	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	public VolleyError(String message) {
		super(message);
		networkResponse = null;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}

	public VolleyError(NetworkResponse response) {
		networkResponse = response;
	}
}
