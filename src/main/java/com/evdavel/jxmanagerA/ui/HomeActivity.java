/*
 * Runs the merchant home screen. It builds a grid of menu entries from comma-separated codes kept
 * in MerchantPrefs, opens a target screen for each code (asking for runtime permissions first for
 * some), and jumps to a screen named by push extras when launched. Each resume registers a
 * broadcast receiver, reloads home data and fetches the account balance; onPause unregisters the
 * receiver, so HOME_ACTION broadcasts reload data only while the screen is in the foreground. Home
 * data is written back into MerchantPrefs, and the order red dot and the URL-based menu entries
 * read it from there. An unread-rules flag shows a rules panel that stays up until the agreement
 * request succeeds.
 */
package com.evdavel.jxmanagerA.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.HomeGridAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.BalancePaymentModel;
import com.evdavel.jxmanagerA.model.CommonBean;
import com.evdavel.jxmanagerA.model.ConfirmPayBalanceBean;
import com.evdavel.jxmanagerA.model.HomeDataBean;
import com.evdavel.jxmanagerA.ui.dispatching.CommissionActivity;
import com.evdavel.jxmanagerA.ui.dispatching.PromoteCenterActivity;
import com.evdavel.jxmanagerA.ui.dispatching.PromoteDetailActivity;
import com.evdavel.jxmanagerA.ui.member.MemberActivity;
import com.evdavel.jxmanagerA.ui.membercount.MemberCountActivity;
import com.evdavel.jxmanagerA.ui.staffmanager.StaffManagerActivity;
import com.evdavel.jxmanagerA.utils.ApplyPermissionListener;
import com.evdavel.jxmanagerA.utils.Base64;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.GetPhoneState;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.utils.PermissionUtils;
import com.evdavel.jxmanagerA.utils.UpdateMemberTimingReceiver;
import com.umeng.message.PushAgent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import frame.lib.http.request.RequestError;

import java.util.HashMap;

public class HomeActivity extends StatusBarActivity implements View.OnClickListener {

    /**
     * Set in process and cleared in onDestroy only while it still points at this instance, so
     * destroying an older instance cannot clear the reference a newer one has set.
     */
    public static HomeActivity instance = null;

    /**
     * Starts true before any instance exists; process sets it true and onDestroy sets it false.
     */
    public static boolean isAlive = true;

    /**
     * The only action the receiver is registered for; broadcasting it while this screen is resumed
     * makes it reload the home data.
     */
    public static final String HOME_ACTION = "com.evdavel.jxmanagerA.home";

    /**
     * These fields hold the push extras read from the launching intent in handlePushMessage; each
     * is null when that extra is absent.
     */
    private String msgType = "";
    private String msgId = "";
    private String msgInfo = "";

    private GridView gridView;
    private LinearLayout headLayout;
    private TextView usernameText;
    private LinearLayout rightButtonLayout;
    private TextView roleNameText;
    private TextView titleText;
    private WebView rulesWebView;
    private ScrollView rulesScrollView;
    private Button okButton;

    /**
     * Filled in process by splitting the stored menu codes on commas. The grid adapter and the
     * click handler index the same array by position, so with "1001,1004" a tap on position 1
     * opens OrderListActivity.
     */
    private String[] menuCodes;
    /**
     * Built in process from the stored QR content; tapping the header opens QRImageActivity only
     * while this is non-null.
     */
    private Bitmap qrCodeBitmap;
    private PushAgent pushAgent;
    /**
     * Null until process assigns it; every use checks for null first.
     */
    private HomeGridAdapter menuAdapter = null;

    /**
     * Cached from MerchantPrefs each time reportDeviceInfo runs.
     */
    private String deviceToken = "";

