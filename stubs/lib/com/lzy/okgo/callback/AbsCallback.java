// Stand-in for OkGo 3's callback.AbsCallback: only the members this app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/** Callback with empty hooks; subclasses supply convertResponse and onSuccess. */
public abstract class AbsCallback<T> implements Callback<T> {

	@Override
	public void onStart(Request<T, ? extends Request> request) {
	}

	@Override
	public abstract void onSuccess(Response<T> response);

	/** Hands the failure on to onFailure, which three screens override for their error handling. */
	@Override
	public void onError(Response<T> response) {
		onFailure(response);
	}

	/** Not in OkGo 3: three screens override it (and call super) to handle a failed request. */
	public void onFailure(Response<T> response) {
	}

	@Override
	public void onFinish() {
	}
}
