/*
 * Shows a paged list of promotion assignments, grouped into four date sections (by
 * DateUtils.getDateType of each item's assign time), in a RecyclerView with pull-to-refresh and
 * load-more. lazyLoad builds the adapter and click handling, then requests page 1. Each later
 * request goes through loadPromoteList, whose callback parses the page and passes it to
 * groupPromoteItems. A refresh clears the four bucket lists and rebuilds the whole list with
 * section headers. A load-more appends rows to the adapter instead. The page field, the bucket
 * lists and displayItems persist across calls and are the state that both paths share.
 */
package com.evdavel.jxmanagerA.ui.fragments;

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
import com.evdavel.jxmanagerA.adapter.PromoteListAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.PromoteList;
import com.evdavel.jxmanagerA.ui.dispatching.PromoteDetailActivity;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lint's check for fragments needing a public no-argument constructor is suppressed because a
 * constructor takes the hosting activity.
 */
@SuppressLint("ValidFragment")
public class PromoteFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private StatusBarActivity activity;
    private PromoteList promoteList;
    private RecyclerView recyclerView;
    private PromoteListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page numbers start at 1. onRefresh resets the page to 1, and onLoadMoreRequested() increments it before each
     * non-refresh load.
     */
    private int page = 1;
    /**
     * Sent as the page size on every request; it is kept as a String because each parameter is
     * encoded as a string before sending.
     */
    private String pageSize = "12";
    /**
     * displayItems is the flattened list handed to the adapter on refresh: header rows (item type
     * 100) with the bucket contents after each one. The four bucket lists sort items by date type
     * and, on load-more, record which sections already have a header.
     */
    private List<PromoteList.PromoteListItem> displayItems = new ArrayList<PromoteList.PromoteListItem>();
    private List<PromoteList.PromoteListItem> todayItems = new ArrayList<PromoteList.PromoteListItem>();
    private List<PromoteList.PromoteListItem> yesterdayItems = new ArrayList<PromoteList.PromoteListItem>();
    private List<PromoteList.PromoteListItem> recentMonthItems = new ArrayList<PromoteList.PromoteListItem>();
    private List<PromoteList.PromoteListItem> monthAgoItems = new ArrayList<PromoteList.PromoteListItem>();

    /**
     * Keeps the hosting activity directly. With the no-argument constructor, onAttach fills it in
     * instead.
     */
    public PromoteFragment(StatusBarActivity activity) {
        this.activity = activity;
    }

    public PromoteFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only fills activity when no constructor supplied it. The host context must be a
        // StatusBarActivity, otherwise the cast throws ClassCastException.
        if (activity == null) {
            activity = (StatusBarActivity) context;
        }
    }

    /**
     * Despite its name, this only attaches the row click handler.
     */
    private void resetState() {
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PromoteList.PromoteListItem promoteItem = (PromoteList.PromoteListItem) adapter.getItem(position);
                // Only server rows of item type 101 open the detail screen. Section headers built
                // in this class carry type 100, so tapping a header does nothing.
                if (promoteItem.getItemType() == 101) {
                    Intent intent = new Intent(activity, PromoteDetailActivity.class);
                    intent.putExtra("activityCode", promoteItem.getActivityCode());
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * The empty view carries a custom message and appears when the adapter's data is empty, for
     * example after a refresh returns no items. Passing recyclerView to setOnLoadMoreListener lets
     * the adapter call onLoadMoreRequested when the user scrolls to the end.
     */
    private void initAdapter() {
        View emptyView = activity.getLayoutInflater().inflate(R.layout.empty_activities, null);
        TextView txtEmpty = (TextView) emptyView.findViewById(R.id.txt_empty_info);
        txtEmpty.setText(getString(R.string.activity_no_commission));
        adapter = new PromoteListAdapter(new ArrayList());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(emptyView);
        adapter.loadMoreEnd(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The order is required: the adapter must exist before the click handler and before the first
     * response calls setNewData or addData on it. recyclerView must already be set by createView.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initAdapter();
        resetState();
        // The loading dialog is dismissed in both onSuccess and onFailure.
        activity.showLoadingDialog(true);
        loadPromoteList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is advanced before the request. onFailure steps it back so that the next
        // load-more asks for the same page again.
        page++;
        loadPromoteList(false);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_promote, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return rootView;
    }

    /**
     * Builds the encoded parameter map, turns it into JSON with Gson, and wraps it via
     * ApiCallback.buildRequestJson under the service name from the string resource. It then posts
     * the result to the URL for the current device mode. isRefresh decides how the response is
     * merged into the list and how a failure is shown.
     */
    public void loadPromoteList(final boolean isRefresh) {

        HashMap<String, String> paramMap = new HashMap<String, String>();
        try {
            paramMap.put("pageNum", ParamEncoder.encode(page + ""));
            paramMap.put("pageSize", ParamEncoder.encode(pageSize));
            paramMap.put("storeId", ParamEncoder.encode(MerchantPrefs.getStoreId(activity)));
            // staffId is sent only when the stored identity is "1". Every other identity sends
            // only store-level parameters.
            if (MerchantPrefs.getIdentity(getContext()).equals("1")) {
                paramMap.put("staffId", ParamEncoder.encode(MerchantPrefs.getStaffId(getContext())));
            }
            paramMap.put("identity", ParamEncoder.encode(MerchantPrefs.getIdentity(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramJson = new Gson().toJson(paramMap);

        String url = CommonUtils.getRequestURLByDeviceMode(getContext());
        String param = ApiCallback.buildRequestJson(activity, getString(R.string.java_promote_liat), paramJson);
        // the request builder's static entry point is reached through a typed null reference
        OkGo httpClient = null;
        ((PostRequest) ((PostRequest) httpClient.post(url).tag(activity)).upJson(param)).execute(new ApiCallback<JsonObject>(activity, paramMap) {

            @Override
            public void onFailure(Response<JsonObject> result) {
                super.onFailure(result);
                activity.dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                // A failed refresh ends load-more, leaving the current rows in place. A failed
                // load-more undoes the page increment; for example, page 3 fails and goes back to
                // 2, so the next scroll requests 3 again.
                if (isRefresh) {
                    adapter.loadMoreEnd();
                } else {
                    page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(Response<JsonObject> result) {
                activity.dismissLoadingDialog();
                refreshLayout.setRefreshing(false);
                // The load-more footer is completed before the response code is checked, so it is
                // released even when the server reports an error.
                adapter.loadMoreComplete();
                String msg = ApiCallback.getMsg(result.body());
                String code = ApiCallback.getCode(result.body());
                String content = ApiCallback.getContent(result.body());
                // Only code "00" is parsed into promoteList and merged into the list. Any other
                // code shows the server message as a toast, and the list stays unchanged.
                if (code.equals("00")) {
                    promoteList = new Gson().fromJson(content, PromoteList.class);
                    groupPromoteItems(isRefresh);
                } else {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Walks the four buckets in a fixed order, 0 to 3, and appends a header plus its items only
     * for buckets that are flagged non-empty. The section order therefore does not depend on the
     * server's order. Example: items only in buckets 0 and 2 give [header 0, bucket 0 items,
     * header 2, bucket 2 items].
     */
    private void addSectionHeaders(Boolean hasToday, Boolean hasYesterday, Boolean
            hasRecentMonth, Boolean hasMonthAgo) {
        for (int i = 0; i < 4; i++) {
            PromoteList.PromoteListItem tag = new PromoteList.PromoteListItem();
            tag.setItemType(100);
            if (i == 0 && hasToday) {
                tag.setActivityName("今天");
                displayItems.add(tag);
                displayItems.addAll(todayItems);
            } else if (i == 1 && hasYesterday) {
                tag.setActivityName("昨天");
                displayItems.add(tag);
                displayItems.addAll(yesterdayItems);
            } else if (i == 2 && hasRecentMonth) {
                tag.setActivityName("近一个月");
                displayItems.add(tag);
                displayItems.addAll(recentMonthItems);
            } else if (i == 3 && hasMonthAgo) {
                tag.setActivityName("一个月前");
                displayItems.add(tag);
                displayItems.addAll(monthAgoItems);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts from page 1, and its response replaces the whole list.
        page = 1;
        loadPromoteList(true);
    }

    /**
     * Merges the latest promoteList into the list. Items whose date type is not 0 to 3 are dropped
     * on both paths.
     */
    private void groupPromoteItems(Boolean isRefresh) {
        // The refresh path rebuilds from scratch. Without clearing the buckets first, items from
        // earlier pages would appear twice under their headers.
        if (isRefresh) {
            displayItems.clear();
            todayItems.clear();
            yesterdayItems.clear();
            recentMonthItems.clear();
            monthAgoItems.clear();
            Boolean hasToday = false;
            Boolean hasYesterday = false;
            Boolean hasRecentMonth = false;
            Boolean hasMonthAgo = false;

            if (promoteList != null && promoteList.getList() != null && promoteList.getList().size() > 0) {
                for (int i = 0; i < promoteList.getList().size(); i++) {
                    PromoteList.PromoteListItem promoteItem = promoteList.getList().get(i);
                    if (DateUtils.getDateType(promoteItem.getAssignTime()) == 0) {
                        todayItems.add(promoteItem);
                        hasToday = true;
                    } else if (DateUtils.getDateType(promoteItem.getAssignTime()) == 1) {
                        yesterdayItems.add(promoteItem);
                        hasYesterday = true;
                    } else if (DateUtils.getDateType(promoteItem.getAssignTime()) == 2) {
                        recentMonthItems.add(promoteItem);
                        hasRecentMonth = true;
                    } else if (DateUtils.getDateType(promoteItem.getAssignTime()) == 3) {
                        monthAgoItems.add(promoteItem);
                        hasMonthAgo = true;
                    }
                }
            }
            addSectionHeaders(hasToday, hasYesterday, hasRecentMonth, hasMonthAgo);
            // An empty response still reaches this line with an empty displayItems, so the adapter
            // shows its empty view.
            adapter.setNewData(displayItems);
        } else {
            // The load-more path appends straight to the adapter without touching displayItems. A
            // bucket's header is added only the first time that bucket receives an item since the
            // last refresh. Later items in that bucket are appended at the end of the list.
            if (promoteList != null && promoteList.getList() != null && promoteList.getList().size() > 0) {
                for (int i = 0; i < promoteList.getList().size(); i++) {
                    PromoteList.PromoteListItem promoteItem = promoteList.getList().get(i);
                    if (DateUtils.getDateType(promoteItem.getAssignTime()) == 0) {
                        if (todayItems.size() == 0) {
                            PromoteList.PromoteListItem tag = new PromoteList.PromoteListItem();
                            tag.setItemType(100);
                            tag.setActivityName("今天");
                            adapter.addData(tag);
                        }
                        adapter.addData(promoteItem);
                        todayItems.add(promoteItem);
                    } else if (DateUtils.getDateType(promoteItem.getAssignTime()) == 1) {
                        if (yesterdayItems.size() == 0) {
                            PromoteList.PromoteListItem tag = new PromoteList.PromoteListItem();
                            tag.setItemType(100);
                            tag.setActivityName("昨天");
                            adapter.addData(tag);
                        }
                        todayItems.size();
                        yesterdayItems.size();
                        adapter.addData(promoteItem);
                        yesterdayItems.add(promoteItem);
                    } else if (DateUtils.getDateType(promoteItem.getAssignTime()) == 2) {
                        if (recentMonthItems.size() == 0) {
                            PromoteList.PromoteListItem tag = new PromoteList.PromoteListItem();
                            tag.setItemType(100);
                            tag.setActivityName("近一个月");
                            adapter.addData(tag);
                        }
                        todayItems.size();
                        yesterdayItems.size();
                        recentMonthItems.size();
                        adapter.addData(promoteItem);
                        recentMonthItems.add(promoteItem);
                    } else if (DateUtils.getDateType(promoteItem.getAssignTime()) == 3) {
                        if (monthAgoItems.size() == 0) {
                            PromoteList.PromoteListItem tag = new PromoteList.PromoteListItem();
                            tag.setItemType(100);
                            tag.setActivityName("一个月前");
                            adapter.addData(tag);
                        }
                        adapter.addData(promoteItem);
                        monthAgoItems.add(promoteItem);
                    }
                }
            } else {
                // An empty page on load-more means there are no more pages, so load-more is ended.
                adapter.loadMoreEnd();
                refreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
    }
}
