// Stand-in for OkGo 3's model.Response: only the members this app calls.
package com.lzy.okgo.model;

/** The converted body of a successful request, or the exception of a failed one. */
public class Response<T> {
	private final T body;
	private final Throwable exception;

	private Response(T body, Throwable exception) {
		this.body = body;
		this.exception = exception;
	}

	public static <T> Response<T> success(T body) {
		return new Response<T>(body, null);
	}

	public static <T> Response<T> error(Throwable exception) {
		return new Response<T>(null, exception);
	}

	public T body() {
		return body;
	}

	public Throwable getException() {
		return exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}
}
