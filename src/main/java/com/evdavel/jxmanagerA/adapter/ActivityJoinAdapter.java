/*
 * Binds one ActivityListBean.List entry into an item_activity_join row for a BaseQuickAdapter
 * list, which calls convert once per visible row and reuses row views. The status code picks the
 * tag's label, text color and background. The reward count and participation rate become display
 * strings, and pointOrCoupon decides where the row image is loaded from.
 */
package com.evdavel.jxmanagerA.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.ActivityListBean;
import com.evdavel.jxmanagerA.utils.ImageUtils;

import java.text.DecimalFormat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ActivityJoinAdapter extends BaseQuickAdapter<ActivityListBean.List, BaseViewHolder> {
    public ActivityJoinAdapter() {
        // The single row layout is passed to the base adapter, which inflates it for each row
        // holder it creates.
        super(R.layout.item_activity_join);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityListBean.List item) {
        ImageView imageView = (ImageView) helper.getView(R.id.img_activity);
        TextView activity_type = (TextView) helper.getView(R.id.act_type);
        TextView activity_title = (TextView) helper.getView(R.id.act_title);
        TextView join_rate_tx = (TextView) helper.getView(R.id.act_change_rate);
        TextView join_num = (TextView) helper.getView(R.id.act_join_number);
        TextView act_limit = (TextView) helper.getView(R.id.act_limit);
        View topline = helper.getView(R.id.topline);
        // The divider above a row is hidden only at adapter position 0, so the list starts without
        // a leading line. Both branches are needed because a reused view may have been the first
        // row before.
        if (helper.getAdapterPosition() == 0) {
            topline.setVisibility(View.GONE);
        } else {
            topline.setVisibility(View.VISIBLE);
        }

        // Status "2" is split further by havaPay: "0" gives the same orange label and background
        // as status "4", and any other value gives a different label on the red-tinted background.
        // A status outside "8", "9", "2", "4" and "-2" is shown as its raw code.
        if (item.getStatus().equals("8")) {
            activity_type.setEnabled(true);
            activity_type.setText("进行中");
            activity_type.setTextColor(mContext.getResources().getColor(R.color.activity_orange));
            activity_type.setBackgroundColor(Color.parseColor("#fdeba8"));
        } else if (item.getStatus().equals("9")) {
            // Only status "9" disables the tag view, and every other branch enables it again,
            // which a reused row needs.
            activity_type.setEnabled(false);
            activity_type.setText("已结束");
            activity_type.setTextColor(mContext.getResources().getColor(R.color.activity_red));
            activity_type.setBackgroundColor(Color.parseColor("#fdcac9"));
        } else if (item.getStatus().equals("2")) {
            if (item.getHavaPay().equals("0")) {
                activity_type.setEnabled(true);
                activity_type.setText("创建中");
                activity_type.setTextColor(mContext.getResources().getColor(R.color.activity_orange));
                activity_type.setBackgroundColor(Color.parseColor("#fdeba8"));
            } else {
                activity_type.setEnabled(true);
                activity_type.setText("待付款");
                activity_type.setTextColor(mContext.getResources().getColor(R.color.activity_orange));
                activity_type.setBackgroundColor(Color.parseColor("#fdcac9"));
            }
        } else if (item.getStatus().equals("4")) {
            activity_type.setEnabled(true);
            activity_type.setText("创建中");
            activity_type.setTextColor(mContext.getResources().getColor(R.color.activity_orange));
            activity_type.setBackgroundColor(Color.parseColor("#fdeba8"));
        } else if (item.getStatus().equals("-2")) {
            activity_type.setEnabled(true);
            activity_type.setText("失败");
            activity_type.setTextColor(mContext.getResources().getColor(R.color.activity_red));
            activity_type.setBackgroundColor(Color.parseColor("#fdcac9"));
        } else {
            activity_type.setEnabled(true);
            activity_type.setText(item.getStatus());
            activity_type.setBackgroundColor(Color.parseColor("#FFA422"));
        }

        String title = item.getTitle();
        String limit = item.getStartTimeFormat() + " - " + item.getEndTimeFormat();
        String allInvolvedRate = item.getAllInvolvedRate();
        // The default of zero persons stays when the reward count is empty; otherwise the count
        // string is shown as is with the persons suffix.
        String person = "0人";

        if (!item.getAllRewardNum().equals("")) {
            person = item.getAllRewardNum() + "人";
        }

        // The rate string is parsed, rounded to one decimal by "#.#" (DecimalFormat rounds
        // half-even by default), then parsed back to a Double so its toString shows at least one
        // decimal. For example, "12.345" gives "12.3%", "12" gives "12.0%", and an empty rate
        // gives "0.0%". A non-numeric string makes parseDouble throw.
        if (item.getAllInvolvedRate().equals("")) {
             join_rate_tx.setText("0.0%");
        } else {

           Double p = Double.parseDouble(allInvolvedRate);

           DecimalFormat df = new DecimalFormat("#.#");
           String s1 = df.format(p);
           Double f2 = Double.parseDouble(s1);
           join_rate_tx.setText(f2+ "%");
        }


        activity_title.setText(title);
        join_num.setText(person);
        act_limit.setText("有效期：" + limit);

        // pointOrCoupon "1" shows the bundled points drawable. "2" loads couponImage when it is
        // non-empty, with default_coupon both while loading and on failure, and uses the bundled
        // default when it is null or empty. Any other value hands couponImage to
        // ImageUtils.loadImage.
        if (item.getPointOrCoupon().equals("1")) {
            com.bumptech.glide.Glide.with(mContext).load(R.drawable.coupon_integral).into(imageView);
        } else if (item.getPointOrCoupon().equals("2")) {
            if (item.getCouponImage() != null && !"".equals(item.getCouponImage())) {
                com.bumptech.glide.Glide.with(mContext).load(item.getCouponImage()).error(R.drawable.default_coupon).placeholder(R.drawable.default_coupon).into(imageView);
            } else {
                com.bumptech.glide.Glide.with(mContext).load(R.drawable.default_coupon).into(imageView);
            }
        } else {
            ImageUtils.loadImage(mContext, item.getCouponImage(), imageView);
        }
    }


}
