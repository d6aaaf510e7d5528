/*
 * Runs a two-sided login screen: a shop-owner form with account and password, and a staff form
 * with phone number and SMS code, held in an EasyFlipView whose starting side comes from a stored
 * flag. process sets up one text watcher that enables each login button only when both of its
 * fields are non-blank. If stored prefs already show a joined group or a login, it forwards
 * straight to MemberBusinessActivity or HomeActivity. Clicks reach onViewClicked. Owner login asks
 * for READ_PHONE_STATE, signs a timestamp in a BCryptTask and posts it; staff login posts phone
 * and code. Both pass the returned user info to handleUserInfo, which saves the session and picks
 * the next screen. AppConfig.channel is a shared global set to "1" on the group path and "0"
 * elsewhere.
 */
package com.evdavel.jxmanagerA.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.HeaderPrefs;
import com.evdavel.jxmanagerA.model.CommonBean;
import com.evdavel.jxmanagerA.model.JoinGroupBean;
import com.evdavel.jxmanagerA.model.UserBean;
import com.evdavel.jxmanagerA.pattern.CreateGesturePasswordActivity;
import com.evdavel.jxmanagerA.utils.ApplyPermissionListener;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DataHelper;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.evdavel.jxmanagerA.utils.GetPhoneState;
import com.evdavel.jxmanagerA.utils.PermissionUtils;
import com.evdavel.jxmanagerA.utils.ToastUtil;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import com.evdavel.jxmanagerA.view.easyflipview.EasyFlipView;

