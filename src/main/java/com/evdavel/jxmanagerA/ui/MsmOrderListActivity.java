/*
 * Loads a paged list of orders for one year-month, starting with the current month when the screen
 * opens. process() sets queryTime and calls loadData(true), which posts the encoded parameters and
 * passes the body of a "00" response to onDataLoaded. Pull-to-refresh, load-more and the month
 * picker all set pageNum and orderList and then call loadData. onDataLoaded appends each page to
 * orderList and stores the server's total in totalCount, which load-more compares against to
 * decide whether another page exists. A failed load-more decrements pageNum, so the next attempt
 * asks for the same page again.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.MsmOrderAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.model.MsmOrderBaseBean;
import com.evdavel.jxmanagerA.model.MsmOrderBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DateUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.view.pickerview.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Lists SMS orders for one month, ten rows per request. Pull-down reloads page one, and the onLoadMoreRequested()
 * override fetches the next page.
 */
public class MsmOrderListActivity extends StatusBarActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RelativeLayout leftButton;
    private TextView titleText;
    private RelativeLayout timeLayout;
    private TextView timeText;
    private MsmOrderAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Total row count reported by the most recent parsed response. It starts at 0, so a load-more
     * request before any response arrives ends loading instead of fetching.
     */
    private int totalCount;
    /**
     * One-based page index sent to the server. onLoadMoreRequested increments it before the
     * request, and the failure paths decrement it again.
     */
    private int pageNum = 1;
    /**
     * Kept as a String because it is passed straight to ParamEncoder.encode.
     */
    private String pageSize = "10";
    /**
     * Month sent as queryTime. process() sets it from DateUtils.getCurrentYM(), and the picker
     * sets it with the "yyyy-MM" pattern.
     */
    private String queryTime = "";
    /**
     * Holds every page loaded so far. onRefresh replaces it with a new list, while the picker
     * clears it in place.
     */
    private List<MsmOrderBean> orderList = new ArrayList<>();

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_msm_list;
    }

    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout)findViewById(R.id.left_rl_btn);
        titleText = (TextView)findViewById(R.id.title_text);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_screening_time);
        timeText = (TextView)findViewById(R.id.tv_screening_time);
        recyclerView = (RecyclerView)findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        adapter = new MsmOrderAdapter(this);
        // Registers this activity as the load-more listener for recyclerView, so scrolling to the
        // end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        // Layout shown when the adapter has no rows, for example after a month with no orders.
        adapter.setEmptyView(R.layout.empty_activities);
        adapter.loadMoreEnd(false);
        recyclerView.setAdapter(adapter);
        // The month row opens the picker through onClick. The back button's listener is set
        // separately in initPageViewListener.
        timeLayout.setOnClickListener(this);

    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the back button closes the screen and the month row opens the
        // picker.
        switch (v.getId()){
            case R.id.left_rl_btn:
                finish();
                break;
            case R.id.rl_screening_time:
                showTimePicker();
                break;
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("短信订单");
        queryTime = DateUtils.getCurrentYM();
        // The dialog is dismissed in onSuccess, once the first page arrives.
        showLoadingDialog(true);
        loadData(true, queryTime);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        // Another page is requested only while fewer rows are loaded than the server total. With
        // totalCount 25 and pages of 10, the sizes 10 and 20 each trigger a fetch. At 25 the
        // footer shows the end and load-more is switched off.
        if(orderList.size()<totalCount){
            pageNum++;
            loadData(false, queryTime);
        }else{
            adapter.loadMoreEnd(false);
            adapter.setEnableLoadMore(false);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to page one and empties the adapter before reloading. Without the reset, the new
        // first page would be appended to the rows already shown.
        pageNum = 1;
        orderList = new ArrayList<>();
        adapter.setNewData(orderList);
        loadData(true, queryTime);
    }


    /**
     * The refresh flag tells the callbacks whether a failure must roll back a load-more page. The
     * queryTime parameter shadows the field of the same name.
     */
    private void loadData(final boolean refresh, String queryTime) {
        HashMap<String, String> params = new HashMap<>();
        try {
            // Every value goes through ParamEncoder.encode. If encoding throws, the exception is
            // only printed and the request is still sent with the entries already put.
            params.put("pageNum", ParamEncoder.encode(pageNum+""));
            params.put("pageSize", ParamEncoder.encode(pageSize));
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
            params.put("queryTime", ParamEncoder.encode(queryTime));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Wraps the JSON of the encoded map in the request envelope built by ApiCallback.
        String body = ApiCallback.buildRequestJson(this,"", new Gson().toJson(params));

        // The URL is built from the api_activity_msm_list string resource, and the request is
        // tagged with this activity.
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this,getString(R.string.api_activity_msm_list)))
                .tag(this)
                .upJson(body)
                .execute(new ApiCallback<JsonObject>(this,params) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        // Stops the pull spinner in every case. Only a load-more failure undoes
                        // the page increment and marks the footer as failed, so the user can retry
                        // that same page.
                        super.onError(response);
                        refreshLayout.setRefreshing(false);
                        if (!refresh) {
                            pageNum--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        dismissLoadingDialog();
                        String rspCode = getCode(response.body());
                        String msg = getMsg(response.body());
                        String body = getContent(response.body());

                        // "00" is the success code. Any other code shows the server message and
                        // rolls back exactly as onError does.
                        if (rspCode.equals("00")) {
                            onDataLoaded(body,refresh);
                        } else {
                            Toast.makeText(MsmOrderListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            refreshLayout.setRefreshing(false);
                            if (!refresh) {
                                pageNum--;
                                adapter.loadMoreFail();
                            }
                        }
                    }
                });
    }

    /**
     * Appends the page to orderList. On refresh the whole list goes to the adapter; a later page
     * only triggers a notify. A response with no rows still passes the current list, and an
     * unparsable body only calls setEnableLoadMore(false).
     */
    public void onDataLoaded(String body,boolean refresh){
        refreshLayout.setRefreshing(false);
        // Resets the load-more footer before parsing, so it stops spinning even when the body
        // cannot be parsed.
        adapter.loadMoreComplete();
        MsmOrderBaseBean msmOrderBaseBean = JsonUtils.fromJson(body,MsmOrderBaseBean.class);
        if(msmOrderBaseBean != null){
            // Refreshed on every page, so a change in the server total is seen by the next
            // onLoadMoreRequested.
            totalCount = msmOrderBaseBean.getTotal();
            List<MsmOrderBean> list = msmOrderBaseBean.getList();
            if(list != null && list.size() > 0){
                orderList.addAll(list);
                if(refresh){
                    adapter.setNewData(orderList);
                    // Only a refresh checks for the end here. If totalCount is 7 and the first
                    // page returns 7 rows, 7 >= 7 disables load-more at once. After a later page,
                    // the end is found on the next onLoadMoreRequested instead.
                    if(orderList.size() >= totalCount){
                        adapter.loadMoreEnd(false);
                        adapter.setEnableLoadMore(false);
                    }
                }else{
                    adapter.notifyDataSetChanged();
                }
            }else{
                // An empty page still hands the current list to the adapter. After a refresh this
                // is an empty list, which shows the empty view.
                adapter.setNewData(orderList);
                adapter.notifyDataSetChanged();
            }
        }else{
            adapter.setEnableLoadMore(false);
        }
    }

    private void showTimePicker() {

        // The picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();

        Calendar startCalendar =Calendar.getInstance();
        // Left at the current moment, which becomes the latest date the picker allows.
        Calendar endCalendar = Calendar.getInstance();

        // The earliest selectable day is day 1 of month 0 (January) in the current year
        // minus 30. The latest is the current moment, from endCalendar.
        startCalendar.set(Integer.valueOf(DateUtils.getCurrentYM().substring(0, 4)) - 30, 0, 1);

        new TimePickerView.Builder(MsmOrderListActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Resets the page and empties the list before loading the chosen month. Otherwise
                // the new month's rows would be appended to the old month's rows.
                pageNum = 1;
                orderList.clear();
                adapter.notifyDataSetChanged();
                queryTime = formatYearMonth(date);
                timeText.setText(queryTime);
                showLoadingDialog(true);
                loadData(true, queryTime);
            }
        }).setType(new boolean[]{true,true,false,false,false,false})
                .setLabel("", "", "", "", "", "")
                .setCenterLabel(false)
                .setDividerColor(-12303292)
                .setContentSize(21)
                .setDate(selectedDate)
                .setRangeDate(startCalendar,endCalendar)
                .setBgColor(getResources().getColor(R.color.white))
                .setTextColorOut(getResources().getColor(R.color.darkgray))
                .setTextColorCenter(getResources().getColor(R.color.red))
                .setDecorView((ViewGroup) null)
                .build().show();
    }

    /**
     * Formats with a four-digit year and a two-digit month, so month 3 becomes "03". The result is
     * both displayed and sent as queryTime.
     */
    private String formatYearMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

}
