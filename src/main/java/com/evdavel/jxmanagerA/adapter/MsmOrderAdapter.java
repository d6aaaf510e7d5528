/*
 * Binds SMS order rows (MsmOrderBean) to item_msm_order, showing activity name, order number, pay
 * status, message count, fees, and pay time. An unpaid order's pay button opens
 * ActivityPayConfirmNew. Fees go through formatFee, which divides the stored integer by 100 before
 * the yuan suffix is added. The click handler copies the order's fields into a PayComfirmInfoBean
 * and starts the activity with the context kept from the constructor.
 */
package com.evdavel.jxmanagerA.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.MsmOrderBean;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.evdavel.jxmanagerA.ui.ActivityPayConfirmNew;

import java.math.BigDecimal;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MsmOrderAdapter extends BaseQuickAdapter<MsmOrderBean, BaseViewHolder> {

    public MsmOrderAdapter(Context context) {
        super(R.layout.item_msm_order);
        this.context = context;
    }

    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, final MsmOrderBean item) {
        TextView tx_activity_name = helper.getView(R.id.tx_activity_name);
        TextView tx_order_no = helper.getView(R.id.tx_order_no);
        TextView tx_order_status = helper.getView(R.id.tx_order_status);
        TextView tx_msm_count = helper.getView(R.id.tx_msm_count);
        TextView tx_msm_fee = helper.getView(R.id.tx_msm_fee);
        TextView tx_pay_type = helper.getView(R.id.tx_pay_type);
        TextView tx_pay_time = helper.getView(R.id.tx_pay_time);
        TextView tx_order_fee = helper.getView(R.id.tx_order_fee);
        TextView tx_order_pay = helper.getView(R.id.tx_order_pay);
        RelativeLayout rl_pay_type = helper.getView(R.id.rl_pay_type);

        if (item != null) {
            // String.valueOf shows a null name or order number as the text "null" instead of
            // failing.
            tx_activity_name.setText(String.valueOf(item.getActivityName()));
            tx_order_no.setText(String.valueOf(item.getOrderSn()));

            // The Integer is unboxed in the comparisons, so a null status throws. 0 means unpaid
            // and shows the pay button, 1 means completed and shows the pay type row, and 2 means
            // expired. Any other value leaves the status text, button, and pay type row as the
            // recycled view last had them.
            Integer payStatus = item.getPayStatus();
            if (payStatus == 0) {
                tx_order_status.setText("未支付");
                tx_order_pay.setVisibility(View.VISIBLE);
                rl_pay_type.setVisibility(View.GONE);
            } else if (payStatus == 1) {
                tx_order_status.setText("已完成");
                tx_order_pay.setVisibility(View.INVISIBLE);
                rl_pay_type.setVisibility(View.VISIBLE);
                Integer paidType = item.getPaidType();
                // 1002 shows the WeChat Pay label and 2002 the Alipay label, while any other code
                // shows empty text. A null paidType throws on unboxing.
                if (1002 == paidType) {
                    tx_pay_type.setText("微信支付");
                } else if (2002 == paidType) {
                    tx_pay_type.setText("支付宝支付");
                } else {
                    tx_pay_type.setText("");
                }

            } else if (payStatus == 2) {
                tx_order_status.setText("已过期");
                tx_order_pay.setVisibility(View.INVISIBLE);
                rl_pay_type.setVisibility(View.GONE);
            }
            tx_msm_count.setText(item.getActivityNum() + "条");
            // The same paymentFee fills both the message fee and the order fee. For example, 1250
            // is shown as "12.5元". A null fee becomes the string "null", fails the pattern, and
            // shows only "元".
            tx_msm_fee.setText(formatFee("" + item.getPaymentFee()) + "元");
            String payTime = item.getPayTime();
            if (StringUtils.isNotBlank(payTime)) {
                tx_pay_time.setText(String.valueOf(payTime));
            } else {
                // Cleared explicitly so a recycled row does not keep the previous order's pay
                // time.
                tx_pay_time.setText("");
            }
            tx_order_fee.setText(formatFee("" + item.getPaymentFee()) + "元");
            // A new listener is attached on every bind, replacing the one from the row's previous
            // item. Each listener captures its own final item.
            tx_order_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        PayComfirmInfoBean payComfirmInfoBean = new PayComfirmInfoBean();
                        payComfirmInfoBean.setOrderSn(item.getOrderSn());
                        payComfirmInfoBean.setActivityName(item.getActivityName());
                        payComfirmInfoBean.setActivityTime(item.getActivityTime());
                        payComfirmInfoBean.setActivityNum(item.getActivityNum());
                        payComfirmInfoBean.setPaymentAgreementContent(item.getPaymentAgreementContent());
                        payComfirmInfoBean.setPaymentFee(item.getPaymentFee());
                        payComfirmInfoBean.setPayTypes(item.getPaidType());
                        Intent intent = new Intent(context, ActivityPayConfirmNew.class);
                        intent.putExtra("payComfirmInfoBean", payComfirmInfoBean);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Allows an optional minus sign followed by digits only; decimals, spaces, and empty text do
     * not match.
     */
    public static final String NUMBER_PATTERN = "\\-?[0-9]+";

    /**
     * Returns the value divided by 100 as a BigDecimal string, or empty text for a non-integer
     * string. For example, "1250" gives "12.5", "-300" gives "-3", and "12.5" gives "". Division
     * by 100 always terminates, so divide needs no rounding mode. A digit string longer than a
     * long can hold makes Long.valueOf throw.
     */
    private String formatFee(String price) {
        if (!price.matches(NUMBER_PATTERN))
            return "";
        BigDecimal priceLd = BigDecimal.valueOf(Long.valueOf(price));
        return priceLd.divide(new BigDecimal(100)).toString();
    }
}
