/*
 * Shows promotions as a mixed list of heading rows and activity rows, choosing the layout from
 * each item's type: 100 for headings and 101 for activities. Headings show only the activity name.
 * Activity rows show a title, share and click counts, price and commission text chosen by activity
 * type, an ended overlay, and an image loaded by Glide.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.PromoteList;

import java.util.List;

public class PromoteListAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<PromoteList.PromoteListItem, com.chad.library.adapter.base.BaseViewHolder> {
    public static final int TYPE_PROMOTE_ITEM = 101;
    public static final int TYPE_PROMOTE_HEAD = 100;

    public PromoteListAdapter(List<PromoteList.PromoteListItem> list) {
        super(list);

        // Each layout is tied to the type value an item reports, so an item reporting a type not
        // registered here has no layout.
        addItemType(TYPE_PROMOTE_HEAD, R.layout.item_promote_head);
        addItemType(TYPE_PROMOTE_ITEM, R.layout.item_promote_list);
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder helper, PromoteList.PromoteListItem item) {

        switch (helper.getItemViewType()) {
            case TYPE_PROMOTE_HEAD:
                TextView headTxt = helper.getView(R.id.txt_type);
                headTxt.setText(item.getActivityName());
                break;

            case TYPE_PROMOTE_ITEM:
                ImageView goodImg = helper.getView(R.id.img_view);
                TextView goodTitleTxt = helper.getView(R.id.txt_view);
                TextView priceTxt = helper.getView(R.id.txt_price);
                TextView moneyTxt = helper.getView(R.id.txt_money);
                TextView typeTxt = helper.getView(R.id.txt_type);
                ImageView overImg = helper.getView(R.id.img_over);
                TextView shareNumTxt = helper.getView(R.id.txt_share_num);
                TextView clickNumTxt = helper.getView(R.id.txt_click_num);

                goodTitleTxt.setText(item.getActivityName());
                shareNumTxt.setText(item.getShareCount());
                clickNumTxt.setText(item.getClickCount());

                // Type "0" shows fixed share-for-commission wording with a 6% figure, type "1"
                // shows the sale price and commission amount, and any other type blanks all three
                // so a recycled row keeps no old values.
                if (item.getActivityType().equals("0")) {
                    priceTxt.setText("分享拿佣金");
                    moneyTxt.setText("6%");
                    typeTxt.setText("佣金最高");
                }
                else if (item.getActivityType().equals("1")) {
                    priceTxt.setText("￥"+item.getSalePrice());
                    moneyTxt.setText("￥"+item.getCommissionAmount());
                    typeTxt.setText("佣金");
                } else {
                    priceTxt.setText("");
                    moneyTxt.setText("");
                    typeTxt.setText("");
                }

                // An end flag of "1" marks the activity as over by showing the overlay; both
                // branches set visibility because views are reused.
                if (item.getActivityEndFlag().equals("1")) overImg.setVisibility(View.VISIBLE);
                else overImg.setVisibility(View.GONE);

                // Without an image URL the default picture is loaded through Glide instead, so the
                // request still replaces a recycled row's image.
                if (item.getActivityImage() != null && !"".equals(item.getActivityImage())) {
                    com.bumptech.glide.Glide.with(mContext).load(item.getActivityImage()).placeholder(R.drawable.icon_default_picture).into(goodImg);
                } else {
                    com.bumptech.glide.Glide.with(mContext).load(R.drawable.icon_default_picture).into(goodImg);
                }

                break;
        }


    }
}
