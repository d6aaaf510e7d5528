// Stand-in for Volley's ParseError: only the members this app calls.
package com.android.volley;

/** The response could not be parsed. */
public class ParseError extends VolleyError {
	public ParseError() {
	}

	public ParseError(Throwable cause) {
		super(cause);
	}
}
