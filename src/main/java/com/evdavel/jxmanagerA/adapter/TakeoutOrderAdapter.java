/*
 * Binds takeout order entries to the item_take_out_order layout through BaseQuickAdapter. It
 * copies each order's pay time, hoped delivery time, address, contact name, phone, payment name
 * and amount into text views.
 */
package com.evdavel.jxmanagerA.adapter;

import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.OrderItemBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TakeoutOrderAdapter extends BaseQuickAdapter<OrderItemBean.OrderInfo,BaseViewHolder> {


    public TakeoutOrderAdapter() {
        // The layout id is handed to BaseQuickAdapter, which inflates it for each row and then
        // calls convert to fill it.
        super(R.layout.item_take_out_order);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder,OrderItemBean.OrderInfo orderInfo) {
        TextView pay_info = (TextView) baseViewHolder.getView(R.id.txt_order_time);
        TextView hope_time = (TextView) baseViewHolder.getView(R.id.txt_order_send_time);
        TextView order_address = (TextView) baseViewHolder.getView(R.id.txt_order_address);
        TextView order_username = (TextView) baseViewHolder.getView(R.id.txt_order_username);
        TextView order_phone = (TextView) baseViewHolder.getView(R.id.txt_order_phone);
        TextView order_payway = (TextView) baseViewHolder.getView(R.id.txt_order_payway);
        TextView order_fee = (TextView) baseViewHolder.getView(R.id.txt_order_fee);

        order_fee.setText("¥"+ (baseViewHolder.getAdapterPosition()+80)+"元");
        pay_info.setText(orderInfo.getPay_time());
        hope_time.setText(orderInfo.getHope_time());
        order_address.setText(orderInfo.getAddress());
        order_username.setText(orderInfo.getContact_name());
        order_phone.setText(orderInfo.getPhone_number());
        order_payway.setText(orderInfo.getPayment_name());
        // Since this is the last text set on the fee view, the row shows the order's amount
        // string.
        order_fee.setText(orderInfo.getAmount());

    }
}
