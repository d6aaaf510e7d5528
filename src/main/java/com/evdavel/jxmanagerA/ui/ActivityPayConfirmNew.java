package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;

/**
 * Pays an unpaid SMS order from the order list (extra payComfirmInfoBean, set by MsmOrderAdapter).
 * The order, balance, agreement tick, balance payment and the 50002 top-up offer are those of
 * ConfirmPayActivity; this screen only names the rows for an SMS order, as
 * SmsMouldConfirmPayActivity does. The bean's payTypes are not offered: only the balance can pay.
 */
public class ActivityPayConfirmNew extends ConfirmPayActivity {

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        ((TextView) findViewById(R.id.textview_title)).setText(getString(R.string.screens_sms_task_name));
        ((TextView) findViewById(R.id.textview_time)).setText(getString(R.string.screens_sms_send_time));
        ((TextView) findViewById(R.id.textview_number)).setText(getString(R.string.screens_sms_count));
        if (payInfo != null) {
            // MsmOrderAdapter counts the order's activityNum in messages.
            ((TextView) findViewById(R.id.tv_number)).setText(payInfo.getActivityNum() + "条");
        }
    }
}
