/*
 * Binds MyAccountModel rows into layout_account_invest_item for a BaseQuickAdapter list, and turns
 * each row's pay button into a jump to BalancePaymentActivity. convert fills each reused row from
 * the model's getters. The click handler reads the row's raw getData payload and wraps it in a
 * BalancePaymentModel along with the store number and name from MerchantPrefs. It then hands that
 * model to BalancePaymentActivity.start2.
 */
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AccountInvestAdapter extends BaseQuickAdapter<MyAccountModel, BaseViewHolder> {


    public AccountInvestAdapter(List data) {
        super(R.layout.layout_account_invest_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAccountModel item) {
        // invest_fl is shown only when the pay state string is exactly "2". Both branches set it
        // because BaseQuickAdapter reuses view holders, so a row could otherwise keep the
        // visibility left by the item it last showed.
        if ("2".equals(item.getPayState())) {
            helper.setVisible(R.id.invest_fl, true);
        } else {
            helper.setVisible(R.id.invest_fl, false);
        }
        helper.setText(R.id.invest_time, item.getPayTime())
                .setText(R.id.invest_history_time, item.getTime())
                .setText(R.id.invest_money, item.getMoney() + "元")
                .setText(R.id.invest_way, item.getPayWay())
                .setText(R.id.invest_valid_time, item.getPayValidTime())
                .setText(R.id.invest_state, item.getPayStateStr());
        helper.setTextColor(R.id.invest_state, item.getColor());
        helper.setOnClickListener(R.id.invest_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a MyInvestRecordBean payload starts payment; any other type, or null, makes
                // the click do nothing. The row's context is cast to Activity for MerchantPrefs,
                // so the list must be inflated with an Activity context or the cast throws.
                Object data = item.getData();
                if (data instanceof MyInvestRecordBean) {
                    BalancePaymentModel model = new BalancePaymentModel();
                    model.setShopNo(MerchantPrefs.getStoreNo((Activity) helper.itemView.getContext()));
                    model.setShopName(MerchantPrefs.getStoreName((Activity) helper.itemView.getContext()));
                    model.setExtraData((MyInvestRecordBean) data);
                    BalancePaymentActivity.start2(helper.itemView.getContext(), model);

                }
            }
        });
    }
}
