/*
 * Builds a single-choice dialog entirely in code: a title text above a ListView whose height is
 * capped at half the screen. setPositions fills two parallel lists, the beans and their display
 * names, which share indexes with the adapter's rows, and checks the row whose id matches. A row
 * tap checks that row, passes its index and bean to the listener if one is set, and then
 * dismisses.
 */
package com.evdavel.jxmanagerA.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.model.PositionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing job positions as single-choice rows, the current one checked. Picking a row
 * marks it, reports it to the PositionSelectListener and closes the dialog. The content is built
 * in code, so it needs no layout resource (which BaseDialog would require).
 */
public class PositionDialog extends AppCompatDialog {

	public interface PositionSelectListener {
		void onPositionSelected(int position, PositionBean positionBean);
	}

	/**
	 * Kept index-aligned with names: a row's position indexes both lists, so they must change
	 * together.
	 */
	private final List<PositionBean> positions = new ArrayList<>();
	private final List<String> names = new ArrayList<>();
	private final ArrayAdapter<String> adapter;
	private final ListView listView;
	private PositionSelectListener positionSelectListener;

	public PositionDialog(Context context) {
		super(context);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		// Half the display height in pixels; for example, a 1920 px tall screen gives a 960 px
		// cap.
		final int maxListHeight = context.getResources().getDisplayMetrics().heightPixels / 2;

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		TextView titleView = new TextView(context);
		titleView.setText("请选择职位");
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(0xff333333);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
		content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listView = new ListView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// AT_MOST replaces the parent's height spec, so the list wraps its rows but never
				// grows past the cap; longer lists scroll inside that height.
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxListHeight, MeasureSpec.AT_MOST));
			}
		};
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter is backed by the names list itself, so setPositions edits that list and then
		// calls notifyDataSetChanged.
		adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listView.setItemChecked(position, true);
				if (positionSelectListener != null) {
					positionSelectListener.onPositionSelected(position, positions.get(position));
				}
				dismiss();
			}
		});
		content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(content);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Replaces the list and checks the position whose position_id equals selectedId (none if no
	 * match).
	 */
	public void setPositions(List<PositionBean> positionList, String selectedId) {
		positions.clear();
		names.clear();
		if (positionList != null) {
			for (PositionBean bean : positionList) {
				// Null entries are skipped in both lists, so indexes count only non-null beans:
				// for [A, null, B], B becomes row 1.
				if (bean == null) {
					continue;
				}
				positions.add(bean);
				names.add(bean.position_name == null ? "" : bean.position_name);
			}
		}
		adapter.notifyDataSetChanged();
		// Clearing first means a selectedId with no match, or a null one, leaves nothing checked;
		// if ids repeat, the break checks only the first match.
		listView.clearChoices();
		for (int i = 0; i < positions.size(); i++) {
			if (selectedId != null && selectedId.equals(positions.get(i).position_id)) {
				listView.setItemChecked(i, true);
				break;
			}
		}
	}

	public void setPositionSelectListener(PositionSelectListener positionSelectListener) {
		this.positionSelectListener = positionSelectListener;
	}
}