    /**
     * Reads the push extras from getIntent(), the intent this activity was started with, and
     * starts at most one screen on top of home. A missing or empty type returns at once, and types
     * outside the listed codes do nothing. It is called only from process, so only the launching
     * intent's extras are handled.
     */
    private void handlePushMessage() {
        msgType = getIntent().getStringExtra("msg_type");
        msgId = getIntent().getStringExtra("msg_id");
        msgInfo = getIntent().getStringExtra("msg_info");
        if (msgType == null || "".equals(msgType))
            return;
        // Type "200" hands the message id to PromoteDetailActivity as activityCode.
        if ("200".equals(msgType)) {
            Intent intent = new Intent(HomeActivity.this, PromoteDetailActivity.class);
            intent.putExtra("activityCode", msgId);
            startActivity(intent);
        } else if ("301".equals(msgType)) {// 待处理
            // Types "301" to "304" all open CommissionActivity and differ only in the two extras:
            // for example "302" sends index_type 1 with commission_type 5, and "303" sends
            // index_type 0 with commission_type 1.
            Intent intent = new Intent(HomeActivity.this, CommissionActivity.class);
            intent.putExtra("index_type", 0);
            intent.putExtra("commission_type", 4);
            startActivity(intent);
        } else if ("302".equals(msgType)) {// 待核算
            Intent intent = new Intent(HomeActivity.this, CommissionActivity.class);
            intent.putExtra("index_type", 1);
            intent.putExtra("commission_type", 5);
            startActivity(intent);
        } else if ("303".equals(msgType)) {// 待抽成
            Intent intent = new Intent(HomeActivity.this, CommissionActivity.class);
            intent.putExtra("index_type", 0);
            intent.putExtra("commission_type", 1);
            startActivity(intent);
        } else if ("304".equals(msgType)) {// 待结算
            Intent intent = new Intent(HomeActivity.this, CommissionActivity.class);
            intent.putExtra("index_type", 1);
            intent.putExtra("commission_type", 2);
            startActivity(intent);
        } else if ("400".equals(msgType)) {// 抽成高端宣传
            startActivity(new Intent(HomeActivity.this, PromoteCenterActivity.class));
        }
    }

