/*
 * Shows one tab of a staff ranking: the first three entries go into an inflated header and the
 * rest into a RecyclerView, labelled by count or by amount according to rankType. Loads in this
 * class start from srl_layout: autoRefresh fires the OnRefreshListener, which calls loadRankData,
 * whose callbacks finish the refresh and fill the adapter. A reload is started by resetState, by
 * the cache check from lazyLoad or onVisibleChanged, or when the shared StoreRankActivity.timeMode
 * differs from the value last seen. rankType chooses one of two cache keys and is kept across
 * re-creation through the saved state.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.StoreRankAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.StaffAndStoreRankBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.cachespace.CacheSpaceCallback;
import com.evdavel.jxmanagerA.utils.cachespace.CacheSpaceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 业绩排行
 */

@SuppressLint("ValidFragment")
public class StoreRankFragment extends BaseLazyFragment {
    /**
     * Key for the tab whose rankType equals TYPE_COUNT; any other rankType uses
     * CACHE_KEY_STORE_UPDATE_1, e.g. rankType 1 picks the _1 key in resetState,
     * checkCacheAndRefresh and onDestroy.
     */
    public static final String CACHE_KEY_STORE_UPDATE_0 = "cache_time_store_update_data_0";

    public static final String CACHE_KEY_STORE_UPDATE_1 = "cache_time_store_update_data_1";

    /**
     * Stays TYPE_COUNT (0) when the no-argument constructor runs and no saved state exists; it
     * decides the request's typeMark, the cache key and whether header rows show count or amount.
     */
    private int rankType = TYPE_COUNT;


    public static final int TYPE_COUNT = 0;


    @BindView(R.id.srl_layout)
    SmartRefreshLayout srl_layout;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;


    /**
     * Created in initViews, so it is non-null only after createView; onSuccess writes both the
     * header and the list into it.
     */
    StoreRankAdapter adapter;

    public StoreRankFragment() {
    }

