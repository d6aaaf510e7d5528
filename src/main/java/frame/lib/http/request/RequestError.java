/*
 * Carries a failure's code and message; the one-argument constructor gives an empty message, not
 * null.
 */
package frame.lib.http.request;

/**
 * 请求失败的错误：3 无网络，5 请求失败，6 超时
 */
public class RequestError {
	public static final int NO_NETWORK = 3;
	public static final int FAILED = 5;
	public static final int TIMEOUT = 6;

	public int code;
	public String message;

	public RequestError(int code) {
		this(code, "");
	}

	public RequestError(int code, String message) {
		this.code = code;
		this.message = message;
	}
}
