// Stand-in for OkGo 3's request.base.Request: only the members this app calls.
package com.lzy.okgo.request.base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** URL, tag, headers and form parameters of a request being built; R is the concrete builder. */
public abstract class Request<T, R extends Request> {
	protected final String url;
	protected Object tag;
	protected final Map<String, String> headers = new LinkedHashMap<String, String>();
	protected final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

	public Request(String url) {
		this.url = url;
	}

	@SuppressWarnings("unchecked")
	public R tag(Object tag) {
		this.tag = tag;
		return (R) this;
	}

	/** Sets a header, replacing an earlier value of the same name. */
	@SuppressWarnings("unchecked")
	public R headers(String key, String value) {
		headers.put(key, value);
		return (R) this;
	}

	/** Adds a form parameter; it replaces earlier values of the key unless isReplace[0] is false. */
	@SuppressWarnings("unchecked")
	public R params(String key, String value, boolean... isReplace) {
		List<String> values = params.get(key);
		if (values == null || isReplace.length == 0 || isReplace[0]) {
			values = new ArrayList<String>();
			params.put(key, values);
		}
		values.add(value);
		return (R) this;
	}
}
