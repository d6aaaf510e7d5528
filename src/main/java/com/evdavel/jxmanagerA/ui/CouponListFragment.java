/*
 * Shows a paged, pull-to-refresh list of available coupons, plus a link that opens the expired
 * coupons screen. lazyLoad wires the link and the row clicks, shows the loading dialog and
 * requests the first page. onRefresh and onLoadMoreRequested also go through loadData, and its
 * callback hands parsed pages to handleResponse. Tapping a row opens StartLaunchActivity for that
 * coupon. On channel "1" a store picker dialog comes first, and the chosen store and merchant ids
 * are passed on. pageNumber, totalCount and dataList are shared by the paging methods and the
 * click handler.
 */
package com.evdavel.jxmanagerA.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.CouponAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.CouponsDataBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DialogStoreList;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint check is suppressed because a constructor takes the hosting activity. When the system
 * re-creates the fragment, onAttach sets it.
 */
@SuppressLint("ValidFragment")
public class CouponListFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Comes from the constructor or, when null, from onAttach. It is used as the Context for
     * prefs, dialogs, intents and toasts.
     */
    private StatusBarActivity activity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView expiredText;
    /**
     * Starts at 1. It is raised before a load-more request and lowered again when that request
     * fails.
     */
    private int pageNumber = 1;//页码数
    private String pageSize = "10";//页面数据条数
    /**
     * Stays 0 until a response carries a non-empty totalCount. Compared with dataList.size() it
     * decides whether another page exists.
     */
    private int totalCount;
    private CouponAdapter adapter;
    private int responseCount = 0;
    /**
     * Used for both the adapter's mode and the request's type parameter.
     */
    public static int TYPE_AVAILABLE = 1;
    public static int TYPE_EXPIRED = 2;

    /**
     * Rebuilt on each row tap from that coupon's store list and passed to the picker dialog.
     */
    private List<CouponsDataBean.StoreList> selectedStores = new ArrayList<>();
    /**
     * Replaced by a new list on each refresh response and appended to for later pages. Row clicks
     * index into it by position.
     */
    private ArrayList<CouponsDataBean.List> dataList = new ArrayList<>();


    public CouponListFragment(StatusBarActivity activity) {
        this.activity = activity;
    }

    public CouponListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-null activity from the constructor is kept. Only a fragment re-created through the
        // empty constructor takes the context here.
        if (activity == null) {
            activity = (StatusBarActivity) context;
        }
    }


    protected void resetState() {
        expiredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CouponUsedActivity.class);
                startActivity(intent);
            }
        });
        // Each call adds one more item listener to the RecyclerView.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

                // On channel "1" a store must be chosen before launching. Other channels launch
                // straight away with empty store and merchant ids.
                if (AppConfig.channel.equals("1")) {
                    if (dataList.get(position).getStoreList().length > 0) {
                        selectedStores = new ArrayList<>();
                        for (CouponsDataBean.StoreList bean : dataList.get(position).getStoreList()) {
                            // Every store is shown unselected each time the dialog opens, whatever
                            // was chosen before.
                            bean.setSelected(false);
                            selectedStores.add(bean);
                        }
                        DialogStoreList dialogStoreList = new DialogStoreList(activity, selectedStores, new DialogStoreList.ConfirmStoresListener() {
                            @Override
                            public void confirmStores(String storeIds, String merChIds) {
                                // The position captured at tap time picks the coupon once the user
                                // confirms in the dialog.
                                startLaunchActivity(position, storeIds, merChIds);

                            }
                        });
                        dialogStoreList.show(getFragmentManager(), "storeList");
                    } else {
                        // A coupon with an empty store list shows a toast and opens nothing.
                        Toast.makeText(activity, "暂无店铺列表信息！", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    startLaunchActivity(position, "", "");

                }
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // With a totalCount of 23 and pages of 10, page 2 and then page 3 are requested. Once 23
        // rows are held, the next call ends loading instead.
        if (dataList.size() < totalCount) {

            pageNumber++;
            loadData(false);
        } else {
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        resetState();
        activity.showLoadingDialog(true);
        loadData(true);

    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // The shared layout must also contain txt_finished, which becomes the expired-coupons
        // link.
        expiredText = (TextView) view.findViewById(R.id.txt_finished);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new CouponAdapter(TYPE_AVAILABLE);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(R.layout.empty_activities);
        // The load-more footer starts in its ended state until a response decides whether more
        // pages exist.
        adapter.loadMoreEnd(false);
        recyclerView.setAdapter(adapter);

        expiredText.setVisibility(View.VISIBLE);

        SpannableString content = new SpannableString("查看已失效活动>>");
        // The label is 7 characters plus ">>", 9 in all, so the span from 0 to 9 underlines the
        // whole text.
        content.setSpan(new UnderlineSpan(), 0, 9, 0);

        expiredText.setText(content);

        return view;
    }

    public void loadData(boolean refresh) {

        Map<String, String> params = new HashMap<String, String>();
        // If an encode call throws, the later params are skipped and the request is still sent
        // with the entries put so far.
        try {
            params.put("type", ParamEncoder.encode(TYPE_AVAILABLE + ""));
            // This endpoint names the page parameter pageNo.
            params.put("pageNo", ParamEncoder.encode(pageNumber + ""));
            params.put("pageSize", ParamEncoder.encode(pageSize));
            // The storeId parameter is filled with the merchant id from prefs.
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String postInfo = gson.toJson(params);

        String requestParamJson = ApiCallback.buildRequestJson(this.activity, this.activity.getString(R.string.java_dms_couponlist), postInfo);

        // The URL is built from a housekeeping adapter path resource. The action name goes inside
        // the JSON body.
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this.activity, getString(R.string.api_activity_manger_housekeepingAdapter)))
                .tag(this)
                .upJson(requestParamJson)
                .execute(new ApiCallback<JsonObject>(this.activity, params) {
                    @Override
                    public void onError(Response<JsonObject> httpResponse) {
                        super.onError(httpResponse);
                        refreshLayout.setRefreshing(false);
                        // Only a failed load-more reverts pageNumber and marks the footer as
                        // failed. For example, a failed page 3 request leaves pageNumber at 2. A
                        // failed refresh only stops the spinner.
                        if (!refresh) {
                            pageNumber--;
                            adapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> httpResponse) {

                        // The loading dialog is dismissed as soon as any successful HTTP response
                        // arrives, before the code is checked.
                        activity.dismissLoadingDialog();

                        String msg = ApiCallback.getMsg(httpResponse.body());
                        String code = ApiCallback.getCode(httpResponse.body());
                        String content = ApiCallback.getContent(httpResponse.body());
                        if (code.equals("00")) {
                            Gson gson = new Gson();
                            CouponsDataBean domain = gson.fromJson(content, CouponsDataBean.class);
                            handleResponse(domain, refresh);
                        } else {
                            // A non-"00" envelope code only shows the server's message. The
                            // refresh spinner and the footer are left as they were.
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        pageNumber = 1;
        // refresh=true makes the response assign a new list rather than clear the old one, and
        // pass this new list to adapter.setNewData.
        loadData(true);
    }

    /**
     * Reads the coupon from dataList at the given position, so the adapter must still show that
     * list in the same order. Title and policy both carry the coupon name.
     */
    protected void startLaunchActivity(int position, String selectedStoreIds, String selectedMchIds) {
        Intent intent = new Intent(activity, StartLaunchActivity.class);
        intent.putExtra("couponId", dataList.get(position).getCouponId());
        intent.putExtra("title", dataList.get(position).getCouponName());
        intent.putExtra("start_time", dataList.get(position).getStartTime());
        intent.putExtra("end_time", dataList.get(position).getEndTime());
        intent.putExtra("policy", dataList.get(position).getCouponName());
        intent.putExtra("range", dataList.get(position).getActivityRange());
        intent.putExtra("coupon_type", dataList.get(position).getVoucher_type());
        intent.putExtra("coupon_amount", dataList.get(position).getCouponAmount());
        intent.putExtra("coupon_rules", dataList.get(position).getCouponDescrip());
        intent.putExtra("ids", selectedStoreIds);
        intent.putExtra("merChids", selectedMchIds);
        intent.putExtra("have_pay", dataList.get(position).getHavaPay());
        // Started through the activity, so the result reaches the activity's onActivityResult
        // under StartLaunchActivity.REQUEST_CODE.
        activity.startActivityForResult(intent, StartLaunchActivity.REQUEST_CODE);
    }

    public void handleResponse(CouponsDataBean respdomain, boolean refresh) {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();

        // A body with no result shows an empty-data toast and returns before responseCount is
        // raised.
        if (respdomain.getResult() == null) {
            Toast.makeText(activity, "数据为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        responseCount++;
        // This body reports success as "0", unlike the "00" envelope code.
        if ("0".equals(respdomain.getResult())) {
            if (refresh) {
                dataList = new ArrayList<>();
            }
            // responseCount was just raised, so appending is skipped only when both the page and
            // dataList are empty. totalCount then keeps its old value.
            if (!(respdomain.getCouponList().length == 0 && responseCount > 0 && dataList.size() == 0)) {
                for (int i = 0; i < respdomain.getCouponList().length; i++) {
                    dataList.add(respdomain.getCouponList()[i]);
                }
                // A missing or empty totalCount keeps the previous value. A non-numeric one makes
                // parseInt throw.
                if (respdomain.getTotalCount() != null && !"".equals(respdomain.getTotalCount())) {
                    totalCount = Integer.parseInt(respdomain.getTotalCount());
                }

            }

            // On refresh the new list becomes the adapter's data. For example, 4 coupons against a
            // totalCount of 4 turn load-more off.
            if (refresh) {
                adapter.setNewData(dataList);
                if (dataList.size() >= totalCount) {
                    adapter.loadMoreEnd(false);
                    adapter.setEnableLoadMore(false);
                }
            } else {
                // Appended coupons reach the screen through this call, because dataList is the
                // list last given to setNewData.
                adapter.notifyDataSetChanged();
            }
        } else {
            // An expired-token message prompts the user to log in again. Any other failed result
            // turns off load-more.
            if (respdomain.getMessage().equals("token失效")) {
                DialogUtils.showDialogOneButton(activity, "提醒", "登录信息过期，请重新登录！");
            } else {
                adapter.setEnableLoadMore(false);
            }
        }
    }
}
