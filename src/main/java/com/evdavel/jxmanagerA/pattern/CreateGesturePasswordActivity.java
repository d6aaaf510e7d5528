package com.evdavel.jxmanagerA.pattern;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.evdavel.jxmanagerA.ui.MemberBusinessActivity;

import java.security.MessageDigest;
import java.util.List;

/**
 * Sets the gesture password after a login: the pattern is drawn twice, and its SHA-256 hash is
 * kept in the user preferences. Then the app goes on to HomeActivity, or to
 * MemberBusinessActivity for a group login.
 */
public class CreateGesturePasswordActivity extends StatusBarActivity implements GesturePatternView.OnPatternListener {

    /** The preferences file MerchantPrefs keeps the login in, so the hash lives beside the session. */
    static final String PREF_FILE = "merchant_userinfo";
    /** Its own key: "inhon2gesturepw" is MerchantPrefs' boolean switch and must not hold a String. */
    static final String PREF_KEY = "gesture_pw_hash";
    static final int MIN_DOTS = 4;
    static final int COLOR_HINT = Color.parseColor("#666666");
    static final int COLOR_ERROR = Color.parseColor("#E64340");

    private TextView hintText;
    private TextView redrawText;
    private GesturePatternView patternView;

    /** The first drawing, waiting for its confirmation; null while drawing the first time. */
    private List<Integer> firstPattern;

    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    /**
     * Hex SHA-256 of the dot sequence, e.g. [0, 1, 2, 5] is hashed as "0-1-2-5".
     */
    static String hashPattern(List<Integer> pattern) {
        StringBuilder sequence = new StringBuilder();
        for (int i = 0; i < pattern.size(); i++) {
            if (i > 0) {
                sequence.append('-');
            }
            sequence.append(pattern.get(i));
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sequence.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Whether a gesture password has been set on this device.
     */
    public static boolean hasGesturePassword(Context context) {
        return MerchantPrefs.getPref(context, PREF_FILE, PREF_KEY).length() > 0;
    }

    static boolean matchesGesturePassword(Context context, List<Integer> pattern) {
        String saved = MerchantPrefs.getPref(context, PREF_FILE, PREF_KEY);
        return saved.length() > 0 && saved.equals(hashPattern(pattern));
    }

    static void saveGesturePassword(Context context, List<Integer> pattern) {
        MerchantPrefs.savePref(context, PREF_FILE, PREF_KEY, hashPattern(pattern));
    }

    public static void clearGesturePassword(Context context) {
        MerchantPrefs.savePref(context, PREF_FILE, PREF_KEY, "");
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_gesture_create;
    }

    @Override
    protected void initPageView() {
        ((RelativeLayout) findViewById(R.id.left_rl_btn)).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.screens_gesture_create_title));
        hintText = (TextView) findViewById(R.id.tv_gesture_hint);
        redrawText = (TextView) findViewById(R.id.tv_gesture_redraw);
        patternView = (GesturePatternView) findViewById(R.id.gesture_pattern_view);
    }

    @Override
    protected void initPageViewListener() {
        patternView.setOnPatternListener(this);
        redrawText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restart(getString(R.string.screens_gesture_draw), false);
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        restart(getString(R.string.screens_gesture_draw), false);
    }

    private void restart(String hint, boolean isError) {
        firstPattern = null;
        redrawText.setVisibility(View.INVISIBLE);
        showHint(hint, isError);
        if (!isError) {
            patternView.clearPattern();
        }
    }

    private void showHint(String hint, boolean isError) {
        hintText.setText(hint);
        hintText.setTextColor(isError ? COLOR_ERROR : COLOR_HINT);
    }

    private void showErrorAndClear() {
        patternView.setWrong(true);
        patternView.removeCallbacks(clearRunnable);
        patternView.postDelayed(clearRunnable, 800);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        if (pattern.size() < MIN_DOTS) {
            showHint(getString(R.string.screens_gesture_too_short), true);
            showErrorAndClear();
            return;
        }
        if (firstPattern == null) {
            firstPattern = pattern;
            showHint(getString(R.string.screens_gesture_draw_again), false);
            redrawText.setVisibility(View.VISIBLE);
            patternView.clearPattern();
        } else if (firstPattern.equals(pattern)) {
            saveGesturePassword(this, pattern);
            Toast.makeText(this, getString(R.string.screens_gesture_set_ok), Toast.LENGTH_SHORT).show();
            enterApp();
        } else {
            restart(getString(R.string.screens_gesture_mismatch), true);
            showErrorAndClear();
        }
    }

    /**
     * The same routing LoginActivity uses for a stored login: a group login opens
     * MemberBusinessActivity, any other HomeActivity. Push extras handed in (from the unlock
     * screen) are passed on.
     */
    private void enterApp() {
        Intent intent = new Intent();
        if (MerchantPrefs.isJoinedGroup(this)) {
            AppConfig.channel = "1";
            intent.setClass(this, MemberBusinessActivity.class);
        } else {
            AppConfig.channel = "0";
            intent.setClass(this, HomeActivity.class);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        }
        startActivity(intent);
        finish();
    }
}
