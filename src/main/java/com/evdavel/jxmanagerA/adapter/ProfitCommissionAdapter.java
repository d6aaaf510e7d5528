/*
 * Renders a two-level commission list in which type 0 rows are commission summaries and type 1
 * rows are the goods detail under one. Each commission row shows its time, a signed amount and a
 * sentence chosen by mode, and clicking it expands or collapses its detail rows through the base
 * adapter's expand and collapse. The constructors set the mode and whether the amount is hidden,
 * and register a layout for each item type.
 */
package com.evdavel.jxmanagerA.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.ProfitCommission;
import com.evdavel.jxmanagerA.model.ProfitCommissionDetail;

import java.util.List;

public class ProfitCommissionAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<com.chad.library.adapter.base.entity.MultiItemEntity, com.chad.library.adapter.base.BaseViewHolder> {
    public static final int TYPE_COMMISSION = 0;
    public static final int TYPE_COMMISSION_DETAIL = 1;

    /**
     * Selects the info sentence: 1 and 4 describe a first order, 2 and 5 a repeat purchase, and 3
     * and 6 a hot-item purchase.
     */
    private int mode = 1;
    /**
     * Zero shows the profit amount and any other value hides it; the two-argument constructor
     * keeps it at zero.
     */
    private int hideProfit = 0;
    private static final int UNSET_VALUE = -1616;

    public ProfitCommissionAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int m) {
        super(list);

        mode = m;

        addItemType(TYPE_COMMISSION, R.layout.item_profit_commission);
        addItemType(TYPE_COMMISSION_DETAIL, R.layout.item_profit_commission_detail);
    }

    public ProfitCommissionAdapter(List<com.chad.library.adapter.base.entity.MultiItemEntity> list, int m, int hideVar) {
        super(list);

        mode = m;
        hideProfit = hideVar;

        addItemType(TYPE_COMMISSION, R.layout.item_profit_commission);
        addItemType(TYPE_COMMISSION_DETAIL, R.layout.item_profit_commission_detail);
    }

    @Override
    protected void convert(final com.chad.library.adapter.base.BaseViewHolder holder, com.chad.library.adapter.base.entity.MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_COMMISSION:
                final ProfitCommission commission = (ProfitCommission) item;
                TextView infoText = holder.getView(R.id.txt_info);
                TextView profitText = holder.getView(R.id.txt_profit);

                // A refund flag of "1" adds a minus sign, so amount 8.00 with flag "1" shows
                // -￥8.00; getRefundFlag must not return null.
                holder.setText(R.id.txt_time, commission.getTime())
                        .setText(R.id.txt_profit, (commission.getRefundFlag().equals("1")?"-￥":"￥") + commission.getAmount());

                //hide profit amount
                if (hideProfit == 0) {
                    profitText.setVisibility(View.VISIBLE);
                } else {
                    profitText.setVisibility(View.GONE);
                }

                // A mode outside 1 to 6 leaves the info text untouched, keeping whatever a
                // recycled view last showed.
                switch (mode) {
                    case 1:
                    case 4:
                        infoText.setText(commission.getMemberName() + "首单金额￥" + commission.getOrderAmount() + "," + commission.getOrderStatus());
                        break;
                    case 2:
                    case 5:
                        infoText.setText(commission.getMemberName() + "复购金额￥" + commission.getOrderAmount() + "," + commission.getOrderStatus());
                        break;
                    case 3:
                    case 6:
                        infoText.setText(commission.getMemberName() + "购买爆款商品金额￥" + commission.getOrderAmount() + "," + commission.getOrderStatus());
                        break;
                }



                // The arrow reflects the stored expanded state, so it stays correct whenever the
                // row is rebound.
                holder.setImageResource(R.id.img_arrow, commission.isExpanded() ? R.drawable.arrow_up : R.drawable.arrow_down);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than bind time, because
                        // expanding or collapsing other rows shifts this row's position after it
                        // was bound.
                        int pos = holder.getAdapterPosition();
                        Log.d(com.chad.library.adapter.base.BaseQuickAdapter.TAG, "Level 0 item pos: " + pos);

                        if (commission.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });

                break;

            case TYPE_COMMISSION_DETAIL:
                ImageView imageView = holder.getView(R.id.img_good);
                TextView nameText = holder.getView(R.id.txt_name);
                TextView priceText = holder.getView(R.id.txt_price);

                ProfitCommissionDetail detail = (ProfitCommissionDetail) item;
                nameText.setText(detail.getGoodsName());
                // Shows unit price times quantity, so price 12.5 and amount 2 give ￥12.5*2.
                priceText.setText("￥" + detail.getGoodsPrice() + "*" + detail.getGoodsAmount());
                if (detail.getGoodsImg() != null && !"".endsWith(detail.getGoodsImg())) {
                    com.bumptech.glide.Glide.with(mContext).load(detail.getGoodsImg()).error(R.drawable.default_image).into(imageView);
                } else {
                    // Loading the default drawable through Glide also replaces any image a
                    // recycled view was still showing.
                    com.bumptech.glide.Glide.with(mContext).load(R.drawable.default_image).into(imageView);
                }
                break;
        }
    }
}
