// Stand-in for Volley's NoConnectionError: only the members this app calls.
package com.android.volley;

/** The request failed with an IOException other than a timeout; getCause() is that exception. */
public class NoConnectionError extends VolleyError {
	public NoConnectionError(Throwable cause) {
		super(cause);
	}
}
