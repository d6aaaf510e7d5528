/*
 * Holds the shop and amount of one top-up and drives two chained server calls. start2 puts a
 * BalancePaymentModel into the intent, process reads it into the model field, and the pay button
 * turns the typed yuan into fen before createTopUpOrder posts the order. Only when the server
 * answers "00" with an order does checkPaid ask, by that order number, whether it was paid.
 * onResume runs on its own and refreshes the balance line each time the screen returns. process
 * must run before any click, because createTopUpOrder reads model.
 */
package com.evdavel.jxmanagerA.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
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
import com.evdavel.jxmanagerA.model.ConfirmPaySnBean;
import com.evdavel.jxmanagerA.model.MyInvestRecordBean;
import com.evdavel.jxmanagerA.model.WeixinPayInfoBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Tops up the store balance for the shop in the BalancePaymentModel. The user enters an amount
 * (fixed to the record's money when a pending top-up from the bills list is paid again) and
 * picks WeChat or Alipay; the server makes the top-up order (ConfirmPaySnBean). The app holds no
 * WeChat or Alipay SDK, so the order cannot be paid here: the screen shows what the server says of
 * it (not paid), and the order stays pending in the top-up records.
 */
public class BalancePaymentActivity extends StatusBarActivity implements View.OnClickListener {

    /**
     * The one key shared by start2 and process; changing it on one side only leaves process with
     * an empty model.
     */
    private static final String EXTRA_MODEL = "balancePaymentModel";

    private RelativeLayout leftButton;
    private TextView titleText;
    private RelativeLayout rightButton;
    private TextView shopNameView;
    private TextView shopNoView;
    private TextView balanceView;
    private EditText amountEdit;
    private RadioGroup payTypeGroup;
    private Button payButton;
    private TextView resultView;

    /**
     * Never null once process has run: a missing extra is replaced by an empty model, whose null
     * shop fields are shown and sent as "".
     */
    private BalancePaymentModel model;

    public static void start2(Context context, BalancePaymentModel model) {
        Intent intent = new Intent(context, BalancePaymentActivity.class);
        intent.putExtra(EXTRA_MODEL, model);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_balance_payment;
    }

    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        rightButton = (RelativeLayout) findViewById(R.id.right_rl_btn);
        shopNameView = (TextView) findViewById(R.id.tv_balance_shop_name);
        shopNoView = (TextView) findViewById(R.id.tv_balance_shop_no);
        balanceView = (TextView) findViewById(R.id.tv_balance_current);
        amountEdit = (EditText) findViewById(R.id.et_balance_amount);
        payTypeGroup = (RadioGroup) findViewById(R.id.rg_balance_pay_type);
        payButton = (Button) findViewById(R.id.btn_balance_pay);
        resultView = (TextView) findViewById(R.id.tv_balance_result);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.screens_balance_title));
        rightButton.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);

        model = (BalancePaymentModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model == null) {
            model = new BalancePaymentModel();
        }
        shopNameView.setText(model.getShopName() == null ? "" : model.getShopName());
        shopNoView.setText(model.getShopNo() == null ? "" : model.getShopNo());
        // A non-null record marks a pending top-up being paid again; createTopUpOrder reads it a
        // second time for its order number.
        MyInvestRecordBean pending = model.getExtraData();
        if (pending != null) {
            // Paying a pending top-up again: its amount is fixed.
            amountEdit.setText(new BigDecimal(Float.toString(pending.money)).stripTrailingZeros().toPlainString());
            // Disabled so that parseFen always reads the record's own amount.
            amountEdit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (leftButton == v) {
            finish();
        } else if (payButton == v) {
            Long fen = parseFen(amountEdit.getText().toString());
            if (fen == null) {
                Toast.makeText(this, getString(R.string.screens_balance_amount_invalid), Toast.LENGTH_SHORT).show();
                return;
            }
            // Any id other than the Alipay button, including -1 when nothing is checked, falls
            // back to WeChat.
            String payType = payTypeGroup.getCheckedRadioButtonId() == R.id.rb_balance_alipay
                    ? WeixinPayInfoBean.ORDER_TYPE_ZFB : WeixinPayInfoBean.ORDER_TYPE_WX;
            createTopUpOrder(fen, payType);
        }
    }

    /**
     * Yuan text to fen: more than 0 with at most two decimals, e.g. "12.5" gives 1250; anything
     * else gives null.
     */
    static Long parseFen(String yuan) {
        try {
            // Text that is not a number makes BigDecimal throw NumberFormatException, which the
            // catch below turns into null.
            BigDecimal amount = new BigDecimal(yuan.trim());
            // The scale is checked after stripping zeros, so "12.50" (scale 1) passes, "1.005"
            // (scale 3) fails, and "0" or "-3" fail on the sign.
            if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
                return null;
            }
            // Because the scale is at most 2, moving the point two places always gives a whole
            // number, e.g. "0.01" gives 1. longValueExact throws on a value beyond the long range,
            // which is caught and returns null.
            return amount.movePointRight(2).longValueExact();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Asks the server for the top-up order (E1 envelope, code/msg/content). A pending record is
     * paid again under its own order number. storeNo and storeName come from the model the caller
     * filled; paymentFee is in fen; payType is "3" WeChat or "4" Alipay.
     */
    private void createTopUpOrder(long fen, final String payType) {
        Map<String, String> map = new HashMap<>();
        MyInvestRecordBean pending = model.getExtraData();
        try {
            map.put("storeNo", ParamEncoder.encode(model.getShopNo() == null ? "" : model.getShopNo()));
            map.put("storeName", ParamEncoder.encode(model.getShopName() == null ? "" : model.getShopName()));
            map.put("paymentFee", ParamEncoder.encode(String.valueOf(fen)));
            map.put("payType", ParamEncoder.encode(payType));
            // An empty order number asks for a new top-up order; the record's number pays the
            // pending one again.
            map.put("orderSn", ParamEncoder.encode(pending == null ? "" : pending.orderSn));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String json = ApiCallback.buildRequestJson(this, "", new Gson().toJson(map));
        showLoadingDialog(true);
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_balance_recharge))).tag(this).upJson(json).execute(new ApiCallback<JsonObject>(this, map) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
                Toast.makeText(BalancePaymentActivity.this, getString(R.string.screens_pay_busy), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                dismissLoadingDialog();
                String code = ApiCallback.getCode(response.body());
                String msg = ApiCallback.getMsg(response.body());
                // Any code other than "00" stops here; an empty server message falls back to the
                // busy text.
                if (!code.equals("00")) {
                    Toast.makeText(BalancePaymentActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.screens_pay_busy) : msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                String content = ApiCallback.getContent(response.body());
                // Blank content, or content that does not parse, leaves order null, and the flow
                // ends silently with the loading dialog already gone.
                ConfirmPaySnBean order = StringUtils.isNotBlank(content) ? JsonUtils.fromJson(content, ConfirmPaySnBean.class) : null;
                if (order != null) {
                    checkPaid(order, payType);
                }
            }
        });
    }

    /**
     * The order would now go to the WeChat or Alipay app; neither is part of this app. The server
     * then says whether the top-up was paid (api_activity_pay_result, by order number).
     */
    private void checkPaid(final ConfirmPaySnBean order, final String payType) {
        Map<String, String> map = new HashMap<>();
        // The body carries an empty map; the order is named only by the number appended to the URL
        // path.
        String json = ApiCallback.buildRequestJson(this, "", new Gson().toJson(map));
        String url = CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_pay_result) + "/" + order.orderSn);
        OkGo.<JsonObject>post(url).tag(this).upJson(json).execute(new ApiCallback<JsonObject>(this, map) {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                // "00" here means the top-up is paid. No loading dialog is shown around this
                // second call.
                if (ApiCallback.getCode(response.body()).equals("00")) {
                    Toast.makeText(BalancePaymentActivity.this, getString(R.string.screens_balance_paid), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // payType is the value captured when the order was created, so the label matches
                // the way the user picked.
                String way = WeixinPayInfoBean.ORDER_TYPE_ZFB.equals(payType)
                        ? getString(R.string.screens_balance_alipay) : getString(R.string.screens_balance_wechat);
                // The format takes three arguments in this order: the way of payment, the server's
                // message and the order number.
                String text = String.format(getString(R.string.screens_balance_unpaid), way, ApiCallback.getMsg(response.body()), order.orderSn);
                // The same text stays on the screen after the dialog is closed.
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(text);
                DialogUtils.showDialogOneButton(BalancePaymentActivity.this, "", text);
            }
        });
    }

    /**
     * Shows the current balance; read again on every return (same call as ConfirmPayActivity).
     */
    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        try {
            // The balance is asked for under the merchant id from preferences, not the model's
            // shop number.
            map.put("storeNo", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String json = ApiCallback.buildRequestJson(this, "", new Gson().toJson(map));
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_confirm_pay_detail_balance))).tag(this).upJson(json)
                .execute(new ApiCallback<JsonObject>(this, map) {
                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        // Every failure below returns early and leaves the last balance text as it
                        // is.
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
                                // The credit money counts only when isExpired is true: ownMoney
                                // 100 and creditMoney 50 show "150.0元", and with isExpired false
                                // the line shows "100.0元".
                                float total = balanceBean.isExpired ? balanceBean.ownMoney + balanceBean.creditMoney : balanceBean.ownMoney;
                                balanceView.setText(total + "元");
                            }
                        });
                    }
                });
    }
}
