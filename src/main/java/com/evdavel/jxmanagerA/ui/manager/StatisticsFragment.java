/*
 * Loads takeout statistics for the store and shows a ranked goods list and two charts. After lazy
 * creation finds the views, initData puts a title row into countInfos and starts a BCryptTask on a
 * timestamp. The task's result is passed with that same timestamp to requestStatistics. A success
 * response is parsed into statisticsInfo, its goods counts are appended after the title row and
 * bound to rankList, and setupCharts fills the amount chart with fixed points and the count chart
 * with one point per monthly entry.
 */
package com.evdavel.jxmanagerA.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.TakeoutStatisticsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.TakeoutStatisticsInfo;
import com.evdavel.jxmanagerA.utils.BCryptTask;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import com.evdavel.jxmanagerA.view.ChartView;
import com.evdavel.jxmanagerA.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import frame.lib.http.request.RequestError;

@SuppressLint("ValidFragment")
public class StatisticsFragment extends lib.fragment.lazy.LazyLoadFragment {
    public static final String TAB_NAME_EXTRA = "intent_String_tabName";
    public static final String POSITION_EXTRA = "intent_int_position";
    /**
     * Leaves host null; onCreateViewLazy then takes the host from the attached activity.
     */
    public StatisticsFragment() {
    }

    @SuppressLint("ValidFragment")
    public StatisticsFragment(StatusBarActivity host) {
        this.host = host;
    }

    private StatusBarActivity host;
    private String tabName;
    private int position;

    private ChartView amountChart, countChart;
    private MyListView rankList;
    private TakeoutStatisticsAdapter listAdapter;
    private TakeoutStatisticsInfo statisticsInfo;
    /**
     * Index 0 is always the title row; response rows follow it.
     */
    private List<TakeoutStatisticsInfo.CountInfo> countInfos;

    private void initData() {
        tabName = getArguments().getString(TAB_NAME_EXTRA);
        position = getArguments().getInt(POSITION_EXTRA);
        countInfos = new ArrayList<>();
        // First row serves as the list's column titles
        TakeoutStatisticsInfo.CountInfo headerInfo = new TakeoutStatisticsInfo.CountInfo();
        headerInfo.setGoods_name("商品名称");
        headerInfo.setTakeout_number("销售数量");
        countInfos.add(headerInfo);
        listAdapter = new TakeoutStatisticsAdapter(host);
        // Final so the same value is both hashed by BCryptTask and sent as the timestamp
        // parameter.
        final String timestamp = System.currentTimeMillis() / 1000 + "";
        // The request is sent only from the listener, once BCryptTask hands back the hashed value.
        new BCryptTask(new BCryptTask.BCryptListener() {
            @Override
            public void onBcrypt(String value) {
                requestStatistics(value, timestamp);
            }
        }, timestamp).execute((Void) null);
        host.showLoadingDialog("努力加载中...", true);
    }


    private void initViews() {
        amountChart = (ChartView) findViewById(R.id.chartview);
        countChart = (ChartView) findViewById(R.id.chartview2);
        rankList = (MyListView) findViewById(R.id.list_view);
    }

    private void setupCharts() {
        // The amount chart does not use the response: its twelve points are fixed fractions from
        // 0.2 to 1.0, labelled 8:00 through 19:00.
        amountChart.setYMaxValue(100);
        amountChart.setYMinValue(0);
        List<ChartView.ChartPoint> data = new ArrayList<>();
        data.add(new ChartView.ChartPoint(((float) 0.2), "", "8:00"));
        data.add(new ChartView.ChartPoint(((float) 0.4), "", "9:00"));
        data.add(new ChartView.ChartPoint(((float) 0.6), "", "10:00"));
        data.add(new ChartView.ChartPoint(((float) 0.8), "", "11:00"));
        data.add(new ChartView.ChartPoint(((float) 1.0), "", "12:00"));
        data.add(new ChartView.ChartPoint(((float) 0.2), "", "13:00"));
        data.add(new ChartView.ChartPoint(((float) 0.4), "", "14:00"));
        data.add(new ChartView.ChartPoint(((float) 0.6), "", "15:00"));
        data.add(new ChartView.ChartPoint(((float) 0.8), "", "16:00"));
        data.add(new ChartView.ChartPoint(((float) 0.2), "", "17:00"));
        data.add(new ChartView.ChartPoint(((float) 0.2), "", "18:00"));
        data.add(new ChartView.ChartPoint(((float) 0.4), "", "19:00"));
        amountChart.setData(data);
        amountChart.refreshChart();

        countChart.setYMaxValue(100);
        countChart.setYMinValue(0);
        List<ChartView.ChartPoint> data2 = new ArrayList<>();
        for (TakeoutStatisticsInfo.MonthlyInfo info : statisticsInfo.getMonthly_info()) {
            // The y value is 1 minus number/100, so 25 maps to 0.75, 0 to 1.0 and 100 to 0.0, on
            // the same fractional scale as the fixed points; amount and date become the labels.
            data2.add(new ChartView.ChartPoint(1 - Float.parseFloat(info.getTakeout_number()) / 100, info.getTakeout_amount(), info.getDate()));
        }
        countChart.setData(data2);
        countChart.refreshChart();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_orders_statistics);
        // A null host means the no-argument constructor was used, so the activity is cast and used
        // before any method below needs it.
        if (host == null) {
            host = (StatusBarActivity) getActivity();
        }
        // The views must exist before initData starts the request, because the response callback
        // fills rankList and both charts.
        initViews();
        setupListeners();
        initData();
    }

    protected void requestStatistics(String sign, String timestamp) {
        HashMap<String, String> params = new HashMap<>();
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("store_id", MerchantPrefs.getStoreId(host));
        params.put("staff_id", MerchantPrefs.getStaffId((Context) host));
        ApiRequest apiRequest = new ApiRequest(host, host.getString(R.string.take_out_orders_statistics), params, null, 4, new ApiRequest.JsonCallback() {
            @Override
            public void onJsonResult(JsonObject result, String code, String message) {
                // Any other code, like the empty failure callback, leaves the list and charts
                // untouched.
                if (code.equals("10000")) {
                    statisticsInfo = new Gson().fromJson(result.get("data"), TakeoutStatisticsInfo.class);
                    // Appended after the title row; countInfos is never cleared, so each further
                    // success would add its rows again.
                    countInfos.addAll(statisticsInfo.getGoods_count_info());
                    listAdapter.setItems(countInfos);
                    rankList.setAdapter(listAdapter);
                    // Called only here, because setupCharts reads statisticsInfo, which is set
                    // just above.
                    setupCharts();
                }
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        VolleyJsonRequest.RequestData(host, apiRequest);
    }

    private void setupListeners() {
    }
}