import frame.lib.http.request.RequestError;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends StatusBarActivity {

    /**
     * These fields are filled by the view binder and set back to null by its unbind.
     */
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.txt_quit)
    TextView txtQuit;
    @BindView(R.id.left_rl_btn)
    RelativeLayout leftRlBtn;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_rl_btn)
    RelativeLayout rightRlBtn;
    @BindView(R.id.username_edit)
    EditText usernameEdit;
    @BindView(R.id.password_edit)
    EditText passwordEdit;
    @BindView(R.id.forget_btn)
    TextView forgetBtn;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_group)
    Button loginGroup;
    @BindView(R.id.tv_code_time)
    TextView tv_code_time;
    @BindView(R.id.et_staff_phone)
    EditText et_staff_phone;
    @BindView(R.id.et_ver_code)
    EditText et_ver_code;
    @BindView(R.id.login_btn_staff)
    Button login_btn_staff;
    @BindView(R.id.easyFlipView)
    EasyFlipView easyFlipView;
    /**
     * Holds the latest request built by loginAccount, joinGroup or collectDeviceInfo; each call
     * replaces it, and loginAccount's success callback reads the response headers from it.
     */
    private ApiRequest currentRequest;
    /**
     * username and password are captured from the owner form by attemptLogin and read later by the
     * request builders and by the password-change screen as oldPassword.
     */
    private String password;
    private String username;


    @Override
    protected void initPageView() {
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.login));
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPageViewListener() {
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // The Done key on the password keyboard only hides the keyboard; returning true consumes
        // the action, and no login starts from here.
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // One watcher serves all four inputs and re-checks both buttons on each change, so it
        // never needs to know which field changed.
        usernameEdit.addTextChangedListener(inputWatcher);
        passwordEdit.addTextChangedListener(inputWatcher);
        et_staff_phone.addTextChangedListener(inputWatcher);
        et_ver_code.addTextChangedListener(inputWatcher);
        // A stored true selects FRONT_SIDE and false selects BACK_SIDE; the two switch clicks
        // write this flag.
        boolean is_login_switch_staff = DataHelper.getBooleanSF(this, "is_login_switch_staff");
        easyFlipView.setmFlipState(!is_login_switch_staff ? EasyFlipView.FlipState.BACK_SIDE : EasyFlipView.FlipState.FRONT_SIDE);
        // Group membership is checked before a plain login, so a device with both records goes to
        // MemberBusinessActivity; finish takes the login screen off the back stack.
        if (MerchantPrefs.isJoinedGroup(this)) {
            AppConfig.channel = "1";
            startActivity(new Intent(this, MemberBusinessActivity.class));
            finish();
        } else if (MerchantPrefs.isLoggedIn(this)) {
            AppConfig.channel = "0";
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }


    /**
     * Stores the raw, untrimmed field text before validating, so the later network callbacks use
     * these values rather than re-reading the fields. The Boolean argument is unboxed, so it must
     * not be null. The group path skips both the permission request and signing.
     */
    public void attemptLogin(Boolean isJoinGroup) {
        username = usernameEdit.getText().toString();
        password = passwordEdit.getText().toString();

        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.login_shopowner_inputnumber_str));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_shopowner_inputpsd_str));
            return;
        }
        // The keyboard is hidden only after both checks pass, so an empty-field toast appears with
        // the keyboard still open.
        CommonUtils.hideSoftKeyboard(this, usernameEdit);
        if (isJoinGroup) {
            joinGroup();
        } else {
            // The signed login runs only inside onApply; if the permission is refused, onApplyFail
            // does nothing and no dialog or request follows.
            PermissionUtils.applyPermissions(LoginActivity.this, new ApplyPermissionListener() {
                @Override
                public void onApply(String[] per) {
                    showLoadingDialog("加载中...", true);
                    // Whole seconds since the epoch as a string, e.g. 1234567 ms gives "1234"; the
                    // same string goes to the signing task and into the timestamp parameter, so
                    // sign and timestamp match.
                    final String timestamp = "" + System.currentTimeMillis() / 1000;
                    BCryptTask bCryptTask = new BCryptTask(new BCryptTask.BCryptListener() {
                        @Override
                        public void onBcrypt(String sign) {
                            loginWithSign(sign, timestamp);
                        }
                    }, timestamp);
                    // The request is sent only when the task reports a sign through onBcrypt.
                    bCryptTask.execute((Void) null);
                }

                @Override
                public void onApplyFail(String[] per) {

                }
            }, new String[]{Manifest.permission.READ_PHONE_STATE});
        }
    }

    /**
     * Builds the signed owner login; CommonUtils.commonParams adds its shared entries to the same
     * map after the login fields are put.
     */
    private void loginWithSign(String sign, String timestamp) {
        String url = getString(R.string.login_new);
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp + "");
        params.put("sign", sign);
        params.put("account_name", username);
        params.put("password", password);
        CommonUtils.commonParams(this, params);
        ApiRequest apiRequest = new ApiRequest(this, url, params, null, 4, new ApiRequest.JsonCallback() {
            @Override
            public void onJsonResult(JsonObject json, String code, String msg) {
                AppConfig.channel = "0";
                // Code "10000" means success; any other code is shown as a toast in the form
                // code:msg, and the screen stays open.
                if (code.equals("10000")) {
                    // Only the data member is parsed; when it is absent Gson returns null, and
                    // handleUserInfo then does nothing.
                    UserBean.UserInfo data = new Gson().fromJson(json.get("data"), UserBean.UserInfo.class);
                    handleUserInfo(data);
                } else {
                    Toast.makeText(getApplicationContext(), code + ":" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        VolleyJsonRequest.RequestData(this, apiRequest);
    }

    /**
     * Shared by owner and staff login. Need_resetting "Y" saves the session without opening
     * gesture setup and opens the password-change screen with the stored password. Any other value
     * saves the session, opens gesture setup and reports device info. Both paths then store the
     * sign-in images and direction and finish; a null userInfo leaves the screen open.
     */
    private void handleUserInfo(UserBean.UserInfo userInfo) {
        if (userInfo != null) {
            if ("Y".equals(userInfo.getNeed_resetting())) {
                saveUserSession(userInfo, false);
//            修改密码
                Intent modiit = new Intent(this, ModifPassWordActivity.class);
                modiit.putExtra("oldPassword", password);
                startActivity(modiit);
            } else {
                saveUserSession(userInfo, true);
                collectDeviceInfo();
            }
            DataHelper.setStringSF(this, "sign_bg_img", userInfo.getBg_img());
            DataHelper.setStringSF(this, "sign_dialog_bg_img", userInfo.getSuc_img());
            DataHelper.setStringSF(this, "sign_bg_img_vertical", userInfo.getVertical_bg_img());
            DataHelper.setIntergerSF(this, "sign_bg_img_direction", userInfo.getDirection());
            finish();
        }
    }

    /**
     * Result "0" stores the group token, name and id and moves to gesture setup; any other result
     * shows the server message in a dialog and keeps the screen.
     */
    protected void onJoinGroupResult(JoinGroupBean data) {
        if (data.getResult().equals("0")) {
            MerchantPrefs.setJoinGroupToken(this, data.getToken());
            MerchantPrefs.setJoinGroupName(this, data.getFranchiseeName());
            MerchantPrefs.setJoinGroupId(this, data.getFranchiseeId());
            startActivity(new Intent(this, CreateGesturePasswordActivity.class));
            finish();
        } else {
            DialogUtils.showDialogOneButton(this, "", data.getMessage());
        }
    }

    TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed lengths are counted, so a field holding only spaces counts as empty; e.g. a
            // username of "  " leaves loginBtn disabled.
            int username = usernameEdit.getText().toString().trim().length();
            int password = passwordEdit.getText().toString().trim().length();
            loginBtn.setEnabled(username > 0 && password > 0);


            int phone = et_staff_phone.getText().toString().trim().length();
            int verCode = et_ver_code.getText().toString().trim().length();
            login_btn_staff.setEnabled(phone > 0 && verCode > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles the UserBean response from loginAccount. Unlike handleUserInfo, it reports device
     * info before branching, and on the reset path it opens the password screen without saving the
     * session. A null data or a null user info leaves the screen open.
     */
    public void handleLoginResult(UserBean data) {
        if (data != null) {
            if ("0".equals(data.getResult())) {
                if (data.getUserInfo() != null) {
                    collectDeviceInfo();
                    if ("Y".equals(data.getUserInfo().getNeed_resetting())) {
//            修改密码
                        Intent modiit = new Intent(this, ModifPassWordActivity.class);
                        modiit.putExtra("oldPassword", password);
                        startActivity(modiit);
                    } else {
                        saveUserSession(data.getUserInfo(), true);
                    }
                    finish();
                }
            } else {
                DialogUtils.showDialogOneButton(this, "", data.getMessage());
            }
        }
    }

    /**
     * Writes the user info fields into MerchantPrefs and the store id also into HeaderPrefs. A
     * true gesturePswNeedLogin then opens gesture setup; the Boolean is unboxed, so it must not be
     * null.
     */
    private void saveUserSession(UserBean.UserInfo data, Boolean gesturePswNeedLogin) {
        MerchantPrefs.setSessionId(this, data.getToken());
        MerchantPrefs.setUserName(this, data.getAccount_name());
        MerchantPrefs.setRoleName(this, data.getGroup_name());
        HeaderPrefs.setStoreId(this, data.getStore_id());
        MerchantPrefs.setStoreId(this, data.getStore_id());
        MerchantPrefs.setStoreNo(this, data.getStore_no());
        MerchantPrefs.setStaffId(this, data.getStaff_id());
        MerchantPrefs.setMerchId(this, data.getFull_store_no());
        MerchantPrefs.setStoreName(this, data.getStore_name());
        MerchantPrefs.setQrcode(this, data.getQrcode());
        MerchantPrefs.setTipInfo(this, data.getTipInfo());
        MerchantPrefs.setRules(this, data.getPermissions());
        MerchantPrefs.setEmchatId(this, data.getEasemob_id());
        MerchantPrefs.setUpdatePasswordFlag(this, data.getNeed_resetting());
        MerchantPrefs.setOrders(this, data.getOrders());
        MerchantPrefs.setStaffNo(this, data.getStaff_no());
        MerchantPrefs.setIdentify(this, data.getIdentify());
        if (gesturePswNeedLogin)
            startActivity(new Intent(this, CreateGesturePasswordActivity.class));
    }

    /**
     * Posts the plain username and password. The session id is first taken from the response's sid
     * header when headers are present, and saveUserSession in handleLoginResult may then overwrite
     * it with the body's token.
     */
    public void loginAccount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        currentRequest = new ApiRequest(this,
                getString(R.string.login_url),
                params, new UserBean(), 1,
                new ApiRequest.SuccessCallback() {
                    @Override
                    public void success(Object data) {
                        AppConfig.channel = "0";
                        Map<String, String> header = currentRequest.getResponseHeaders();
                        if (null != header) {
                            MerchantPrefs.setSessionId(LoginActivity.this, header.get("sid"));
                        }
                        handleLoginResult((UserBean) data);
                    }
                }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
            }
        }, true);
        currentRequest.setTag("login.json");
        requestNetData(currentRequest);
    }

    /**
     * If ParamEncoder throws, the stack trace is printed and the request is still sent with only
     * the entries already put into the map.
     */
    private void joinGroup() {
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("username", ParamEncoder.encode(username));
            params.put("password", ParamEncoder.encode(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentRequest = new ApiRequest(
                this, getString(R.string.login_join_group),
                params, new JoinGroupBean(), 2,
                new ApiRequest.SuccessCallback() {
                    @Override
                    public void success(Object data) {
                        AppConfig.channel = "1";
                        onJoinGroupResult((JoinGroupBean) data);
                    }
                }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
            }
        }, true);
        requestNetData(currentRequest);
    }

    /**
     * 登录后调用
     */
    public void collectDeviceInfo() {
        // Sends the stored device token with the OS release, the fixed type "1", the brand and the
        // model; the success callback ignores the response. The new request replaces
        // currentRequest.
        HashMap<String, String> params = new HashMap<String, String>();
        // 收集设备信息
        String device_token = MerchantPrefs.getDeviceToken(this);
        String osversion = GetPhoneState.getSysRelease();
        String ostype = 1 + "";
        String osname = Build.BRAND;
        String oscategory = GetPhoneState.getModel();
        params.put("device_roken", device_token);
        params.put("osversion", osversion);
        params.put("ostype", ostype);
        params.put("osname", osname);
        params.put("oscategory", oscategory);
        currentRequest = new ApiRequest(this,
                getString(R.string.collectDeviceInfo_url), params, new CommonBean(), 1,
                new ApiRequest.SuccessCallback() {
                    @Override
                    public void success(Object data) {
                    }
                }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
            }
        }, true);
        requestNetData(currentRequest);
    }

    /**
     * Holds the running code countdown, so a new countdown or onDestroy can cancel it.
     */
    CountDownTimer codeTimer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later onTick and onFinish calls after the activity is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }


    @OnClick({R.id.forget_btn, R.id.tv_code_time, R.id.login_btn, R.id.login_btn_staff, R.id.tv_shopowner_switch, R.id.tv_staff_switch, R.id.login_group})
    public void onViewClicked(View view) {
        // Each case matches one id listed in the OnClick annotation; the binder sends every bound
        // click here.
        switch (view.getId()) {
            case R.id.forget_btn:
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.dialog_title))
                        .content("请联系管理员重置密码，联系方式：***********")
                        .cancelable(true)
                        .negativeText(getString(R.string.cancel))
                        .negativeColor(getResources().getColor(R.color.text_light_gray))
                        .positiveText(getString(R.string.ok))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "10086"));
                                startActivity(callIntent);
                            }
                        })
                        .show();
                break;
            case R.id.login_btn:
                attemptLogin(false);
                break;
            case R.id.login_group:
                attemptLogin(true);
                break;
            case R.id.tv_code_time:
                // Only the phone is checked before a code is requested; while the countdown runs,
                // the button is disabled, so a new request waits for it to end.
                final String phone = et_staff_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showShortToast(getString(R.string.login_staff_input_phone));
                    return;
                }
                sendStaffCode(phone);
                break;
            case R.id.login_btn_staff:
                attemptStaffLogin();
                break;
            case R.id.tv_staff_switch:
                // Stored before flipping, so process restores the matching side on the next
                // launch.
                DataHelper.setBooleanSF(this, "is_login_switch_staff", false);
                easyFlipView.flipTheView();
                break;
            case R.id.tv_shopowner_switch:
                DataHelper.setBooleanSF(this, "is_login_switch_staff", true);
                easyFlipView.flipTheView();
                break;
        }
    }

    /**
     * Cancels any earlier timer first, so only one countdown updates tv_code_time at a time.
     */
    private void startCodeCountdown() {
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
        // Runs 60050 ms with 1000 ms ticks; the extra 50 ms makes the first tick report 60
        // seconds.
        codeTimer = new CountDownTimer(60000 + 50, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Checked because unbind may already have set the field to null.
                if (tv_code_time != null) {
                    // Trace: the first tick sees about 60050 ms, giving 60 % 60 = 0 and "00",
                    // which is shown as "60". Later ticks give "59", then down to "01" near 1050
                    // ms, and then onFinish runs.
                    long seconds = (millisUntilFinished / 1000) % 60;
                    String secondString = (seconds < 10 ? ("0" + seconds) : (seconds + ""));
                    if (secondString.equals("00"))
                        secondString = "60";
                    tv_code_time.setText(String.format(getResources().getString(R.string.login_staff_msg_time), secondString));
                    // The button stays disabled for the whole countdown; only onFinish enables it
                    // again.
                    tv_code_time.setEnabled(false);
                }
            }

            @Override
            public void onFinish() {
                if (tv_code_time != null) {
                    tv_code_time.setText(getResources().getString(R.string.login_staff_msg_get));
                    tv_code_time.setEnabled(true);
                }
            }
        }.start();
    }

    /**
     * The countdown starts only after the server answers with code "10000"; any other code is
     * shown as a toast, and the button stays enabled for another try.
     */
    private void sendStaffCode(String phone) {
        String url = getString(R.string.login_staff_send_code);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_number", phone);
        ApiRequest apiRequest = new ApiRequest(this, url, params, null, 5, new ApiRequest.JsonCallback() {
            @Override
            public void onJsonResult(JsonObject json, String code, String msg) {
                AppConfig.channel = "0";
                if (code.equals("10000")) {
                    startCodeCountdown();
                } else {
                    Toast.makeText(getApplicationContext(), code + ":" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        VolleyJsonRequest.RequestData(this, apiRequest);
    }

    /**
     * Phone and code are trimmed, and an empty phone or code stops with a toast. READ_PHONE_STATE
     * is required before sending.
     */
    public void attemptStaffLogin() {
        final String phone = et_staff_phone.getText().toString().trim();
        final String code = et_ver_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.login_staff_input_phone));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.login_staff_input_vercode));
            return;
        }
        PermissionUtils.applyPermissions(this, new ApplyPermissionListener() {
            @Override
            public void onApply(String[] per) {
                CommonUtils.hideSoftKeyboard(LoginActivity.this, et_staff_phone);
                showLoadingDialog("加载中...", true);
                staffLogin(phone, code);
            }

            @Override
            public void onApplyFail(String[] per) {

            }
        }, new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    /**
     * Sends the trimmed phone and code with the shared parameters from CommonUtils.commonParams.
     */
    private void staffLogin(String phone, String code) {
        String url = getString(R.string.login_staff);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone_number", phone);
        params.put("code", code);
        CommonUtils.commonParams(this, params);
        ApiRequest apiRequest = new ApiRequest(this, url, params, null, 5, new ApiRequest.StringCallback() {
            @Override
            public void onStringResult(String data, String code, String message) {
                AppConfig.channel = "0";
                    // Unlike loginWithSign, this parses the string result directly and passes it
                    // to handleUserInfo, which ignores a null result.
                    UserBean.UserInfo userInfo = new Gson().fromJson(data, UserBean.UserInfo.class);
                    handleUserInfo(userInfo);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        VolleyJsonRequest.RequestData(this, apiRequest);
    }
}
