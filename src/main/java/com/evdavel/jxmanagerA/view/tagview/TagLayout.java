package com.evdavel.jxmanagerA.view.tagview;

import android.content.Context;
import android.util.AttributeSet;

import com.evdavel.jxmanagerA.view.flowlayout.FlowLayout;

/**
 * Wrapping row of tag views, the base of TagListView and TagListItemsView.
 */
public class TagLayout extends FlowLayout {

	public TagLayout(Context context) {
		super(context);
	}

	public TagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
