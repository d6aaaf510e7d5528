/*
 * Shows the goods categories of the current store in a list. The base activity's hooks bind the
 * views and the back button. Then process sets the title, starts a BCryptTask seeded with the
 * current Unix time in seconds, and opens a loading dialog. When the task reports its signature,
 * loadGoodsTypes posts it with the same timestamp plus the store and staff ids. On success it
 * parses the response's "data" array into goodsTypes and hands that list to a new
 * GoodsManagerAdapter on the list view.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.GoodsManagerAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.GoodsManagerTypes;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TakeoutGoodsTypesListActivity extends StatusBarActivity implements View.OnClickListener {
    private RelativeLayout leftButton;
    private TextView titleView;
    private ListView typesListView;
    private GoodsManagerAdapter adapter;

    /**
     * Starts empty and is replaced by the parsed response list. It can become null when the
     * response has no "data" value to parse.
     */
    private List<GoodsManagerTypes> goodsTypes = new ArrayList<>();

    /**
     * 布局ID
     */
    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_takeout_goods_manager;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleView = (TextView) findViewById(R.id.title_text);
        typesListView = (ListView) findViewById(R.id.goods_types_list);

        // Only the back button is made visible. Its click finishes the activity through onClick.
        leftButton.setVisibility(View.VISIBLE);
    }


    /**
     * 初始化控件监听
     */
    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rl_btn:
                this.finish();
                break;
        }
    }

    /**
     * 主流程入口
     */
    @Override
    protected void process(Bundle savedInstanceState) {
        titleView.setText("商品管理");
        // Whole seconds as a string, for example 12345678 ms becomes "12345". The same string
        // seeds the signature task and is sent as the timestamp parameter, so the two values
        // match.
        final String timestamp = System.currentTimeMillis() / 1000l + "";
        new BCryptTask(new BCryptTask.BCryptListener() {
            @Override
            public void onBcrypt(String signData) {
                // Runs when the task reports a result, after process has already returned and the
                // dialog is up.
                loadGoodsTypes(signData, timestamp);
            }
        }, timestamp).execute((Void) null);

        // The dialog is opened right after the task is started, so it is already showing while the
        // signature and the request are pending.
        showLoadingDialog("努力加载中...", true);
    }

    protected void loadGoodsTypes(String signData, String timestamp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("sign", signData);
        params.put("store_id", MerchantPrefs.getStoreId(this));
        params.put("staff_id", MerchantPrefs.getStaffId((Context) this));

        // The endpoint comes from a string resource. The request is only built here and is sent by
        // VolleyJsonRequest at the end of this method.
        ApiRequest request = new ApiRequest(this, getString(R.string.take_out_goods_all), params, null, 4, new ApiRequest.JsonCallback() {
            @Override
            public void onJsonResult(JsonObject data, String code, String msg) {
                // Only code "10000" counts as success. Any other code shows the server message as
                // a short toast and leaves the list as it was.
                if (code.equals("10000")) {
                    Gson gson = new Gson();
                    goodsTypes = gson.fromJson(data.get("data"), new TypeToken<List<GoodsManagerTypes>>() {
                    }.getType());
                    // Each successful load builds a new adapter rather than updating the old one.
                    if (goodsTypes != null) {
                        adapter = new GoodsManagerAdapter(TakeoutGoodsTypesListActivity.this);
                        adapter.setTypes(goodsTypes);
                        typesListView.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

        }, new ApiRequest.DataFailCallback() {
            // A request failure is passed here, and nothing is done with it.
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        VolleyJsonRequest.RequestData(TakeoutGoodsTypesListActivity.this, request);
    }

}
