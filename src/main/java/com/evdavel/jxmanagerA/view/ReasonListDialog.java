/*
 * Builds the whole popup in code as a vertical stack: title, divider, reason list, grey gap and
 * cancel row. The list's height is capped at half the screen. A tap on a row dismisses and then
 * calls the listener; the cancel row only dismisses, with no callback.
 */
package com.evdavel.jxmanagerA.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-width popup listing reasons under a title, with a 取消 row at the bottom. Picking a reason
 * closes the popup and reports its index and text. The list scrolls when it is taller than half
 * the screen. Show it with showAtLocation(..., Gravity.BOTTOM, 0, 0).
 */
public class ReasonListDialog extends PopupWindow {

	public interface OnReasonSelectListener {
		void onReasonSelected(int index, String reason);
	}

	public ReasonListDialog(Activity activity, List<String> reasons, String title, final OnReasonSelectListener listener) {
		super(activity);
		// A null list shows no rows. The copy is what both the adapter and the click handler use,
		// so the index and text reported match the rows shown even if the caller's list changes
		// later.
		final List<String> items = reasons == null ? new ArrayList<String>() : new ArrayList<>(reasons);
		final float density = activity.getResources().getDisplayMetrics().density;
		// Height cap for the list in pixels, e.g. 960 px on a 1920 px tall screen.
		final int maxListHeight = activity.getResources().getDisplayMetrics().heightPixels / 2;

		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xff999999);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		titleView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		content.addView(createLine(activity, density));

		ListView listView = new ListView(activity) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// Forcing AT_MOST with the cap, whatever spec the LinearLayout passes, lets a
				// short list wrap its rows while a long one stops at half the screen and scrolls.
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxListHeight, MeasureSpec.AT_MOST));
			}
		};
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The platform row layout is a single TextView, so the cast holds; only gravity
				// and colour change.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setGravity(Gravity.CENTER);
				view.setTextColor(0xff333333);
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissing before the callback means anything the listener opens appears after
				// this popup is gone.
				dismiss();
				if (listener != null) {
					// position indexes the copied items, the same list the adapter shows.
					listener.onReasonSelected(position, items.get(position));
				}
			}
		});
		content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		View gap = new View(activity);
		gap.setBackgroundColor(0xffeeeeee);
		// A 6 dp band, e.g. 18 px at density 3, separating the cancel row from the reasons.
		content.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (6 * density)));

		TextView cancelView = new TextView(activity);
		cancelView.setText("取消");
		cancelView.setGravity(Gravity.CENTER);
		cancelView.setTextColor(0xff333333);
		cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		cancelView.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		content.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(content);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key focus and back presses while shown.
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is what lets a touch outside (or back) dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Uses the platform input-method animation, so the panel enters and leaves the way a soft
		// keyboard does.
		setAnimationStyle(android.R.style.Animation_InputMethod);
	}

	private static View createLine(Activity activity, float density) {
		View line = new View(activity);
		line.setBackgroundColor(0xffe5e5e5);
		// Half a dp but never under 1 px: density 1.5 gives (int) 0.75 = 0, raised to 1; density 3
		// gives 1; density 4 gives 2.
		line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (density / 2))));
		return line;
	}
}
