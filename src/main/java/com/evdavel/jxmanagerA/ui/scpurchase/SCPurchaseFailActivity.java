/*
 * Shows a full-screen failure page with an error message and an error code read from the launching
 * intent. The page closes itself after a ten-second countdown shown on the close button, or as
 * soon as that button is tapped. The overrides supply the layout, fill the bound views and wire
 * the close listener. initPageView reads the extras, sets both labels and starts the countdown
 * timer. Each time the window regains focus, immersive full-screen flags are applied again.
 */
package com.evdavel.jxmanagerA.ui.scpurchase;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

import java.util.Timer;
import java.util.TimerTask;

public class SCPurchaseFailActivity extends StatusBarActivity implements View.OnClickListener {

    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.tx_errorMsg)
    TextView tx_errorMsg;
    @BindView(R.id.tx_errorCode)
    TextView tx_errorCode;

    /**
     * initPageView overwrites this with the intent extra, so it can become null when the extra is
     * absent. TextUtils.isEmpty treats null and empty alike.
     */
    private String errorMsg = "";
    private String errorCode = "";

    // Counts down on the close button once per second and closes the page when it reaches zero
    private void colseThisTxtNum(final TextView authCodeBtn, final int countDown) {
        authCodeBtn.setClickable(false);
        authCodeBtn.setText("关闭" + "(" + countDown + "s)");
        // A new Timer is created on every call. Its task runs on the timer's own thread, so label
        // changes are posted through runOnUiThread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int times = 0;

            @Override
            public void run() {
                // The first tick comes 1000 ms after scheduling and then one every 1000 ms. With
                // countDown 10, times reaches 10 on the eleventh tick, about 11 s in, which
                // cancels the timer and finishes the page.
                if (times == countDown) {
                    timer.cancel();
                    finish();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            authCodeBtn.setText("关闭" + "(" + (countDown - times) + "s)");
                        }
                    });
                    times++;
                }
            }
        }, 1000, 1000);

    }

    @Override
    protected void initPageView() {
        errorMsg = getIntent().getStringExtra("errorMsg");
        errorCode = getIntent().getStringExtra("errorCode");
        // An absent or empty message falls back to a fixed retry prompt. An absent code leaves
        // only the label prefix.
        if (!TextUtils.isEmpty(errorMsg)) {
            tx_errorMsg.setText(errorMsg);
        } else {
            tx_errorMsg.setText("核销失败，请重新尝试!");
        }
        if (!TextUtils.isEmpty(errorCode)) {
            tx_errorCode.setText("错误码:" + errorCode);
        } else {
            tx_errorCode.setText("错误码:");
        }
        // Ten-second auto-close. Tapping close can still finish the page sooner through onClick.
        colseThisTxtNum(tv_close, 10);
    }

    @Override
    protected void initPageViewListener() {
        tv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive-sticky flags need KITKAT or later. They are set again on every focus
        // change, so full screen is restored whenever the window regains focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window _window = getWindow();
            _window.setFlags(
                    // 全屏
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            _window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // 隐藏状底导航
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // 全屏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        }


    }

    @Override
    protected void process(Bundle savedInstanceState) {
        setDefSystemBar(false);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_sc_purchase_fail;
    }
}
