// Stand-in for Volley's TimeoutError: only the members this app calls.
package com.android.volley;

/** The request timed out; getCause() is the SocketTimeoutException. */
public class TimeoutError extends VolleyError {
	public TimeoutError(Throwable cause) {
		super(cause);
	}
}
