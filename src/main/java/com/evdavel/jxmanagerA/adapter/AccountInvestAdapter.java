package com.evdavel.jxmanagerA.adapter;

import android.app.Activity;
import android.view.View;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.BalancePaymentModel;
import com.evdavel.jxmanagerA.model.MyAccountModel;
import com.evdavel.jxmanagerA.model.MyInvestRecordBean;
import com.evdavel.jxmanagerA.ui.BalancePaymentActivity;

import java.util.List;

import f.d.a.c.a.c_2;
import f.d.a.c.a.e_2;

/**
 * Rows for recharge records built from MyAccountModel.
 */
public class AccountInvestAdapter extends c_2<MyAccountModel, e_2> {


    public AccountInvestAdapter(List data) {
        super(R.layout.layout_account_invest_item, data);
    }

    @Override
    protected void a(e_2 helper, MyAccountModel item) {
        // Only payState "2" passes true for invest_fl. Every other value, including null, passes
        // false.
        if ("2".equals(item.getPayState())) {
            helper.b(R.id.invest_fl, true);
        } else {
            helper.b(R.id.invest_fl, false);
        }
        helper.a(R.id.invest_time, item.getPayTime())
                .a(R.id.invest_history_time, item.getTime())
                .a(R.id.invest_money, item.getMoney() + "元")
                .a(R.id.invest_way, item.getPayWay())
                .a(R.id.invest_valid_time, item.getPayValidTime())
                .a(R.id.invest_state, item.getPayStateStr());
        helper.g(R.id.invest_state, item.getColor());
        helper.a(R.id.invest_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object data = item.getData();
                // Only a MyInvestRecordBean payload opens BalancePaymentActivity; other payloads
                // ignore the click.
                if (data instanceof MyInvestRecordBean) {
                    BalancePaymentModel model = new BalancePaymentModel();
                    // The item view's context must be an Activity, or this cast throws
                    // ClassCastException.
                    model.setShopNo(MerchantPrefs.getStoreNo((Activity) helper.itemView.getContext()));
                    model.setShopName(MerchantPrefs.getStoreName((Activity) helper.itemView.getContext()));
                    model.setExtraData((MyInvestRecordBean) data);
                    BalancePaymentActivity.start2(helper.itemView.getContext(), model);

                }
            }
        });
    }
}
