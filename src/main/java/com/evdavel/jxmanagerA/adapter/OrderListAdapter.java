/*
 * Fills item_orderlist rows for OrderListActivity from a list of order entries. Each row shows the
 * order number, formatted order time, a colored status label, the total price, and up to three
 * product images. Row views are reused through a ViewHolder stored in the view's tag. The holder
 * field points at the holder of whichever row getView is binding at the moment.
 */
package com.evdavel.jxmanagerA.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.OrderListBean;
import com.evdavel.jxmanagerA.ui.OrderListActivity;
import com.evdavel.jxmanagerA.utils.ImageUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	/**
	 * Reassigned on every getView call, so it is meaningful only during that call.
	 */
	private ViewHolder holder;
	private OrderListActivity activity;
	private ArrayList<OrderListBean.List> orders;
	private int i_status;
	private View parent;

	public OrderListAdapter(OrderListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the caller's list reference. orders is null until this is called, and getCount reads
	 * it directly, so this must run before the adapter is attached. Later changes to the list
	 * appear after notifyDataSetChanged.
	 */
	public void setOrders(ArrayList<OrderListBean.List> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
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
		// A new row is inflated and its child views looked up once. Reused rows get that holder
		// back from the tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_orderlist, null);
			holder = new ViewHolder();
			holder.orderNumText = (TextView) convertView
					.findViewById(R.id.orderNum_text);
			holder.orderTimeText = (TextView) convertView
					.findViewById(R.id.orderTime_text);
			holder.orderStateText = (TextView) convertView
					.findViewById(R.id.orderState_text);
			holder.productImagesLayout = (LinearLayout) convertView
					.findViewById(R.id.pic_ll);
			holder.productCountText = (TextView) convertView
					.findViewById(R.id.productCount_text);
			holder.firstImage = (ImageView) convertView
					.findViewById(R.id.img_l1);
			holder.secondImage = (ImageView) convertView
					.findViewById(R.id.img_l2);
			holder.thirdImage = (ImageView) convertView
					.findViewById(R.id.img_l3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// orderTime is seconds since the epoch, e.g. "1600000000" becomes 1600000000000 ms before
		// formatting. A non-numeric value makes Long.valueOf throw.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long lcc_time;
		lcc_time = Long.valueOf(orders.get(position).getOrderTime());
		String orderTime = formatter.format(new Date(lcc_time * 1000L));
		holder.orderNumText.setText(orders.get(position).getOrdernum());
		holder.orderTimeText.setText(orderTime);
		
		// i_status is a field. When a row's status is empty, it is reset to 0 and the status text
		// is cleared.
		if (!TextUtils.isEmpty(orders.get(position).getOrderStatus())) {
			// A non-numeric status makes Integer.parseInt throw.
			i_status = Integer.parseInt(orders.get(position).getOrderStatus());
		} else {
			i_status = 0;
			holder.orderStateText.setText("");
		}

		// Statuses 1 to 4 set both text and color. For any other number, the text is left as set
		// before, or cleared above when the status was empty. The color keeps whatever the
		// recycled row last had.
		switch (i_status) {
		case 1:
			holder.orderStateText.setTextColor(activity.getResources()
					.getColor(R.color.red));
			holder.orderStateText
					.setText(activity.getString(R.string.confirm_str));
			break;
		case 2:
			holder.orderStateText.setTextColor(activity.getResources()
					.getColor(R.color.gray_txt));
			holder.orderStateText
					.setText(activity.getString(R.string.done_str));
			break;
		case 3:
			holder.orderStateText.setTextColor(activity.getResources()
					.getColor(R.color.gray_txt));
			holder.orderStateText.setText(activity
					.getString(R.string.cancelled_str));
			break;
		case 4:
			holder.orderStateText.setTextColor(activity.getResources()
					.getColor(R.color.text_green));
			holder.orderStateText.setText(activity
					.getString(R.string.confirmed_str));
			break;
		default:
			break;
		}
		// The total price is placed between the altogether and yuan strings as given, with no
		// number formatting.
		holder.productCountText.setText(activity
				.getString(R.string.altogether_str)
				+ orders.get(position).getTotalPrice()
				+ activity.getString(R.string.yuan_str));

		// Image slots are filled in order, and slots beyond the image count are made INVISIBLE
		// rather than GONE, so the row keeps its spacing. For example, two images fill slots one
		// and two and hide the third. Images past the third are not shown.
		if (orders.get(position).getProductImgs() != null
				&& orders.get(position).getProductImgs().length > 0) {
			int length = orders.get(position).getProductImgs().length;
			holder.productImagesLayout.setVisibility(View.VISIBLE);
			if (length > 0) {
				holder.firstImage.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(activity, orders.get(position)
						.getProductImgs()[0], holder.firstImage);
			} else {
				holder.firstImage.setVisibility(View.INVISIBLE);
			}
			if (length > 1) {
				holder.secondImage.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(activity, orders.get(position)
						.getProductImgs()[1], holder.secondImage);
			} else {
				holder.secondImage.setVisibility(View.INVISIBLE);
			}
			if (length > 2) {
				holder.thirdImage.setVisibility(View.VISIBLE);
				ImageUtils.loadImage(activity, orders.get(position)
						.getProductImgs()[2], holder.thirdImage);
			} else {
				holder.thirdImage.setVisibility(View.INVISIBLE);
			}
		} else {
			// With no image array, or an empty one, the whole picture strip is removed from the
			// layout.
			holder.productImagesLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView orderNumText, orderTimeText, orderStateText,
				productCountText;
		private LinearLayout productImagesLayout;
		private ImageView firstImage, secondImage, thirdImage;
	}

}
