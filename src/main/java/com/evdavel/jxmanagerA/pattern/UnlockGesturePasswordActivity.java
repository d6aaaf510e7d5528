package com.evdavel.jxmanagerA.pattern;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.evdavel.jxmanagerA.ui.LoginActivity;

import java.util.List;

/**
 * Asks for the gesture password. Extra needFinish "0" (from IndexActivity, at start) goes on to
 * HomeActivity with the push extras msg_type/msg_id/msg_info; "1" (from StatusBarActivity, after
 * more than 5 minutes in the background) just closes and uncovers the interrupted screen. Five
 * wrong patterns, or "forgot", end the login and open LoginActivity.
 */
public class UnlockGesturePasswordActivity extends StatusBarActivity implements GesturePatternView.OnPatternListener {

    static final int MAX_TRIES = 5;

    private TextView hintText;
    private TextView forgetText;
    private GesturePatternView patternView;

    private String needFinish;
    private int wrongTries = 0;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_gesture_unlock;
    }

    @Override
    protected void initPageView() {
        ((RelativeLayout) findViewById(R.id.left_rl_btn)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.screens_gesture_unlock_title));
        ((TextView) findViewById(R.id.tv_gesture_user)).setText(MerchantPrefs.getUserName(this));
        hintText = (TextView) findViewById(R.id.tv_gesture_hint);
        forgetText = (TextView) findViewById(R.id.tv_gesture_forget);
        patternView = (GesturePatternView) findViewById(R.id.gesture_pattern_view);
    }

    @Override
    protected void initPageViewListener() {
        patternView.setOnPatternListener(this);
        patternView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A new pattern starts: drop the old one now, not in the middle of drawing.
                    patternView.removeCallbacks(clearRunnable);
                    patternView.clearPattern();
                }
                return false;
            }
        });
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLogin(getString(R.string.screens_gesture_forget_relogin));
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        needFinish = getIntent().getStringExtra("needFinish");
        if (!CreateGesturePasswordActivity.hasGesturePassword(this)) {
            // Nothing to check against: at start the password is set up first (the extras go
            // along to HomeActivity); on return from the background the app just resumes.
            if (!"1".equals(needFinish)) {
                Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                startActivity(intent);
            }
            finish();
            return;
        }
        showHint(getString(R.string.screens_gesture_unlock_draw), false);
    }

    @Override
    protected void onResume() {
        // This screen is the lock itself; coming back to it must not open another one.
        StatusBarActivity.isActive = true;
        super.onResume();
    }

    private void showHint(String hint, boolean isError) {
        hintText.setText(hint);
        hintText.setTextColor(isError ? CreateGesturePasswordActivity.COLOR_ERROR : CreateGesturePasswordActivity.COLOR_HINT);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        if (pattern.size() < CreateGesturePasswordActivity.MIN_DOTS) {
            // Too short to be any password: not counted as a try.
            showHint(getString(R.string.screens_gesture_too_short), true);
            showErrorAndClear();
            return;
        }
        if (CreateGesturePasswordActivity.matchesGesturePassword(this, pattern)) {
            unlocked();
            return;
        }
        wrongTries++;
        int left = MAX_TRIES - wrongTries;
        if (left <= 0) {
            backToLogin(getString(R.string.screens_gesture_too_many));
        } else {
            showHint(String.format(getString(R.string.screens_gesture_wrong), left), true);
            showErrorAndClear();
        }
    }

    private void showErrorAndClear() {
        patternView.setWrong(true);
        patternView.removeCallbacks(clearRunnable);
        patternView.postDelayed(clearRunnable, 800);
    }

    private void unlocked() {
        if ("0".equals(needFinish)) {
            Intent intent = new Intent(this, HomeActivity.class);
            putIfNotEmpty(intent, "msg_type");
            putIfNotEmpty(intent, "msg_id");
            putIfNotEmpty(intent, "msg_info");
            startActivity(intent);
        }
        finish();
    }

    private void putIfNotEmpty(Intent intent, String key) {
        String value = getIntent().getStringExtra(key);
        if (value != null && !"".equals(value)) {
            intent.putExtra(key, value);
        }
    }

    /**
     * Ends the login (session, group token and gesture password) and opens LoginActivity in a
     * fresh task, so no screen of the old login stays behind it.
     */
    private void backToLogin(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        MerchantPrefs.clearSession(this);
        MerchantPrefs.clearJoinGroupToken(this);
        CreateGesturePasswordActivity.clearGesturePassword(this);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if ("1".equals(needFinish)) {
            // The lock covers an open screen: Back leaves the app instead of uncovering it.
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }
}
