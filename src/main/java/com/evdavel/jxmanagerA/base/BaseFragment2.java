package com.evdavel.jxmanagerA.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the member fragments. onCreateView only inflates getLayoutId(); subclasses call it and
 * then bind their views with ButterKnife. The hooks run from onViewCreated, that is after the
 * subclass's onCreateView has returned, so the bound views are ready. Each hook is optional; the
 * subclasses override the names they use.
 */
public abstract class BaseFragment2 extends Fragment {

	protected View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		initViews();
		initListeners();
		// The containers are emptied before every load, so charts never stack up.
		clearViews();
		clearChartViews();
		initData(savedInstanceState);
		loadData(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;
	}

	protected abstract int getLayoutId();

	protected void initView() {
	}

	protected void initViews() {
	}

	protected void initListeners() {
	}

	protected void clearViews() {
	}

	protected void clearChartViews() {
	}

	protected void initData(Bundle savedInstanceState) {
	}

	protected void loadData(Bundle savedInstanceState) {
	}
}
