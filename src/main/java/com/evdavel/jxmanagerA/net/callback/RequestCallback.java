/*
 * Declares a converter that also receives request lifecycle hooks: onStart and onFinish, plus
 * setters that take OkGo Progress, Response or Request objects. It adds these to the
 * convertResponse it inherits from Converter.
 */
package com.evdavel.jxmanagerA.net.callback;

public interface RequestCallback<T> extends com.lzy.okgo.convert.Converter<T> {

	void onStart(com.lzy.okgo.model.Progress progress);

	void setRequest(com.lzy.okgo.model.Response<T> response);

	void setHeaders(com.lzy.okgo.model.Progress progress);

	void setParams(com.lzy.okgo.request.base.Request<T, ? extends com.lzy.okgo.request.base.Request> request);

	void setCache(com.lzy.okgo.model.Response<T> response);

	void setCallback(com.lzy.okgo.model.Response<T> response);

	void onFinish();
}
