/*
 * Builds a focusable popup whose content is a rounded dark vertical list of text items, made in a
 * loop over a fixed label array with a thin line between neighbours. Each item's click handler
 * first closes the popup and then passes the item's index to the listener if one was given. The
 * reported position is therefore the label's index in the array.
 */
package com.evdavel.jxmanagerA.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down menu for the top-right button of the takeout manager: 添加分类 (0), 管理分类 (1),
 * 添加商品 (2), 全部商品 (3). A tap closes the menu and reports the item's position.
 */
public class TopMenuPopup extends PopupWindow {

	public interface MenuItemListener {
		void onItemSelected(int position);
	}

	/**
	 * The order here defines the positions reported to the listener, so reordering changes what
	 * callers receive.
	 */
	private static final String[] ITEMS = {"添加分类", "管理分类", "添加商品", "全部商品"};

	public TopMenuPopup(Activity activity, final MenuItemListener listener) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(0xee333333);
		background.setCornerRadius(4 * density);
		content.setBackgroundDrawable(background);
		content.setPadding(0, (int) (4 * density), 0, (int) (4 * density));

		for (int i = 0; i < ITEMS.length; i++) {
			if (i > 0) {
				View line = new View(activity);
				line.setBackgroundColor(0x33ffffff);
				// The divider is half a density unit tall, at least 1 px: density 4 gives 2 px,
				// while density 1.5 truncates to 0 and is raised to 1.
				content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (density / 2))));
			}
			TextView item = new TextView(activity);
			item.setText(ITEMS[i]);
			item.setTextColor(Color.WHITE);
			item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding((int) (20 * density), (int) (12 * density), (int) (20 * density), (int) (12 * density));
			// A final copy of the loop index, because the anonymous listener cannot capture the
			// changing i.
			final int position = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onItemSelected(position);
					}
				}
			});
			content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable together with outside-touchable, so the popup takes input while open and
		// closes on taps outside it.
		setFocusable(true);
		setOutsideTouchable(true);
		// Transparent, so the rounded corners show; needed for outside taps to dismiss.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
