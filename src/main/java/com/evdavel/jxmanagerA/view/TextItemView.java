/*
 * A fixed-style single-line list row whose padding, gravity, text size and colour are all set once
 * in its constructor.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Plain one-line text row for lists, built in code.
 */
public class TextItemView extends TextView {

	public TextItemView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Dp to pixels with truncation: at density 2.0, 15 dp gives 30 px.
		int horizontal = (int) (15 * density);
		int vertical = (int) (12 * density);
		setPadding(horizontal, vertical, horizontal, vertical);
		setGravity(Gravity.CENTER_VERTICAL);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		setTextColor(0xff333333);
		setSingleLine(true);
	}
}
