/*
 * A Request supplies the URL, params, headers and parse target that ResponseRequest and UploadUtil
 * read to send it, and onResult hands the outcome back to the subclass hooks. Params are built
 * once and reused, while headers come fresh from the HeaderProvider on each call. The parse target
 * is the parser from createParser when one exists, otherwise the body bean, and getFormatType
 * picks the matching format constant.
 */
package frame.lib.http.request;

import android.app.Activity;

import app.format.FormatFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求的基类：子类给出地址、参数、解析对象和结果处理
 */
public abstract class Request {
	private final HeaderProvider headerProvider;
	private final Activity activity;
	private HashMap<String, String> params;
	private Map<String, String> responseHeaders;
	private String jsonFileName;
	public boolean saveToCache;
	public String cacheFileName;

	protected Request(HeaderProvider headerProvider, Activity activity) {
		this.headerProvider = headerProvider;
		this.activity = activity;
	}

	public abstract Object createParser();

	public abstract HashMap<String, String> buildParams();

	public abstract String getUrl();

	public abstract Object getBody();

	public abstract void handleResponse(Object response);

	public void handleError(RequestError error) {
	}

	public boolean isCacheable() {
		return true;
	}

	public String getTag() {
		return null;
	}

	public boolean isShowProgress() {
		return false;
	}

	public boolean isShowLoading() {
		return isShowProgress();
	}

	public Activity getActivity() {
		return activity;
	}

	/** 参数只构建一次：加密请求每次加密的结果都不同 */
	public Map<String, String> getParams() {
		if (params == null) {
			params = buildParams();
		}
		return params;
	}

	public HashMap<String, String> getHeaders() {
		// With no provider an empty mutable map is returned, so callers can iterate without a null
		// check.
		return headerProvider == null ? new HashMap<String, String>() : headerProvider.buildHeaders(activity);
	}

	/** 把结果交给 handleError 或 handleResponse */
	public void onResult(Object result) {
		// Errors are told apart by type, so a handleResponse override never receives a
		// RequestError.
		if (result instanceof RequestError) {
			handleError((RequestError) result);
		} else {
			handleResponse(result);
		}
	}

	public void setHeaders(Map<String, String> headers) {
		this.responseHeaders = headers;
	}

	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	public int getFormatType() {
		// createParser is called anew here and again in getResultClass, so each call may build a
		// new parser.
		return createParser() != null ? FormatFactory.FORMAT_PARSER : FormatFactory.FORMAT_JSON;
	}

	/** 解析的目标对象：解析器，或者请求带的 bean */
	public Object getResultClass() {
		Object parser = createParser();
		return parser != null ? parser : getBody();
	}

	public Object getResultType() {
		return null;
	}

	public void setJsonFileName(String jsonFileName) {
		this.jsonFileName = jsonFileName;
	}

	/** 调试模式下代替网络的 assets 文件 */
	public String getAssetPath() {
		// An explicit file name wins; otherwise the tag serves as the file name, and with neither
		// set, hasLocalData is false.
		return jsonFileName != null ? jsonFileName : getTag();
	}

	public boolean hasLocalData() {
		return getAssetPath() != null;
	}
}