    /**
     * Reloads home data when a matching broadcast arrives; the action check repeats the filter set
     * in registerHomeReceiver.
     */
    BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HOME_ACTION.equals(intent.getAction())) {
                loadHomeData();
            }
        }
    };

    /**
     * Called from every onResume and paired with unregisterReceiver in onPause, so the receiver is
     * registered exactly while the activity is resumed.
     */
    private void registerHomeReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HOME_ACTION);
        registerReceiver(homeReceiver, intentFilter);
    }

    /**
     * Posts the encoded store number as a JSON body to the balance endpoint and writes the result
     * into the account_money label. An error or a response code other than "00" clears the label,
     * while blank data or a body that does not parse leaves the label unchanged.
     */
    private void loadAccountBalance() {
        HashMap<String, String> params = new HashMap<>();
        try {
            // If encoding throws, the stack trace is printed and the request is still sent,
            // without a storeNo entry.
            params.put("storeNo", ParamEncoder.encode(MerchantPrefs.getStoreNo(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String data = ApiCallback.buildRequestBody(this, "", new Gson().toJson(params));

        // Tagging the request with this activity ties it to the activity in OkGo, which can use
        // the tag to find the request later.
        PostRequest requestBuilder = (PostRequest) ((PostRequest) OkGo.post(CommonUtils.getRequestURLSplicing(this,getString(R.string.api_confirm_pay_detail_balance))).tag(this)).upJson(data);
        requestBuilder.execute(new ApiCallback<JsonObject>(this,params) {

            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                // The label is looked up on each callback, and the null check inside the UI
                // runnable covers a layout without an account_money view.
                final TextView accountMoney = HomeActivity.this.findViewById(R.id.account_money);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (accountMoney != null) {
                            accountMoney.setText("");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                // The loading dialog is dismissed before the code is checked, so it closes on
                // every success callback, including non-"00" codes.
                HomeActivity.this.dismissLoadingDialog();
                ApiCallback.checkResponse(response.body());
                String code = ApiCallback.getResponseCode(response.body());
                // Only code "00" counts as success; any other code clears the label.
                if(!code.equals("00")) {
                    final TextView accountMoney = HomeActivity.this.findViewById(R.id.account_money);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (accountMoney != null) {
                                accountMoney.setText("");
                            }
                        }
                    });
                } else {
                    String result = ApiCallback.getResponseData(response.body());
                    // Blank data ends the callback and leaves the label showing its previous text.
                    if (!StringUtils.isNotBlank(result)) {
                        return;
                    }
                    final ConfirmPayBalanceBean balance = JsonUtils.fromJson(result, ConfirmPayBalanceBean.class);
                    if(balance == null) {
                        return;
                    }
                    // When isExpired is set, the label shows the parenthesised
                    // ownMoney+creditMoney expression; otherwise it shows ownMoney alone.
                    if (balance.isExpired) {
                        final TextView accountMoney = HomeActivity.this.findViewById(R.id.account_money);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (accountMoney != null) {
                                    accountMoney.setText("账户余额："+(balance.ownMoney+balance.creditMoney)+"元");
                                }
                            }
                        });
                    } else {
                        final TextView accountMoney = HomeActivity.this.findViewById(R.id.account_money);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (accountMoney != null) {
                                    accountMoney.setText("账户余额："+balance.ownMoney+"元");
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends the stored device token with OS release, brand and model to the device-info endpoint,
     * with ostype fixed to "1". When the token is null or empty it returns before building any
     * request, and both callbacks are empty, so the outcome is not acted on.
     */
    public void reportDeviceInfo(){
        HashMap<String, String> params = new HashMap<>();
        deviceToken = MerchantPrefs.getDeviceToken(this);
        Log.e("deviceToken",deviceToken);
        if(deviceToken==null||"".equals(deviceToken)) return;
        params.put("device_roken", deviceToken);
        params.put("osversion", GetPhoneState.getSysRelease());
        params.put("ostype", "1");
        params.put("osname", Build.BRAND);
        params.put("oscategory", GetPhoneState.getModel());
        ApiRequest request = new ApiRequest(this, getString(R.string.collectDeviceInfo_url), params, new CommonBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object bean) {
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        },true);
        requestNetData(request);
    }

    /**
     * Posts an empty parameter map to the home endpoint, parses the reply into HomeDataBean and
     * passes it to showHomeData; failures are silently dropped. Both onResume and the HOME_ACTION
     * receiver trigger it.
     */
    public void loadHomeData(){
        HashMap<String, String> params = new HashMap<>();
        ApiRequest requestName = new ApiRequest(this, getString(R.string.home_url), params, new HomeDataBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object bean) {
                HomeDataBean dataBean = (HomeDataBean) bean;
                showHomeData(dataBean);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        },false);
        requestNetData(requestName);
    }

    /**
     * Fetches the rules text as a CommonBean and passes it to showRules for display in the web
     * view; showHomeData calls it only when the rules are marked unread.
     */
    public void loadRules(){
        HashMap<String, String> params = new HashMap<>();
        ApiRequest requestName = new ApiRequest(this, getString(R.string.rules_url), params, new CommonBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object bean) {
                CommonBean result = (CommonBean) bean;
                showRules(result);
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        },true);
        requestNetData(requestName);
    }

    /**
     * Sent when the OK button under the rules is tapped. The panel is hidden only when the reply's
     * result is "0"; on any other result or a failure it stays visible, so the user can tap again.
     */
    public void loadAgreement(){
        HashMap<String, String> params = new HashMap<>();
        ApiRequest requestName = new ApiRequest(this, getString(R.string.agreed_url), params, new CommonBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object bean) {
                CommonBean result = (CommonBean) bean;
                if(result!=null && "0".equals(result.getResult())){
                    rulesScrollView.setVisibility(View.GONE);
                }
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        },true);
        requestNetData(requestName);
    }

    @Override
    protected void initPageView() {
        // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when a launch brings an existing activity
        // forward, so this duplicate closes itself; returning here leaves every view field
        // unassigned.
        if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }
        gridView = findViewById(R.id.gridview);
        headLayout = findViewById(R.id.ll_head);
        usernameText = findViewById(R.id.username_text);
        rightButtonLayout = findViewById(R.id.right_rl_btn);
        roleNameText = findViewById(R.id.role_name);
        titleText = findViewById(R.id.title_text);
        rulesWebView = findViewById(R.id.rules);
        rulesScrollView = findViewById(R.id.rulesSrocll);
        okButton = findViewById(R.id.ok_btn);

        pushAgent = PushAgent.getInstance(this);
    }

    @Override
    protected void initPageViewListener() {
        // The header, the logout area and the OK button share onClick, which tells them apart by
        // view id.
        rightButtonLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //position 从0开始
                Intent intent = null;
                // Each branch either sets intent or returns. Code "1006" only shows a toast, and
                // "1018" starts its screen itself through BalancePaymentActivity.start2 and
                // returns, skipping the permission step. An unknown code, including an empty one,
                // does nothing.
                if ("1001".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, MemberActivity.class);
                } else if ("1002".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, GroupSendMsgActivity.class);
                } else if ("1003".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, StoreInfoActivity.class);
                } else if ("1004".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, OrderListActivity.class);
                } else if ("1005".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, MemberCountActivity.class);
                } else if ("1006".equals(menuCodes[position])) {
                    //自助优惠券创建菜单被删除
                    Toast.makeText(HomeActivity.this,"已移除相关功能模块！",Toast.LENGTH_SHORT).show();
                    return;
                } else if ("1007".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, QuestionsListActivity.class);
                } else if ("1008".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, MemberBusinessActivity.class);
                } else if ("1009".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, TakeoutManagerActivity.class);
                } else if ("1010".equals(menuCodes[position])) {
                    // Codes "1010" and "1011" use the URLs that showHomeData saved; an empty URL
                    // shows a toast and returns before anything is started.
                    String url = MerchantPrefs.getCustomerServiceUrl(HomeActivity.this);
                    intent = new Intent(HomeActivity.this, WebViewActivity.class);
                    if ("".equals(url)) {
                        Toast.makeText(HomeActivity.this, "客服链接地址为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The customer-service URL gets the member parameter, while the performance
                    // URL below gets the store-id parameter plus the is_performance flag.
                    intent.putExtra("load_url", CommonUtils.urlWithMemberParam(HomeActivity.this, url));
                } else if ("1011".equals(menuCodes[position])) {
                    String url = MerchantPrefs.getPerformanceUrl(HomeActivity.this);
                    intent = new Intent(HomeActivity.this, WebViewActivity.class);
                    if ("".equals(url)) {
                        Toast.makeText(HomeActivity.this, "链接地址为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent.putExtra("load_url", CommonUtils.urlWithStoreIdParam(HomeActivity.this, url));
                    intent.putExtra("is_performance", true);
                } else if ("1012".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, ScanActivity.class);
                } else if ("1013".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, PromoteCenterActivity.class);
                } else if ("1014".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, StaffManagerActivity.class);
                } else if ("1015".equals(menuCodes[position])) {
                    String menu_url = "";
                    // Code "1015" opens the pad variant of the store-data page on tablets and the
                    // phone variant otherwise, each with the member parameter added.
                    if (CommonUtils.isPad(HomeActivity.this)){
                        menu_url = getString(R.string.h5_store_data_pad);
                    } else {
                        menu_url = getString(R.string.h5_store_data);
                    }
                    intent = new Intent(HomeActivity.this, WebViewActivity.class);
                    intent.putExtra("load_url", CommonUtils.urlWithMemberParam(HomeActivity.this, menu_url));
                } else if ("1016".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, SignActivity.class);
                } else if ("1017".equals(menuCodes[position])) {
                    // The user name is converted to bytes with the platform default charset,
                    // Base64-encoded and appended directly to the SSO login URL.
                    String menuUrl = getString(R.string.h5_sso_login) + Base64.encode(MerchantPrefs.getUserName(HomeActivity.this).getBytes());
                    intent = new Intent(HomeActivity.this, WebViewActivity.class);
                    intent.putExtra("load_url", menuUrl);
                } else if ("1018".equals(menuCodes[position])) {
                    BalancePaymentModel balancePaymentModel = new BalancePaymentModel();
                    balancePaymentModel.setShopNo(MerchantPrefs.getShopNo(HomeActivity.this));
                    balancePaymentModel.setShopName(MerchantPrefs.getShopName(HomeActivity.this));
                    BalancePaymentActivity.start2(HomeActivity.this,balancePaymentModel);
                    return;
                } else if ("1019".equals(menuCodes[position])) {
                    intent = new Intent(HomeActivity.this, SMSMouldActivity.class);
                } else {
                    return;
                }

                // Only codes "1002", "1003" and "1012" need runtime permissions. For those the
                // launch waits for onApply, and onApplyFail does nothing, so a denied request
                // leaves the user on the home screen.
                String[] permissions = null;
                if ("1002".equals(menuCodes[position])) {
                    permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                }
                if ("1003".equals(menuCodes[position])) {
                    permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                }
                if ("1012".equals(menuCodes[position])) {
                    permissions = new String[]{Manifest.permission.CAMERA};
                }
                if (permissions != null) {
                    // Copied into a final local so the anonymous listener can capture it.
                    final Intent finalIntent = intent;
                    PermissionUtils.applyPermissions(HomeActivity.this, new ApplyPermissionListener() {
                        @Override
                        public void onApply(String[] permissions) {
                            HomeActivity.this.startActivity(finalIntent);
                        }

                        @Override
                        public void onApplyFail(String[] permission) {

                        }
                    }, permissions);
                    return;
                }
                HomeActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_home;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        instance = this;
        isAlive = true;
        // String.split never returns null, and an empty stored string yields one empty code; the
        // click handler's final else ignores that code.
        menuCodes = MerchantPrefs.getMenuCodes(this).split(",");
        if (menuCodes != null && menuCodes.length > 0) {
            menuAdapter = new HomeGridAdapter(HomeActivity.this, menuCodes);
            gridView.setAdapter(menuAdapter);
        }

        handlePushMessage();

        titleText.setText(getString(R.string.home_page));
        usernameText.setText(MerchantPrefs.getUserName(this));
        // The label is the shop name and role name joined with no separator inside parentheses, so
        // shop "A" with role "B" shows "(AB)".
        roleNameText.setText("(" + MerchantPrefs.getShopName(this) + MerchantPrefs.getRoleName(this) + ")");
        qrCodeBitmap = CommonUtils.createQrCodeImage(this, MerchantPrefs.getQrCodeContent(this), null, qrCodeBitmap);

        UpdateMemberTimingReceiver.updateContactsTimer(getApplicationContext(),HomeActivity.this);
    }

    /**
     * Shows the order red dot when the stored order count is neither empty nor "0": a count of "3"
     * shows it, while "0" or "" hides it. showHomeData stores "0" when the server sends no count,
     * and then calls this method.
     */
    public void updateMenuState() {
        //订单菜单红点
        String count = MerchantPrefs.getOrderCount(HomeActivity.this);
        if (!"".equals(count) && !"0".equals(count)) {
            if (menuAdapter != null) menuAdapter.setOrderRedPoint(true);
        } else {
            if (menuAdapter != null) menuAdapter.setOrderRedPoint(false);
        }
        if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only the header, logout and OK views are registered with this listener, and any other id
        // falls through every case.
        switch (v.getId()) {
            case R.id.ll_head:
                if (qrCodeBitmap != null) {
                    Intent intent = new Intent(this, QRImageActivity.class);
                    // Bitmap is Parcelable, so the QR image travels to QRImageActivity inside the
                    // intent extras.
                    intent.putExtra("img", qrCodeBitmap);
                    startActivity(intent);
                }
                break;
            case R.id.right_rl_btn:

                // The logout confirmation clears the stored login, starts LoginActivity with
                // FLAG_ACTIVITY_CLEAR_TOP and finishes this screen; cancelling changes nothing.
                new MaterialDialog.Builder(this)
                        .title(this.getString(R.string.dialog_title))
                        .content(this.getString(R.string.dialog_islogout))
                        .cancelable(true)
                        .negativeText(getString(R.string.cancel))
                        .negativeColor(getResources().getColor(R.color.text_light_gray))
                        .positiveText(getString(R.string.ok))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                                MerchantPrefs.clearLoginInfo(HomeActivity.this);
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(HomeActivity.this, LoginActivity.class);
                                startActivity(intent);
                                HomeActivity.this.finish();
                            }
                        }).show();
                break;
            case R.id.ok_btn:
                loadAgreement();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen closes only when the user confirms
        // in the dialog; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new MaterialDialog.Builder(this)
                    .title(HomeActivity.this.getString(R.string.dialog_title))
                    .content(HomeActivity.this.getString(R.string.dialog_isexit))
                    .cancelable(true)
                    .negativeText(getString(R.string.cancel))
                    .negativeColor(getResources().getColor(R.color.text_light_gray))
                    .positiveText(getString(R.string.ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction action) {
                            HomeActivity.this.finish();
                        }
                    }).show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        // Guarding on identity keeps a newer instance's static reference in place when an older
        // instance is destroyed.
        if (instance == this) instance = null;
        // Stops the timer that process started with updateContactsTimer.
        UpdateMemberTimingReceiver.cancelUpdateBroadcast(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume.
        unregisterReceiver(homeReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerHomeReceiver();
        // A logged-out user is sent to LoginActivity and this screen is finished.
        if(!MerchantPrefs.isLoggedIn(this)) {
            startActivity(new Intent(this,LoginActivity.class));
            this.finish();
        }
        loadHomeData();
        // Redraws the grid with the adapter's current state; the red dot changes only after
        // loadHomeData's reply reaches updateMenuState.
        if (menuAdapter != null) menuAdapter.notifyDataSetChanged();
        loadAccountBalance();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Handles the home-data reply. A null bean is ignored. Result "0" saves each field into
     * MerchantPrefs, using "0" for missing counts and "" for missing URLs, then refreshes the red
     * dot and shows or hides the rules panel. Any other result is passed with its message to
     * MerchantPrefs.handleErrorResult.
     */
    public void showHomeData(HomeDataBean dataBean) {
        if (dataBean != null) {
            if ("0".equals(dataBean.getResult())) {
                String orders = dataBean.getOrders();
                String limitMsgCount = dataBean.getLimitMsgCount();
                String sendMsgCount = dataBean.getSendMsgCount();
                String customer_service = dataBean.getCustomer_service();
                String performance_service = dataBean.getPerformance_service();

                if (limitMsgCount != null && !"".equals(limitMsgCount)) {
                    MerchantPrefs.saveLimitMsgCount(HomeActivity.this, limitMsgCount);
                } else {
                    MerchantPrefs.saveLimitMsgCount(HomeActivity.this, "0");
                }
                if (sendMsgCount != null && !"".equals(sendMsgCount)) {
                    MerchantPrefs.saveSendMsgCount(HomeActivity.this, sendMsgCount);
                } else {
                    MerchantPrefs.saveSendMsgCount(HomeActivity.this, "0");
                }
                if (orders != null && !"".equals(orders)) {
                    // The order count saved here is what updateMenuState reads right after, so it
                    // must be stored before that call.
                    MerchantPrefs.saveOrderCount(HomeActivity.this, orders);
                } else {
                    MerchantPrefs.saveOrderCount(HomeActivity.this, "0");
                }
                if (customer_service != null && !"".equals(customer_service)) {
                    MerchantPrefs.saveCustomerServiceUrl(HomeActivity.this,customer_service);
                } else {
                    MerchantPrefs.saveCustomerServiceUrl(HomeActivity.this,"");
                }

                if (performance_service != null && !"".equals(performance_service)) {
                    MerchantPrefs.savePerformanceUrl(HomeActivity.this, performance_service);
                } else {
                    MerchantPrefs.savePerformanceUrl(HomeActivity.this, "");
                }
                updateMenuState();
                // An is_read of "0" fetches the rules and shows the panel; any other value,
                // including null, hides it.
                if("0".equals(dataBean.getIs_read())){
                    loadRules();
                    rulesScrollView.setVisibility(View.VISIBLE);
                }else {
                    rulesScrollView.setVisibility(View.GONE);
                }
            } else {
                MerchantPrefs.handleErrorResult(HomeActivity.this,dataBean.getResult(),dataBean.getMessage());
            }
        }
    }

    public void showRules(CommonBean result) {
        // The default text encoding and the charset in the MIME type both declare UTF-8, so
        // non-ASCII rule text is decoded as UTF-8.
        rulesWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        rulesWebView.loadData(result.getContent(), "text/html; charset=UTF-8", null);
    }
}
