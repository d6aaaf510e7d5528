/*
 * Adds a tinted translucent status bar to BaseActivity, plus EventBus registration for the
 * activity's lifetime, MobclickAgent pause and resume, and toast helpers. onStop clears the static
 * isActive and resets BackgroundService.runningMinutes once the app leaves the foreground. The
 * next onResume then checks runningMinutes. If it is over 5 and a gesture password is enabled or
 * required, it launches UnlockGesturePasswordActivity.
 */
package com.evdavel.jxmanagerA.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.pattern.UnlockGesturePasswordActivity;
import com.evdavel.jxmanagerA.service.BackgroundService;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.simple.eventbus.EventBus;

/**
 * 状态栏
 *
 */
public abstract class StatusBarActivity extends BaseActivity {
    /**
     * Static, so it is shared by every activity. Only the first one resumed after the app comes
     * back sees it false and runs the gesture check.
     */
    public static boolean isActive = true;
    public SystemBarTintManager tintManager;
    /**
     * Read in onCreate after super.onCreate has run init, so calling setDefSystemBar(false) from
     * init or process is early enough to skip the tint setup.
     */
    private boolean isDefSystemBar=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        PushAgent.getInstance(this).onAppStart();
        EventBus.getDefault().register(this);
        if (IsNoActivityTitle() && isDefSystemBar) {
            // FLAG_TRANSLUCENT_STATUS exists from API 19, hence the version check and the
            // @TargetApi on the helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
            }
            // Colors the area under the translucent status bar with dark_blue_top and also enables
            // navigation bar tinting.
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.dark_blue_top);
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Setting isActive back to true first means the other activities resumed later skip this
        // check.
        if (!isActive) {
            isActive = true;

            if (BackgroundService.runningMinutes > 5) {//app位于后台超过规定时长，进入手势密码验证界面
                if (MerchantPrefs.isGesturePasswordEnabled(this) || MerchantPrefs.isGesturePasswordRequired(this)) {//已设置手势密码
                    Intent intent = new Intent();
                    intent.setAction("FLAG_ACTIVITY_NEW_TASK");
                    // FLAG_ACTIVITY_NEW_TASK is set as a flag; the action string is a plain name
                    // and does not change how the intent is resolved.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("needFinish", "1");
                    intent.setClass(this, UnlockGesturePasswordActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    public void showToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
    public void showToast(int resid){
        // Resolves the string resource to its text before showing the toast.
        Toast.makeText(this,""+getResources().getText(resid),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Checks whether the whole app left the foreground, so moving between this app's own
        // activities neither clears isActive nor resets the timer.
        if (!CommonUtils.isAppOnForeground(this)) {
            isActive = false;
            BackgroundService.runningMinutes = 0;//应用置于后台，重置runningMinutes
        }
    }

    public void setDefSystemBar(boolean isDefSystemBar){
        this.isDefSystemBar=isDefSystemBar;
    }
}
