/*
 * Shows a merchant's account trade records in a vertical list and loads them from the trade-record
 * API whenever the loading layout is shown or hidden. Each load sends the store id and, when set,
 * the order type, then passes the response data to showRecords. showRecords turns each
 * MyTradeRecordBean into a MyAccountModel and installs a new AccountTradeAdapter on the
 * RecyclerView. The view's context must be a StatusBarActivity, because both loaders cast it to
 * Activity and to StatusBarActivity.
 */
package com.evdavel.jxmanagerA.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.AccountTradeAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.MyAccountModel;
import com.evdavel.jxmanagerA.model.MyTradeRecordBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 账户明细l流水
 */
public class TradeRecordView extends LoadingLayout {
    RecyclerView recyclerView;
    /**
     * When empty, the request carries only storeId; a non-empty value adds an encoded orderType
     * parameter.
     */
    private String orderType = "";
    /**
     * Matches an optional minus sign followed by digits only, so formatMoney returns an empty
     * string for input such as "12.5".
     */
    public static final String NUMBER_REGEX = "\\-?[0-9]+";

    public TradeRecordView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Runs the shared setup first and only then stores the order type, so it is set before any
     * load reads it.
     */
    public TradeRecordView(String orderType, @NonNull Context context) {
        this(context, null);
        this.orderType = orderType;
    }

    /**
     * Each constructor ends here: it inflates layout_rv into this view and gives the list a
     * vertical LinearLayoutManager.
     */
    public TradeRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_rv, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Shows the loading indicator, posts the trade-record request and dismisses the indicator on
     * both success and error.
     */
    @Override
    public void onLoadingShown() {
        super.onLoadingShown();
        showLoading("", true);
        HashMap<String, Object> params = new HashMap<>();
        // If encoding throws, the stack trace is printed and the request still goes out with
        // whatever parameters were added before the failure.
        try {
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getStoreId((Activity) getContext())));
            if (!TextUtils.isEmpty(orderType)) {
                params.put("orderType", ParamEncoder.encode(orderType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String token = ApiCallback.buildRequestBody((Activity) getContext(), "", new Gson().toJson(params));
        ((com.lzy.okgo.request.PostRequest) ((com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(CommonUtils.getRequestURLSplicing(getContext(), getContext().getString(R.string.api_trade_record))).tag(this)).upJson(token)).execute(new ApiCallback<JsonObject>((StatusBarActivity) getContext(), params) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JsonObject> response) {
                dismissLoading();
                String msg = ApiCallback.getMessage(response.body());
                // Only code "00" leads to the list being rebuilt; any other code shows the server
                // message as a toast and leaves the list unchanged.
                if (ApiCallback.getCode(response.body()).equals("00")) {
                    String json = ApiCallback.getData(response.body());
                    showRecords(json);

                } else {
                    Toast.makeText(TradeRecordView.this.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JsonObject> errorResponse) {
                super.onError(errorResponse);
                Toast.makeText(TradeRecordView.this.getContext(), "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        });
    }

    /**
     * Sends the same request as onLoadingShown but never touches the loading indicator.
     */
    @Override
    public void onLoadingHidden() {
        super.onLoadingHidden();
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getStoreId((Activity) getContext())));
            if (!TextUtils.isEmpty(orderType)) {
                params.put("orderType", ParamEncoder.encode(orderType));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String token = ApiCallback.buildRequestBody((Activity) getContext(), "", new Gson().toJson(params));
        ((com.lzy.okgo.request.PostRequest) ((com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(CommonUtils.getRequestURLSplicing(getContext(), getContext().getString(R.string.api_trade_record))).tag(this)).upJson(token)).execute(new ApiCallback<JsonObject>((StatusBarActivity) getContext(), params) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JsonObject> response) {
                String msg = ApiCallback.getMessage(response.body());
                if (ApiCallback.getCode(response.body()).equals("00")) {
                    String json = ApiCallback.getData(response.body());
                    showRecords(json);
                } else {
                    Toast.makeText(TradeRecordView.this.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<JsonObject> errorResponse) {
                super.onError(errorResponse);
                Toast.makeText(TradeRecordView.this.getContext(), "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any list the JSON parses to, including null or empty, ends with a fresh adapter, so old rows
     * are always replaced.
     */
    private void showRecords(String json) {
        List<MyTradeRecordBean> data = (List<MyTradeRecordBean>) JsonUtils.fromJson(json, new TypeToken<List<MyTradeRecordBean>>() {
        }.getType());
        if (data != null && data.size() != 0) {
            final List<MyAccountModel> records = new ArrayList<>();
            for (MyTradeRecordBean bean : data) {
                MyAccountModel model = new MyAccountModel();
                model.setType("trade");
                // Maps payStatus 0 to "2", 1 to "1" and 2 to "3"; any other status leaves the pay
                // state unset.
                if (bean.payStatus == 0) {
                    model.setPayState("2");
                } else if (bean.payStatus == 1) {
                    model.setPayState("1");
                } else if (bean.payStatus == 2) {
                    model.setPayState("3");
                }
                model.setData(bean);
                model.setSmsCount(bean.activityNum + "");
                // 1002 is shown as WeChat app payment, 2002 as Alipay app payment and 0 as account
                // balance; other codes leave the pay way unset.
                if (bean.paidType == 1002) {
                    model.setPayWay("微信APP支付");
                } else if (bean.paidType == 2002) {
                    model.setPayWay("支付宝APP支付");
                } else if (bean.paidType == 0) {
                    model.setPayWay("账户余额支付");
                }
                // Passes paymentFee as text, so 12345 becomes "123.45".
                model.setMoney(formatMoney(bean.paymentFee + ""));
                // Statuses 0 and 2 show the creation time and status 1 shows the payment time.
                if (bean.payStatus == 0) {
                    model.setPayTime(bean.createTime);
                } else if (bean.payStatus == 2) {
                    model.setPayTime(bean.createTime);
                } else if (bean.payStatus == 1) {
                    model.setPayTime(bean.payTime);
                }
                model.setNumber(bean.orderSn);
                model.setTime(bean.createTime);
                records.add(model);
            }
            // The adapter is installed through post(), so it is attached on the view's UI queue
            // after the whole list has been built.
            post(new Runnable() {
                @Override
                public void run() {
                    AccountTradeAdapter adapter = new AccountTradeAdapter(records);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(adapter);
                    }
                }
            });
        } else {
            // Installing an empty adapter clears rows left by an earlier load.
            post(new Runnable() {
                @Override
                public void run() {
                    AccountTradeAdapter adapter = new AccountTradeAdapter(new ArrayList<MyAccountModel>());
                    if (recyclerView != null) {
                        recyclerView.setAdapter(adapter);
                    }
                }
            });

        }
    }

    /**
     * Divides the whole number by 100; for example, "-50" gives "-0.5" and "7" gives "0.07". Input
     * that does not match NUMBER_REGEX returns "".
     */
    private String formatMoney(String money) {
        String s = "";
        if (money.matches(NUMBER_REGEX)) {
            s = BigDecimal.valueOf(Long.valueOf(money)).divide(new BigDecimal(100)).toString();
        }
        return s;
    }

}
