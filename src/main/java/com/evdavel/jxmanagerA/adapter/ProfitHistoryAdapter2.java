/*
 * Binds a single-layout list of profit history rows, giving the unit and profit labels a condensed
 * font loaded from the app's assets.
 */
package com.evdavel.jxmanagerA.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.ProfitHistory;

public class ProfitHistoryAdapter2 extends com.chad.library.adapter.base.BaseQuickAdapter<ProfitHistory, com.chad.library.adapter.base.BaseViewHolder> {
    public ProfitHistoryAdapter2() {
        super(R.layout.item_profit_history);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, ProfitHistory profitHistory) {
        TextView monthText = holder.getView(R.id.txt_month);
        TextView unitText = holder.getView(R.id.txt_unit);
        TextView profitText = holder.getView(R.id.txt_profit);

        // Set typeface
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINCondensedC.otf");
        // The month label keeps its layout font, and the typeface is created from assets on every
        // bind.
        unitText.setTypeface(tf);
        profitText.setTypeface(tf);
    }
}
