/*
 * Shows a staff ranking as a two-level expandable list. TYPE_STAFF rows are Level0Item entries and
 * TYPE_DETAIL rows are Level0Item.Level1Item entries, and each type is bound to its own layout. A
 * staff row shows an order count and amount and is styled by its rank, which is read from the
 * item's position field, not from the adapter position. Tapping a staff row toggles its detail
 * rows through the base adapter's expand and collapse. Each detail row shows one order type,
 * labelled by formatOrderType, with its count and amount.
 */
package com.evdavel.jxmanagerA.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.Level0Item;

import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StaffRankAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These are the view-type keys. Each item's type must be one of them so addItemType can map it
     * to a layout and convert can cast it to the matching class.
     */
    public static final int TYPE_STAFF = 0;
    public static final int TYPE_DETAIL = 1;

    public StaffRankAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_STAFF, R.layout.item_staff_rank);
        addItemType(TYPE_DETAIL, R.layout.item_staff_rank_detaile);
    }


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_STAFF:
                // The cast relies on every TYPE_STAFF item being a Level0Item. position here is
                // the rank stored in the item, for example 1 for the top staff member, and is also
                // printed into tv_pos.
                final Level0Item staff = (Level0Item) item;
                final int position=staff.position;
                LinearLayout ll_item = helper.getView(R.id.ll_item);
                TextView tv_name = helper.getView(R.id.tv_name);
                TextView tv_count = helper.getView(R.id.tv_count);
                TextView tv_amount = helper.getView(R.id.tv_amount);
                TextView tv_pos = helper.getView(R.id.tv_pos);
                ImageView iv_pos = helper.getView(R.id.iv_pos);
                View v_line = helper.getView(R.id.v_line);
                // An empty count shows as zero orders, and the amount is printed after the
                // currency sign as is.
                tv_count.setText(TextUtils.isEmpty(staff.count) ? "0笔" : staff.count + "笔");
                tv_amount.setText("￥" + staff.amount);
                // For identity "0", an empty staffName falls back to a fixed title. For any other
                // identity, an empty name is shown blank.
                if (staff!=null && !TextUtils.isEmpty(staff.identity) &&  staff.identity.equals("0")) {
                    tv_name.setText(TextUtils.isEmpty(staff.staffName) ? "店长" : "" + staff.staffName);
                } else {
                    tv_name.setText(TextUtils.isEmpty(staff.staffName) ? "" : "" + staff.staffName );
                }
                // The white styling set here is the look for ranks 1 to 3, and the final else
                // overrides it for every other rank. Setting all of it first keeps a reused row
                // from carrying styling over from a row of a different rank.
                helper.setImageResource(R.id.img_arrow, staff.isExpanded() ? R.drawable.rank_up_white : R.drawable.rank_down_white);
                tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_count.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_amount.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_pos.setTextColor(mContext.getResources().getColor(R.color.black_666));
                tv_pos.setVisibility(View.INVISIBLE);
                iv_pos.setVisibility(View.VISIBLE);
                tv_pos.setText(position + "");
                v_line.setVisibility(View.GONE);
                // Ranks 1, 2 and 3 each get their own background and medal icon, with the rank
                // number hidden. Any other rank, including 0, gets a transparent background, gray
                // arrows, dark text, the divider and the visible rank number. For those ranks,
                // identity "0" also turns the number and name red and keeps the red icon visible;
                // other identities hide the icon.
                if (position == 1 ) {
                    ll_item.setBackgroundResource(R.drawable.bg_item_staff_rank_1);
                    iv_pos.setImageResource(R.drawable.rank_1_s);
                } else if (position == 2) {
                    ll_item.setBackgroundResource(R.drawable.bg_item_staff_rank_2);
                    iv_pos.setImageResource(R.drawable.rank_2_s);
                } else if (position == 3) {
                    ll_item.setBackgroundResource(R.drawable.bg_item_staff_rank_3);
                    iv_pos.setImageResource(R.drawable.rank_3_s);
                }else{
                    helper.setImageResource(R.id.img_arrow, staff.isExpanded() ? R.drawable.rank_up_gray : R.drawable.rank_down_gray);
                    ll_item.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    tv_name.setTextColor(mContext.getResources().getColor(R.color.c3_black));
                    tv_count.setTextColor(mContext.getResources().getColor(R.color.c5_gray));
                    tv_amount.setTextColor(mContext.getResources().getColor(R.color.c5_gray));
                    v_line.setVisibility(View.VISIBLE);
                    iv_pos.setImageResource(R.drawable.rank_red);
                    if (staff!=null && !TextUtils.isEmpty(staff.identity) &&  staff.identity.equals("0")) {
                        tv_pos.setVisibility(View.VISIBLE);
                        iv_pos.setVisibility(View.VISIBLE);

                        tv_pos.setTextColor(mContext.getResources().getColor(R.color.c1_red));
                        tv_name.setTextColor(mContext.getResources().getColor(R.color.c1_red));
                    } else {
                        tv_pos.setVisibility(View.VISIBLE);
                        iv_pos.setVisibility(View.INVISIBLE);
                    }
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter position is read when the tap happens rather than captured
                        // at bind time, because expanding or collapsing rows above shifts
                        // positions.
                        int pos = helper.getAdapterPosition();
                        // toggle the staff entry open or closed
                        if (staff.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_DETAIL:
                Level0Item.Level1Item level1Item = (Level0Item.Level1Item) item;
                TextView tv_order_title = helper.getView(R.id.tv_order_title);
                TextView tv_order_count = helper.getView(R.id.tv_order_count);
                TextView tv_order_money = helper.getView(R.id.tv_order_money);
                // formatOrderType returns an empty label for unknown codes, so such a row shows
                // only the colon. The count and amount are printed as they are, with a suffix and
                // a prefix added.
                tv_order_title.setText(formatOrderType(level1Item.orderType) + "：");
                tv_order_count.setText(level1Item.orderCount + "笔");
                tv_order_money.setText("￥" + level1Item.orderAmount);
                break;
        }
    }

    /**
     * Maps order type codes 1, 2 and 3 to fixed labels. Any other code returns an empty string.
     */
    public String formatOrderType(int type) {
        switch (type) {
            case 1:
                return "首单";
            case 2:
                return "复购";
            case 3:
                return "爆款";
        }
        return "";
    }
}
