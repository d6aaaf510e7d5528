/*
 * Adapts a Request to Volley. The constructor reads the URL, cacheability and activity once, while
 * headers and form params are pulled from the Request when Volley asks for them.
 * parseNetworkResponse keeps the raw response headers, and deliverResponse passes them to the
 * listener before the body text.
 */
package frame.lib.http.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * 把 Request 交给 Volley：POST 表单参数和公共请求头，按 UTF-8 解码，先交出响应头再交出响应
 */
public class ResponseRequest extends com.android.volley.Request<String> {
	private final Request request;
	private final Response.Listener<String> listener;
	private Map<String, String> responseHeaders;

	public ResponseRequest(Request request, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Method.POST, request.getUrl(), errorListener);
		this.request = request;
		this.listener = listener;
		setShouldCache(request.isCacheable());
		// Tagging with the activity lets that activity's queued requests be cancelled together by
		// tag.
		setTag(request.getActivity());
	}

	@Override
	public Map<String, String> getHeaders() {
		return request.getHeaders();
	}

	@Override
	protected Map<String, String> getParams() {
		return request.getParams();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		responseHeaders = response.headers;
		// The response's declared charset is ignored; the bytes are always decoded as UTF-8.
		return Response.success(new String(response.data, Charset.forName("UTF-8")));
	}

	@Override
	protected void deliverResponse(String response) {
		listener.onHeaders(responseHeaders);
		listener.onResponse(response);
	}
}
