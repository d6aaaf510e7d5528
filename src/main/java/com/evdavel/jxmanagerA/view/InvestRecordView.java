/*
 * Shows investment records in a vertical list inside a loading layout. When the loading state is
 * shown, it posts the encoded store number from MerchantPrefs to the invest-record API and
 * brackets the call with showLoading and dismissLoading. When the loading state is hidden, it
 * sends the same request quietly. A "00" result code passes the content string to showRecords,
 * which turns each record into a MyAccountModel and installs a new adapter. Other codes and
 * network errors raise a toast instead. The hosting context must be a StatusBarActivity, because
 * both requests cast it to that type.
 */
package com.evdavel.jxmanagerA.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.AccountInvestAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.MyAccountModel;
import com.evdavel.jxmanagerA.model.MyInvestRecordBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class InvestRecordView extends LoadingLayout {
    /**
     * Looked up once in the constructor. showRecords replaces its adapter rather than updating an
     * existing one.
     */
    RecyclerView recyclerView;


    public InvestRecordView(@NonNull Context context) {
        this(context, null);
    }

    public InvestRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflates R.layout.layout_rv into this view, which must contain the rv RecyclerView. The
        // default LinearLayoutManager lays rows out vertically.
        inflate(getContext(), R.layout.layout_rv, this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }



    @Override
    public void onLoadingShown() {
        HashMap<String, Object> pMap = new HashMap<>();
        // If reading or encoding the store number throws, the error is printed and the request
        // still goes out without storeNo.
        try {
            pMap.put("storeNo", ParamEncoder.encode(MerchantPrefs.getMerchId((Activity) getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        showLoading("", true);
        String requestUrl = CommonUtils.getRequestURLSplicing(getContext(), getContext().getString(R.string.api_invest_record));
        String urlPath = "";
        String data = new Gson().toJson(pMap);
        // The parameter map is serialized to JSON and wrapped by ApiCallback.buildRequestJson with
        // an empty urlPath. The result becomes the posted JSON body.
        String encodeData = ApiCallback.buildRequestJson((Activity) getContext(), urlPath, data);
        // The request is tagged with this view, so OkGo can cancel it by that tag.
        com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) ((com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(requestUrl).tag(this)).upJson(encodeData);
        // This cast and the one to Activity throw ClassCastException if the view is hosted by any
        // other context type.
        request.execute(new ApiCallback<JsonObject>((StatusBarActivity) getContext(), pMap) {
            @Override
            public void onError(com.lzy.okgo.model.Response<JsonObject> httpResp) {
                super.onError(httpResp);

                Toast.makeText(InvestRecordView.this.getContext(), "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                // Both the error and success paths dismiss loading, so the spinner goes away once
                // the request ends either way.
                InvestRecordView.this.dismissLoading();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JsonObject> httpResp) {
                InvestRecordView.this.dismissLoading();
                String message = ApiCallback.getMsg(httpResp.body());
                String resultCode = ApiCallback.getCode(httpResp.body());
                // Only "00" counts as success. Any other code shows the server's message as a
                // toast and leaves the current list untouched.
                if (resultCode.equals("00")) {
                    String dataStr = ApiCallback.getContent(httpResp.body());
                    showRecords(dataStr);
                } else {
                    Toast.makeText(InvestRecordView.this.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void onLoadingHidden() {
        super.onLoadingHidden();
        // Same request as onLoadingShown, but with no showLoading or dismissLoading calls, so the
        // list refreshes without a spinner.
        HashMap<String, Object> pMap = new HashMap<>();
        try {
            pMap.put("storeNo", ParamEncoder.encode(MerchantPrefs.getMerchId((Activity) getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String requestUrl = CommonUtils.getRequestURLSplicing(getContext(), getContext().getString(R.string.api_invest_record));
        String urlPath = "";
        String data = new Gson().toJson(pMap);
        String encodeData = ApiCallback.buildRequestJson((Activity) getContext(), urlPath, data);
        com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) ((com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(requestUrl).tag(this)).upJson(encodeData);
        request.execute(new ApiCallback<JsonObject>((StatusBarActivity) getContext(), pMap) {
            @Override
            public void onError(com.lzy.okgo.model.Response<JsonObject> httpResp) {
                super.onError(httpResp);

                Toast.makeText(InvestRecordView.this.getContext(), "网络繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<JsonObject> httpResp) {
                String message = ApiCallback.getMsg(httpResp.body());
                String resultCode = ApiCallback.getCode(httpResp.body());
                if (resultCode.equals("00")) {
                    String dataStr = ApiCallback.getContent(httpResp.body());
                    showRecords(dataStr);
                } else {
                    Toast.makeText(InvestRecordView.this.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void showRecords(String dataStr) {
        // Parses the content as a JSON array of MyInvestRecordBean. A null or empty result
        // installs an empty adapter, so earlier rows are cleared.
        List<MyInvestRecordBean> dataList = JsonUtils.fromJson(dataStr, new TypeToken<List<MyInvestRecordBean>>() {
        }.getType());
        if (dataList == null || dataList.size() == 0) {
            // Adapter changes are queued through post so they run on the UI thread.
            InvestRecordView.this.post(new Runnable() {
                @Override
                public void run() {
                    AccountInvestAdapter emptyAdapter = new AccountInvestAdapter(new ArrayList<MyAccountModel>());
                    if (null != InvestRecordView.this.recyclerView)
                        InvestRecordView.this.recyclerView.setAdapter(emptyAdapter);
                }
            });
            return;
        }

        List<MyAccountModel> accountModels = new ArrayList<>();
        for (MyInvestRecordBean investRecordBean : dataList) {
            MyAccountModel accountModel = new MyAccountModel();
            accountModel.setType("invest");

            // Status 0 maps to pay state "2", 1 to "1" and 2 to "3". Any other status leaves the
            // pay state unset.
            int status = investRecordBean.status;
            if (status == 0)
                accountModel.setPayState("2");
            else if (status == 1)
                accountModel.setPayState("1");
            else if (status == 2)
                accountModel.setPayState("3");

            accountModel.setPayWay(investRecordBean.storeName);

            accountModel.setData(investRecordBean);
            accountModel.setPayWay(investRecordBean.storeName);
            // Statuses 0 and 2 take their pay time from createTime, and status 1 takes it from
            // updateTime. Other statuses get no pay time.
            if (investRecordBean.status == 0)
                accountModel.setPayTime(formatTime(investRecordBean.createTime));
            else if (investRecordBean.status == 2)
                accountModel.setPayTime(formatTime(investRecordBean.createTime));
            else if (investRecordBean.status == 1)
                accountModel.setPayTime(formatTime(investRecordBean.updateTime));
            // Money is stored as its string form, and the record time always comes from createTime
            // whatever the status.
            accountModel.setMoney("" + investRecordBean.money);
            accountModel.setTime(formatTime(investRecordBean.createTime));
            accountModel.setPayValidTime("永久");
            accountModels.add(accountModel);
        }
        // accountModels is fully built before posting, so the runnable only swaps in a new adapter
        // on the UI thread.
        InvestRecordView.this.post(new Runnable() {
            @Override
            public void run() {
                AccountInvestAdapter accountAdapter = new AccountInvestAdapter(accountModels);
                if (null != recyclerView)
                    recyclerView.setAdapter(accountAdapter);

            }
        });
    }

    /**
     * Formats epoch milliseconds in the default time zone, e.g. 0 in UTC gives "1970-01-01
     * 00:00:00". A new SimpleDateFormat on each call means no formatter instance is shared between
     * threads.
     */
    public String formatTime(long time1) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time2 = sdf.format(new Date(time1));
        return time2;
    }

}
