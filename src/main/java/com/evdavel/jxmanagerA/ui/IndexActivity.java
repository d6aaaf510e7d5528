/*
 * Acts as the app's entry screen, which decides where the user goes after the app starts. It first
 * asks for the storage and phone-state permissions and closes if they are refused. Once they are
 * granted it saves device details through HeaderPrefs, starts BackgroundService, keeps the
 * push-message extras from the launch intent, and asks the server whether a newer version exists.
 * The update response either shows an update dialog or leads to scheduleLogin. scheduleLogin posts
 * message 1 to the handler, which calls checkLoginAndEnter unless the activity was destroyed.
 * checkLoginAndEnter opens the login, business or gesture-unlock screen and then finishes this
 * one.
 */
package com.evdavel.jxmanagerA.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.CacheConfig;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.net.UpdateChecker;
import com.evdavel.jxmanagerA.model.UpdateVerBean;
import com.evdavel.jxmanagerA.pattern.UnlockGesturePasswordActivity;
import com.evdavel.jxmanagerA.service.BackgroundService;
import com.evdavel.jxmanagerA.utils.ApplyPermissionListener;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.PermissionUtils;

import app.util.NetworkUtils;

import frame.lib.http.request.RequestError;

import java.io.File;
import java.util.HashMap;

public class IndexActivity extends StatusBarActivity
{
    /**
     * Set in onDestroy and read by the handler, so a message that arrives late cannot open the
     * next screen after this activity is gone.
     */
    boolean destroyed = false;
    private TextView testView;
	private String msgType="";
	private String msgId="";
	private String msgInfo="";

