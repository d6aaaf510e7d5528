/*
 * Shows a paged list of coupons, fetched with type "2" for the current store, with pull-to-refresh
 * and load-more. requestCoupons posts the page number, page size and store id. Its callback hands
 * the parsed data to showCoupons, which appends to couponList and records the server's totalCount.
 * Refresh resets pageNo to 1 and starts a new list, while load-more advances pageNo only while
 * fewer items are held than totalCount. A failed load-more steps pageNo back, so the next attempt
 * asks for the same page again.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.CouponAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.model.CouponsDataBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class CouponUsedActivity extends StatusBarActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    private RelativeLayout leftButton;
    private TextView titleText;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * 1-based index of the last page requested; a failed load-more rolls it back by one.
     */
    private int pageNo = 1;
    /**
     * Sent as a string. With 10 per page and a totalCount of 25, pages 1 to 3 are fetched, then 25
     * < 25 fails and loadMoreEnd is called instead of a fourth request.
     */
    private String pageSize = "10";
    private CouponAdapter adapter;
    /**
     * Holds every page since the last refresh. Refresh replaces it with a new list instead of
     * clearing it, and the new list reaches the adapter through setNewData.
     */
    private ArrayList<CouponsDataBean.List> couponList = new ArrayList<>();
    /**
     * Parsed from the server only when the field is non-empty; otherwise it keeps its previous
     * value, which is 0 at start.
     */
    private int totalCount;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_coupon_used;
    }

    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CouponAdapter(2);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(R.layout.empty_activities);
        adapter.isFirstOnly(false);
        recyclerView.setAdapter(adapter);
    }

    /*
     * 上拉加载接口
     */
    @Override
    public void onLoadMoreRequested() {
        // Compares the count held so far with the server total to decide between the next page and
        // ending load-more.
        if (couponList.size() < totalCount) {
            pageNo++;
            requestCoupons(false);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl_btn) {
            this.finish();
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.coupon_finished_activity));
        showLoadingDialog(true);
        requestCoupons(true);
    }

    @Override
    public void onRefresh() {
        // Starting a new list rather than clearing the old one leaves the adapter's current rows
        // in place until the first page arrives.
        pageNo = 1;
        couponList = new ArrayList<>();
        requestCoupons(true);
    }

    private void requestCoupons(final boolean refresh) {
        Map<String, String> data = new HashMap<String, String>();
        try {
            data.put("type", ParamEncoder.encode("2"));
            data.put("pageNo", ParamEncoder.encode(pageNo + ""));
            data.put("pageSize", ParamEncoder.encode(pageSize));
            data.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this)));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(data);
        json = ApiCallback.buildRequestJson(CouponUsedActivity.this, getString(R.string.java_dms_couponlist), json);
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this,
                getString(R.string.api_activity_manger_housekeepingAdapter)))
                .tag(this).upJson(json).execute(new ApiCallback<JsonObject>(this, data) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                refreshLayout.setRefreshing(false);
                // Only a load-more rolls pageNo back; after a failed refresh pageNo stays at 1.
                if (!refresh) {
                    pageNo--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                dismissLoadingDialog();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                if (code.equals("00")) {
                    CouponsDataBean couponsDataBean = new Gson().fromJson(content, CouponsDataBean.class);
                    showCoupons(couponsDataBean, refresh);
                } else {
                    Toast.makeText(CouponUsedActivity.this, msg, Toast.LENGTH_SHORT).show();
                    refreshLayout.setRefreshing(false);
                    if (!refresh) {
                        pageNo--;
                        adapter.loadMoreFail();
                    }
                }
            }
        });
    }

    /**
     * Stops the refresh spinner and the load-more indicator first, whatever the outcome. A null
     * result only shows a data-empty toast.
     */
    public void showCoupons(CouponsDataBean couponBean, boolean refresh) {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        if (couponBean.getResult() == null) {
            Toast.makeText(this, "数据为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Result "0" carries data. An empty page while nothing is held appends nothing and leaves
        // totalCount unchanged.
        if ("0".equals(couponBean.getResult())) {
            if (couponBean.getCouponList().length == 0 && couponList.size() == 0) {

            } else {
                for (int i = 0; i < couponBean.getCouponList().length; i++) {
                    couponList.add(couponBean.getCouponList()[i]);
                }
                if (couponBean.getTotalCount() != null && !"".equals(couponBean.getTotalCount())) {
                    totalCount = Integer.parseInt(couponBean.getTotalCount());
                }
            }
            // On refresh the adapter is given couponList, and load-more is switched off once
            // everything is held. For example, an empty store gives 0 >= 0, so load-more is
            // disabled at once. On load-more only a redraw is requested, which relies on the
            // adapter already holding couponList.
            if (refresh) {
                adapter.setNewData(couponList);
                // 已加载全部数据时关闭加载更多
                if (couponList.size() >= totalCount) {
                    adapter.isFirstOnly(false);
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // The "token失效" message opens a dialog asking the user to log in again; any other
            // failing result turns load-more off.
            if (couponBean.getMessage().equals("token失效")) {
                DialogUtils.showDialogOneButton(this, "提醒", "登录信息过期，请重新登录！");
            } else {
                adapter.setEnableLoadMore(false);
            }
        }
    }
}
