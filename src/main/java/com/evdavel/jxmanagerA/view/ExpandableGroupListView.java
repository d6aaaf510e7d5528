package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose adapter reports per-group header state and view types through
 * GroupBindListener. The list itself adds nothing to ExpandableListView.
 */
public class ExpandableGroupListView extends ExpandableListView {

	public interface GroupBindListener {
		/** 0: header hidden, 1: header shown, 2: header pushed up by the last child. childPosition is -1 on a group row. */
		int getHeaderState(int groupPosition, int childPosition);

		void onBindGroup(View view, int groupPosition, int childPosition, int adapterPosition);

		void setViewType(int groupPosition, int type);

		int getViewType(int groupPosition);
	}

	public ExpandableGroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
