/*
 * Wraps five single View and TextView calls (text, text color, background resource, click
 * listener, visibility) behind a null check, so a screen can pass a lookup's result straight in;
 * values go through unchanged.
 */
package com.evdavel.jxmanagerA.utils;

import android.view.View;
import android.widget.TextView;

/**
 * View setters that do nothing when the view is null (e.g. absent from the layout).
 */
public class ViewUtils {

	public static void setText(TextView view, String text) {
		if (view != null) {
			view.setText(text);
		}
	}

	public static void setTextColor(TextView view, int color) {
		if (view != null) {
			view.setTextColor(color);
		}
	}

	public static void setBackgroundResource(View view, int resId) {
		if (view != null) {
			view.setBackgroundResource(resId);
		}
	}

	public static void setViewClickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	/**
	 * Takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public static void setViewVisible(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
