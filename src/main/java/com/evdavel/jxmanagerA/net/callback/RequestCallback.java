package com.evdavel.jxmanagerA.net.callback;

public interface RequestCallback<T> extends f.e.a.g.b_2<T> {

	void onStart(f.e.a.m.e_2 progress);

	void setRequest(f.e.a.m.f_2<T> response);

	void setHeaders(f.e.a.m.e_2 progress);

	void setParams(f.e.a.n.i.e_2<T, ? extends f.e.a.n.i.e_2> request);

	void setCache(f.e.a.m.f_2<T> response);

	void setCallback(f.e.a.m.f_2<T> response);

	void onFinish();
}
