/*
 * Shows a store's member-marketing dashboard: running and finished activity counts, the member
 * total, and the latest activity with today's participation rate drawn as a pie chart. process
 * sets up the title bar and starts the first load through the swipe layout. Each pull-to-refresh
 * or store switch repeats that load. loadActivityCounts and loadLastActivity run side by side, and
 * loadActivityCounts starts loadMemberCount from both its success and error callbacks. Each
 * request sends the store id from MerchantPrefs, encoded by ParamEncoder, treats response code
 * "00" as success and toasts the server message otherwise. The create button first asks the server
 * whether a new activity is allowed.
 */
package com.evdavel.jxmanagerA.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.ActivityTimesBean;
import com.evdavel.jxmanagerA.model.StoreEventsBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.view.PieChart;
import com.evdavel.jxmanagerA.view.PieSlice;
import com.evdavel.jxmanagerA.view.VerticalSwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description：会员商家
 */

public class MemberBusinessActivity extends StatusBarActivity implements View.OnClickListener {

    private RelativeLayout leftRlBtn;
    private ImageView leftImg;
    private TextView txtQuit;
    private TextView titleText;
    private TextView rightText;
    private RelativeLayout rightRlBtn;

    private TextView deviceActivityText;

    private TextView memberTotal;
    private TextView storeName;
    private RelativeLayout runningLayout;
    private RelativeLayout finishedLayout;
    private TextView runningNo;
    private TextView finishNo;

    private TextView activityTitle;
    private TextView joinToday;
    private TextView joinTotal;
    private TextView changeToday;
    private PieChart pieChart;
    private TextView changeTotalZero;
    private Button startActivityBtn;
    private VerticalSwipeRefreshLayout swipeRefreshLayout;

