// Stand-in for OkGo 3's convert.Converter: only the members this app calls.
package com.lzy.okgo.convert;

/** Turns the raw OkHttp response into the callback's type; runs on a background thread. */
public interface Converter<T> {
	T convertResponse(okhttp3.Response response) throws Throwable;
}
