// Stand-in for Volley's NetworkResponse: only the members this app calls (HTTP is done by OkHttp 3.14.9).
package com.android.volley;

import java.util.Map;

/** Status, body bytes and headers (last value per name) of one HTTP response. */
public class NetworkResponse {
	public final int statusCode;
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
}
