package com.evdavel.jxmanagerA.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.StaffAndStoreRankBean;

import java.util.List;

import f.d.a.c.a.c_2;
import f.d.a.c.a.e_2;

public class StoreRankAdapter extends c_2<StaffAndStoreRankBean.ListBean, e_2> {
    private int rankType;

    public StoreRankAdapter(List<StaffAndStoreRankBean.ListBean> data, int rankType) {
        super(R.layout.item_store_rank, data);
        this.rankType = rankType;
    }


    @Override

    protected void a(e_2 helper, StaffAndStoreRankBean.ListBean item) {
        ImageView iv_pos = helper.c(R.id.iv_pos);
        TextView tv_pos = helper.c(R.id.tv_pos);
        TextView tv_name = helper.c(R.id.tv_name);
        TextView tv_count = helper.c(R.id.tv_count);

        iv_pos.setImageResource(R.drawable.rank_red);
        // The shown rank is the adapter position plus 3, so position 0 reads "3".
        tv_pos.setText(helper.getAdapterPosition() + 3 + "");
        // Colors are reset first because the staff-match branch below turns them red, and recycled
        // rows would keep that.
        tv_pos.setTextColor(w.getResources().getColor(R.color.black_666));
        tv_name.setText(item.staffName + "");
        tv_name.setTextColor(w.getResources().getColor(R.color.c4_black_light));
        // rank type 0 ranks by order count, otherwise by amount
        if(rankType == 0){
            tv_count.setText(item.count + "笔");
        }else{
            tv_count.setText(item.amount + "元");
        }

        // The row whose staffId equals the staff number from MerchantPrefs is shown in red with
        // the rank icon. Other rows hide the icon but keep its space.
        if (MerchantPrefs.getStaffNo(w).equals(item.staffId)) {
            tv_pos.setVisibility(View.VISIBLE);
            iv_pos.setVisibility(View.VISIBLE);
            tv_pos.setTextColor(w.getResources().getColor(R.color.c1_red));
            tv_name.setTextColor(w.getResources().getColor(R.color.c1_red));
        } else {
            tv_pos.setVisibility(View.VISIBLE);
            iv_pos.setVisibility(View.INVISIBLE);

        }
    }




}
