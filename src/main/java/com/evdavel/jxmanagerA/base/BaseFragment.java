/*
 * Base fragment that inflates getLayoutId without attaching it to the container, injects views
 * into rootView and keeps the saved bundle. On each onStart, not just the first, it runs initView,
 * initListener and then initData with that bundle, before calling super.onStart.
 */
package com.evdavel.jxmanagerA.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.framework.core.inject.ViewInjector;

public abstract class BaseFragment extends Fragment {

	Bundle savedState;
	protected View rootView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		savedState = savedInstanceState;
		rootView = inflater.inflate(getLayoutId(), container, false);
		ViewInjector.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		initView();
		initListener();
		initData(savedState);
		super.onStart();
	}

	protected abstract void initData(Bundle savedState);


	protected abstract int getLayoutId();


	protected abstract void initView();


	protected abstract void initListener();
}