    /**
     * 展示退出方式：注销账户或关闭程序
     */
    private void showExitDialog() {
        // The positions here are the "which" values below: 0 logs out and 1 closes the screen.
        final String[] items = {"注销账户", "关闭程序"};
        MaterialDialog.Builder handle = new MaterialDialog.Builder(this);
        handle.title(getString(R.string.dialog_title));
        handle.items(items);
        handle.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        // The token is cleared before LoginActivity starts, and this screen
                        // finishes so that back does not return to it.
                        MerchantPrefs.clearJoinGroupToken(MemberBusinessActivity.this);
                        Intent intent = new Intent(MemberBusinessActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 1:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_member_business;
    }


    @Override
    @SuppressLint("CutPasteId")
    protected void initPageView() {
        // process and the listener setup use every view found here, so this method must run before
        // either of them.
        leftRlBtn = (RelativeLayout) findViewById(R.id.left_rl_btn);
        leftImg = (ImageView) findViewById(R.id.left_img);
        txtQuit = (TextView) findViewById(R.id.txt_quit);
        rightText = (TextView) findViewById(R.id.right_text);
        titleText = (TextView) findViewById(R.id.title_text);
        deviceActivityText = (TextView) findViewById(R.id.tv_device_activity);
        memberTotal = (TextView) findViewById(R.id.tv_member_total);
        runningLayout = (RelativeLayout) findViewById(R.id.rl_running);
        finishedLayout = (RelativeLayout) findViewById(R.id.rl_finished);
        rightRlBtn = (RelativeLayout) findViewById(R.id.right_rl_btn);
        storeName = (TextView) findViewById(R.id.txt_store_name);
        runningNo = (TextView) findViewById(R.id.activity_running_no);
        finishNo = (TextView) findViewById(R.id.activity_finish_no);
        activityTitle = (TextView) findViewById(R.id.txt_activity_title);
        joinToday = (TextView) findViewById(R.id.join_today);
        joinTotal = (TextView) findViewById(R.id.join_total);
        changeToday = (TextView) findViewById(R.id.change_today);
        pieChart = (PieChart) findViewById(R.id.change_total);
        //兑换率文本
        changeTotalZero = (TextView) findViewById(R.id.change_total_zero);
        startActivityBtn = (Button) findViewById(R.id.start_activity);
        swipeRefreshLayout = (VerticalSwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.c1_red);
    }

    @Override
    protected void initPageViewListener() {
        leftRlBtn.setOnClickListener(this);
        startActivityBtn.setOnClickListener(this);
        runningLayout.setOnClickListener(this);
        finishedLayout.setOnClickListener(this);
        rightRlBtn.setOnClickListener(this);

        deviceActivityText.setSelected(true);
        //swipeRefreshLayout - 下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() { // 刷新数据
                // A refresh reloads the counts, which chain the member total, and the latest
                // activity.
                loadActivityCounts();
                loadLastActivity();
            }
        });
        // Draws the empty chart with a "0.0%" label before any data arrives.
        updatePieChart(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted when the result is OK; this screen starts StoreListActivity
        // only with request code 0.
        if(resultCode == RESULT_OK){
            // The reloads below send the store id kept in MerchantPrefs; from this result, only
            // the name is shown.
            String merchId = data.getStringExtra("merchId");
            String name = data.getStringExtra("name");
            storeName.setText(name);
            loadActivityCounts();
            loadLastActivity();
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rl_btn:
                // Unlike onKeyDown, every channel other than "0" shows the exit dialog here.
                if ("0".equals(AppConfig.channel)) {
                    finish();
                } else {
                    this.showExitDialog();
                }
                break;
            case R.id.start_activity: // 创建活动
                //创建活动、优惠券的频次限制
                checkCreateActivityLimit();
                break;
            case R.id.rl_running:
                Intent intentRuning = new Intent(this, ShopJoinedActivity.class);
                // Both tiles open the same screen and differ only in the tab constant passed as
                // "type".
                intentRuning.putExtra("type", ShopJoinedActivity.TAB_RUNNING);
                intentRuning.putExtra("needBack", "0");
                startActivity(intentRuning);
                break;
            case R.id.rl_finished:
                Intent intentFinish = new Intent(this, ShopJoinedActivity.class);
                intentFinish.putExtra("type", ShopJoinedActivity.TAB_FINISHED);
                intentFinish.putExtra("needBack", "0");
                startActivity(intentFinish);
                break;
            case R.id.right_rl_btn:
                MyAccountActivity.start(this);
                break;
            case R.id.txt_store_name:
                // This case is reached only for channel "1", the only case in which process
                // registers the store name as clickable.
                startActivityForResult(new Intent(this, StoreListActivity.class), 0);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Channel "0" closes the screen and channel "1" asks how to exit; both consume the key.
        // Any other channel falls through to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("0".equals(AppConfig.channel)) {
                finish();
                return true;
            }else if ("1".equals(AppConfig.channel)){
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Relies on the views found in initPageView.
        leftRlBtn.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.member_manage_str));
        rightText.setText("我的账单");
        if (AppConfig.channel.equals("1")) {
            txtQuit.setVisibility(View.VISIBLE);
            leftImg.setVisibility(View.GONE);
            // A group account switches the store the screen shows; onActivityResult takes the pick.
            storeName.setHint("切换店铺");
            storeName.setOnClickListener(this);
        }
        // The runnable is queued on the layout's message queue, so the spinner starts and the
        // first loads begin after this method returns.
        swipeRefreshLayout.post(new Runnable() { // 主动进行刷新
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                loadActivityCounts();
                loadLastActivity();
            }
        });
    }

    /**
     * Maps "", null and the text "null" to "0", so counts print as "0个" and the rate parses as 0.
     * Any other text passes through unchanged. Putting the literal first lets a null value reach
     * the null test without throwing.
     */
    private String valueOrZero(String value) {
        if ("".equals(value) || null == value || "null".equals(value)) {
            return "0";
        }
        return value;
    }

    // 创建活动、优惠券的频次限制
    private void checkCreateActivityLimit() {
        // Both callbacks below dismiss this dialog.
        showLoadingDialog(true);
        HashMap<String, String> param = new HashMap<>();
        // If encoding throws, the map has no storeId and the request is still sent.
        try {
            param.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String paramJson = gson.toJson(param);
        // Passes an empty second argument, unlike the three loaders, which pass a string resource.
        String requestJson = ApiCallback.buildRequestJson(this, "", paramJson);
        PostRequest call =
                OkGo.post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_manger_checkTimesLimit)))
                        .tag(this)
                        .upJson(requestJson);
        call.execute(new ApiCallback<JsonObject>(this, param) {

            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                dismissLoadingDialog();
                String msg = ApiCallback.getMsg(response.body());
                String rspCd = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                ActivityTimesBean timesBean;
                if (rspCd.equals("00")) {
                    timesBean = JsonUtils.fromJson(content, ActivityTimesBean.class);
                    if (timesBean != null) {
                        // A limit of 1 opens the coupon screen; any other value shows the server's
                        // reason in a dialog.
                        if (timesBean.getCreateActivityLimit() == 1) { // 允许创建
                            Intent intent = new Intent(MemberBusinessActivity.this, CouponsActivity.class);
                            startActivity(intent);
                        } else { // 不允许
                            String msg1 = timesBean.getCreateActivityLimitContent();
                            // Concatenating with "" shows the text "null" when the server sends no
                            // reason.
                            new MaterialDialog.Builder(MemberBusinessActivity.this)
                                    .content((CharSequence) ("" + msg1))
                                    .cancelable(true)
                                    .positiveText(getString(R.string.ok))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                } else {
                    Toast.makeText(MemberBusinessActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //领取会员数
    private void loadMemberCount() {
        HashMap<String, String> param = new HashMap<>();
        try {
            param.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String paramJson = gson.toJson(param);
        // All three loaders post to the same housekeepingAdapter endpoint. They differ in this
        // string resource (home_one for the member total, home_two for counts, home_three for the
        // latest activity) and in how they read the reply.
        String requestJson = ApiCallback.buildRequestJson(this, getString(R.string.java_dms_home_one), paramJson);
        PostRequest call =
                OkGo.post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_manger_housekeepingAdapter)))
                        .tag(this)
                        .upJson(requestJson);
        call.execute(new ApiCallback<JsonObject>(this, param) {

            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                String msg = ApiCallback.getMsg(response.body());
                String rspCd = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                StoreEventsBean eventsBean;
                if (rspCd.equals("00")) {
                    Gson gson = new Gson();
                    eventsBean = gson.fromJson(content, StoreEventsBean.class);
                    if (eventsBean != null) {
                        // An empty count shows "0人"; any other value is shown as sent.
                        String count = "".equals(eventsBean.getCount()) ? "0" : eventsBean.getCount();
                        memberTotal.setText(count + "人");
                    }
                } else {
                    Toast.makeText(MemberBusinessActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //最新活动
    private void loadLastActivity() {
        HashMap<String, String> param = new HashMap<>();
        try {
            param.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String paramJson = gson.toJson(param);
        String requestJson = ApiCallback.buildRequestJson(this, getString(R.string.java_dms_home_three), paramJson);
        PostRequest call =
                OkGo.post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_manger_housekeepingAdapter)))
                        .tag(this)
                        .upJson(requestJson);
        call.execute(new ApiCallback<JsonObject>(this, param) {

            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                swipeRefreshLayout.setRefreshing(false);
                String msg = ApiCallback.getMsg(response.body());
                String rspCd = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                StoreEventsBean eventsBean;
                if (rspCd.equals("00")) {
                    Gson gson = new Gson();
                    eventsBean = gson.fromJson(content, StoreEventsBean.class);
                    if (eventsBean != null) {
                        // Without a latest activity, or without a parsed body, the chart is reset
                        // to 0, so a previous store's rate does not remain. A non-"00" code leaves
                        // the chart as it was.
                        StoreEventsBean.LastActivity lastActivity = eventsBean.getLastActivity();

                        if (lastActivity != null) {
                            // String.valueOf shows the text "null" if the name is null.
                            activityTitle.setText(String.valueOf(lastActivity.getName()));
                            // If getTodayRewardNum yields a null object, String.valueOf gives
                            // "null", which valueOrZero turns into "0人".
                            joinTotal.setText(valueOrZero(String.valueOf(lastActivity.getTodayRewardNum())) + "人");
                            // A rate of "12.5" becomes 12.5f, while "", null or "null" become 0
                            // and take the empty-chart branch.
                            float todayRate = Float.parseFloat(valueOrZero(lastActivity.getTodayInvolvedRate()));
                            updatePieChart(todayRate);
                        } else {
                            updatePieChart(0);
                        }

                    } else {
                        updatePieChart(0);
                    }

                } else {
                    Toast.makeText(MemberBusinessActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //运营活动概况
    private void loadActivityCounts() {
        HashMap<String, String> param = new HashMap<>();
        try {
            param.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String paramJson = gson.toJson(param);
        String requestJson = ApiCallback.buildRequestJson(this, getString(R.string.java_dms_home_two), paramJson);
        PostRequest call =
                OkGo.post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_manger_housekeepingAdapter)))
                        .tag(this)
                        .upJson(requestJson);
        call.execute(new ApiCallback<JsonObject>(this, param) {

            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                // The member total is still requested when the counts request fails.
                loadMemberCount();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                // Each of the three loaders clears the spinner in both callbacks, so it stops when
                // the first of their responses arrives.
                swipeRefreshLayout.setRefreshing(false);
                String msg = ApiCallback.getMsg(response.body());
                String rspCd = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                StoreEventsBean eventsBean;
                if (rspCd.equals("00")) {
                    Gson gson = new Gson();
                    eventsBean = gson.fromJson(content, StoreEventsBean.class);
                    if (eventsBean != null) {
                        runningNo.setText(valueOrZero(eventsBean.getStartingCount()) + "个");
                        finishNo.setText(valueOrZero(eventsBean.getEndCount()) + "个");
                    }
                } else {
                    Toast.makeText(MemberBusinessActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
                // Runs after any response code, once the counts have been shown or the message
                // toasted.
                loadMemberCount();
            }
        });
    }

    /**
     * proportion is a percentage in the range 0–100, and the slices always sum to 100. For
     * example, 35 gives a 35 slice labelled "35.0%" plus a 65 remainder slice. 0 gives one 100
     * slice, labelled "0.0%".
     */
    private void updatePieChart(float proportion) {
        ArrayList<PieSlice> slices = new ArrayList<>();
        // The float is compared exactly, so only 0 itself takes this branch. The text view shows
        // "0.0%" while the single slice has no label.
        if (proportion == 0) {
            changeTotalZero.setVisibility(View.VISIBLE);
            changeTotalZero.setText(proportion + "%");
            slices.add(new PieSlice("", 100, getResources().getColor(R.color.activity_rate_total)));
        } else {
            changeTotalZero.setVisibility(View.VISIBLE);
            changeTotalZero.setText(proportion + "%");
            // For 12.5, the label and text view read "12.5%", this slice is 12.5 and the remainder
            // slice below is 87.5.
            slices.add(new PieSlice(proportion + "%", proportion, getResources().getColor(R.color.activity_rate)));
            slices.add(new PieSlice("", 100 - proportion, getResources().getColor(R.color.activity_rate_total)));
        }

        // setData replaces all previous slices, and invalidate redraws the chart with them.
        pieChart.setData(slices);
        pieChart.invalidate();
    }
}
