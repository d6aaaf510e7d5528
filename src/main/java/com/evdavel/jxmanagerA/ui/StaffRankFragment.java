/*
 * Shows a ranked list of staff, each with three sub-rows, loaded by a POST request and refreshed
 * through a SmartRefreshLayout. createView binds the views and wires the adapter and the refresh
 * listener, and every refresh, by gesture or by autoRefresh, runs requestRankData. On success,
 * requestRankData rebuilds rankItems and gives the list to the adapter. lazyLoad and
 * onVisibleChanged decide when to refresh: a changed StaffRankActivity.rankType forces a refresh,
 * and otherwise a CacheSpaceUtil check whose cacheTimeEnd callback refreshes. typeMark picks the
 * request type and the cache key, and onDestroy cancels the requests tagged with this fragment and
 * removes that key.
 */
package com.evdavel.jxmanagerA.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.StaffRankAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.Level0Item;
import com.evdavel.jxmanagerA.model.StaffAndStoreRankBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.cachespace.CacheSpaceCallback;
import com.evdavel.jxmanagerA.utils.cachespace.CacheSpaceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances come from newInstance. typeMark is held in a plain field, not in the arguments Bundle;
 * when the system re-creates the fragment, it comes back from the saved state.
 */
@SuppressLint("ValidFragment")
public class StaffRankFragment extends BaseLazyFragment {
    @BindView(R.id.srl_layout)
    SmartRefreshLayout srl_layout;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    StaffRankAdapter adapter;

    /**
     * initViews creates this list and passes the same object to the adapter's constructor;
     * onSuccess clears and refills it, then passes it again to setNewData.
     */
    List<com.chad.library.adapter.base.entity.MultiItemEntity> rankItems;

    /**
     * With TYPE_STAFF (0) the cache key is CACHE_KEY_STAFF_0, and with any other value it is
     * CACHE_KEY_STAFF_1. The value is also sent as the request's typeMark.
     */
    private int typeMark = 0;
    /**
     * Compared with StaffRankActivity.rankType when the page becomes visible. Because it starts at
     * 1, a first visible check with any other rankType forces a refresh.
     */
    private int lastTimeMark = 1;//上次加载时的时间标记
    public static final int TYPE_STAFF = 0;
    public StaffRankFragment() {
    }

