package com.evdavel.jxmanagerA.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout filled from a TagAdapter. setAdapter replaces all children with the adapter's views.
 */
public class TagFlowLayout extends FlowLayout {

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public <T> void setAdapter(TagAdapter<T> adapter) {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View tagView = adapter.getView(this, i, adapter.getItem(i));
			if (tagView != null) {
				addView(tagView);
			}
		}
	}
}
