// Stand-in for OkGo 3's convert.StringConvert: only the members this app calls.
package com.lzy.okgo.convert;

import okhttp3.ResponseBody;

/** The body as a string (null when there is no body). */
public class StringConvert implements Converter<String> {

	public StringConvert() {
	}

	@Override
	public String convertResponse(okhttp3.Response response) throws Throwable {
		ResponseBody body = response.body();
		return body == null ? null : body.string();
	}
}