    /**
     * Reached only through newInstance. The no-argument constructor above is the one available
     * when the fragment is re-created.
     */
    @SuppressLint("ValidFragment")
    private StaffRankFragment(int typeMark) {
        this.typeMark = typeMark;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment has saved state, so a new instance keeps the value given to
        // newInstance.
        if (savedInstanceState != null) {
            typeMark = savedInstanceState.getInt("typeMark");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeMark", typeMark);
    }

    public static StaffRankFragment newInstance(int typeMark) {
        StaffRankFragment fragment = new StaffRankFragment(typeMark);
        return fragment;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first lazy load does not refresh directly; it goes through the cache check.
        checkCache();
    }

    /**
     * Recording the current rankType first means a following onVisibleChanged sees no change and
     * does not trigger a second refresh. autoRefresh is skipped until createView has bound
     * srl_layout.
     */
    public void resetState(){
        lastTimeMark = StaffRankActivity.rankType;
        CacheSpaceUtil.initCacheSpaceTime(getContext(),typeMark==TYPE_STAFF?CACHE_KEY_STAFF_0:CACHE_KEY_STAFF_1);
        if(srl_layout != null){
            srl_layout.autoRefresh();//刷新数据
        }
    }

    public void requestRankData() {
        HashMap<String, String> map = new HashMap<>();
        // An encoding failure is only printed, and the request still goes out with the entries put
        // before it.
        try {
            map.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(getActivity())));
            map.put("identity",ParamEncoder.encode(MerchantPrefs.getIdentify(getContext())));
            map.put("staffId", ParamEncoder.encode(MerchantPrefs.getStaffNo(getContext())));
            map.put("timeMark", ParamEncoder.encode(StaffRankActivity.rankType+""));
            map.put("typeMark", ParamEncoder.encode(typeMark+""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Gson gson = new Gson();
        String json = gson.toJson(map);
        // Wraps the encoded parameter JSON together with the getAchievRank method name from
        // resources.
        json = ApiCallback.buildRequestJson(getActivity(), getString(R.string.java_commission_getAchievRank), json);

        // Tagging the request with this fragment lets onDestroy cancel it with cancelTag(this).
        PostRequest request = (PostRequest) ((PostRequest) OkGo.post(CommonUtils.getRequestURLByDeviceMode(getContext())).tag(this))
                .upJson(json);
        request.execute(new ApiCallback<JsonObject>((StatusBarActivity) getActivity(), map) {
            @Override
            public void onError(Response<JsonObject> response) {
                super.onError(response);
                // srl_layout.finishRefresh() is called on both the error and the success path.
                srl_layout.finishRefresh();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                srl_layout.finishRefresh();
                String result = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                // Only code "00" replaces the list; any other code leaves the old rows and shows
                // the server message in a toast.
                if (code.equals("00")) {
                    // The list is cleared first so the new response replaces the previous rows
                    // instead of adding to them.
                    rankItems.clear();
                    StaffAndStoreRankBean rankBean = new Gson().fromJson(content,StaffAndStoreRankBean.class);
                    for (int i=0;i<rankBean.list.size();i++){
                        StaffAndStoreRankBean.ListBean listBean = rankBean.list.get(i);
                        Level0Item item = new Level0Item();
                        // The rank is 1-based: list index 0 becomes position 1.
                        item.position = i+1;//位置
                        item.staffId = rankBean.list.get(i).staffId;
                        item.staffName = listBean.staffName;
                        item.amount = listBean.amount;
                        item.count = listBean.count;
                        item.jobNumber = listBean.jobNumber;
                        item.identity = listBean.identity;
                        // The three sub-rows carry the first-order, times-order and best-selling
                        // count and amount pairs, marked 1, 2 and 3.
                        Level0Item.Level1Item level1Item1 = new Level0Item.Level1Item(listBean.firstOrderCount,listBean.firstOrderAmount,1);
                        Level0Item.Level1Item level1Item2 = new Level0Item.Level1Item(listBean.timesOrderCount,listBean.timesOrderAmount,2);
                        Level0Item.Level1Item level1Item3 = new Level0Item.Level1Item(listBean.bestSellingCount,listBean.bestSellingAmount,3);
                        item.addSubItem(level1Item1);
                        item.addSubItem(level1Item2);
                        item.addSubItem(level1Item3);
                        rankItems.add(item);
                    }
                    adapter.setNewData(rankItems);
                } else {
                    // Concatenating with "" makes a null message show as "null" rather than
                    // failing in makeText.
                    Toast.makeText(StaffRankFragment.this.getContext(), "" + result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static final String CACHE_KEY_STAFF_0 = "cache_time_staff_update_data_0";
    public static final String CACHE_KEY_STAFF_1 = "cache_time_staff_update_data_1";
    /**
     * Runs a check on this fragment's cache key with a cache time of 0. When the check calls
     * cacheTimeEnd, the list refreshes through autoRefresh, guarded in case the view is not yet
     * bound.
     */
    public void checkCache(){
        CacheSpaceUtil.builder(getContext())
                .cacheSpaceKey(typeMark==TYPE_STAFF?CACHE_KEY_STAFF_0:CACHE_KEY_STAFF_1)
                .cacheTime(0)
                .cacheSpaceInterface(new CacheSpaceCallback() {
                    @Override
                    public void cacheTimeEnd() {
                        if(srl_layout != null){
                            srl_layout.autoRefresh();//刷新数据
                        }
                    }
                }).build().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight that requestRankData tagged with this fragment, so
        // its callbacks do not run after destruction.
        OkGo.getInstance().cancelTag(this);
        CacheSpaceUtil.removeCacheKey(getContext(),typeMark==TYPE_STAFF?CACHE_KEY_STAFF_0:CACHE_KEY_STAFF_1);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the container passed in is not used.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_staff_rank, null);
        // Binding must come before initViews, which uses rv_content and srl_layout right away.
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        View emptyItemView = LayoutInflater.from(getContext()).inflate(R.layout.empty_activities,null);
        ((TextView) emptyItemView.findViewById(R.id.txt_empty_info)).setText(getString(R.string.activity_no_commission));
        rankItems = new ArrayList<>();
        adapter = new StaffRankAdapter(rankItems);
        // The adapter shows this view, with the no-commission text, while the list has no rows.
        adapter.setEmptyView(emptyItemView);
        rv_content.setAdapter(adapter);
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));//RecyclerView.LayoutManager 设置显示方式
        // Both the pull gesture and the srl_layout.autoRefresh() calls load data through this listener.
        srl_layout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                requestRankData();
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if(isVisibleToUser){
            // For example, if lastTimeMark is 1 and rankType is now 2, the list refreshes and
            // lastTimeMark becomes 2. The next visible check with rankType still 2 only runs
            // checkCache.
            if(lastTimeMark != StaffRankActivity.rankType){
                srl_layout.autoRefresh();//刷新数据
                lastTimeMark = StaffRankActivity.rankType;
            }else{
                checkCache();
            }
        }
    }
}
