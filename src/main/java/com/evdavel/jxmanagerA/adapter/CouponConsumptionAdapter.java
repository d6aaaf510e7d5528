/*
 * Binds CouponConsumption.List entries into item_coupon_info rows. Title, type name and rule text
 * go straight to text views, and the image comes from couponImg or a bundled drawable. A badge and
 * a pay marker depend on pointOrCoupon and havaPay, and the comma-separated tagNames are laid out
 * as tags in a TagFlowLayout. The command text is set to the same enabled start label on every
 * bind.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.CouponConsumption;
import com.evdavel.jxmanagerA.utils.ImageUtils;
import com.evdavel.jxmanagerA.view.flowlayout.FlowLayout;
import com.evdavel.jxmanagerA.view.flowlayout.TagAdapter;
import com.evdavel.jxmanagerA.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CouponConsumptionAdapter extends BaseQuickAdapter<CouponConsumption.List, BaseViewHolder> {
    public CouponConsumptionAdapter() {
        super(R.layout.item_coupon_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponConsumption.List item) {
        ImageView imageView = (ImageView) helper.getView(R.id.imgview);
        TextView txt_pay = (TextView) helper.getView(R.id.txt_pay);
        TextView tv_title = (TextView) helper.getView(R.id.tv_title);
        TextView tv_content = (TextView) helper.getView(R.id.tv_content);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        ImageView img_tag = (ImageView) helper.getView(R.id.img_tag);
        LinearLayout ll_tags = (LinearLayout) helper.getView(R.id.ll_tags);
        TagFlowLayout tag_list = (TagFlowLayout) helper.getView(R.id.tag_list);
        TextView tv_command = (TextView) helper.getView(R.id.tv_command);

        tv_title.setText(item.getTemplateName());
        tv_command.setEnabled(true);
        tv_command.setText(mContext.getString(R.string.activity_start));
        tv_content.setText(item.getTypeName());
        tv_time.setText(item.getRuleDescription());

        // A null or empty couponImg falls back to the bundled points drawable instead of going
        // through ImageUtils.
        if (item.getCouponImg() != null && !"".equals(item.getCouponImg())) {
            ImageUtils.loadImage(
                    mContext, item.getCouponImg(),
                    imageView);
        } else {
            com.bumptech.glide.Glide.with(mContext).load(R.drawable.coupon_integral).into(imageView);
        }
        // The badge shows only for "1" and "2". Any other value hides it, so a reused row does not
        // keep an earlier entry's badge.
        if (item.getPointOrCoupon().equals("1")) {
            img_tag.setVisibility(View.VISIBLE);
            img_tag.setImageResource(R.drawable.send_points);
        } else if (item.getPointOrCoupon().equals("2")) {
            img_tag.setVisibility(View.VISIBLE);
            img_tag.setImageResource(R.drawable.send_voucher);
        } else {
            img_tag.setVisibility(View.GONE);
        }

        // The pay marker is visible only when havaPay is exactly "1" and is hidden for every other
        // value.
        if(item.getHavaPay().equals("1")) {
            txt_pay.setVisibility(View.VISIBLE);
        } else {
            txt_pay.setVisibility(View.GONE);
        }
        String tagsStr = item.getTagNames();
        // tagNames is split on commas, so "a,b" gives two tags. String.split drops trailing empty
        // pieces, so "a,b," also gives two, while "a,,b" gives an empty middle tag. An empty
        // string hides the whole tag row. A new TagAdapter is built on every bind, replacing the
        // one from the row's previous entry.
        if (!"".equals(tagsStr)) {
            ll_tags.setVisibility(View.VISIBLE);
            final String[] tags = tagsStr.split(",");
            List<String> tagsList = new ArrayList<String>();
            for (int i = 0; i < tags.length; i++) {
                tagsList.add(tags[i]);
            }
            tag_list.setAdapter(new TagAdapter<String>(tagsList) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflating with tag_list as parent and attach set to false gives each tag the
                    // flow layout's layout params without adding it; TagFlowLayout places the
                    // returned view itself.
                    TextView tv = (TextView) LayoutInflater.from(CouponConsumptionAdapter.this.mContext).inflate(R.layout.tag_red, tag_list, false);
                    tv.setText(s);
                    return tv;
                }
            });
        } else {
            ll_tags.setVisibility(View.GONE);
        }
    }
}
