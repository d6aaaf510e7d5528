/*
 * Binds MyAccountModel rows into layout_account_trade_item. When a row's pay button is tapped, it
 * builds a PayComfirmInfoBean from the row's MyTradeRecordBean and opens a confirmation screen.
 * convert writes the time, the amount with a yuan suffix, the pay way, number, message count, and
 * the state text and color. The click handler picks the target activity from the record's
 * orderType and passes the bean under the "payComfirmInfoBean" extra key.
 */
package com.evdavel.jxmanagerA.adapter;

import android.content.Intent;
import android.view.View;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.MyAccountModel;
import com.evdavel.jxmanagerA.model.MyTradeRecordBean;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.evdavel.jxmanagerA.ui.ConfirmPayActivity;
import com.evdavel.jxmanagerA.ui.SmsMouldConfirmPayActivity;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AccountTradeAdapter extends BaseQuickAdapter<MyAccountModel, BaseViewHolder> {


    public AccountTradeAdapter(List data) {
        super(R.layout.layout_account_trade_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyAccountModel item) {
        // pay_fl is visible only for pay state "2". Both branches are set so a reused holder does
        // not keep the previous row's visibility.
        if ("2".equals(item.getPayState())) {
            helper.setVisible(R.id.pay_fl, true);
        } else {
            helper.setVisible(R.id.pay_fl, false);
        }
        helper.setText(R.id.trade_time, item.getPayTime())
                .setText(R.id.trade_history_time, item.getTime())
                .setText(R.id.trade_money, item.getMoney() + "元")
                .setText(R.id.trade_way, item.getPayWay())
                .setText(R.id.trade_num, item.getNumber())
                .setText(R.id.trade_sms_count, item.getSmsCount() + "条")
                .setText(R.id.trade_state, item.getPayStateStr());
        helper.setTextColor(R.id.trade_state, item.getColor());
        helper.setOnClickListener(R.id.trade_pay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object data = item.getData();
                // Any payload that is not a MyTradeRecordBean, including null, leaves the click
                // without effect.
                if (data instanceof MyTradeRecordBean) {
                    MyTradeRecordBean tradeRecordBean = (MyTradeRecordBean) data;
                    // The fields copied here are common to both confirmation screens; smsRate is
                    // added only in the orderType 2 branch.
                    PayComfirmInfoBean payComfirmInfoBean = new PayComfirmInfoBean();
                    payComfirmInfoBean.setActivityName(tradeRecordBean.activityName);
                    payComfirmInfoBean.setActivityNum(tradeRecordBean.activityNum);
                    payComfirmInfoBean.setActivityTime(tradeRecordBean.activityTime);
                    payComfirmInfoBean.setOrderSn(tradeRecordBean.orderSn);
                    payComfirmInfoBean.setPaymentFee(tradeRecordBean.paymentFee);
                    payComfirmInfoBean.setPaymentAgreementContent(tradeRecordBean.paymentAgreementContent);
                    // orderType 1 opens ConfirmPayActivity and 2 opens SmsMouldConfirmPayActivity
                    // with the SMS rate added. Any other value builds the bean but starts nothing.
                    // Both launches use the same extra key, "payComfirmInfoBean".
                    if (tradeRecordBean.orderType == 1) {
                        Intent intent = new Intent(helper.itemView.getContext(), ConfirmPayActivity.class);
                        intent.putExtra("payComfirmInfoBean", payComfirmInfoBean);
                        helper.itemView.getContext().startActivity(intent);
                    } else if (tradeRecordBean.orderType == 2) {//短信模板
                        payComfirmInfoBean.setSmsRate(tradeRecordBean.smsRate);
                        Intent intent = new Intent(helper.itemView.getContext(), SmsMouldConfirmPayActivity.class);
                        intent.putExtra("payComfirmInfoBean", payComfirmInfoBean);
                        helper.itemView.getContext().startActivity(intent);
                    }
                }
            }
        });
    }
}
