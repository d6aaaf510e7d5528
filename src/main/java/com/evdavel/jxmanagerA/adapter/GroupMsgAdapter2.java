/*
 * Binds group message entries to item_groupmsglist rows, showing creation time, title and content.
 * When an entry carries product info, a product block with name, price and image is shown as well;
 * otherwise that block and its divider are hidden.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.GroupMsgListBean;
import com.evdavel.jxmanagerA.utils.ImageUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GroupMsgAdapter2 extends BaseQuickAdapter<GroupMsgListBean.List, BaseViewHolder> {
	
	public GroupMsgAdapter2() {
		super(R.layout.item_groupmsglist);
	}

	@Override
	protected void convert(BaseViewHolder helper, GroupMsgListBean.List item) {
		TextView createTimeTx = helper.getView(R.id.createTime_text);
		TextView titleTx = helper.getView(R.id.title_txt);
		TextView contentTx = helper.getView(R.id.content_text); 
		ImageView line = helper.getView(R.id.line);
		LinearLayout proInfoLL = helper.getView(R.id.productInfo_ll);
		ImageView proimg_imgview = helper.getView(R.id.proimg_imgview);
		TextView proname_text = helper.getView(R.id.proname_text);
		TextView price_text = helper.getView(R.id.price_text);
		
		// createTime is read as seconds since the epoch and multiplied by 1000 for milliseconds,
		// e.g. "1600000000" becomes 1600000000000. A non-numeric or null value makes Long.valueOf
		// throw. Formatting uses the device's default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long lcc_time = Long.valueOf(item.getCreateTime());
		String createTime = formatter.format(new Date(lcc_time * 1000L));
		createTimeTx.setText(createTime);
		titleTx.setText(item.getTitle());
		contentTx.setText(item.getContent());

		// The divider and the product block are toggled together in both branches, so a reused row
		// never keeps the previous entry's product section.
		if (item.getProductInfo() != null) {
			line.setVisibility(View.VISIBLE);
			proInfoLL.setVisibility(View.VISIBLE);
			proname_text.setText(item.getProductInfo().getName());
			// The price is shown as given after a yuan sign, with no number formatting.
			price_text.setText("¥"+item.getProductInfo().getPrice());
			ImageUtils.loadImage(mContext, item.getProductInfo().getIamgeUrl(),
					proimg_imgview);
		} else {
			line.setVisibility(View.GONE);
			proInfoLL.setVisibility(View.GONE);
		}
	}

}
