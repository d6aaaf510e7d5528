/*
 * Shows a paged, pull-to-refresh list of coupon consumption records and opens a detail screen when
 * a row is tapped. lazyLoad attaches the click listener, shows the loading dialog and requests the
 * first page. Swiping down calls onRefresh, and scrolling to the end calls onLoadMoreRequested.
 * Both end in loadData, whose callback passes the parsed page to handleResponse. The paging
 * counters, the accumulated dataList and totalCount are shared by these methods, and
 * handleResponse decides whether more pages may load.
 */
package com.evdavel.jxmanagerA.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.CouponConsumptionAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.CouponConsumption;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DialogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The lint check is suppressed because a constructor takes the hosting activity. When the system
 * re-creates the fragment, onAttach sets it.
 */
@SuppressLint("ValidFragment")
public class CouponConsumptionFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Comes from the constructor or, when null, from onAttach. It serves as the Context for prefs,
     * dialogs, intents and toasts.
     */
    private StatusBarActivity activity;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts at 1. It is raised before a load-more request and lowered back when that request
     * fails, so it always names the last page that loaded.
     */
    private int pageNumber = 1;//页码数
    private String pageSize = "10";//页面数据条数
    /**
     * Stays 0 until a response carries a non-empty totalCount. Comparing it with dataList.size()
     * decides whether another page exists.
     */
    private int totalCount;
    private CouponConsumptionAdapter adapter;
    /**
     * Counts only responses whose respCode is non-null.
     */
    private int responseCount = 0;
    /**
     * Rows gathered across pages. handleResponse appends to it, and on refresh hands it to the
     * adapter.
     */
    private ArrayList<CouponConsumption.List> dataList = new ArrayList<>();



    public CouponConsumptionFragment(StatusBarActivity activity) {
        this.activity = activity;
    }

    public CouponConsumptionFragment() {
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


    /**
     * Row clicks look up the adapter's own rows by position, so they match the rows on screen.
     */
    protected void resetState() {

        // Each call adds one more listener to the RecyclerView.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(activity, CouponConsupmtionActivity.class);
                CouponConsumption.List item = (CouponConsumption.List) adapter.getItem(position);
                intent.putExtra("template_id", item.getId());
                intent.putExtra("tag_ids", item.getTagIds());
                intent.putExtra("tag_names", item.getTagNames());
                // The store and merchant ids come from saved prefs, not from the tapped row.
                intent.putExtra("ids", MerchantPrefs.getStoreId(activity));
                intent.putExtra("merChids", MerchantPrefs.getMerchId(activity));
                startActivity(intent);

            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must contain rv_list and swipeLayout, or the casts below get null views.
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new CouponConsumptionAdapter();
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(R.layout.empty_activities);
        // The load-more footer starts in its ended state until a response decides whether more
        // pages exist.
        adapter.loadMoreEnd(false);
        recyclerView.setAdapter(adapter);

        return view;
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
        // The dialog is dismissed in handleResponse and in the overridden onError.
        activity.showLoadingDialog(true);
        loadData(true);

    }

    public void loadData(boolean refresh) {

        Map<String, String> params = new HashMap<String, String>();
        // If an encode call throws, the later params are skipped and the request is still sent
        // with the entries put so far.
        try {
            params.put("pageNumber", ParamEncoder.encode(pageNumber + ""));
            params.put("pageSize", ParamEncoder.encode(pageSize));
            params.put("store_id", ParamEncoder.encode(MerchantPrefs.getStoreId(activity)));
            // Channel "1" identifies the caller by the join-group token. Other channels send the
            // merchant id.
            if (AppConfig.channel.equals("1")) {
                params.put("token", ParamEncoder.encode(MerchantPrefs.getJoinGroupToken(activity)));
            } else {
                params.put("merch_id", ParamEncoder.encode(MerchantPrefs.getMerchId(activity)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Gson gson = new Gson();
        String postInfo = gson.toJson(params);

        // The action name from the string resource is wrapped together with the encoded params
        // JSON.
        String requestParamJson = ApiCallback.buildRequestJson(this.activity, this.activity.getString(R.string.java_dms_activity_template), postInfo);

        // Tagging with this fragment lets OkGo cancel the request by tag.
        OkGo.<JsonObject>post(CommonUtils.getRequestURLByDeviceMode(this.getContext()))
                .tag(this)
                .upJson(requestParamJson)
                .execute(new ApiCallback<JsonObject>(this.activity, params) {
                    @Override
                    public void onError(Response<JsonObject> httpResponse) {
                        super.onError(httpResponse);
                        // This reverses the increment from onLoadMoreRequested. For example, a
                        // failed request for page 3 puts pageNumber back at 2, so the next scroll
                        // asks for page 3 again.
                        if (!refresh) {
                            pageNumber--;
                        }
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreComplete();

                        activity.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> httpResponse) {

                        String msg = ApiCallback.getMsg(httpResponse.body());
                        String code = ApiCallback.getCode(httpResponse.body());
                        String content = ApiCallback.getContent(httpResponse.body());
                        // "00" is the envelope code. handleResponse checks the body's own respCode
                        // again.
                        if (code.equals("00")) {
                            Gson gson = new Gson();
                            CouponConsumption domain = gson.fromJson(content, CouponConsumption.class);
                            handleResponse(domain, refresh);
                        } else {
                            // A non-"00" code resets the same state as onError and shows the
                            // server's message.
                            if (!refresh) {
                                pageNumber--;
                            }
                            refreshLayout.setRefreshing(false);
                            adapter.loadMoreComplete();
                            activity.dismissLoadingDialog();
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }



    @Override
    public void onRefresh() {
        pageNumber = 1;
        // A new list is assigned rather than the old one cleared. refresh=true makes the response
        // pass this new list to adapter.setNewData.
        dataList = new ArrayList<>();
        loadData(true);
    }

    public void handleResponse(CouponConsumption respdomain, boolean refresh) {
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();

        activity.dismissLoadingDialog();
        // A body with no respCode shows an empty-data toast and returns before responseCount is
        // raised, so nothing is added to the list.
        if (respdomain.getRespCode() == null) {
            Toast.makeText(activity, "数据为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        responseCount++;
        if ("00".equals(respdomain.getRespCode())) {
            // responseCount was just raised, so appending is skipped only when both the page and
            // dataList are empty. In that case totalCount keeps its old value.
            if (!(respdomain.getData().length == 0 && responseCount > 0 && dataList.size() == 0)) {
                for (int i = 0; i < respdomain.getData().length; i++) {
                    dataList.add(respdomain.getData()[i]);
                }
                // A missing or empty totalCount keeps the previous value. A non-numeric one makes
                // parseInt throw.
                if (respdomain.getTotalCount() != null && !"".equals(respdomain.getTotalCount())) {
                    totalCount = Integer.parseInt(respdomain.getTotalCount());
                }

            }

            // On refresh, dataList becomes the adapter's data. For example, 7 rows against a
            // totalCount of 7 turn load-more off entirely.
            if (refresh) {
                adapter.setNewData(dataList);
                if (dataList.size() >= totalCount) {
                    adapter.loadMoreEnd(false);
                    adapter.setEnableLoadMore(false);
                }
            } else {
                // Rows appended to dataList reach the screen through this call, because dataList
                // is the list last given to setNewData.
                adapter.notifyDataSetChanged();
            }
        } else {
            // An expired-token message prompts the user to log in again. Any other non-"00"
            // respCode turns off load-more.
            if (respdomain.getMessage().equals("token失效")) {
                DialogUtils.showDialogOneButton(activity, "提醒", "登录信息过期，请重新登录！");
            } else {
                adapter.setEnableLoadMore(false);
            }
        }
    }
}
