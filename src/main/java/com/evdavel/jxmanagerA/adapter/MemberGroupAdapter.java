/*
 * Feeds an expandable list of member groups, each holding an array of children, with an edit mode
 * that shows check boxes. Check state lives on the model objects. A group click sets every child
 * to the group's new state. A child click toggles that child and marks the group checked only when
 * all its children are. Both then call notifyDataSetChanged to redraw. The adapter also answers
 * ExpandableGroupListView's header queries and stores a per-group view type through the
 * GroupBindListener methods.
 */
package com.evdavel.jxmanagerA.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.MemerAllBean;
import com.evdavel.jxmanagerA.view.ExpandableGroupListView;
import com.evdavel.jxmanagerA.view.ExpandableGroupListView.GroupBindListener;

public class MemberGroupAdapter extends BaseExpandableListAdapter implements
		GroupBindListener {
	/**
	 * The check listeners modify these objects in place, so callers holding the array from
	 * getGroups see the changes. setGroups only swaps the reference; a redraw needs
	 * notifyDataSetChanged.
	 */
	private MemerAllBean.List[] groups;
	private Context context;
	private LayoutInflater inflater;
	private ExpandableGroupListView listView;
	/**
	 * Read on each bind, so setEditMode shows only when rows are rebound, for example after
	 * notifyDataSetChanged.
	 */
	private boolean editMode = false;

	public MemberGroupAdapter(MemerAllBean.List[] groups, Context context,
			ExpandableGroupListView listView) {
		this.groups = groups;
		this.context = context;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups[groupPosition].getList()[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view = null;
		// Recycled views are accepted because every varying part below (name, check box, row
		// listener, top and separator lines) is set on each bind.
		if (convertView == null) {
			view = createChildView();
		} else {
			view = convertView;
		}

		((TextView) view.findViewById(R.id.groupname_text)).setText(groups[groupPosition]
				.getList()[childPosition].getName());
		RelativeLayout linelayout = (RelativeLayout) view
				.findViewById(R.id.linelayout);
		// In edit mode both the check box and the whole row toggle the child. Outside it, the
		// row's listener is removed and the row is made unclickable, so taps fall through to the
		// list's own child handling.
		if (editMode) {
			((CheckBox) view.findViewById(R.id.chbChild))
					.setVisibility(View.VISIBLE);
			if (groups[groupPosition].getList()[childPosition].isChecked()) {
				((CheckBox) view.findViewById(R.id.chbChild)).setChecked(true);
			} else {
				((CheckBox) view.findViewById(R.id.chbChild)).setChecked(false);
			}
			ChildCheckListener listener = new ChildCheckListener(groupPosition,
					childPosition);
			((CheckBox) view.findViewById(R.id.chbChild))
					.setOnClickListener(new ChildCheckListener(groupPosition,
							childPosition));
			linelayout.setOnClickListener(listener);
		} else {
			((CheckBox) view.findViewById(R.id.chbChild))
					.setVisibility(View.GONE);
			linelayout.setOnClickListener(null);
			linelayout.setClickable(false);
		}

		// The first child of a group shows the top line instead of the separator. The else branch
		// resets this for recycled views.
		if (childPosition == 0) {
			((ImageView) view.findViewById(R.id.line_top))
					.setVisibility(View.VISIBLE);
			((ImageView) view.findViewById(R.id.line))
					.setVisibility(View.GONE);
		} else {
			((ImageView) view.findViewById(R.id.line_top))
					.setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.line))
					.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups[groupPosition].getList().length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = createGroupView();
		} else {
			view = convertView;
		}

		((TextView) view.findViewById(R.id.groupname_text)).setText(groups[groupPosition].getFlagName());
		// The arrow drawable follows the expanded flag passed in by the list on each bind.
		if (isExpanded) {
			((ImageView) view.findViewById(R.id.arrow))
					.setBackgroundResource(R.drawable.arrow_up);
		} else {
			((ImageView) view.findViewById(R.id.arrow))
					.setBackgroundResource(R.drawable.arrow_down);
		}

		// Only the check box toggles a group; the group row itself keeps the list's normal expand
		// and collapse behaviour.
		if (editMode) {
			((CheckBox) view.findViewById(R.id.chbGroup))
					.setVisibility(View.VISIBLE);
			if (groups[groupPosition].isChecked()) {
				((CheckBox) view.findViewById(R.id.chbGroup)).setChecked(true);
			} else {
				((CheckBox) view.findViewById(R.id.chbGroup)).setChecked(false);
			}
			GroupCheckListener listener = new GroupCheckListener(groupPosition);
			((CheckBox) view.findViewById(R.id.chbGroup))
					.setOnClickListener(new GroupCheckListener(groupPosition));
		} else {
			((CheckBox) view.findViewById(R.id.chbGroup))
					.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 0: header hidden, 1: header shown, 2: header pushed up by the last child
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		// For a group with 3 children, childPosition 2 gives 2, -1 on a collapsed group gives 0,
		// and anything else gives 1. The last-child test runs first, so a group with no children
		// returns 2 for childPosition -1 even when collapsed.
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			return 2;
		} else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void toggleChild(int childPosition, int groupPosition) {
		// Arguments are child first, then group. After flipping one child, every child of the
		// group is rescanned, and the group flag becomes true only if all are checked. For
		// example, children [checked, unchecked] with child 1 toggled become all checked, so the
		// group is checked.
		groups[groupPosition].getList()[childPosition].toggle();
		boolean flag = true;
		for (int i = 0, n = groups[groupPosition].getList().length; i < n; i++) {
			if (!groups[groupPosition].getList()[i].isChecked()) {
				flag = false;
			}
		}
		groups[groupPosition].setChecked(flag);
		notifyDataSetChanged();
	}

	/**
	 * 创建组布局
	 */
	private View createGroupView() {
		// Inflated without a parent, so layout_ attributes on the layout's root element are not
		// applied.
		return inflater
				.inflate(R.layout.item_membertaggroup_group, null);
	}

	/**
	 * 创建子节点布局
	 */
	private View createChildView() {
		return inflater.inflate(R.layout.item_membergroup_child1, null);
	}

	public MemerAllBean.List[] getGroups() {
		return groups;
	}

	public void setGroups(MemerAllBean.List[] groups) {
		this.groups = groups;
	}

	@Override
	public void onBindGroup(View view, int groupPosition, int childPosition,
			int adapterPosition) {
		String flag = groups[groupPosition].getFlagName();
	}

	/**
	 * Maps group position to the view type set through setViewType. setGroups does not clear this
	 * map.
	 */
	private SparseIntArray viewTypes = new SparseIntArray();

	@Override
	public void setViewType(int groupPosition, int type) {
		viewTypes.put(groupPosition, type);
	}

	@Override
	public int getViewType(int groupPosition) {
		// indexOfKey separates a stored entry from an absent one; an absent position reports 0.
		if (viewTypes.indexOfKey(groupPosition) >= 0) {
			return viewTypes.get(groupPosition);
		} else {
			return 0;
		}
	}

	class GroupCheckListener implements View.OnClickListener {
		private int groupIndex;

		GroupCheckListener(int groupIndex) {
			this.groupIndex = groupIndex;
		}

		@Override
		public void onClick(View v) {
			// Flips the group's own flag, then copies the new value to every child. A partially
			// checked group, whose flag is false, therefore becomes fully checked on one click.
			boolean flag = false;
			if (groups[groupIndex].isChecked()) {
				groups[groupIndex].setChecked(false);
				flag = false;
			} else {
				groups[groupIndex].setChecked(true);
				flag = true;
			}
			for (int i = 0, n = groups[groupIndex].getList().length; i < n; i++) {
				groups[groupIndex].getList()[i].setChecked(flag);
			}
			notifyDataSetChanged();
		}
	}

	class ChildCheckListener implements View.OnClickListener {
		private int groupIndex;
		private int childIndex;

		ChildCheckListener(int groupIndex, int childIndex) {
			this.groupIndex = groupIndex;
			this.childIndex = childIndex;
		}

		@Override
		public void onClick(View v) {
			toggleChild(childIndex, groupIndex);
		}

	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

}
