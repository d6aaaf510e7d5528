/*
 * Lists past commission earnings, or past annual-fee shares when the is_annual extra is true, in a
 * pull-to-refresh RecyclerView. process chooses the title, builds a ProfitHistoryAdapter with a
 * header and an empty view, and calls loadHistory. loadHistory posts one paged request and, on a
 * "00" code, stores the parsed ProfitHistoryList in historyList. renderHistory then replaces the
 * adapter rows with it. onRefresh resets pageNum to 1 and repeats the same load, while load-more
 * stays switched off.
 */
package com.evdavel.jxmanagerA.ui.dispatching;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.ProfitHistoryAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.ProfitHistory;
import com.evdavel.jxmanagerA.model.ProfitHistoryList;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 *历史佣金收益
 */
public class ProfitHistoryActivity extends StatusBarActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RelativeLayout leftBtn;//返回
    private TextView titleText;//标题
    private RecyclerView recyclerView;//内容列表

    private View headerView;//列表头部
    private SwipeRefreshLayout swipeRefresh;
    private ProfitHistoryAdapter adapter;

    private ProfitHistoryList historyList;//历史收益数据
    /**
     * Sent as "pageNum"; in this class it is only ever set back to 1 by onRefresh.
     */
    private int pageNum = 1;//页码
    /**
     * Kept as a string because it goes straight into ParamEncoder.encode; each request asks for 12
     * records.
     */
    private String pageSize = "12";//每页记录数
    /**
     * Fixed once in process; decides both the title and whether rows receive sub-items in
     * renderHistory.
     */
    private Boolean isAnnual = false;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_profit_history;
    }

    @Override
    protected void initPageView() {
        leftBtn = (RelativeLayout) findViewById(R.id.left_rl_btn);
        leftBtn.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_text);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(this.getResources().getColor(R.color.colorPrimary));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Inflated without a parent and attached later as the adapter's header in process.
        headerView = getLayoutInflater().inflate(R.layout.header_profit, null);
    }

    @Override
    protected void initPageViewListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // A missing extra defaults to false, which gives the commission-history title.
        isAnnual = getIntent().getBooleanExtra("is_annual", false);
        if (isAnnual) {
            titleText.setText("历史年费分成");
        } else {
            titleText.setText("历史佣金收益");
        }

        List<MultiItemEntity> list = new ArrayList<>();

        //缺省页面
        View emptyView = getLayoutInflater().inflate(R.layout.empty_activities, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.txt_empty_info);
        emptyText.setText(getString(R.string.activity_no_commission));

        adapter = new ProfitHistoryAdapter(list, isAnnual);
        // The listener is attached, but setEnableLoadMore(false) below switches load-more off, so
        // only pull-to-refresh triggers reloads.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(emptyView);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // The adapter starts with an empty list, so the empty view shows until a non-empty result
        // arrives.
        adapter.setNewData(list);
        adapter.setEnableLoadMore(false);

        // Only the first load shows the dialog; refreshes rely on the swipe spinner, and both
        // callbacks dismiss the dialog anyway.
        showLoadingDialog(true);
        loadHistory(true);

    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        loadHistory(true);
    }

    public void loadHistory(final boolean isLoadModel) {
        OkGo client2 = null;


        Map params = new HashMap();
        try {
            // Each value is encoded separately; if one throws, the keys after it are missing from
            // the map and the request is still sent.
            params.put("pageNum", ParamEncoder.encode(pageNum + ""));
            params.put("pageSize", ParamEncoder.encode(pageSize));
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(ProfitHistoryActivity.this)));
            // queryDate is the current time as formatted by DateUtils, so each request asks for
            // history as of the moment it is sent.
            params.put("queryDate", ParamEncoder.encode(DateUtils.getCurrentStringTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String param = gson.toJson(params);
        String requestJson = ApiCallback.buildRequestJson(ProfitHistoryActivity.this, getString(R.string.java_commission_history), param);
        PostRequest requestBuilder = client2.post(CommonUtils.getRequestURLByDeviceMode(ProfitHistoryActivity.this))
                .tag(ProfitHistoryActivity.this);
        requestBuilder.upJson(requestJson)
                .execute(new ApiCallback<JsonObject>(ProfitHistoryActivity.this, params) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        super.onError(response);

                        // On failure the spinners stop and the list keeps whatever rows it already
                        // showed.
                        dismissLoadingDialog();
                        swipeRefresh.setRefreshing(false);
                        adapter.loadMoreComplete();
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        dismissLoadingDialog();
                        swipeRefresh.setRefreshing(false);
                        adapter.loadMoreComplete();

                        String message = ApiCallback.getMsg(response.body());
                        String code = ApiCallback.getCode(response.body());
                        String content = ApiCallback.getContent(response.body());

                        // Only "00" is parsed; any other code shows the server message as a toast
                        // and leaves the list unchanged.
                        if (code.equals("00")) {
                            // Each success replaces historyList with freshly parsed objects, so
                            // the sub-items added in renderHistory never pile up across reloads.
                            historyList = new Gson().fromJson(content, ProfitHistoryList.class);
                            renderHistory(isLoadModel);
                        } else {
                            Toast.makeText(ProfitHistoryActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void renderHistory(Boolean isLoadModel) {
        // A null list or zero items leaves the adapter untouched, so an empty first result keeps
        // the empty view and an empty refresh keeps the old rows.
        if (historyList != null && historyList.getList() != null) {
            if (historyList.getList().size() > 0) {
                List<MultiItemEntity> list = new ArrayList<>();
                for (int i = 0; i < historyList.getList().size(); i++) {
                    ProfitHistory history = historyList.getList().get(i);
                    // Commission rows get their detail added as a sub-item; annual-fee rows are
                    // added without one.
                    if (!isAnnual) {
                        history.addSubItem(history.getDetail());
                    }
                    list.add(history);
                }
                // setNewData replaces rather than appends, so every load shows only the latest
                // result, and loadMoreEnd marks that no further page follows.
                adapter.setNewData(list);
                adapter.loadMoreEnd();
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
