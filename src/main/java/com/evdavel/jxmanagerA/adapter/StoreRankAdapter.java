/*
 * Lists staff ranking entries in item_store_rank rows. Each row shows a position number, a name,
 * and either an order count or an amount, depending on the rank type. The row whose staff id
 * equals the staff number stored in MerchantPrefs is highlighted in red and shows the rank icon.
 */
package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.StaffAndStoreRankBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class StoreRankAdapter extends BaseQuickAdapter<StaffAndStoreRankBean.ListBean, BaseViewHolder> {
    private int rankType;

    public StoreRankAdapter(List<StaffAndStoreRankBean.ListBean> data, int rankType) {
        super(R.layout.item_store_rank, data);
        this.rankType = rankType;
    }


    @Override

    protected void convert(BaseViewHolder helper, StaffAndStoreRankBean.ListBean item) {
        ImageView iv_pos = helper.getView(R.id.iv_pos);
        TextView tv_pos = helper.getView(R.id.tv_pos);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_count = helper.getView(R.id.tv_count);

        iv_pos.setImageResource(R.drawable.rank_red);
        // The two numbers are added before the string is joined, so the shown number is the
        // adapter position plus 3. Position 0 reads "3" and position 2 reads "5".
        tv_pos.setText(helper.getAdapterPosition() + 3 + "");
        // Colors are reset to their defaults first, so a recycled row that was highlighted does
        // not stay red.
        tv_pos.setTextColor(mContext.getResources().getColor(R.color.black_666));
        tv_name.setText(item.staffName + "");
        tv_name.setTextColor(mContext.getResources().getColor(R.color.c4_black_light));
        // rank type 0 ranks by order count, otherwise by amount
        if(rankType == 0){
            tv_count.setText(item.count + "笔");
        }else{
            tv_count.setText(item.amount + "元");
        }

        if (MerchantPrefs.getStaffNo(mContext).equals(item.staffId)) {
            tv_pos.setVisibility(View.VISIBLE);
            iv_pos.setVisibility(View.VISIBLE);
            tv_pos.setTextColor(mContext.getResources().getColor(R.color.c1_red));
            tv_name.setTextColor(mContext.getResources().getColor(R.color.c1_red));
        } else {
            tv_pos.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the icon's space in the layout while hiding it.
            iv_pos.setVisibility(View.INVISIBLE);

        }
    }




}
