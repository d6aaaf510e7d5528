package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.model.BalancePaymentModel;
import com.evdavel.jxmanagerA.model.ConfirmPayBalanceBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.view.dialog.MessageDialogListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Pays an unpaid marketing activity from the store balance. Two callers hand in the order:
 * ActivityListFragment passes only activityId (needRefresh "1"); CouponConsupmtionActivity passes
 * the new activity's title, time, couponNumber, activityCost, communicateCost (yuan) and its order
 * number trans_seqno (needRefresh "0"). Without either there is nothing to pay. The payment is the
 * same balance call as ConfirmPayActivity's: code 50002 (balance too low) offers the top-up.
 */
public class ActivityPayConfirm extends StatusBarActivity implements View.OnClickListener {

    private RelativeLayout leftButton;
    private TextView titleText;
    private RelativeLayout rightButton;
    private View detailsLayout;
    private TextView nameView;
    private TextView timeView;
    private TextView couponNumberView;
    private TextView activityCostView;
    private TextView communicateCostView;
    private TextView totalView;
    private TextView orderLabelView;
    private TextView orderView;
    private TextView balanceView;
    private TextView noticeView;
    private Button payButton;

    private String activityId;
    private String transSeqNo;
    private String needRefresh;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_pay_confirm_activity;
    }

    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        rightButton = (RelativeLayout) findViewById(R.id.right_rl_btn);
        detailsLayout = findViewById(R.id.ll_pay_activity_details);
        nameView = (TextView) findViewById(R.id.tv_pay_activity_name);
        timeView = (TextView) findViewById(R.id.tv_pay_activity_time);
        couponNumberView = (TextView) findViewById(R.id.tv_pay_coupon_number);
        activityCostView = (TextView) findViewById(R.id.tv_pay_activity_cost);
        communicateCostView = (TextView) findViewById(R.id.tv_pay_communicate_cost);
        totalView = (TextView) findViewById(R.id.tv_pay_total);
        orderLabelView = (TextView) findViewById(R.id.tv_pay_order_label);
        orderView = (TextView) findViewById(R.id.tv_pay_order);
        balanceView = (TextView) findViewById(R.id.tv_pay_balance);
        noticeView = (TextView) findViewById(R.id.tv_pay_notice);
        payButton = (Button) findViewById(R.id.btn_pay_confirm);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.screens_pay_activity_title));
        rightButton.setVisibility(View.GONE);

        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityId");
        transSeqNo = intent.getStringExtra("trans_seqno");
        needRefresh = intent.getStringExtra("needRefresh");

        if (StringUtils.isNotBlank(transSeqNo)) {
            detailsLayout.setVisibility(View.VISIBLE);
            nameView.setText(textOf(intent.getStringExtra("title")));
            timeView.setText(textOf(intent.getStringExtra("time")));
            couponNumberView.setText(textOf(intent.getStringExtra("couponNumber")) + "元");
            String activityCost = intent.getStringExtra("activityCost");
            String communicateCost = intent.getStringExtra("communicateCost");
            activityCostView.setText(textOf(activityCost) + "元");
            communicateCostView.setText(textOf(communicateCost) + "元");
            totalView.setText(sumYuan(activityCost, communicateCost) + "元");
            orderLabelView.setText(getString(R.string.screens_pay_order_no));
            orderView.setText(transSeqNo);
        } else {
            detailsLayout.setVisibility(View.GONE);
            orderLabelView.setText(getString(R.string.screens_pay_activity_id));
            orderView.setText(textOf(activityId));
        }
    }

    private static String textOf(String s) {
        return s == null ? "" : s;
    }

    /**
     * Adds two yuan amounts; a blank or unreadable one counts as 0. "12.5" and "3" give "15.5".
     */
    private static String sumYuan(String a, String b) {
        return toDecimal(a).add(toDecimal(b)).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toDecimal(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private boolean hasOrder() {
        return StringUtils.isNotBlank(transSeqNo) || StringUtils.isNotBlank(activityId);
    }

    @Override
    public void onClick(View v) {
        if (leftButton == v) {
            finish();
        } else if (payButton == v) {
            if (!hasOrder()) {
                Toast.makeText(this, getString(R.string.screens_pay_no_order), Toast.LENGTH_SHORT).show();
                return;
            }
            submitPayment();
        }
    }

    /**
     * The balance call of ConfirmPayActivity. The order is named by its number when the caller
     * gave one, otherwise by the activity it belongs to.
     */
    private void submitPayment() {
        Map<String, String> map = new HashMap<>();
        try {
            map.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
            if (StringUtils.isNotBlank(transSeqNo)) {
                map.put("orderSn", ParamEncoder.encode(transSeqNo));
            } else {
                map.put("activityId", ParamEncoder.encode(activityId));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String json = ApiCallback.buildRequestJson(this, "", new Gson().toJson(map));
        showLoadingDialog(true);
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_start_pay_for_confirming_pay))).tag(this).upJson(json).execute(new ApiCallback<JsonObject>(this, map) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
                Toast.makeText(ActivityPayConfirm.this, getString(R.string.screens_pay_busy), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                dismissLoadingDialog();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                if (code.equals("00")) {
                    CommonUtils.showPayDialog(ActivityPayConfirm.this, getString(R.string.screens_pay_success), false, false, new MessageDialogListener() {
                        @Override
                        public void onSure() {
                            paid();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else if (code.equals("50002")) {
                    CommonUtils.showPayDialog(ActivityPayConfirm.this, getString(R.string.balance_pay_str), true, true, new MessageDialogListener() {
                        @Override
                        public void onSure() {
                            BalancePaymentModel model = new BalancePaymentModel();
                            model.setShopNo(MerchantPrefs.getStoreNo(ActivityPayConfirm.this));
                            model.setShopName(MerchantPrefs.getStoreName(ActivityPayConfirm.this));
                            BalancePaymentActivity.start2(ActivityPayConfirm.this, model);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    Toast.makeText(ActivityPayConfirm.this, TextUtils.isEmpty(msg) ? getString(R.string.screens_pay_busy) : msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 10001 is the result the coupon screens treat as "paid". A new activity (needRefresh "0")
     * goes on to the activity list, as a free one does in CouponConsupmtionActivity; from the list
     * itself (needRefresh "1") the screen just closes.
     */
    private void paid() {
        setResult(10001);
        if ("0".equals(needRefresh)) {
            Intent intent = new Intent(this, ShopJoinedActivity.class);
            intent.putExtra("type", ShopJoinedActivity.TAB_ALL);
            intent.putExtra("needBack", "1");
            startActivity(intent);
        }
        finish();
    }

    /**
     * The balance is read again on every return, e.g. after a top-up (same call as
     * ConfirmPayActivity).
     */
    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        try {
            map.put("storeNo", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String json = ApiCallback.buildRequestJson(this, "", new Gson().toJson(map));
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_confirm_pay_detail_balance))).tag(this).upJson(json)
                .execute(new ApiCallback<JsonObject>(this, map) {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        if (!ApiCallback.getCode(response.body()).equals("00")) {
                            return;
                        }
                        String content = ApiCallback.getContent(response.body());
                        if (!StringUtils.isNotBlank(content)) {
                            return;
                        }
                        final ConfirmPayBalanceBean balanceBean = JsonUtils.fromJson(content, ConfirmPayBalanceBean.class);
                        if (balanceBean == null) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBalance(balanceBean);
                            }
                        });
                    }
                });
    }

    /**
     * As in ConfirmPayActivity: with isExpired set, the credit money counts and the notice shows
     * it with its date.
     */
    private void showBalance(ConfirmPayBalanceBean balanceBean) {
        if (balanceBean.isExpired) {
            balanceView.setText((balanceBean.ownMoney + balanceBean.creditMoney) + "元");
            noticeView.setVisibility(View.VISIBLE);
            String credit = balanceBean.creditMoney + "元" + "(" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(balanceBean.effectiveTime)) + ")";
            noticeView.setText(String.format(getString(R.string.pay_notice_str), credit));
        } else {
            balanceView.setText(balanceBean.ownMoney + "元");
            noticeView.setVisibility(View.GONE);
        }
    }
}