	/**
	 * Stays null until permissions are granted in process; the update dialog buttons dereference
	 * it.
	 */
	private UpdateChecker updater = null;
	 @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (!destroyed) {
				if (msg.what == 1) {
					checkLoginAndEnter();
				}
			}
		}
	};

    @Override
    protected int initPageLayoutID ()
    {
        return R.layout.activity_index;
    }

    @Override
    public boolean setIsFullScreen ()
    {
        return true;
    }

    @Override
    protected void initPageView ()
    {
        testView = (TextView) findViewById (R.id.tv_test);
    }

    @Override
    protected void initPageViewListener ()
    {
        // Tapping the test view opens ActivityPayConfirm directly, outside the normal login
        // routing.
        testView.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view)
            {
                startActivity (new Intent (getApplicationContext (), ActivityPayConfirm.class));
            }
        });

    }

    @Override
    public boolean IsNoActivityTitle ()
    {
        return false;
    }

    @Override
    protected void onDestroy ()
    {
        destroyed = true;
        super.onDestroy ();
    }

    @Override
    protected void onPause ()
    {
        super.onPause ();
    }

    @Override
    protected void onResume ()
    {
        // The full-screen flag is set again on every resume, before the superclass's resume logic
        // runs.
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onResume ();
    }

    @Override
    protected void process (Bundle savedInstanceState)
    {
        // When updates are enabled, debug mode is forced off before anything else runs.
        if (AppConfig.updateEnabled) {
            CacheConfig.debugMode = false;
        }

        // All three listed permissions are requested together; onApply runs the whole startup
        // sequence, and onApplyFail shows a toast and closes the screen.
        PermissionUtils.applyPermissions (this, new ApplyPermissionListener() {
            @Override
            public void onApply (String[] applyPermissions)
            {
                initDeviceInfo ();

                Intent serviceIntent = BackgroundService.createIntent ();
                startService (serviceIntent);
                updater = new UpdateChecker (IndexActivity.this, false);
                requestUpdateInfo ();
                // These extras may be null when the app was not opened from a message;
                // checkLoginAndEnter forwards each one only if it is non-null and non-empty.
                msgType=getIntent ().getStringExtra("msg_type");
                msgId=getIntent ().getStringExtra("msg_id");
                msgInfo=getIntent ().getStringExtra("msg_info");
            }

            @Override
            public void onApplyFail (String[] applyPermissions)
            {
                Toast.makeText (IndexActivity.this, "由于您没给权限APP无法使用,已退出APP", Toast.LENGTH_SHORT).show ();
                finish ();
            }
        }, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * Saves the screen size, MAC address, carrier and model through HeaderPrefs, then creates the
     * cache directory if it is missing.
     */
    private void initDeviceInfo ()
    {
        // Stored as width*height in pixels, for example "1080*1920".
        HeaderPrefs.setScreenSize (this, mDisplayMetrics.widthPixels + "*" + mDisplayMetrics.heightPixels);
        HeaderPrefs.setMacAddress (this, NetworkUtils.getMacAddress (this));
        HeaderPrefs.setCarrier (this, NetworkUtils.getCarrier (this));
        HeaderPrefs.setModel (this, NetworkUtils.getModel ());

        String sdState = Environment.getExternalStorageState ();
        // The cache directory is only created when external storage is mounted; otherwise it is
        // left alone.
        if (sdState.equals (Environment.MEDIA_MOUNTED)) {
            File file = new File (CacheConfig.cacheDir);
            if (!file.exists ()) {
                file.mkdirs ();
            }
        }
    }

    /**
     * Sends message 1 from a short-lived worker thread, so checkLoginAndEnter runs on the
     * handler's main-thread looper after the current UI work finishes.
     */
    public void scheduleLogin ()
    {
        new Thread(new Runnable() {
            @Override
            public void run ()
            {
                handler.sendEmptyMessage (1);
            }
        }).start();
    }

    /**
     * Posts the common request parameters to the update URL. On success the parsed UpdateVerBean
     * goes to showUpdateDialog; on a data failure the login check runs anyway, so a failed update
     * check does not block startup.
     */
    public void requestUpdateInfo ()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        CommonUtils.commonParams (this, params);

        ApiRequest request = new ApiRequest(this, getString (R.string.updateVersion_url), params, new UpdateVerBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success (Object respData)
            {
                showUpdateDialog ((UpdateVerBean)respData);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail (RequestError err)
            {
                scheduleLogin ();
            }
        }, false);
        requestNetData (request);
    }

    /**
     * Not logged in always leads to LoginActivity. Otherwise AppConfig.channel is set to "1" or
     * "0" depending on group membership, and a group login opens MemberBusinessActivity as
     * LoginActivity does, any other the gesture unlock.
     */
    public void checkLoginAndEnter ()
    {
        SharedPreferences settings = getSharedPreferences ("isFirstLand", 0);
        boolean ver100 = settings.getBoolean ("ver100", true);
        
        // Leaves the stack so that Back from the login screen does not return to this entry
        // screen.
        if (!MerchantPrefs.isLoggedIn(IndexActivity.this)) {
        	Intent intent = new Intent(IndexActivity.this, LoginActivity.class);
        	startActivity(intent);
        	finish();
        	return;
        }

		if (MerchantPrefs.isJoinedGroup(IndexActivity.this))
		{
			AppConfig.channel = "1";
			startActivity(new Intent(IndexActivity.this, MemberBusinessActivity.class));
			finish();
		}
		else
		{
			AppConfig.channel = "0";
        	Intent intent = new Intent();
        	// Only push-message fields that were actually received are copied to the unlock
        	// screen.
        	if (msgType!=null&&!"".equals(msgType))
        	{
        		intent.putExtra("msg_type",msgType);
        	}
        	if (msgId!=null&&!"".equals(msgId))
        	{
        		intent.putExtra("msg_id",msgId);
        	}
        	if (msgInfo!=null&&!"".equals(msgInfo))
        	{
        		intent.putExtra("msg_info",msgInfo);
        	}
        	// Passed as the string "0", not a boolean, to UnlockGesturePasswordActivity.
        	intent.putExtra("needFinish", "0");
        	intent.setClass(IndexActivity.this, UnlockGesturePasswordActivity.class);
        	startActivity(intent);
        	finish();
		}
    }

    /**
     * Acts only when result is "0". If isNeedUpdate is "1", updateType "1" shows a dialog with OK
     * only, and any other type adds a Cancel button that goes on to login. When no update is
     * needed, login proceeds at once. Both dialogs are non-cancelable, so Back or an outside tap
     * cannot close them without a choice.
     */
    public void showUpdateDialog (final UpdateVerBean resp)
    {
        if ("0".equals (resp.getResult ())) {
            //版本有更新
            if (null != resp.getVersionInfo () && "1".equals (resp.getVersionInfo ().getIsNeedUpdate ())) {
                if ("1".equals (resp.getVersionInfo ().getUpdateType ())) {
                    //强制更新
                    AlertDialog updateDlg = new AlertDialog.Builder(new ContextThemeWrapper(this, IndexActivity.dialogThemeFor(true))).setTitle(getResources().getString(R.string.software_update_title)).setMessage(resp.getVersionInfo ().getUpdateMessage()).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Gives the download URL to the UpdateChecker and posts message 0 to
                            // its handler; the login check is not scheduled on this path.
                            updater.setDownloadUrl (resp.getVersionInfo ().getUpdateUrl ());
                            updater.handler.sendEmptyMessage (0);
                        }
                    }).create();
                    updateDlg.setCancelable (false);
                    updateDlg.show ();
                }
                else {
                    AlertDialog updateDlg = new AlertDialog.Builder(new ContextThemeWrapper(this, IndexActivity.dialogThemeFor(true))).setTitle(getResources().getString(R.string.software_update_title)).setMessage(resp.getVersionInfo ().getUpdateMessage()).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            updater.setDownloadUrl (resp.getVersionInfo ().getUpdateUrl ());
                            updater.handler.sendEmptyMessage (0);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss ();
                            // Declining an optional update continues to the same login routing as
                            // the no-update case.
                            scheduleLogin ();
                        }
                    }).create();

                    updateDlg.setCancelable (false);
                    updateDlg.show ();
                }
            }
            else {
                scheduleLogin ();
            }
        }
    }

    /**
     * Picks a dialog theme by API level. On API 11 and above, true gives Theme_Holo_Light_Dialog
     * and false gives Theme_Holo_Dialog; older devices always get Theme_Dialog. Both callers here
     * pass true.
     */
    @TargetApi(11)
    public static int dialogThemeFor (boolean lightBG)
    {
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            return lightBG ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Holo_Dialog;
        }

        return android.R.style.Theme_Dialog;
    }
}
