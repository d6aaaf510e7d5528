// Stand-in for Volley's ServerError: only the members this app calls.
package com.android.volley;

/** The server answered with HTTP status 400 or above. */
public class ServerError extends VolleyError {
	public ServerError(NetworkResponse response) {
		super(response);
	}
}
