/*
 * Binds coupon entries into item_coupon_info rows of a BaseQuickAdapter list. The type given at
 * construction sets the command label, and whether it is enabled, for every row. Each item
 * supplies the pay badge, title, validity, activity time and image, and Glide loads the image into
 * the row.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.CouponsDataBean;
import com.evdavel.jxmanagerA.ui.CouponListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CouponAdapter extends BaseQuickAdapter<CouponsDataBean.List, BaseViewHolder> {

    /**
     * Set once in the constructor and compared with CouponListFragment.TYPE_AVAILABLE and
     * TYPE_EXPIRED. Any other value leaves tv_command as the recycled row last had it.
     */
    private int status;

    public CouponAdapter(int type) {
        super(R.layout.item_coupon_info);
        status = type;
    }

    @Override

    protected void convert(BaseViewHolder helper, CouponsDataBean.List item) {
        ImageView coupon_img;
        TextView txt_pay, tv_title, tv_validity, tv_time, tv_command;
        coupon_img = helper.getView(R.id.imgview);
        txt_pay = helper.getView(R.id.txt_pay);
        tv_title = helper.getView(R.id.tv_title);
        tv_validity = helper.getView(R.id.tv_content);
        tv_time = helper.getView(R.id.tv_time);
        tv_command = helper.getView(R.id.tv_command);
        if (status == CouponListFragment.TYPE_AVAILABLE) {
            tv_command.setEnabled(true);
            tv_command.setText(mContext.getString(R.string.activity_start));
        } else if (status == CouponListFragment.TYPE_EXPIRED) {
            tv_command.setEnabled(false);
            tv_command.setText(mContext.getString(R.string.activity_finished));
        }
        // Only the exact string "1" shows the pay badge and any other value hides it. Both
        // branches run so that a recycled row does not keep an old state.
        if (item.getHavaPay().equals("1")) {
            txt_pay.setVisibility(View.VISIBLE);
        } else {
            txt_pay.setVisibility(View.GONE);
        }
        // For example, a start of "09:00" and an end of "18:00" produce "09:00 - 18:00", which is
        // shown after the activity_time label.
        String time = item.getStartTime() + " - " + item.getEndTime();
        tv_title.setText(item.getCouponName());
        tv_validity.setText("券有效期：" + item.getCouponTime());
        tv_time.setText(mContext.getString(R.string.activity_time) + time);
        // A null or empty image URL loads the bundled default drawable directly. Otherwise the URL
        // is requested with the same drawable as the placeholder while loading and as the fallback
        // on error.
        if (item.getCouponImg() == null || "".equals(item.getCouponImg())) {
            com.bumptech.glide.Glide.with(mContext).load(R.drawable.default_coupon).into(coupon_img);
        } else {
            com.bumptech.glide.Glide.with(mContext).load(item.getCouponImg()).error(R.drawable.default_coupon).placeholder(R.drawable.default_coupon).into(coupon_img);
        }

    }

}
