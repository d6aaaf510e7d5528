/*
 * Runs a full-screen sign-in page. A member code entered in the SignEditText is posted to the
 * server, and the reply shows a success or limit dialog, shows a toast, or opens the purchase
 * success or failure screen. The canSubmit flag lets only one request be in flight: submitting
 * sets it false, and the request callbacks set it back to true. Orientation and background follow
 * a stored direction value. While the page is resumed, a minute-tick receiver reloads the
 * background, and after phone-state permission is granted it checks for an update at 03:00, 09:00,
 * 15:00 and 21:00.
 */
package com.evdavel.jxmanagerA.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.UpdateVerBean;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.UpdateChecker;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.ui.scpurchase.SCPurchaseFailActivity;
import com.evdavel.jxmanagerA.ui.scpurchase.SCPurchaseSuccActivity;
import com.evdavel.jxmanagerA.ui.scpurchase.bean.ScanResultBean;
import com.evdavel.jxmanagerA.ui.scpurchase.bean.ShoppingBaseBean;
import com.evdavel.jxmanagerA.utils.ApplyPermissionListener;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DataHelper;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.utils.PermissionUtils;
import com.evdavel.jxmanagerA.utils.ToastUtil;
import com.evdavel.jxmanagerA.utils.sign.SignEditText;
import com.evdavel.jxmanagerA.utils.sign.SignState;
import com.evdavel.jxmanagerA.utils.sign.callback.ISignResultCallback;
import com.evdavel.jxmanagerA.view.dialog.SignDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import frame.lib.http.request.RequestError;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SignActivity extends StatusBarActivity {

    @BindView(R.id.mSignEditText)
    SignEditText mSignEditText;

    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    /**
     * Holds the update dialog. submitSignCode dismisses it before sending, and showUpdateDialog
     * replaces any copy still showing.
     */
    private Dialog dialog;
    /**
     * Read from the 'sign_bg_img_direction' setting in process. A value of 2 means portrait with
     * the vertical images, and any other value means landscape.
     */
    private int screenDirection;

    private ScanResultBean scanResult;

    /**
     * Result dialog from the last sign reply. handleSignResponse dismisses the old one before
     * building a new one, and onDestroy dismisses it.
     */
    SignDialog messageDialog = null;
    /**
     * True while no sign request is pending. The listener in process submits only when this is
     * true.
     */
    private boolean canSubmit = true;
    private UpdateChecker updater = null;

    /**
     * Loads the stored background URL for the current orientation into iv_bg. The matching local
     * drawable is shown while loading and if the load fails. Example: with screenDirection 2 it
     * reads 'sign_bg_img_vertical' and falls back to the portrait default.
     */
    private void loadBackground() {
        if (iv_bg != null) {
            int def = R.drawable.bg_def_bg_def;
            if (screenDirection == 2) {
                bgImageUrl = "" + DataHelper
                        .getStringSF(this, "sign_bg_img_vertical");
                def = R.drawable.bg_def_bg_def_sp;
            } else {
                bgImageUrl = "" + DataHelper
                        .getStringSF(this, "sign_bg_img");
            }
            Glide.with(this)
                    .load(bgImageUrl)
                    .error(def)
                    .placeholder(def)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_bg);
        }
    }

    /**
     * Sends one member code. It closes any update dialog, adds the common parameters plus the
     * encoded code and store fields, and posts them under a loading dialog that cannot be
     * dismissed. Both callbacks close that dialog, set the edit text's sign state and set
     * canSubmit to true, so the next code can be sent.
     */
    public void submitSignCode(String memberCode) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        Map<String, String> paramMap = new HashMap<String, String>();
        // All the parameter steps share one try, so a failure skips the fields after it, and the
        // request still goes out with the fields already added.
        try {
            CommonUtils.commonParams(SignActivity.this, paramMap);
            paramMap.put("memberDecode", ParamEncoder.encode(memberCode));// 会员解析码
            paramMap.put("storeId", ParamEncoder.encode(MerchantPrefs.getStoreId(SignActivity.this)));
            paramMap.put("storeName", ParamEncoder.encode(MerchantPrefs.getStoreName(SignActivity.this)));
            paramMap.put("storeSmallId", ParamEncoder.encode(MerchantPrefs.getStoreSmallId((Context) this)));// 门店小号
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoadingDialog("请求中", false);
        String strJson = ApiCallback.buildRequestJson(this, getString(R.string.java_sign_store_push), new Gson().toJson(paramMap));
        OkGo.<JsonObject>post(CommonUtils.getRequestURLByDeviceMode(this))
                .tag(this)
                .upJson(strJson)
                .execute(new ApiCallback<JsonObject>(SignActivity.this, paramMap) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        super.onError(response);
                        dismissLoadingDialog();
                        // On a network failure the edit text shows FAIL and no reply handling
                        // runs.
                        mSignEditText.setSignState(SignState.FAIL);
                        ToastUtil.showShortToast("网络连接错误");
                        canSubmit = true;
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        dismissLoadingDialog();
                        // FINISH is set before the body is inspected, so it appears whatever code
                        // the server returned.
                        mSignEditText.setSignState(SignState.FINISH);
                        handleSignResponse(response);
                        canSubmit = true;
                    }
                });
    }

    /**
     * Requests update info with the common parameters and hands the parsed UpdateVerBean to
     * showUpdateDialog. A failed request is ignored, so no dialog appears.
     */
    public void checkUpdate() {
        HashMap<String, String> passParams = new HashMap<>();
        CommonUtils.commonParams(this, passParams);
        requestNetData(new ApiRequest(this, getString(R.string.updateVersion_url),
                passParams, new UpdateVerBean(), 1,
                new ApiRequest.SuccessCallback() {
                    @Override
                    public void success(Object data) {
                        showUpdateDialog((UpdateVerBean) data);
                    }
                }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError result) {
            }
        }, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the result dialog from outliving the activity window.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
        canSubmit = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so ticks arrive only while the page is in
        // front. Unregistering a receiver that is not registered throws, so the two calls must
        // stay matched.
        unregisterReceiver(timeTickReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code,
        // not ones declared in the manifest.
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickReceiver, filter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys are swallowed so the page cannot be left
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplies the full-screen flags on every focus change. The immersive flags exist only
        // from API 19, hence the version check.
        super.onWindowFocusChanged(hasFocus);
        // 获取当前窗口对象
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // 设置 布局全屏显示
            window.setFlags(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 隐藏虚拟导航键
            View decorView = window.getDecorView();
            // IMMERSIVE_STICKY lets a swipe show the bars briefly, after which they hide again
            // without these flags being cleared.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setDefSystemBar(false);
        // Example: a stored 2 gives portrait and the vertical default image, and any other value
        // gives landscape.
        screenDirection = DataHelper.getIntergerSF(this, "sign_bg_img_direction");
        if (screenDirection == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.bg_def_bg_def_sp));
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.bg_def_bg_def));
        }
        // Created here because the update dialog buttons hand their download URL to it.
        updater = new UpdateChecker(this, false);

        loadBackground();
        mSignEditText.setISignResultListener(new ISignResultCallback() {

            @Override
            public void signOperating(SignEditText signEditText, String signCode) {
                // The first code sets canSubmit false. Later codes are dropped until a callback in
                // submitSignCode sets it true again.
                if (canSubmit) {
                    submitSignCode(signCode);
                    canSubmit = false;
                }
            }

            @Override
            public void signing() {
                ToastUtil.showShortToast("请求中......");
            }
        });
    }

    /**
     * Dismisses any previous result dialog. The reply code and the data's type then choose the
     * feedback.
     */
    private void handleSignResponse(Response<JsonObject> responseResult) {
        String msg = ApiCallback.getMessage(responseResult.body());
        String err = ApiCallback.getCode(responseResult.body());
        String data = ApiCallback.getData(responseResult.body());

        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            messageDialog = null;
        }

        // For code "00", type "001" shows a success dialog with the server message or a default
        // text. Type "002" opens the purchase success screen, but only when order detail is
        // present. Empty or unparseable data shows nothing.
        if (err.equals("00")) {
            if (!"".equals(data)) {
                scanResult = JsonUtils.fromJson(data, ScanResultBean.class);
                if (scanResult != null) {
                    String type = scanResult.getType();
                    if ("001".equals(type)) {
                        messageDialog = SignDialog.builder(this)
                                .setTitle("签到成功")
                                .setMessage(TextUtils.isEmpty(msg) ? "签到成功" : msg)
                                .setSuccess(true)
                                .setCancelable(true)
                                .build();
                        messageDialog.show();
                    } else if ("002".equals(type)) {
                        ShoppingBaseBean detailBean = scanResult.getOrderDetail();
                        if (detailBean != null) {
                            Intent intent = new Intent(this, SCPurchaseSuccActivity.class);
                            intent.putExtra("orderDetail", detailBean);
                            startActivity(intent);
                        }
                    }
                }
            }
        } else if (err.equals("l2")) {
            messageDialog = SignDialog.builder(this)
                    .setTitle("签到次数达到限制")
                    .setMessage(TextUtils.isEmpty(msg) ? "您今天签到过了，明天请早呦！" : msg)
                    .setSuccess(false)
                    .setCancelable(true)
                    .build();
            messageDialog.show();
        } else {
            if (!"".equals(data)) {
                scanResult = JsonUtils.fromJson(data, ScanResultBean.class);
                if (scanResult != null) {
                    String type = scanResult.getType();
                    if ("001".equals(type)) {
                        ToastUtil.showShortToast(TextUtils.isEmpty(msg) ? "" : msg);
                    } else if ("002".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(this,
                                SCPurchaseFailActivity.class);
                        intent.putExtra("errorCode", err);
                        intent.putExtra("errorMsg", msg);
                        startActivity(intent);
                    }
                }
            } else {
                ToastUtil.showShortToast(TextUtils.isEmpty(msg) ? "" : msg);
            }
        }
    }

    /**
     * Acts only when result is "0", version info exists and isNeedUpdate is "1". An updateType of
     * "1" gives a dialog with only OK, and any other type adds Cancel. Both dialogs are
     * non-cancelable, so back or an outside tap cannot close them.
     */
    public void showUpdateDialog(final UpdateVerBean bean) {
        if ("0".equals(bean.getResult()) && bean.getVersionInfo() != null) {
            if ("1".equals(bean.getVersionInfo().getIsNeedUpdate())) {
                if ("1".equals(bean.getVersionInfo().getUpdateType())) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                            SignActivity.getDialogTheme(true)))
                            .setTitle(getResources().getString(R.string.software_update_title))
                            .setMessage(bean.getVersionInfo().getUpdateMessage())
                            .setPositiveButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            updater.setDownloadUrl(bean.getVersionInfo()
                                                    .getUpdateUrl());
                                            // The updater gets the download URL before message 0
                                            // is sent to its handler, and pressing the button also
                                            // closes the dialog.
                                            updater.handler.sendEmptyMessage(0);
                                        }
                                    }).create();
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
                            SignActivity.getDialogTheme(true)))
                            .setTitle(getResources().getString(R.string.software_update_title))
                            .setMessage(bean.getVersionInfo().getUpdateMessage())
                            .setPositiveButton(getResources().getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            updater.setDownloadUrl(bean.getVersionInfo()
                                                    .getUpdateUrl());
                                            updater.handler.sendEmptyMessage(0);
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    }).create();
                    dialog.setCancelable(false);
                    dialog.show();
                }

            }
        }
    }

    /**
     * Returns a Holo light or dark dialog theme from API 11 onwards, and Theme_Dialog below that.
     * showUpdateDialog always asks for the light one.
     */
    @TargetApi(11)
    public static int getDialogTheme(boolean isLight) {
        //如果Android版本大于Android 3.0
        if (Build.VERSION.SDK_INT >= 11) {
            return isLight ? android.R.style.Theme_Holo_Light_Dialog : android.R.style.Theme_Holo_Dialog;
        } else {
            return android.R.style.Theme_Dialog;
        }
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initPageView() {

    }

    @Override
    protected void initPageViewListener() {

    }

    /**
     * Remote background URL, rewritten by each loadBackground call from the stored setting for the
     * current orientation.
     */
    private String bgImageUrl = "";

    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent paramIntent) {
            String action = paramIntent.getAction();
            if (action.equals(Intent.ACTION_TIME_TICK)) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // Example: at 15:00 the work runs, while at 15:01 or at 16:00 nothing happens.
                if (hour == 3 || hour == 9 || hour == 15 || hour == 21) {
                    int minute = calendar.get(Calendar.MINUTE);
                    // The minute must be 0, so the work runs once for the first tick of those
                    // hours.
                    if (minute == 0) {
                        // checkUpdate runs only after READ_PHONE_STATE is granted. If it is
                        // refused, that slot's update check is skipped.
                        PermissionUtils.applyPermissions(SignActivity.this, new ApplyPermissionListener() {
                            @Override
                            public void onApply(String[] permissions) {
                                checkUpdate();
                            }

                            @Override
                            public void onApplyFail(String[] permissions) {

                            }
                        }, new String[]{Manifest.permission.READ_PHONE_STATE});
                        // The background reload does not wait for the permission result and runs
                        // at every one of those ticks.
                        loadBackground();
                    }
                }
            }
        }
    };
}
