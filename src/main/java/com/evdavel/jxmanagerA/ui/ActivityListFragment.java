/*
 * Shows one type of activity as a paged, pull-to-refresh list and routes taps on its rows.
 * lazyLoad wires the click listeners, shows the host's loading dialog and asks for page 1.
 * Pull-to-refresh asks for page 1 again, and load-more asks for the next page while fewer rows are
 * held than totalCount. Every request goes through requestActivityList, whose success path hands
 * the parsed page to handleListResult, which either replaces or extends activityList and updates
 * the adapter. pageNo, totalCount and activityList are shared across these calls, and a failed
 * load-more moves pageNo back so the same page is asked for again.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.ActivityJoinAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.AppConfig;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.ActivityListBean;
import com.evdavel.jxmanagerA.model.CouponsDataBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DialogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lint flags fragments whose constructor takes arguments. The suppression lets this one receive
 * its type and host activity through the constructor; when the system re-creates it, the type
 * comes from the saved state and the activity from onAttach.
 */
@SuppressLint("ValidFragment")
public class ActivityListFragment extends BaseLazyFragment implements  SwipeRefreshLayout.OnRefreshListener,
     BaseQuickAdapter.RequestLoadMoreListener{


    public static int REQUEST_ACTIVITY_DETAIL = 101;
    public static int PAGE_START = 1;
    public static int STATUS_CLOSED = 8;
    public static int STATUS_REFUNDED = 9;
    private  ActivityJoinAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Boolean loading = false;
    /**
     * Sent as the "type" request value and kept in the saved state, so a re-created fragment asks
     * for the same kind of list.
     */
    private int activityType = 0;
    private TextView finishedText;
    /**
     * Page last requested, counted from 1; set back to 1 on refresh and raised by one per
     * load-more.
     */
    private int pageNo = 1;
    /**
     * Total row count as last reported by the server; stays 0 until a page carries a non-empty
     * totalCount.
     */
    private int totalCount;
    private String pageSize = "10";
    private int loadCount = 0;
    private List<CouponsDataBean.StoreList> storeList = new ArrayList<>();
    /**
     * Rows held so far across all pages; item clicks index into it by adapter position, so it must
     * match what the adapter shows.
     */
    private ArrayList<ActivityListBean.List> activityList= new ArrayList<ActivityListBean.List>();;
    private StatusBarActivity activity;


    public ActivityListFragment(int activityType, StatusBarActivity activity) {
        this.activityType = activityType;
        this.activity = activity;
    }

    public ActivityListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the activity passed to the constructor; otherwise the host must be a
        // StatusBarActivity or the cast throws ClassCastException.
        if (activity == null) {
            activity = (StatusBarActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the saved type replaces the default 0 left by the no-argument
        // constructor.
        if (savedInstanceState != null) {
            activityType = savedInstanceState.getInt("activityType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("activityType", activityType);
    }

    /**
     * Sets the click handlers; it reads finishedText and recyclerView, so initViews must have run
     * first.
     */
    protected void resetState() {

        finishedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CouponUsedActivity.class);
                startActivity(intent);
            }
        });

        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Closed (8), refunded (9) or status 4 rows, and status 2 rows whose havaPay is
                // "0", open the detail screen with needRefresh "0". Statuses are compared as
                // strings, so STATUS_CLOSED is matched as "8".
                if(activityList.get(position).getStatus().equals(STATUS_CLOSED+"") || activityList.get(position).getStatus().equals(STATUS_REFUNDED+"")
                        || activityList.get(position).getStatus().equals("4") || (activityList.get(position).getHavaPay().equals("0") && activityList.get(position).getStatus().equals("2"))){
                    Intent intent = new Intent(activity, ActDetailActivity.class);
                    intent.putExtra("activityBean", (Serializable) activityList.get(position));
                    intent.putExtra("needRefresh","0");
                    startActivity(intent);
                }else if(activityList.get(position).getStatus().equals("2")){
                    //状态为待支付
                    if(AppConfig.channel.equals("1") && activityList.get(position).getCreateChannel().equals("3") ||
                            (AppConfig.channel.equals("0") && activityList.get(position).getCreateChannel().equals("2"))){
                        // Reached for a status 2 row only when the app channel and the row's
                        // createChannel pair up as "1"/"3" or "0"/"2"; any other pairing shows the
                        // no-permission dialog, and rows with other statuses do nothing on tap.
                        Intent intent = new Intent(activity, ActivityPayConfirm.class);
                        intent.putExtra("activityId", activityList.get(position).getActivityId());
                        intent.putExtra("needRefresh","1");
                        startActivity(intent);
                    }else{
                        DialogUtils.showDialogOneButton(activity,"提醒","此活动为单店发起，您没有支付权限！");
                    }

                }
            }


        });
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_recyclerview, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with 20 rows held and totalCount 25, pageNo goes from 2 to 3; with 25 of 25
        // the footer is switched to its end state and no request is made.
        if(activityList.size() < totalCount){
            pageNo = pageNo + 1;
            requestActivityList(false);
        }else{
            adapter.loadMoreEnd();
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // resetState and the loading dialog come before the first request, whose callbacks dismiss
        // that dialog; clearData true makes this first page replace any held rows.
        resetState();
        activity.showLoadingDialog(true);
        requestActivityList(true);

    }

    protected void initViews(View rootView){
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        this.swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        this.finishedText = (TextView) rootView.findViewById(R.id.txt_finished);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ActivityJoinAdapter();
        // The adapter calls onLoadMoreRequested on this fragment when the list nears its end.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(R.layout.empty_activities);
        // Starts in the load-more end state before any data arrives; handleListResult later
        // decides whether paging stays on.
        adapter.loadMoreEnd(false);
        recyclerView.setAdapter(adapter);
        finishedText.setVisibility(View.GONE);
    }

    /**
     * Posts one page request. clearData true means a first-page load whose result replaces
     * activityList; false means a load-more whose failure must undo the pageNo increment.
     */
    private void requestActivityList(boolean clearData) {
        HashMap<String, String> paraMap = new HashMap<String, String>();
        try {
            // Each value goes through ParamEncoder.encode. If one throws, the keys after it are left
            // out and the request is still sent.
            paraMap.put("pageNo", ParamEncoder.encode("" + pageNo));
            paraMap.put("pageSize", ParamEncoder.encode("" + pageSize));
            paraMap.put("type", ParamEncoder.encode("" + activityType));
            paraMap.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(activity)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The encoded parameters are wrapped, together with the list operation name, into the JSON
        // body.
        String jsonStr = ApiCallback.buildRequestJson(activity,activity.getString(R.string.java_dms_activity_list),new Gson().toJson(paraMap));
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(getContext(),getString(R.string.api_activity_manger_housekeepingAdapter)))
                .tag(this)
                .upJson(jsonStr)
                .execute(new ApiCallback<JsonObject>(activity, paraMap) {
                    @Override
                    public void onError(Response<JsonObject> testBean) {
                        super.onError(testBean);
                        // Only a load-more raised pageNo, so only it is rolled back; for example,
                        // a failed request for page 3 leaves pageNo at 2, and the next load-more
                        // asks for page 3 again.
                        if (!clearData) {
                            pageNo = pageNo - 1;
                        }
                        activity.dismissLoadingDialog();
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreComplete();
                    }

                    @Override public void onSuccess(Response<JsonObject> testBean) {
                        JsonObject root = testBean.body();
                        String msg = ApiCallback.getMsg(root);
                        String code = ApiCallback.getCode(root);
                        String data = ApiCallback.getContent(root);
                        // Code "00" is the response-level success; handleListResult then checks
                        // the page's own result field.
                        if (code.equals("00")){
                            ActivityListBean activityListBean = new Gson().fromJson(data,ActivityListBean.class);
                            handleListResult(activityListBean,clearData);
                        }else {
                            // Same rollback and cleanup as onError, plus a toast with the server
                            // message.
                            if (!clearData) {
                                pageNo = pageNo - 1;
                            }
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.loadMoreComplete();
                            activity.dismissLoadingDialog();
                            Toast.makeText(activity,msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    public void onRefresh() {
        // The clearing request replaces the list when it answers and passes the new list to
        // adapter.setNewData, so the rows shown and activityList stay the same until then.
        pageNo = 1;
        requestActivityList(true);

    }


    protected void handleListResult(ActivityListBean bean,Boolean needClear) {
        // Stops every progress indicator first, whatever the result.
        swipeRefreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        activity.dismissLoadingDialog();
        loadCount ++;
        if (bean.getResult() != null && "0".equals(bean.getResult())) {
            if (needClear) {
                activityList = new ArrayList<>();
            }
            // An empty page on an empty list adds nothing and keeps the previous totalCount;
            // loadCount was raised just above, so it is always above 0 here.
            if(bean.getActivityList().length == 0 && loadCount > 0 && activityList.size() == 0){
            }else{
                for (int i = 0; i < bean.getActivityList().length; i++) {
                    activityList.add(bean.getActivityList()[i]);
                }
                if(null != bean.getTotalCount() && !"".equals(bean.getTotalCount())){
                    // Integer.parseInt throws NumberFormatException if the count is not a plain
                    // integer.
                    totalCount = Integer.parseInt(bean.getTotalCount());
                }


            }
            if(needClear){
                adapter.setNewData(activityList);
                // 10 matches pageSize. For example, a first page of 7 items, or one already
                // reaching totalCount, calls loadMoreEnd(false) and setEnableLoadMore(false) straight away.
                if(activityList.size() >= totalCount || activityList.size() < 10){
                    adapter.loadMoreEnd(false);
                    adapter.setEnableLoadMore(false);
                }
            }else{
                // Load-more path: rows were appended to activityList in place, so only a redraw is
                // requested here.
                adapter.notifyDataSetChanged();
            }

        }else {
            // Only the exact message "token失效" prompts a fresh login. Any other failure just calls
            // adapter.setEnableLoadMore(false).
            if(bean.getMessage() != null && bean.getMessage().equals("token失效")){
                DialogUtils.showDialogOneButton(activity,"提醒","登录信息过期，请重新登录！");
            }else {
                adapter.setEnableLoadMore(false);
            }
        }

    }




    }
