/*
 * Request.getHeaders calls buildHeaders on every request, passing the request's activity.
 */
package frame.lib.http.request;

import android.app.Activity;

import java.util.HashMap;

/**
 * 请求头的提供者
 */
public interface HeaderProvider {
	HashMap<String, String> buildHeaders(Activity context);
}
