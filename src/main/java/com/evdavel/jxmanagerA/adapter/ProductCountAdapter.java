/*
 * Backs an expandable list in which each group is one statistics entry showing its time, and each
 * child is one product from that entry's product list, with image, name, price and count. The
 * caller hands the array in through setStatistics, and every lookup indexes into it by group and
 * child position, so it must be set before the list asks for counts. Rows are recycled, so each
 * bind sets every text and sets visibility on both branches, and a reused view never keeps the
 * previous row's state.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.ProductCountBean;
import com.evdavel.jxmanagerA.utils.ImageUtils;

public class ProductCountAdapter extends BaseExpandableListAdapter{
	
	private StatusBarActivity activity;
	/**
	 * Shared by every callback and null until setStatistics runs; a group's product list may
	 * itself be null.
	 */
	private ProductCountBean.ProductStatistics statistics[];
	public ProductCountAdapter(StatusBarActivity activity){
		this.activity = activity;
	}
	public void setStatistics(ProductCountBean.ProductStatistics statistics[]){
		this.statistics = statistics;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return statistics[groupPosition].getProductList()[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		// Ids are plain positions, which is why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.item_procount_child, null);
		}
		
		ImageView productImg = (ImageView)convertView.findViewById(R.id.product_img);
		TextView productName_text = (TextView)convertView.findViewById(R.id.productName_text);
		TextView price_text = (TextView)convertView.findViewById(R.id.price_text);
		TextView count_text = (TextView)convertView.findViewById(R.id.count_text);
		ImageView line = (ImageView)convertView.findViewById(R.id.line);
		
		productName_text.setText(statistics[groupPosition].getProductList()[childPosition].getName());
		price_text.setText(statistics[groupPosition].getProductList()[childPosition].getPrice());
		count_text.setText(statistics[groupPosition].getProductList()[childPosition].getCount());
		ImageUtils.loadImage(activity, statistics[groupPosition].getProductList()[childPosition].getIamgeUrl(), productImg);
		// The divider above a child is hidden for the first product, so the separator only appears
		// between products.
		if(childPosition == 0){
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// A null product list counts as zero children, so such a group expands to nothing.
		if(statistics[groupPosition].getProductList() == null){
			return 0;
		}
		return statistics[groupPosition].getProductList().length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return statistics[groupPosition];
	}

	@Override
	public int getGroupCount() {
		
		return statistics.length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.item_procount_group, null);
		}
		
		TextView time_text = (TextView)convertView.findViewById(R.id.time_text);
		ImageView arrow_img = (ImageView)convertView.findViewById(R.id.arrow_img);
		
		time_text.setText(statistics[groupPosition].getTime());
		// The arrow shows only when there is at least one product to reveal; an empty array and a
		// null list both hide it.
		if(statistics[groupPosition].getProductList() != null && statistics[groupPosition].getProductList().length > 0){
			arrow_img.setVisibility(View.VISIBLE);
		}else{
			arrow_img.setVisibility(View.GONE);
		}
		if(isExpanded){
			arrow_img.setBackgroundResource(R.drawable.arrow_up);
		}else{
			arrow_img.setBackgroundResource(R.drawable.arrow_down);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
