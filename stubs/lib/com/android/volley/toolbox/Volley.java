// Stand-in for Volley's toolbox.Volley: only the members this app calls.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {
	/** A queue sending requests through OkHttp; the context is not needed by it. */
	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue();
	}
}
