/*
 * Backs a pinned-header expandable list of member groups, where each FlagDataInfo holds a list of
 * members, with optional checkboxes for selecting several at once. In edit mode the row views
 * attach GroupCheckListener and ChildCheckListener. These change the checked flags on the model
 * objects and call notifyDataSetChanged, so every visible row is rebound from them. Group and
 * child selection stay in step: checking a group sets all of its children, and toggling a child
 * leaves the group checked exactly when all of its children are. The pinned-header callbacks let
 * the list view draw the floating group title and keep an int state per group.
 */
package com.evdavel.jxmanagerA.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.model.GroupUserInfo;
import com.evdavel.jxmanagerA.view.PinnedHeaderExpandableListView;

import java.util.List;

public class GroupMemberAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.PinnedHeaderAdapter {

	private Context context;
	private PinnedHeaderExpandableListView listView = null;
	private LayoutInflater inflater;
	private List<FlagDataInfo> groups;
	private boolean editMode = false;// 是否是编辑模式
	private SparseIntArray checkedStates = new SparseIntArray();// 保存group状态

	private View createChildView() {
		View view = inflater.inflate(R.layout.item_membergroup_child1, null);
		return view;
	}

	private View createGroupView() {
		View view = inflater.inflate(R.layout.item_membergroup_group1, null);
		return view;
	}

	/**
	 * Requires a non-empty list, because groups.get(0) throws otherwise. Only the first group is
	 * checked for an empty flag name, and the caller's own list is reordered.
	 */
	public GroupMemberAdapter(List<FlagDataInfo> groups, Context context, PinnedHeaderExpandableListView listView) {
		// 无标签的分组移到最后
		if (groups.get(0).getFlagName().equals("")) {
			FlagDataInfo info = groups.get(0);
			groups.remove(0);
			groups.add(info);
		}
		this.groups = groups;
		this.context = context;
		this.listView = listView;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getList().get(childPosition);
	}

	/**
	 * 子列表相关监听事件 设置
	 * 
	 *
	 */
	class ChildCheckListener implements View.OnClickListener {
		private int groupIndex;
		private int childIndex;

		ChildCheckListener(int groupIndex, int childIndex) {
			this.groupIndex = groupIndex;
			this.childIndex = childIndex;
		}

		@Override
		public void onClick(View v) {
			// Arguments are passed child first, matching toggleChild's parameter order.
			toggleChild(childIndex, groupIndex);
		}
	}

	/**
	 * 父列表相关监听事件设置
	 * 
	 *
	 */
	class GroupCheckListener implements View.OnClickListener {
		private int groupIndex;

		GroupCheckListener(int groupIndex) {
			this.groupIndex = groupIndex;
		}

		@Override
		public void onClick(View v) {
			// Flips the group's current flag and forces every child to the new value. For example,
			// an unchecked group with 2 of 3 children checked becomes checked with all 3 children
			// checked.
			boolean temp;
			if (groups.get(groupIndex).isChecked()) {
				groups.get(groupIndex).setChecked(false);
				temp = false;
			} else {
				groups.get(groupIndex).setChecked(true);
				temp = true;
			}
			for (int j = 0; j < groups.get(groupIndex).getList().size(); j++) {
				groups.get(groupIndex).getList().get(j).setIsChecked(temp);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 子项选中改变状态
	 * 
	 * @param childPosition
	 *            子列表位置
	 * @param groupPosition
	 *            父列表位置
	 */
	public void toggleChild(int childPosition, int groupPosition) {
		// The group flag is recomputed from scratch after the toggle. With 3 children of which 2
		// are checked, toggling the third leaves none unchecked, so the group becomes checked;
		// unchecking any one child clears it again.
		groups.get(groupPosition).getList().get(childPosition).toggle();
		boolean existNotCheck = false;
		for (int i = 0; i < groups.get(groupPosition).getList().size(); i++) {
			if (!groups.get(groupPosition).getList().get(i).getIsChecked()) {
				existNotCheck = true;
			}
		}
		if (existNotCheck) {
			groups.get(groupPosition).setChecked(false);
		} else {
			groups.get(groupPosition).setChecked(true);
		}
		notifyDataSetChanged();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createChildView();
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.groupname_text);
		CheckBox cb = (CheckBox) convertView.findViewById(R.id.chbChild);
		View line = convertView.findViewById(R.id.line);
		nameText.setText(groups.get(groupPosition).getList().get(childPosition).getName());
		RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id.linelayout);
		// Checkboxes and click listeners are set up only in edit mode; outside it the checkbox is
		// hidden.
		if (editMode) {
			cb.setVisibility(View.VISIBLE);
			if (groups.get(groupPosition).getList().get(childPosition).getIsChecked()) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			// A fresh listener is created on each bind because convertView can be reused for a
			// different group and child pair.
			ChildCheckListener listener = new ChildCheckListener(groupPosition, childPosition);
			cb.setOnClickListener(listener);
			rl.setOnClickListener(listener);
		} else {
			cb.setVisibility(View.GONE);
		}
		// The divider line is hidden above the first child of each group and shown above every
		// later one.
		if (childPosition == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getList().size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null) {
			view = createGroupView();
		}
		TextView nameText = (TextView) view.findViewById(R.id.groupname_text);
		CheckBox cb = (CheckBox) view.findViewById(R.id.chbGroup);
		FlagDataInfo group = (FlagDataInfo) getGroup(groupPosition);
		// A group with an empty flag name is shown as "#", the same rule configurePinnedHeader
		// uses for the floating header.
		String flag = group.getFlagName().equals("") ? "#" : group.getFlagName();
		nameText.setText(flag);
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.linelayout);
		if (editMode) {
			cb.setVisibility(View.VISIBLE);
			if (groups.get(groupPosition).isChecked()) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}
			GroupCheckListener listener = new GroupCheckListener(groupPosition);
			cb.setOnClickListener(listener);
			rl.setOnClickListener(listener);
		} else {
			cb.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public List<FlagDataInfo> getGroups() {
		return groups;
	}

	/**
	 * Returns 2 when the row is the group's last child, for example childPosition 4 in a group of
	 * 5. It returns 0 when the row is the header (childPosition -1) of a collapsed group, and 1
	 * otherwise. An expanded group with no children at childPosition -1 also gives 2, since
	 * childCount - 1 is then -1.
	 */
	@Override
	public int getHeaderState(int groupPosition, int childPosition) {
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Replaces the list without the empty-flag reordering the constructor does and without calling
	 * notifyDataSetChanged.
	 */
	public void setGroups(List<FlagDataInfo> groups) {
		this.groups = groups;
	}

	@Override
	public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
		String flag = groups.get(groupPosition).getFlagName();
		((TextView) header.findViewById(R.id.groupname_text)).setText(flag.equals("") ? "#" : flag);
	}

	/**
	 * Stored per group position in checkedStates; getGroupState returns 0 for any position never
	 * set.
	 */
	@Override
	public void setGroupState(int groupPosition, int state) {
		checkedStates.put(groupPosition, state);
	}

	@Override
	public int getGroupState(int groupPosition) {
		return (checkedStates.indexOfKey(groupPosition) >= 0) ? checkedStates.get(groupPosition) : 0;
	}

	/**
	 * Only stores the flag, so visible rows show or hide their checkboxes on the next bind, after
	 * the caller refreshes the list.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
