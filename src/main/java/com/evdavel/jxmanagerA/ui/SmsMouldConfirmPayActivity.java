/*
 * Shows the confirmation page for paying an SMS sending task and submits the payment. process
 * reads the PayComfirmInfoBean passed in the launching Intent, copies its fields into a
 * ConfirmPayModel and fills the summary views. onResume then fetches the store's balance and adds
 * the total and an optional credit notice. The pay button only calls submitPay after the agreement
 * image has been toggled on. submitPay posts the store id and order number, then either shows a
 * success dialog that returns result 10001 or offers the balance payment page when the server
 * answers 50002.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.BalancePaymentModel;
import com.evdavel.jxmanagerA.model.ConfirmPayBalanceBean;
import com.evdavel.jxmanagerA.model.ConfirmPayModel;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.utils.ViewUtils;
import com.evdavel.jxmanagerA.view.dialog.MessageDialogListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SmsMouldConfirmPayActivity extends StatusBarActivity implements View.OnClickListener {

    /**
     * An optional leading minus followed by one or more digits; formatFee uses it to reject
     * anything that is not a whole number, such as "12.5" or an empty string.
     */
    public static final String NUMBER_PATTERN = "\\-?[0-9]+";

    private RelativeLayout leftButtonLayout;
    private TextView titleText;
    private RelativeLayout rightButtonLayout;
    private TextView cardNameText;
    private TextView timeText;
    private TextView numberText;
    private TextView activityCostText;
    private TextView smsCostText;
    private TextView singleFeeText;
    private LinearLayout payAgreementLayout;
    private ImageView payAgreementImage;
    private Button payButton;

    private TextView totalBalanceText;
    private TextView noticeText;

    /**
     * Flipped by clicks on the agreement image; the pay button refuses to submit while this is
     * false.
     */
    private boolean agreed = false;

    /**
     * Created in process and later written by the balance response in onResume, so the order
     * summary and the balance values live in this one instance.
     */
    private ConfirmPayModel payModel;

    /**
     * Order data from the launching Intent; when it is null the agreement link and submitPay do
     * nothing.
     */
    PayComfirmInfoBean payInfo;

    @Override
    protected int initPageLayoutID() {
        return R.layout.act_confirm_pay;
    }

    @Override
    protected void initPageView() {
        leftButtonLayout = (RelativeLayout) this.findViewById(R.id.left_rl_btn);
        titleText = (TextView) this.findViewById(R.id.title_text);
        rightButtonLayout = (RelativeLayout) this.findViewById(R.id.right_rl_btn);
        cardNameText = (TextView) this.findViewById(R.id.tv_title);
        timeText = (TextView) this.findViewById(R.id.tv_time);
        numberText = (TextView) this.findViewById(R.id.tv_number);
        activityCostText = (TextView) this.findViewById(R.id.tv_activity_cost);
        smsCostText = (TextView) this.findViewById(R.id.tv_sms_cost);
        singleFeeText = (TextView) this.findViewById(R.id.tv_single_fee);
        payButton = (Button) this.findViewById(R.id.btn_pay);
        payAgreementImage = (ImageView) this.findViewById(R.id.im_pay_agreement);
        payAgreementLayout = (LinearLayout) this.findViewById(R.id.ll_pay_agreement);
        totalBalanceText = (TextView) findViewById(R.id.total_balance);
        noticeText = (TextView) findViewById(R.id.notice);
    }

    @Override
    protected void initPageViewListener() {
        leftButtonLayout.setOnClickListener(this);
        rightButtonLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
        payAgreementLayout.setOnClickListener(this);
        payAgreementImage.setOnClickListener(this);
    }

    /**
     * Dispatches each click registered in initPageViewListener by view identity; the right title
     * button is registered but matches no branch, so its clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (leftButtonLayout == v) {
            finish();
        } else if (payAgreementLayout == v) {
            if (payInfo != null) {
                String str = payInfo.getPaymentAgreementContent();
                // The agreement page is only opened when the bean carries non-blank content;
                // otherwise the click has no effect.
                if (StringUtils.isNotBlank(str)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("paymentAgreementContent", str);
                    startActivity(intent);
                }
            }

        } else if (payButton == v) {
            if (!agreed) {
                Toast.makeText(this, "请勾选《示例应用支付协议》", Toast.LENGTH_SHORT).show();
                return;
            }
            submitPay();
        } else if (payAgreementImage == v) {
            // Setting the selected state keeps the image's checked look in step with agreed.
            agreed = !agreed;
            payAgreementImage.setSelected(agreed);
        }
    }

    /**
     * Reloads the balance every time the page returns to the foreground, for example after coming
     * back from the balance payment page opened by submitPay. The loading dialog is shown before
     * the request and dismissed in both callbacks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final HashMap<String, String> params = new HashMap<String, String>();
        try {
            String merchId = MerchantPrefs.getMerchId(this);
            // If encoding throws, the exception is only printed and the request goes out without
            // storeNo.
            params.put("storeNo", ParamEncoder.encode(merchId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        showLoadingDialog(true);
        String json = ApiCallback.buildRequestJson(this, "", new Gson().toJson(params));
        final String url = CommonUtils.getRequestURLSplicing(this, getString(R.string.api_confirm_pay_detail_balance));
        OkGo.<JsonObject>post(url).tag(this).upJson(json).execute(new ApiCallback<JsonObject>(this, params) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                dismissLoadingDialog();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                // "00" is the only success code; any other code shows the server's message in a
                // toast and leaves the balance views untouched.
                if (code.equals("00")) {
                    String json = ApiCallback.getContent(response.body());
                    // Empty content, or content that JsonUtils cannot map, ends the handler
                    // silently, so the balance views keep their layout defaults.
                    if (!StringUtils.isNotBlank(json)) {
                        return;
                    }
                    ConfirmPayBalanceBean balance = JsonUtils.fromJson(json, ConfirmPayBalanceBean.class);
                    if (balance == null) {
                        return;
                    }
                    // When isExpired is set, the credit money is added to the total and described
                    // with its effective date. For example, ownMoney 10 and creditMoney 5 show a
                    // total of 15 and a notice built from "5元(" plus the formatted date. Otherwise
                    // only own money counts and the notice text is emptied, which hides the notice
                    // below.
                    if (balance.isExpired) {
                        payModel.setBalance("" + balance.ownMoney);
                        payModel.setTotalBalance("" + (balance.ownMoney + balance.creditMoney));
                        payModel.setHeadquartersBalance(balance.creditMoney + "元(" + formatDate(balance.effectiveTime) + ")");
                    } else {
                        payModel.setBalance("" + balance.ownMoney);
                        payModel.setTotalBalance("" + balance.ownMoney);
                        payModel.setHeadquartersBalance("");
                    }


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            totalBalanceText.setText(payModel.getTotalBalance() + "元");
                            // The notice's visibility depends only on whether the headquarters
                            // text is empty, matching the two branches above.
                            if (TextUtils.isEmpty(payModel.getHeadquartersBalance())) {
                                noticeText.setVisibility(View.GONE);
                            } else {
                                noticeText.setVisibility(View.VISIBLE);
                                String hintStr = String.format(getResources().getString(R.string.pay_notice_str), payModel.getHeadquartersBalance());
                                noticeText.setText(hintStr);
                            }
                        }
                    });
                } else {
                    Toast.makeText(com.evdavel.jxmanagerA.ui.SmsMouldConfirmPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Divides a whole-number string by 100: "1250" gives "12.5", "1200" gives "12" and "-5" gives
     * "-0.05". Input failing NUMBER_PATTERN yields an empty string.
     */
    private String formatFee(String str) {
        if (!str.matches(NUMBER_PATTERN)) {
            return "";
        }
        // Any integer divided by 100 is a terminating decimal, so divide without a rounding mode
        // cannot throw an ArithmeticException here.
        BigDecimal d = BigDecimal.valueOf(Long.valueOf(str));
        return d.divide(new BigDecimal(100)).toString();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButtonLayout.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.activity_pay_confirm));
        rightButtonLayout.setVisibility(View.GONE);

        payModel = new ConfirmPayModel();
        payInfo = (PayComfirmInfoBean) getIntent().getSerializableExtra("payComfirmInfoBean");
        if (payInfo != null) {
            payModel.setCardName("" + payInfo.getActivityName());
            payModel.setTime("" + payInfo.getActivityTime());
            payModel.setCardCount("" + payInfo.getActivityNum());
            payModel.setOrderNo("" + payInfo.getOrderSn());
            // The fee passes through formatFee, so smsCostText shows the payment fee divided by
            // 100, or just "元" when the fee is not a whole number.
            payModel.setCost(formatFee("" + payInfo.getPaymentFee()));
        }

        cardNameText.setText(payModel.getCardName());
        // The send time always shows the fixed text "立即", not the activity time stored in the
        // model.
        timeText.setText("立即");
        numberText.setText(payInfo.getActivityNum() + "人");
        // The SMS rate is divided by 1000 as a float, so a rate of 50 displays as "0.05元".
        singleFeeText.setText(payInfo.getSmsRate() / 1000f + "元");
        smsCostText.setText(payModel.getCost() + "元");
        activityCostText.setText(payModel.getOrderNo());//订单号显示在活动费用一栏

        // The row labels of the shared layout are overwritten with SMS task wording, and the
        // per-message fee row and its value are made visible.
        TextView title = (TextView) findViewById(R.id.textview_title);
        ViewUtils.setText(title, "任  务  名：");
        TextView time = (TextView) findViewById(R.id.textview_time);
        ViewUtils.setText(time, "发送时间：");
        TextView number = (TextView) findViewById(R.id.textview_number);
        ViewUtils.setText(number, "发送人数：");
        ViewUtils.setViewVisible(findViewById(R.id.textview_single_fee), View.VISIBLE);
        ViewUtils.setViewVisible(singleFeeText, View.VISIBLE);
    }

    /**
     * Formats a millisecond timestamp as year-month-day in the device's default time zone; 0 gives
     * 1970-01-01 in a UTC zone.
     */
    public String formatDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = new Date(time);
        return simpleDateFormat.format(d1);
    }

    /**
     * Sends the pay request for the order in payInfo; returns without any request when payInfo is
     * null.
     */
    private void submitPay() {
        String json;
        HashMap<String, String> params = new HashMap<>();
        if (payInfo == null) {
            return;
        }
        try {
            // Encoding failures are only printed, so the request may go out with one or both
            // fields missing.
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(SmsMouldConfirmPayActivity.this)));
            params.put("orderSn", ParamEncoder.encode(payInfo.getOrderSn()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        json = ApiCallback.buildRequestJson(this, "", new Gson().toJson(params));
        showLoadingDialog(true);
        final String url = CommonUtils.getRequestURLSplicing(SmsMouldConfirmPayActivity.this, getString(R.string.api_start_pay_for_confirming_pay));
        OkGo.<JsonObject>post(url).tag(this).upJson(json).execute(new ApiCallback<JsonObject>(this, params) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
                // Network failures and any unhandled response code end in the same busy-network
                // toast.
                Toast.makeText(SmsMouldConfirmPayActivity.this, "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                dismissLoadingDialog();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                if (code.equals("00")) {
                    // On success, the dialog's confirm button sets result code 10001 and closes
                    // this page so the caller can react; cancelling does nothing.
                    CommonUtils.showPayDialog(SmsMouldConfirmPayActivity.this, "支付成功，短信1小时内发送至会员", false, false, new MessageDialogListener() {
                        @Override
                        public void onSure() {
                            setResult(10001);
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                } else if (code.equals("50002")) {
                    // Code 50002 opens a dialog whose confirm button launches
                    // BalancePaymentActivity with the store number and name from MerchantPrefs.
                    // When the user comes back, onResume reloads the balance.
                    CommonUtils.showPayDialog(com.evdavel.jxmanagerA.ui.SmsMouldConfirmPayActivity.this, getResources().getString(R.string.balance_pay_str), true, true,
                            new MessageDialogListener() {
                                @Override
                                public void onSure() {
                                    BalancePaymentModel balancePaymentModel = new BalancePaymentModel();
                                    String storeNo = MerchantPrefs.getStoreNo(SmsMouldConfirmPayActivity.this);
                                    String name = MerchantPrefs.getStoreName(SmsMouldConfirmPayActivity.this);
                                    balancePaymentModel.setShopNo(storeNo);
                                    balancePaymentModel.setShopName(name);
                                    BalancePaymentActivity.start2(SmsMouldConfirmPayActivity.this, balancePaymentModel);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    Toast.makeText(SmsMouldConfirmPayActivity.this, "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
