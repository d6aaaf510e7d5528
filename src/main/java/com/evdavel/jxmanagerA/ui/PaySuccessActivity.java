/*
 * Shows a payment confirmation screen whose header back button and confirm button both close the
 * activity. initPageView looks up the views, initPageViewListener routes their clicks to onClick,
 * and process sets the title and hides the right header button.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

public class PaySuccessActivity extends StatusBarActivity implements View.OnClickListener {

    private RelativeLayout leftBtn;
    private TextView titleText;
    private RelativeLayout rightBtn;

    @Override
    protected void initPageView() {
        leftBtn = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        rightBtn = (RelativeLayout) findViewById(R.id.right_rl_btn);
        confirmBtn = findViewById(R.id.confirm);
    }

    @Override
    protected void initPageViewListener() {
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * Views are matched by identity; a click on the right header button matches neither branch and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == leftBtn) {//返回
            finish();
        } else if (v == confirmBtn) {
            finish();
            return;
        }
    }

    /**
     * Assigned in initPageView and compared by identity in onClick.
     */
    View confirmBtn;

    @Override
    protected int initPageLayoutID() {
        return R.layout.act_pay_success;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftBtn.setVisibility(View.VISIBLE);
        titleText.setText("确认付款");
        rightBtn.setVisibility(View.GONE);
    }

}
