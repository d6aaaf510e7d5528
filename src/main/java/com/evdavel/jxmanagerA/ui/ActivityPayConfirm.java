package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import anet.channel.util.StringUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.model.PayComfirmInfoBean;
import com.evdavel.jxmanagerA.model.WeixinPayInfoBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Pays an unpaid marketing activity. The callers name the order by its number (trans_seqno, from
 * CouponConsupmtionActivity, needRefresh "0") or by its activity (activityId, from the activity
 * list, needRefresh "1"); the order is read from the server and then shown, paid from the balance
 * and offered the top-up as in ConfirmPayActivity. WeChat and Alipay hand the order to
 * WeiXinPayResultActivity, which asks the server whether it was paid.
 */
public class ActivityPayConfirm extends ConfirmPayActivity {

    private RadioGroup payWayGroup;

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        payWayGroup = (RadioGroup) findViewById(R.id.rg_pay_way);
        payWayGroup.setVisibility(View.VISIBLE);
        loadOrder();
    }

    private void loadOrder() {
        String orderSn = getIntent().getStringExtra("trans_seqno");
        String activityId = getIntent().getStringExtra("activityId");
        if (!StringUtils.isNotBlank(orderSn) && !StringUtils.isNotBlank(activityId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        try {
            map.put("orderSn", ParamEncoder.encode(orderSn == null ? "" : orderSn));
            map.put("activityId", ParamEncoder.encode(activityId == null ? "" : activityId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = ApiCallback.buildRequestJson(this, "", new Gson().toJson(map));
        showLoadingDialog(true);
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_order))).tag(this).upJson(json).execute(new ApiCallback<JsonObject>(this, map) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                dismissLoadingDialog();
                if (!ApiCallback.getCode(response.body()).equals("00")) {
                    Toast.makeText(ActivityPayConfirm.this, ApiCallback.getMsg(response.body()), Toast.LENGTH_SHORT).show();
                    return;
                }
                PayComfirmInfoBean bean = JsonUtils.fromJson(ApiCallback.getContent(response.body()), PayComfirmInfoBean.class);
                if (bean != null) {
                    // ConfirmPayActivity shows and pays the order its intent carries.
                    getIntent().putExtra("payComfirmInfoBean", bean);
                    ActivityPayConfirm.super.process(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int way = payWayGroup.getCheckedRadioButtonId();
        // The balance, and every check before paying, stay with ConfirmPayActivity.
        if (v.getId() == R.id.btn_pay && way != R.id.rb_pay_balance && payInfo != null
                && findViewById(R.id.im_pay_agreement).isSelected()) {
            openPayResult(way == R.id.rb_pay_alipay ? WeixinPayInfoBean.ORDER_TYPE_ZFB : WeixinPayInfoBean.ORDER_TYPE_WX);
        } else {
            super.onClick(v);
        }
    }

    /**
     * The direct path of WeiXinPayResultActivity: the fee in fen and the order number travel in
     * "extra". No WeChat or Alipay app is part of this one, so there is no Alipay result to hand on.
     */
    private void openPayResult(String payType) {
        int fen = payInfo.getPaymentFee() == null ? 0 : payInfo.getPaymentFee();
        Intent intent = new Intent(this, WeiXinPayResultActivity.class);
        intent.putExtra("payComfirmInfoBeanIndex", "");
        intent.putExtra("payType", payType);
        intent.putExtra("invoice", "");
        intent.putExtra("activityTitle", payInfo.getActivityName());
        intent.putExtra("payFee", BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100)).toPlainString());
        intent.putExtra("invoice_header", MerchantPrefs.getInvoiceHeader(this, MerchantPrefs.getStaffId(this)));
        intent.putExtra("resultInfo", "");
        intent.putExtra("extra", fen + "&" + payInfo.getOrderSn());
        startActivity(intent);
    }

    /**
     * A new activity (needRefresh "0") goes on to the activity list, as a free one does in
     * CouponConsupmtionActivity.
     */
    @Override
    protected void onPaid() {
        if ("0".equals(getIntent().getStringExtra("needRefresh"))) {
            Intent intent = new Intent(this, ShopJoinedActivity.class);
            intent.putExtra("type", ShopJoinedActivity.TAB_ALL);
            intent.putExtra("needBack", "1");
            startActivity(intent);
        }
        super.onPaid();
    }
}
