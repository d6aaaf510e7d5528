/*
 * Shows a paged, pull-to-refresh list of takeout orders for one of four order states picked by the
 * "orderType" argument. States other than 0 also get a header with the order count and fee total.
 * On lazy creation the views are built, and refreshOrders picks the endpoint URL from orderType
 * and asks for the first page. Each request runs an OrderRequestTask on a new thread. The task
 * reads the shared fields page, pageSize and url, sends signed parameters through
 * VolleyJsonRequest, and on success stores the parsed orderData. showOrders then replaces or
 * extends orderList. Load-more compares orderList's size with the total in the last response
 * before asking for the next page.
 */
package com.evdavel.jxmanagerA.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.TakeoutOrderAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.OrderItemBean;
import com.evdavel.jxmanagerA.ui.TakeoutOrderDetailActivity;
import org.mindrot.jbcrypt.BCrypt;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import frame.lib.http.request.RequestError;

@SuppressLint("ValidFragment")
public class OrderListFragment extends lib.fragment.lazy.LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener, com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Argument keys read in initViews; the order state is read separately under the literal key
     * "orderType".
     */
    public static final String TAB_NAME_EXTRA = "intent_String_tabName";
    public static final String POSITION_EXTRA = "intent_int_position";
    StatusBarActivity host;
    TakeoutOrderAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Last successfully parsed response, replaced by each success; onLoadMoreRequested reads its
     * total and showOrders reads its rows and header totals.
     */
    OrderItemBean orderData;
    /**
     * Page sent with each request; it starts at 1, onRefresh sets it back to 1, and only
     * onLoadMoreRequested raises it.
     */
    int page = 1;
    String pageSize = "10";

    /**
     * refreshOrders maps 0–3 to the string resources take_out_orders_new, _confirm, _finish and
     * _failure; 0 also means no totals header and a detail screen opened for a result.
     */
    public int orderType = 0;
    /**
     * Empty until refreshOrders sets it; OrderRequestTask reads it when the thread runs, not when
     * the task is created.
     */
    String url = "";

    @SuppressLint("ValidFragment")
    public OrderListFragment(StatusBarActivity host) {
        this.host = host;
    }

    private String tabName;
    private int position;

    private RecyclerView recyclerView;
    /**
     * After the first refresh this is the adapter's data list, and clicked positions index into
     * it.
     */
    private List<OrderItemBean.OrderInfo> orderList = new ArrayList<>();

    private View headerView;
    private LinearLayout topLayout;
    private TextView totalNumberText, totalFeeText;

    private void refreshOrders() {
        // A value outside 0–3 leaves url as it was, which is empty on first load.
        if (orderType == 0) url = host.getString(R.string.take_out_orders_new);
        else if (orderType == 1) url = host.getString(R.string.take_out_orders_confirm);
        else if (orderType == 2) url = host.getString(R.string.take_out_orders_finish);
        else if (orderType == 3) url = host.getString(R.string.take_out_orders_failure);
        host.showLoadingDialog(true);
        // A refresh request, so showOrders clears orderList before adding rows; page is still 1 on
        // first load.
        requestOrders(true);
    }

    private void setItemClickListener() {
        recyclerView.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int pos) {
                Intent intent = new Intent(host, TakeoutOrderDetailActivity.class);
                intent.putExtra("order_id", orderList.get(pos).getOrder_id());
                intent.putExtra("order_type", orderType);
                // Only new orders (type 0) are opened for a result, with the detail's request code,
                // so the host can react when the detail screen returns.
                if (orderType == 0) host.startActivityForResult(intent, TakeoutOrderDetailActivity.RESULT_ORDER_DETAIL);
                else host.startActivity(intent);
            }
        });
    }

    private void initViews() {
        tabName = getArguments().getString(TAB_NAME_EXTRA);
        position = getArguments().getInt(POSITION_EXTRA);
        // Overrides the field's default of 0 and must be read before the header decision below and
        // before refreshOrders picks the URL.
        orderType = getArguments().getInt("orderType");
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        adapter = new TakeoutOrderAdapter();
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(R.layout.empty_orders);
        // Lets the totals header show together with the empty view when no orders come back.
        adapter.setHeaderAndEmpty(true);
        // The header and its text views exist only for types other than 0, and showOrders writes
        // totals under the same condition.
        if (orderType != 0) {
            // The parent is passed only for layout params; attachToRoot is false because the
            // adapter adds the header itself.
            headerView = host.getLayoutInflater().inflate(R.layout.header_orders, (ViewGroup) recyclerView.getParent(), false);
            topLayout = (LinearLayout) headerView.findViewById(R.id.ll_top);
            totalNumberText = (TextView) headerView.findViewById(R.id.txt_number_total);
            totalFeeText = (TextView) headerView.findViewById(R.id.txt_fee_total);
            adapter.addHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_orders_new);
        // Must come before setItemClickListener and refreshOrders, which use recyclerView, adapter
        // and orderType set here.
        initViews();
        setItemClickListener();
        refreshOrders();
    }

    // Load more: request the next page until all orders are shown
    @Override
    public void onLoadMoreRequested() {
        if (orderType == 0) {
            // Example with a total of 23 and page size 10: 10 < 23 asks for page 2, 20 < 23 asks
            // for page 3, then 23 is not < 23, so loadMoreEnd(true) ends paging and hides the
            // footer.
            int max = Integer.parseInt(orderData.getOrder_number());
            if (orderList.size() < max) {
                page++;
                requestOrders(false);
            } else adapter.loadMoreEnd(true);
        } else {
            // States other than 0 report their total under order_counts rather than order_number.
            int max = Integer.parseInt(orderData.getOrder_counts().getNumbers());
            if (orderList.size() < max) {
                page++;
                requestOrders(false);
            } else adapter.loadMoreEnd(true);
        }
    }

    @Override
    protected void onFragmentHideLazy() {
        super.onFragmentHideLazy();
    }

    public void requestOrders(Boolean isRefresh) {
        // The thread reads page and url when it runs, so callers set page before calling this.
        new Thread(new OrderRequestTask(this, isRefresh)).start();
    }

    @Override
    public void onRefresh() {
        // Reset before requesting so the pull-to-refresh fetches the first page again.
        page = 1;
        requestOrders(true);
    }

    private void showOrders(Boolean isRefresh) {
        // Runs on every successful response, refresh or load-more alike, so both indicators stop.
        refreshLayout.setRefreshing(false);
        adapter.loadMoreComplete();
        if (orderData != null && orderType != 0) {
            totalNumberText.setText(orderData.getOrder_counts().getNumbers());
            totalFeeText.setText(orderData.getOrder_counts().getAmounts());
        }
        // A refresh replaces the rows; a load-more appends the new page after those already shown.
        if (isRefresh) orderList.clear();
        if (orderData != null) orderList.addAll(orderData.getOrder_list());
        adapter.notifyDataSetChanged();
        // After the first setNewData orderList is the adapter's own list, so a load-more shows
        // through notifyDataSetChanged alone.
        if (isRefresh) adapter.setNewData(orderList);
    }

    static class OrderRequestTask implements Runnable {
        /**
         * The task and its listeners reach every fragment field through this reference.
         */
        final OrderListFragment fragment;
        final Boolean isRefresh;

        OrderRequestTask(OrderListFragment fragment, Boolean isRefresh) {
            this.fragment = fragment;
            this.isRefresh = isRefresh;
        }

        @Override
        public void run() {
            HashMap<String, String> params = new HashMap<>();
            // Seconds since the epoch as a decimal string; the same string is hashed into sign and
            // sent beside it.
            String timestamp = System.currentTimeMillis() / 1000 + "";
            // Request signature: BCrypt hash of the shared secret followed by the timestamp
            String sign = BCrypt.hashpw("YOUR_SIGN_SECRET" + timestamp, BCrypt.gensalt());
            params.put("timestamp", timestamp);
            params.put("sign", sign);
            params.put("store_id", MerchantPrefs.getStoreId(fragment.host));
            params.put("staff_id", MerchantPrefs.getStaffId((Context) fragment.host));
            params.put("page", "" + fragment.page);
            params.put("page_size", fragment.pageSize);
            // Both listeners get this task so they can reach the fragment and know whether the
            // request was a refresh.
            ApiRequest apiRequest = new ApiRequest(fragment.host, fragment.url, params, null, 4, new OrderSuccessListener(this), new OrderFailListener(this), true);
            VolleyJsonRequest.RequestData(fragment.host, apiRequest);
        }

        static class OrderSuccessListener implements ApiRequest.JsonCallback {
            final OrderRequestTask task;

            OrderSuccessListener(OrderRequestTask task) {
                this.task = task;
            }

            @Override
            public void onJsonResult(JsonObject result, final String code, String message) {
                // "10000" is the only code treated as success; any other code stops both
                // indicators, turns off load-more and shows the server message as a toast.
                if (code.equals("10000")) {
                    // The "data" member is parsed with Gson and replaces the previous orderData
                    // before the list is updated.
                    task.fragment.orderData = new Gson().fromJson(result.get("data"), OrderItemBean.class);
                    task.fragment.showOrders(task.isRefresh);
                } else {
                    task.fragment.refreshLayout.setRefreshing(false);
                    task.fragment.adapter.loadMoreComplete();
                    task.fragment.adapter.setEnableLoadMore(false);
                    Toast.makeText(task.fragment.host, message, Toast.LENGTH_SHORT).show();
                }
            }
        }

        static class OrderFailListener implements ApiRequest.DataFailCallback {
            final OrderRequestTask task;

            OrderFailListener(OrderRequestTask task) {
                this.task = task;
            }

            @Override
            public void datafail(RequestError error) {
                // Stops the spinners and leaves orderList as it is.
                task.fragment.adapter.setEnableLoadMore(false);
                task.fragment.refreshLayout.setRefreshing(false);
                task.fragment.adapter.loadMoreComplete();
            }
        }
    }
}
