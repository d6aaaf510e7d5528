/*
 * Lists store names in a plain adapter, one item_only_text row per StoreListBean.List entry, with
 * the divider hidden on the first row. setItems must be called before the list asks for a count,
 * because getCount reads the list directly.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.StoreListBean;

import java.util.List;

public class StoreListAdapter extends ActivityBaseAdapter {

	private List<StoreListBean.List> items;

	public void setItems(List<StoreListBean.List> items) {
		this.items = items;
	}

	public StoreListAdapter(StatusBarActivity activity) {
		super(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_only_text, null);
		}
		View lineImg = convertView.findViewById(R.id.line);
		TextView contentTxt = (TextView) convertView.findViewById(R.id.content);
		// Both branches are needed because rows are reused: a view that was once the first row
		// would otherwise keep its divider hidden.
		if (position == 0) {
			lineImg.setVisibility(View.GONE);
		} else {
			lineImg.setVisibility(View.VISIBLE);
		}
		contentTxt.setText(items.get(position).getName());

		return convertView;
	}
}
