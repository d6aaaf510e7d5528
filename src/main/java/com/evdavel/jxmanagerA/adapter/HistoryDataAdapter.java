/*
 * Shows one row per history record with its time, user count, new attention count and cancel
 * attention count. It reads from an array that setRecords must supply before display.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.HistoryDataBean;
import com.evdavel.jxmanagerA.view.ViewFinder;

public class HistoryDataAdapter extends ActivityBaseAdapter {

	public HistoryDataAdapter(StatusBarActivity activity) {
		super(activity);
	}

	/**
	 * An array rather than a list; getCount returns its length, so it must be set before the list
	 * is shown.
	 */
	private HistoryDataBean.RecordList[] records;

	public void setRecords(HistoryDataBean.RecordList[] records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Inflates with the activity field inherited from ActivityBaseAdapter; this class
			// declares no field of its own.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_historydata, null);
		}
		TextView time_text = ViewFinder.findViewCached(convertView, R.id.time_text);
		TextView userCounr_text = ViewFinder.findViewCached(convertView, R.id.userCounr_text);
		TextView newAttentionCount_text = ViewFinder.findViewCached(convertView, R.id.newAttentionCount_text);
		TextView cancelAttentionCount_text = ViewFinder.findViewCached(convertView, R.id.cancelAttentionCount_text);

		time_text.setText(records[position].getTime());
		userCounr_text.setText(records[position].getUserCounr());
		newAttentionCount_text.setText(records[position].getNewAttentionCount());
		// The cancel count is shown with a leading minus sign, so 4 reads as "-4".
		cancelAttentionCount_text.setText("-" + records[position].getCancelAttentionCount());

		return convertView;
	}
}
