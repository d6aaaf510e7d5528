/*
 * Shows profit history as an expandable list in which summary rows, each a month or date with its
 * profit, expand into detail rows beneath them. The isAnnual flag set at construction decides
 * which model class summary items are cast to and which of their fields are shown, so every
 * summary item in the data must match it. Detail rows of TYPE_DETAIL show three count-and-amount
 * pairs in a condensed font, and rows of TYPE_ANNUAL show open and renew values. Tapping a summary
 * row calls the base class's expand or collapse at that row's current adapter position.
 */
package com.evdavel.jxmanagerA.adapter;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.ProfitHistory;
import com.evdavel.jxmanagerA.model.ProfitHistoryAnnual;
import com.evdavel.jxmanagerA.model.ProfitHistoryDetail;
import com.evdavel.jxmanagerA.model.ProfitHistoryDetailAnnual;

import java.util.List;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProfitHistoryAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "d";

    /**
     * View type constants: the constructor maps each one to a layout, and they must match the
     * values the items' getItemType returns.
     */
    public static final int TYPE_SUMMARY = 0;

    public static final int TYPE_DETAIL = 1;

    public static final int TYPE_ANNUAL = 2;

    /**
     * Fixed at construction. convert and bindExpandable both use it to choose the cast for summary
     * items, so a summary item of the other class would throw ClassCastException.
     */
    private Boolean isAnnual = false;


    public ProfitHistoryAdapter(List<MultiItemEntity> data, Boolean isAnnual) {
        super(data);
        this.isAnnual = isAnnual;
        // level 0 item
        addItemType(TYPE_SUMMARY, R.layout.item_profit_history);
        // level 1 item
        addItemType(TYPE_DETAIL, R.layout.item_profit_history_detail);
        addItemType(TYPE_ANNUAL, R.layout.item_profit_history_detail_annual);
    }

    @Override

    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        // The view type, not the item's class, selects the branch and the cast, so an item's type
        // value and its class must agree.
        switch (helper.getItemViewType()) {
            case TYPE_SUMMARY:
                if (isAnnual) {
                    final ProfitHistoryAnnual lv0 = (ProfitHistoryAnnual) item;
                    bindExpandable(helper, item, lv0.isExpanded());
                } else {
                    final ProfitHistory lv0 = (ProfitHistory) item;
                    bindExpandable(helper, item, lv0.isExpanded());
                }

                break;
            case TYPE_DETAIL:
                // The font is loaded from assets on every bind of a detail row.
                Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINCondensedC.otf");
                final ProfitHistoryDetail lv1 = (ProfitHistoryDetail) item;
                TextView txt_first = helper.getView(R.id.txt_first);
                TextView txt_second = helper.getView(R.id.txt_second);
                TextView txt_hot = helper.getView(R.id.txt_hot);
                txt_first.setTypeface(mTypeface);
                txt_second.setTypeface(mTypeface);
                txt_hot.setTypeface(mTypeface);

                // Each line reads count then amount, so 3 orders of 12.5 show as "（3笔）￥12.5".
                helper.setText(R.id.txt_first, "（" + lv1.getFirstOrderPaidCount() + "笔）￥" + lv1.getFirstOrderPaidAmount())
                        .setText(R.id.txt_second, "（" + lv1.getTimesOrderPaidCount() + "笔）￥" + lv1.getTimesOrderPaidAmount())
                        .setText(R.id.txt_hot, "（" + lv1.getBestSellingPaidCount() + "笔）￥" + lv1.getBestSellingPaidAmount());
                break;
            case TYPE_ANNUAL:
                final ProfitHistoryDetailAnnual lv2 = (ProfitHistoryDetailAnnual) item;
                helper.setText(R.id.txt_open, lv2.getOpen())
                        .setText(R.id.txt_renew, lv2.getRenew());
                break;
        }
    }

    /**
     * Shared by both summary variants. It sets the condensed font, the arrow that matches the
     * expanded state, the label and profit texts, and a click listener that toggles expansion.
     */
    private void bindExpandable(final BaseViewHolder helper, MultiItemEntity item, final Boolean expanded) {
        Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINCondensedC.otf");
        TextView txt_month = helper.getView(R.id.txt_month);
        TextView txt_unit = helper.getView(R.id.txt_unit);
        TextView txt_profit = helper.getView(R.id.txt_profit);
        txt_unit.setTypeface(mTypeface);
        txt_profit.setTypeface(mTypeface);
        helper.setImageResource(R.id.img_arrow, expanded ? R.drawable.arrow_up : R.drawable.arrow_down);
        if (isAnnual) {
            ProfitHistoryAnnual lv = (ProfitHistoryAnnual) item;
            txt_month.setText(lv.getMonth());
            txt_profit.setText(lv.getProfit());
        } else {
            final ProfitHistory lv = (ProfitHistory) item;
            txt_month.setText(lv.getDate());
            txt_profit.setText(lv.getPaidAmount());
        }

        // The listener is replaced on every bind and captures expanded as it was at that moment,
        // so toggling relies on the row being bound again after expand or collapse changes its
        // state. The position is read at click time because it can shift as rows are inserted or
        // removed above.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = helper.getAdapterPosition();
                Log.d(TAG, "Level 0 item pos: " + pos);
                if (expanded) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
            }
        });
    }

}
