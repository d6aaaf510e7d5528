/*
 * Feeds the home screen grid. Each position holds a function code string, and getView turns that
 * code into an icon background and a label from string resources. Three of the codes can also show
 * a red-point badge, driven by flags that the hosting screen sets through the setters. A code that
 * matches none of the branches sets neither icon nor label, so the cell shows whatever the
 * inflated or recycled view already holds.
 */
package com.evdavel.jxmanagerA.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.view.ViewFinder;

/**
 * 主面板功能列表
 * 
 * 
 */
public class HomeGridAdapter extends BaseAdapter {

	private Context context;
	private String[] itemCodes;// 功能编码集合
	private boolean orderRedPoint = false;// 订单消息的小红点
	private boolean memberRedPoint = false;// 会员列表的小红点
	private boolean memberInfoRedPoint = false;// 会员信息的小红点

	public HomeGridAdapter(Context context, String[] itemCodes) {
		super();
		this.context = context;
		this.itemCodes = itemCodes;
	}

	/**
	 * This setter and the two below only store the flag; the badge changes when getView next runs,
	 * so the caller has to refresh the grid.
	 */
	public void setOrderRedPoint(boolean flag) {
		orderRedPoint = flag;
	}

	public void setMemberRedPoint(boolean flag) {
		memberRedPoint = flag;
	}

	public void setMemberInfoRedPoint(boolean flag) {
		memberInfoRedPoint = flag;
	}

	@Override
	public int getCount() {
		// One cell per code in itemCodes, which must be non-null.
		return itemCodes.length;
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers identify a cell by its position and the code at that
		// index.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.home_gridview_adapter, null);
		}
		ImageView iconImg = (ImageView) ViewFinder.findViewCached(convertView, R.id.icon_img);
		TextView redPointImg = (TextView) ViewFinder.findViewCached(convertView, R.id.redpoint_img);
		TextView nameText = (TextView) ViewFinder.findViewCached(convertView, R.id.name_text);
		// The badge is hidden first so a recycled cell that showed it for another code does not
		// keep it. Only codes 1001, 1004 and 1006 turn it back on, each according to its own flag.
		redPointImg.setVisibility(View.GONE);
		// The literal is on the left, so a null entry in itemCodes falls through every branch
		// instead of throwing.
		if ("1001".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_member);
			nameText.setText(context.getString(R.string.member_list_str));
			if (memberRedPoint) {
				redPointImg.setVisibility(View.VISIBLE);
			} else {
				redPointImg.setVisibility(View.GONE);
			}
		} else if ("1002".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_groupsendmsg);
			nameText.setText(context.getString(R.string.groupsendmsg_str));
		} else if ("1003".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_storeinfo);
			nameText.setText(context.getString(R.string.storeinfo_str));
		} else if ("1004".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_orderlist);
			nameText.setText(context.getString(R.string.order_list_str));
			if (orderRedPoint) {
				redPointImg.setVisibility(View.VISIBLE);
			} else {
				redPointImg.setVisibility(View.GONE);
			}
		} else if ("1005".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_membercount);
			nameText.setText(context.getString(R.string.membercount_str));
		} else if ("1006".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_memberinfo);
			nameText.setText(context.getString(R.string.memberinfo_str));
			if (memberInfoRedPoint) {
				redPointImg.setVisibility(View.VISIBLE);
			} else {
				redPointImg.setVisibility(View.GONE);
			}
		} else if ("1007".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_about);
			nameText.setText(context.getString(R.string.about_str));
		} else if ("1008".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_member_business);
			nameText.setText(context.getString(R.string.member_manage_str));
		} else if ("1009".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_take_out);
			nameText.setText(context.getString(R.string.takeout_manage_str));
		}  else if ("1010".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_customer_service);
			nameText.setText(context.getString(R.string.service));
		} else if ("1011".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_member_achievements);
			nameText.setText(context.getString(R.string.chart));
		} else if ("1012".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.scan_code);
			nameText.setText(context.getString(R.string.scan));
		}else if ("1013".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.promote_center);
			nameText.setText(context.getString(R.string.promote_center));
		}else if ("1014".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.staff_account);
			nameText.setText(context.getString(R.string.staff_account));
		}else if ("1015".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_store_data);
			nameText.setText(context.getString(R.string.home_store_data));
		}else if ("1016".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_take_card);
			nameText.setText(context.getString(R.string.home_sign));
		}else if ("1017".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_cash_clearing);
			nameText.setText(context.getString(R.string.home_cash_clearing));
		}else if ("1018".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_balance_pay);
			nameText.setText(context.getString(R.string.home_balance_pay));
		} else if ("1019".equals(itemCodes[position])) {
			iconImg.setBackgroundResource(R.drawable.home_sms_direct_transmission);
			nameText.setText(context.getString(R.string.home_sms_direct_transmission));
		}
		return convertView;
	}

}
