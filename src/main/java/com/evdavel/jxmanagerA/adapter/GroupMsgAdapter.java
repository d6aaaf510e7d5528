/*
 * Renders group messages into item_groupmsglist rows. Each row shows the creation time, title and
 * content, plus a product block with name, price and image when the message carries product info.
 * setMessages supplies the list and must come before display, because getCount reads its size.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.GroupMsgListBean;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.evdavel.jxmanagerA.view.ViewFinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GroupMsgAdapter extends ActivityBaseAdapter {
    private StatusBarActivity activity;
    private ArrayList<GroupMsgListBean.List> messages;


    public GroupMsgAdapter(StatusBarActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setMessages(ArrayList<GroupMsgListBean.List> data) {
        this.messages = data;
    }


    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // v and view end up as the same view in both branches; a fresh row is inflated only when
        // no recycled view is passed in.
        View v;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.item_groupmsglist, null);
            v = view;
        } else {
            v = view;

        }
        TextView createTime_text = (TextView) ViewFinder.findViewCached(v, R.id.createTime_text);
        TextView title_text = (TextView) ViewFinder.findViewCached(v, R.id.title_txt);
        TextView content_text = (TextView) ViewFinder.findViewCached(v, R.id.content_text);
        ImageView line = (ImageView) ViewFinder.findViewCached(v, R.id.line);
        LinearLayout productInfo_ll = (LinearLayout) ViewFinder.findViewCached(v, R.id.productInfo_ll);
        ImageView proimg_imgview = (ImageView) ViewFinder.findViewCached(v, R.id.proimg_imgview);
        TextView proname_text = (TextView) ViewFinder.findViewCached(v, R.id.proname_text);
        TextView price_text = (TextView) ViewFinder.findViewCached(v, R.id.price_text);


        // The pattern prints date and time down to seconds. The java.sql.Date passed in is a
        // java.util.Date, so the formatter prints its time part as well.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // create time is given in seconds
        Long s = Long.valueOf(messages.get(position).getCreateTime());
        // Seconds become milliseconds before formatting. A create time of 90 gives 90000 ms, which
        // is 90 seconds after the epoch.
        String str = sdr.format(new java.sql.Date(s * 1000));
        createTime_text.setText(str);
        title_text.setText(messages.get(position).getTitle());
        content_text.setText(messages.get(position).getContent());

        // Both branches set visibility because rows are recycled. Without the GONE branch, a
        // message without product info would show the previous row's product.
        if (messages.get(position).getProductInfo() != null) {
            line.setVisibility(View.VISIBLE);
            productInfo_ll.setVisibility(View.VISIBLE);
            proname_text.setText(messages.get(position).getProductInfo().getName());
            // The price is shown with a ¥ prefix, so a price of 12.5 reads "¥12.5".
            price_text.setText("¥" + messages.get(position).getProductInfo().getPrice());
            ImageUtils.loadImage(activity, messages.get(position).getProductInfo().getIamgeUrl(), proimg_imgview);
        } else {
            line.setVisibility(View.GONE);
            productInfo_ll.setVisibility(View.GONE);
        }
        return v;
    }
}
