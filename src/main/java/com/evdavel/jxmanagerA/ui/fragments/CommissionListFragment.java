/*
 * Shows a paged, pull-to-refresh list of commission records of one commission type, with each
 * record carrying its goods as sub-items. The type comes from the constructor or, after the system
 * re-creates the fragment, from the saved-state bundle. createView builds the views and the
 * adapter, and then lazyLoad, onRefresh and onLoadMoreRequested all go through fetchCommissions,
 * which posts encoded paging parameters and hands a successful page to fillCommissionList. pageNum
 * is the shared paging state: refresh resets it to 1, load-more increments it before the request,
 * and a failed load-more rolls it back.
 */
package com.evdavel.jxmanagerA.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.ProfitCommissionAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.ProfitCommission;
import com.evdavel.jxmanagerA.model.ProfitCommissionList;
import com.evdavel.jxmanagerA.ui.dispatching.CommissionActivity;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * The lint check is suppressed because the main constructor takes arguments. When the system
 * re-creates the fragment, activity and commissionType are restored in createView.
 */
@SuppressLint("ValidFragment")
public class CommissionListFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * One-based number of the page to request next; it holds the last page that loaded, so a
     * failed load-more can step back to it.
     */
    private int pageNum = 1;
    /**
     * Page size is sent as a string, so each request asks for 12 records.
     */
    private String pageSize = "12";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProfitCommissionAdapter adapter;
   //佣金数据
    private ProfitCommissionList commissionList;
    /**
     * Set by the two-argument constructor, or recovered in createView when the no-argument
     * constructor was used; it is used as the Context for views, prefs and requests.
     */
    private CommissionActivity activity;

    private TextView titleText;
    private View headerView;
    //佣金类型
    private int commissionType = 0;

    public CommissionListFragment(){
    }

    /**
     * Callers that build the fragment directly use this constructor; commissionType becomes both
     * the adapter's type and the "type" request parameter.
     */
    public CommissionListFragment(CommissionActivity context, int type){
        this.activity = context;
        this.commissionType = type;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is null only when the no-argument constructor ran, which is the re-creation
        // case, so only then is the type read back from the bundle under the key
        // onSaveInstanceState writes; if the key is missing it stays 0.
        if (this.activity == null) {
            this.activity = (CommissionActivity) getActivity();
            if (savedInstanceState != null) {
                commissionType = savedInstanceState.getInt("commissionType", 0);
            }
        }
        View view = inflater.inflate(R.layout.fragment_promote, container, false);
        // initViews must run before resetState, because the adapter binds its load-more listener
        // to recyclerView and adds headerView, and both are assigned there.
        initViews(view);
        initTouchListener();
        //初始化列表适配器及空状态
        resetState();
        return view;
    }

    private void resetState() {
        View emptyView = this.activity.getLayoutInflater().inflate(R.layout.empty_activities, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.txt_empty_info);
        emptyText.setText(getString(R.string.activity_no_commission));
        // The adapter starts empty and gets its rows only from fillCommissionList, so until the
        // first successful fetch the list shows the empty view with the no-commission message.
        adapter = new ProfitCommissionAdapter(new ArrayList<>(), commissionType);
        adapter.setOnLoadMoreListener(CommissionListFragment.this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(emptyView);
        // The header sits above every record, but its title was made INVISIBLE in initViews, so it
        // only takes up space.
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
    }

    private void initTouchListener() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

            }
        });
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // The header is inflated without a parent and attached later through
        // adapter.addHeaderView.
        headerView = this.activity.getLayoutInflater().inflate(R.layout.header_profit, null);
        titleText = (TextView) headerView.findViewById(R.id.txt_title);
        titleText.setTextColor(this.activity.getResources().getColor(R.color.c3_black));
        titleText.setTextSize(14);
        titleText.setText("本月");
        titleText.setVisibility(View.INVISIBLE);
    }

   //刷新
    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, and fillCommissionList replaces the rows instead of
        // appending.
        pageNum = 1;
        fetchCommissions(true);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first lazy load shows the loading dialog and is treated as a refresh; every success
        // and failure path of fetchCommissions dismisses it.
        this.activity.showLoadingDialog(true);
        fetchCommissions(true);
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This saves the type under the key that createView reads back when the fragment is
        // re-created.
        outState.putInt("commissionType", commissionType);
    }

    @Override
    public void onLoadMoreRequested() {
        // pageNum moves forward before the request; if the request fails or returns a non-"00"
        // code, the callback moves it back.
        pageNum++;
        fetchCommissions(false);
    }

    //加载数据
    public void fetchCommissions(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        try {
            // Each value is run through ParamEncoder.encode; if any encoding throws, the exception
            // is only printed and the request still goes out with the entries added so far.
            params.put("pageNum", ParamEncoder.encode(pageNum + ""));
            params.put("pageSize", ParamEncoder.encode(pageSize));
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(this.activity)));
            // queryDate is the current time from DateUtils, taken fresh on each request.
            params.put("queryDate", ParamEncoder.encode(DateUtils.getCurrentStringTime()));
            params.put("type", ParamEncoder.encode(commissionType+""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(params);
        // The map is turned into JSON and wrapped with the service name from the
        // java_commission_detail string resource before being posted.
        String requestJson = ApiCallback.buildRequestJson(this.activity, getString(R.string.java_commission_detail), json);
        PostRequest request = (PostRequest) ((PostRequest) OkGo.post(CommonUtils.getRequestURLByDeviceMode(getContext()))
                .tag(this)).upJson(requestJson);
        request.execute(new ApiCallback<JsonObject>(this.activity, params) {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                // The dialog, the refresh spinner and the load-more footer are all stopped first,
                // whether or not the server code means success.
                CommissionListFragment.this.activity.dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                // Only code "00" counts as success; any other code shows the server message and
                // undoes the load-more page step.
                if (code.equals("00")) {
                    commissionList = new Gson().fromJson(content, ProfitCommissionList.class);
                   fillCommissionList(isRefresh);
                }else{
                    if (!isRefresh) {
                        pageNum--;
                    }
                    Toast.makeText(CommissionListFragment.this.activity, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Response<JsonObject> response) {
                super.onFailure(response);
                // Example: page 2 is shown, load-more raises pageNum to 3, the request fails,
                // pageNum returns to 2, and the next load-more asks for page 3 again.
                if (!isRefresh) {
                    pageNum--;
                }
                CommissionListFragment.this.activity.dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
            }
        });
    }

    /**
     * 填充佣金列表
     */
    private void fillCommissionList(Boolean isRefresh) {
       // For a refresh with a non-empty page, the rows are replaced through setNewData. For a
       // load-more with a non-empty page, they are appended through addData. A load-more that
       // returns an empty page calls loadMoreEnd, which tells the adapter there is no more data.
       if(isRefresh){
           if(this.commissionList != null && this.commissionList.getList() != null && this.commissionList.getList().size() > 0){
               ArrayList<MultiItemEntity> data = new ArrayList<MultiItemEntity>();
               for(int i = 0; i < this.commissionList.getList().size(); i++){
                   ProfitCommission entity = this.commissionList.getList().get(i);
                   // Each goods entry is added as a sub-item of its record, so the record enters
                   // the multi-item list with its goods attached.
                   for(int j = 0; j < entity.getGoodsList().size(); j++) {
                       entity.addSubItem(entity.getGoodsList().get(j));
                   }
                   data.add(entity);
               }
               adapter.setNewData(data);
           }
       }else{
           if(this.commissionList != null && this.commissionList.getList() != null && this.commissionList.getList().size() > 0){
               ArrayList<MultiItemEntity> data = new ArrayList<MultiItemEntity>();
               for(int i = 0; i < this.commissionList.getList().size(); i++){
                   ProfitCommission entity = this.commissionList.getList().get(i);
                   for(int j = 0; j < entity.getGoodsList().size(); j++) {
                       entity.addSubItem(entity.getGoodsList().get(j));
                   }
                   data.add(entity);
               }
               adapter.addData(data);
           }else{
               adapter.loadMoreEnd();
               refreshLayout.setRefreshing(false);
           }
       }
    }
}
