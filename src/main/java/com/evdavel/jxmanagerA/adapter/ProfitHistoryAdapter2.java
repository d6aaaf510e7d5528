package com.evdavel.jxmanagerA.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.ProfitHistory;

/**
 * Single-layout list of ProfitHistory rows. Only the unit and profit texts get the custom font.
 */
public class ProfitHistoryAdapter2 extends f.d.a.c.a.c_2<ProfitHistory, f.d.a.c.a.e_2> {
    public ProfitHistoryAdapter2() {
        super(R.layout.item_profit_history);
    }

    @Override
    protected void a(f.d.a.c.a.e_2 holder, ProfitHistory profitHistory) {
        TextView monthText = holder.c(R.id.txt_month);
        TextView unitText = holder.c(R.id.txt_unit);
        TextView profitText = holder.c(R.id.txt_profit);

        // Set typeface
        Typeface tf = Typeface.createFromAsset(w.getAssets(), "fonts/DINCondensedC.otf");
        unitText.setTypeface(tf);
        profitText.setTypeface(tf);
    }
}