    /**
     * Only newInstance reaches this constructor. rankType lives in this field, and in the saved
     * state when the system re-creates the fragment.
     */
    @SuppressLint("ValidFragment")
    private StoreRankFragment(int rankType) {
        this.rankType = rankType;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created fragment comes through the no-argument constructor, so without this read it
        // would fall back to TYPE_COUNT.
        if (savedInstanceState != null) {
            rankType = savedInstanceState.getInt("rankType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("rankType", rankType);
    }

    /**
     * Starts at -1, so the first visible onVisibleChanged forces autoRefresh unless timeMode is
     * also -1; resetState and onVisibleChanged keep it current.
     */
    private int lastTimeMark = -1;

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first lazy load goes through the cache check rather than refreshing directly.
        checkCacheAndRefresh();
    }

    public void resetState() {
        // Recording timeMode before refreshing means a later onVisibleChanged sees no change and
        // takes the cache-check path instead of a second autoRefresh.
        lastTimeMark = StoreRankActivity.timeMode;
        // The null check after this skips the refresh when createView has not yet bound the views.
        CacheSpaceUtil.initCacheSpaceTime(getContext(), rankType == TYPE_COUNT ? CACHE_KEY_STORE_UPDATE_0 : CACHE_KEY_STORE_UPDATE_1);
        if (srl_layout != null)
            srl_layout.autoRefresh();
    }

    public void loadRankData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Each value is encoded with ParamEncoder; if one encode throws, the keys after it are not
        // put and the request is still built from the keys put so far.
        try {
            paramsMap.put("storeId", ParamEncoder.encode(MerchantPrefs.getStoreId(getActivity())));
            paramsMap.put("identity", ParamEncoder.encode(MerchantPrefs.getIdentity(getContext())));
            paramsMap.put("staffId", ParamEncoder.encode(MerchantPrefs.getStaffId(getContext())));
            // timeMark comes from the static StoreRankActivity.timeMode, so every tab sends the
            // same value while typeMark differs per tab.
            paramsMap.put("timeMark", ParamEncoder.encode(StoreRankActivity.timeMode + ""));
            paramsMap.put("typeMark", ParamEncoder.encode(rankType + ""));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The map is serialized to JSON and wrapped by ApiCallback.buildRequestBody with the
        // endpoint string; the same map also goes to the ApiCallback constructor below.
        String request = ApiCallback.buildRequestBody(getActivity(), getString(R.string.java_commission_getAchievRank), new Gson().toJson(paramsMap));

        // The fragment itself is passed to .tag(this), and onDestroy passes the same object to
        // OkGo.getInstance().cancelTag.
        OkGo.<JsonObject>post(CommonUtils.getRequestURLByDeviceMode(getContext())).tag(this).upJson(request).execute(new ApiCallback<JsonObject>((StatusBarActivity) getActivity(), paramsMap) {
            @Override
            public void onError(Response<JsonObject> response) {
                // Ends the refresh so the layout can be pulled again after a failed request.
                super.onError(response);

                srl_layout.finishRefresh();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {

                // Both overrides call srl_layout.finishRefresh() first, so it runs whatever code the response
                // carries.
                srl_layout.finishRefresh();

                String statusMsg = ApiCallback.parseMessage(response.body());
                String code = ApiCallback.parseCode(response.body());
                String dataJson = ApiCallback.parseData(response.body());

                // Only code "00" counts as success; any other code shows statusMsg in a toast and
                // leaves header and list as they were.
                if (code.equals("00")) {
                    // list holds the whole ranking; indexes 0 to 2 go to the header and the rest
                    // to the adapter.
                    List<StaffAndStoreRankBean.ListBean> headerList = new Gson().fromJson(dataJson, StaffAndStoreRankBean.class).list;
//                    业绩
                    HeaderViewHolder headerViewHolder = new HeaderViewHolder(headerList);
                    // A new header view is inflated and filled on every successful load and
                    // replaces the adapter's header.
                    adapter.setHeaderView(headerViewHolder.getHeaderView());
                    // Example: 5 entries give subList(3, 5), so entries 3 and 4 fill the list;
                    // with 3 or fewer entries the list is set to null and only the header shows
                    // them.
                    if (headerList != null && headerList.size() > 3) {

                        adapter.setNewData(headerList.subList(3, headerList.size()));
                    } else {
                        adapter.setNewData(null);
                    }
                } else {
                    Toast.makeText(StoreRankFragment.this.getContext(), statusMsg + "", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    //检查是否需要刷新
    public void checkCacheAndRefresh() {
        // Cache time 0 is passed for this tab's key. When cacheTimeEnd fires, srl_layout.autoRefresh() runs.
        CacheSpaceUtil.builder(getContext()).cacheSpaceKey(rankType == TYPE_COUNT ? CACHE_KEY_STORE_UPDATE_0 : CACHE_KEY_STORE_UPDATE_1)
                .cacheTime(0).cacheSpaceInterface(new CacheSpaceCallback() {
            // Guards against srl_layout being null when this fires before createView has bound the
            // views.
            @Override
            public void cacheTimeEnd() {

                if (srl_layout != null)
                    srl_layout.autoRefresh();
            }
        }).build().execute();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Passes the same object used as .tag(this) in loadRankData.
        OkGo.getInstance().cancelTag(this);

        // Uses the same key choice as resetState and checkCacheAndRefresh, so each tab clears only
        // its own key.
        CacheSpaceUtil.removeCacheKey(getContext(), rankType == TYPE_COUNT ? CACHE_KEY_STORE_UPDATE_0 : CACHE_KEY_STORE_UPDATE_1);
    }


    /**
     * Example: newInstance(0) builds the count tab; any other value builds the amount tab.
     */
    public static StoreRankFragment newInstance(int rankType) {
        StoreRankFragment fragment = new StoreRankFragment(rankType);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the root's layout parameters are not taken from
        // container.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_store_rank, null);
        // Binding has to come before initViews, which reads srl_layout and rv_content.
        ButterKnife.bind(this, root);
        initViews(root);
        return root;
    }


    private void initViews(View rootView) {

        // Starts with an empty list; rankType is handed to the adapter as well as used for the
        // header labels.
        adapter = new StoreRankAdapter(new ArrayList<StaffAndStoreRankBean.ListBean>(), rankType);
        adapter.openLoadAnimation(2);

        rv_content.setAdapter(adapter);
        rv_content.setLayoutManager(new LinearLayoutManager(getContext()));



        // Every pull or autoRefresh ends in loadRankData, whose two callbacks call finishRefresh
        // to close it.
        srl_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                loadRankData();
            }
        });
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);

        if (isVisibleToUser) {
            // timeMode is shared through StoreRankActivity, so a change made while this tab was
            // hidden forces a reload once it is visible; with no change the cache check decides.
            if (lastTimeMark != StoreRankActivity.timeMode) {
                srl_layout.autoRefresh();
                lastTimeMark = StoreRankActivity.timeMode;
            } else {
                checkCacheAndRefresh();
            }
        }
    }

    /**
     * Non-static inner class: it uses the fragment's getContext() to inflate and its rankType to
     * pick labels, so it must be built while the fragment is attached.
     */
    class HeaderViewHolder {
        @BindView(R.id.ll_header_layout)
        LinearLayout ll_header_layout;
        @BindView(R.id.ll_first)
        LinearLayout ll_first;
        @BindView(R.id.tv_first_name)
        TextView tv_first_name;
        @BindView(R.id.tv_first_count)
        TextView tv_first_count;
        @BindView(R.id.v_first_line)
        View v_first_line;
        @BindView(R.id.ll_second)
        LinearLayout ll_second;
        @BindView(R.id.tv_second_name)
        TextView tv_second_name;
        @BindView(R.id.tv_second_count)
        TextView tv_second_count;
        @BindView(R.id.v_second_line)
        View v_second_line;
        @BindView(R.id.ll_thrid)
        LinearLayout ll_thrid;
        @BindView(R.id.tv_thrid_name)
        TextView tv_thrid_name;
        @BindView(R.id.tv_thrid_count)
        TextView tv_thrid_count;


        /**
         * Holds the inflated header_store_rank root that getHeaderView returns to the adapter.
         */
        View headerView = null;

        public HeaderViewHolder(List<StaffAndStoreRankBean.ListBean> headerList) {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_store_rank, null);

            // Fills the fields above from headerView before bindRankData reads them.
            ButterKnife.bind(this, headerView);


            bindRankData(headerList);
        }

        public View getHeaderView() {
            return headerView;
        }


        public void bindRankData(List<StaffAndStoreRankBean.ListBean> headerList) {

//            业绩排行
            if (headerList != null && headerList.size() > 0) {
                ll_header_layout.setVisibility(View.VISIBLE);
                // Three or more entries fill all three slots from indexes 0 to 2; any entries
                // beyond those are left to the adapter list.
                if (headerList.size() >= 3) {
                    ll_first.setVisibility(View.VISIBLE);
                    v_first_line.setVisibility(View.VISIBLE);

                    ll_second.setVisibility(View.VISIBLE);
                    v_second_line.setVisibility(View.VISIBLE);
                    ll_thrid.setVisibility(View.VISIBLE);

                    tv_first_name.setText(headerList.get(0).staffName + "");
                    tv_second_name.setText(headerList.get(1).staffName + "");
                    tv_thrid_name.setText(headerList.get(2).staffName + "");
                    // Example: with rankType TYPE_COUNT and count 12 the first slot reads "12笔";
                    // any other rankType shows amount followed by 元.
                    tv_first_count.setText((rankType == TYPE_COUNT ? headerList.get(0).count + "笔" : headerList.get(0).amount + "元"));
                    tv_second_count.setText((rankType == TYPE_COUNT ? headerList.get(1).count + "笔" : headerList.get(1).amount + "元"));
                    tv_thrid_count.setText((rankType == TYPE_COUNT ? headerList.get(2).count + "笔" : headerList.get(2).amount + "元"));

                } else if (headerList.size() == 2) {
                    ll_first.setVisibility(View.VISIBLE);
                    v_first_line.setVisibility(View.VISIBLE);

                    ll_second.setVisibility(View.VISIBLE);
                    // With two entries the third slot is INVISIBLE, so it keeps its space, and the
                    // line after the second slot is GONE; the third slot's texts are not set.
                    v_second_line.setVisibility(View.GONE);
                    ll_thrid.setVisibility(View.INVISIBLE);

                    tv_first_name.setText(headerList.get(0).staffName + "");
                    tv_second_name.setText(headerList.get(1).staffName + "");
                    tv_first_count.setText((rankType == TYPE_COUNT ? headerList.get(0).count + "笔" : headerList.get(0).amount + "元"));
                    tv_second_count.setText((rankType == TYPE_COUNT ? headerList.get(1).count + "笔" : headerList.get(1).amount + "元"));


                } else if (headerList.size() == 1) {
                    ll_first.setVisibility(View.VISIBLE);
                    v_first_line.setVisibility(View.GONE);

                    // With one entry slots two and three stay INVISIBLE and both separator lines
                    // are GONE.
                    ll_second.setVisibility(View.INVISIBLE);
                    v_second_line.setVisibility(View.GONE);
                    ll_thrid.setVisibility(View.INVISIBLE);

                    tv_first_name.setText(headerList.get(0).staffName + "");
                    tv_first_count.setText((rankType == TYPE_COUNT ? headerList.get(0).count + "笔" : headerList.get(0).amount + "元"));


                } else if (headerList.size() < 0) {
                    ll_header_layout.setVisibility(View.GONE);
                    ll_first.setVisibility(View.INVISIBLE);
                    v_first_line.setVisibility(View.GONE);

                    ll_second.setVisibility(View.INVISIBLE);
                    v_second_line.setVisibility(View.GONE);
                    ll_thrid.setVisibility(View.INVISIBLE);

                }
            } else {
                // The header layout is GONE here; the separator lines keep whatever visibility
                // they had before.
                ll_header_layout.setVisibility(View.GONE);
                ll_first.setVisibility(View.INVISIBLE);

                ll_second.setVisibility(View.INVISIBLE);

                ll_thrid.setVisibility(View.INVISIBLE);

            }
        }
    }


}
