/*
 * Shows a pending order for the merchant to confirm, then pays it over the network. process reads
 * a PayComfirmInfoBean from the launching Intent, copies its fields into a ConfirmPayModel and
 * fills the labels. onResume fetches the store's balance and updates the total and notice lines
 * from that same model. Pay is refused until the agreement image has been toggled on;
 * submitPayment then posts the store id and order number. Success ends the screen with result code
 * 10001 through onPaid, and code 50002 offers a move to BalancePaymentActivity.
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.model.BalancePaymentModel;
import com.evdavel.jxmanagerA.model.ConfirmPayBalanceBean;
import com.evdavel.jxmanagerA.model.ConfirmPayModel;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.view.dialog.MessageDialogListener;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class ConfirmPayActivity extends StatusBarActivity implements View.OnClickListener {
    /**
     * An optional leading minus followed by one or more digits. It is used with String.matches, so
     * the whole string must fit: "-250" passes, while "12.5" and "" fail.
     */
    public final static String INTEGER_REGEX = "\\-?[0-9]+";

    private RelativeLayout leftButton;
    private TextView titleText;
    private RelativeLayout rightButton;
    private TextView titleView;
    private TextView timeView;
    private TextView numberView;
    private TextView activityCostView;
    private TextView smsCostView;
    private Button payButton;

    private LinearLayout agreementLayout;
    private ImageView agreementImage;

    private TextView notice, totalBalance;

    /**
     * Created in process and written again by the balance callback in onResume, so that callback
     * depends on process having run first.
     */
    private ConfirmPayModel confirmPayModel;

    /**
     * Order data from the Intent extra "payComfirmInfoBean". While it is null, submitPayment sends
     * nothing and the agreement link opens nothing.
     */
    PayComfirmInfoBean payInfo;

    /**
     * Flipped by each tap on agreementImage and mirrored into the image's selected state. It
     * starts false, so a first pay tap only shows a toast.
     */
    private boolean agreementChecked = false;


    /**
     * Returns the amount in yuan as a string, or "" for anything that is not a whole integer. For
     * example, "1234" gives 1234 / 100 = "12.34", "-50" gives "-0.5" and "100" gives "1". Dividing
     * by 100 always ends in a finite decimal, so divide without a scale cannot throw here. A digit
     * string longer than a long can hold still passes the regex and makes Long.valueOf throw.
     */
    private String formatFen(String fen) {//将“分”转为“元”
        if (!fen.matches(INTEGER_REGEX)) {
            return "";
        }
        return BigDecimal.valueOf(Long.valueOf(fen)).divide(new BigDecimal(100)).toString();
    }

    /**
     * Posts storeId (the merchant id) and orderSn, each passed through ParamEncoder, to the
     * start-pay endpoint, wrapped by ApiCallback.buildRequestJson. If encoding throws, the stack
     * trace is printed and the request still goes out with whatever entries were already put.
     */
    private void submitPayment() {
        Map<String, String> map = new HashMap<>();
        // Checked before any request is built or sent, so no payment is attempted without order
        // data.
        if (payInfo == null) {
            return;
        }
        try {
            map.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
            map.put("orderSn", ParamEncoder.encode(payInfo.getOrderSn()));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(map);
        json = ApiCallback.buildRequestJson(this, "", json);
        showLoadingDialog(true);
        // Tagged with this activity, so OkGo can find or cancel the request by that tag.
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_start_pay_for_confirming_pay))).tag(this).upJson(json).execute(new ApiCallback<JsonObject>(this, map) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
                Toast.makeText(ConfirmPayActivity.this, "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                dismissLoadingDialog();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                // Code "00" shows a success dialog whose confirm button calls onPaid; cancelling
                // the dialog leaves this screen open.
                if (code.equals("00")) {
                    CommonUtils.showPayDialog(ConfirmPayActivity.this, "支付成功", false, false, new MessageDialogListener() {
                        @Override
                        public void onSure() {
                            onPaid();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else if (code.equals("50002")) {
                    // Code 50002 opens a dialog built from balance_pay_str. Confirming it starts
                    // BalancePaymentActivity with the store number and name from MerchantPrefs,
                    // and this screen stays open beneath it.
                    CommonUtils.showPayDialog(ConfirmPayActivity.this, getString(R.string.balance_pay_str), true, true, new MessageDialogListener() {
                        @Override
                        public void onSure() {
                            BalancePaymentModel model = new BalancePaymentModel();
                            model.setShopNo(MerchantPrefs.getStoreNo(ConfirmPayActivity.this));
                            model.setShopName(MerchantPrefs.getStoreName(ConfirmPayActivity.this));
                            BalancePaymentActivity.start2(ConfirmPayActivity.this, model);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // Any other server code shows the same busy-network toast as a transport
                    // failure in onError.
                    Toast.makeText(ConfirmPayActivity.this, "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Result code 10001 is the value CouponsActivity.onActivityResult checks before closing
     * itself.
     */
    protected void onPaid() {
        setResult(10001);
        finish();
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.act_confirm_pay;
    }

    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        rightButton = (RelativeLayout) findViewById(R.id.right_rl_btn);

        titleView = (TextView) findViewById(R.id.tv_title);
        timeView = (TextView) findViewById(R.id.tv_time);
        numberView = (TextView) findViewById(R.id.tv_number);
        activityCostView = (TextView) findViewById(R.id.tv_activity_cost);
        smsCostView = (TextView) findViewById(R.id.tv_sms_cost);
        payButton = (Button) findViewById(R.id.btn_pay);
        agreementImage = (ImageView) findViewById(R.id.im_pay_agreement);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_pay_agreement);
        totalBalance = (TextView) findViewById(R.id.total_balance);
        notice = (TextView) findViewById(R.id.notice);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        agreementImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields registered in initPageViewListener.
        // rightButton is registered but has no branch, and process hides it.
        if (leftButton == v) {
            this.finish();
        } else if (agreementLayout == v) {
            // The agreement text comes from the order data and is passed to WebViewActivity only
            // when it is non-blank.
            if (this.payInfo != null) {
                String paymentAgreementContent = payInfo.getPaymentAgreementContent();
                if (StringUtils.isNotBlank(paymentAgreementContent)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("paymentAgreementContent", paymentAgreementContent);
                    startActivity(intent);
                }
            }
        } else if (payButton == v) {
            if (!agreementChecked) {
                Toast.makeText(this, "请勾选《店铺助手支付协议》", Toast.LENGTH_SHORT).show();
                return;
            }
            submitPayment();
        } else if (agreementImage == v) {
            agreementChecked = !agreementChecked;
            agreementImage.setSelected(agreementChecked);
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, not only at start, so the balance is fetched again
        // after coming back from BalancePaymentActivity.
        super.onResume();

        Map<String, String> map = new HashMap<>();
        try {
            // The merchant id goes under the key storeNo here, while submitPayment sends the same
            // value as storeId.
            map.put("storeNo", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        showLoadingDialog(true);
        Gson gson = new Gson();
        String json = gson.toJson(map);
        json = ApiCallback.buildRequestJson(this, "", json);
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_confirm_pay_detail_balance))).tag(this).upJson(json)
                .execute(new ApiCallback<JsonObject>(this, map) {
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
                        if (code.equals("00")) {
                            String content = ApiCallback.getContent(response.body());
                            // A blank or unparsable content leaves the figures already on screen
                            // untouched.
                            if (!StringUtils.isNotBlank(content)) {
                                return;
                            }
                            ConfirmPayBalanceBean balanceBean = JsonUtils.fromJson(content, ConfirmPayBalanceBean.class);
                            if (balanceBean == null)
                                return;

                            // When isExpired is true, creditMoney is added to ownMoney for the
                            // total and is described as creditMoney followed by 元 and the
                            // effectiveTime date in brackets. Otherwise the total is ownMoney
                            // alone, and the empty headquarters text hides the notice.
                            if (balanceBean.isExpired) {
                                confirmPayModel.setBalance(balanceBean.ownMoney + "");
                                confirmPayModel.setTotalBalance((balanceBean.ownMoney + balanceBean.creditMoney) + "");
                                confirmPayModel.setHeadquartersBalance(balanceBean.creditMoney + "元" + "(" + formatDate(balanceBean.effectiveTime) + ")");
                            } else {
                                confirmPayModel.setBalance(balanceBean.ownMoney + "");
                                confirmPayModel.setTotalBalance(balanceBean.ownMoney + "");
                                confirmPayModel.setHeadquartersBalance("");
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ConfirmPayActivity.this.totalBalance.setText(confirmPayModel.getTotalBalance() + "元");
                                    // The notice appears only when the headquarters text is
                                    // non-empty, which happens only in the isExpired branch. That
                                    // text is then formatted into pay_notice_str.
                                    if (TextUtils.isEmpty(confirmPayModel.getHeadquartersBalance())) {
                                        notice.setVisibility(View.GONE);
                                    } else {
                                        notice.setVisibility(View.VISIBLE);
                                        String contents = String.format(getResources().getString(R.string.pay_notice_str), confirmPayModel.getHeadquartersBalance());
                                        notice.setText(contents);
                                    }
                                }
                            });
                        } else {
                            // Other codes show the server's message; onError only closes the
                            // loading dialog.
                            Toast.makeText(ConfirmPayActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.activity_pay_confirm));
        rightButton.setVisibility(View.GONE);

        // A fresh model per process call. Its fields are set only when the Intent carried order
        // data, and each value is turned into a string with "" +.
        confirmPayModel = new ConfirmPayModel();
        payInfo = (PayComfirmInfoBean) getIntent().getSerializableExtra("payComfirmInfoBean");
        if (payInfo != null) {
            confirmPayModel.setCardName("" + payInfo.getActivityName());
            confirmPayModel.setTime("" + payInfo.getActivityTime());
            confirmPayModel.setCardCount("" + payInfo.getActivityNum());
            confirmPayModel.setOrderNo("" + payInfo.getOrderSn());
            // The fee is read in fen and shown in yuan. A fee that is not an integer string
            // becomes an empty cost, so the label shows just 元.
            confirmPayModel.setCost(formatFen("" + payInfo.getPaymentFee()));
        }

        titleView.setText(confirmPayModel.getCardName());
        timeView.setText(confirmPayModel.getTime());
        numberView.setText(confirmPayModel.getCardCount() + "张");
        smsCostView.setText(confirmPayModel.getCost() + "元");
        // activityCostView shows the order number, and smsCostView shows the converted fee.
        activityCostView.setText(confirmPayModel.getOrderNo());

    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone.
     */
    public String formatDate(long time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(new Date(time));
    }
}
