// Stand-in for OkGo 3's callback.Callback: only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** onStart, onSuccess/onError and onFinish run on the main thread; convertResponse on a worker. */
public interface Callback<T> extends Converter<T> {
	void onStart(Request<T, ? extends Request> request);

	void onSuccess(Response<T> response);

	void onError(Response<T> response);

	void onFinish();
}
