/*
 * Shows one kind of commission order as a paged list, with the kind fixed by orderType and kept
 * across re-creation through the saved state. resetState reloads from page 1 and
 * onLoadMoreRequested fetches the next page. Both go through loadOrders, which posts the page
 * request and hands the parsed result to showCommissions to replace or extend the adapter's data.
 * pendingRefresh lets an outside caller ask for a reload that runs once the fragment turns
 * visible, through setUserVisibleHint.
 */
package com.evdavel.jxmanagerA.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.evdavel.jxmanagerA.adapter.ProfitCommissionAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.ProfitCommission;
import com.evdavel.jxmanagerA.model.ProfitCommissionList;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class OrderFragment extends BaseLazyFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Created in initView when the view is built; the network callbacks in loadOrders call it.
     */
    private ProfitCommissionAdapter adapter;
    private int orderType;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;

    /**
     * Set to true from outside to defer a reload; setUserVisibleHint acts on it when the fragment
     * turns visible, and resetState clears it.
     */
    public boolean pendingRefresh = false;
    /**
     * The page the next request asks for, starting at 1; onLoadMoreRequested raises it before
     * fetching, and a failed load-more lowers it again.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    private ProfitCommissionList commissionList;

    public OrderFragment() {
    }

    /**
     * Private, so the app's instances come only from newInstance, which fixes orderType for the
     * life of the fragment. The saved state carries it when the system re-creates the fragment.
     */
    @SuppressLint("ValidFragment")
    private OrderFragment(int type) {
        this.orderType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a re-created fragment has saved state; a fresh one keeps the orderType set by its
        // constructor.
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getInt("orderType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orderType", orderType);
    }

    @Override
    public void onLoadMoreRequested() {
        // The increment comes before the request so loadOrders sends the new page; if that request
        // fails, onError rolls it back.
        pageNum ++;
        loadOrders(false);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        resetState();
    }

    public void resetState() {
        pendingRefresh = false;
        pageNum = 1;
        // Without an attached activity the flag and page are still reset, but no request is sent.
        if (getActivity() != null) {
            loadOrders(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight, since loadOrders tags each one with this fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A refresh asked for while the tab was hidden runs only when it becomes visible; hiding
        // the tab never starts one.
        if (isVisibleToUser && pendingRefresh) {
            resetState();
        }
    }

    /**
     * showMask is passed to showCommissions as force: true for page-1 reloads, false for later
     * pages. Example: after two onLoadMoreRequested() calls pageNum is 3, sent as "3" with pageSize "10".
     */
    public void loadOrders(boolean showMask) {
        StatusBarActivity activity;
        if (pageNum == 1 && (activity = ((StatusBarActivity) getActivity())) != null)
            activity.showLoadingDialog(true);

        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        // If encoding throws, the map keeps the entries added so far and the request is still
        // sent.
        try {
            map.put("staffId", ParamEncoder.encode(MerchantPrefs.getStaffNo(getContext())));
            map.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(getActivity())));
            map.put("identity", ParamEncoder.encode(MerchantPrefs.getIdentify(getContext())));
            map.put("pageNum", ParamEncoder.encode(pageNum + ""));
            map.put("pageSize", ParamEncoder.encode(pageSize));
            map.put("type", ParamEncoder.encode(orderType + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String paramJson = ApiCallback.buildRequestJson(getActivity(), getString(R.string.java_commission_order_detail), gson.toJson(map));
        PostRequest httpClient = null;
        httpClient = OkGo.post(CommonUtils.getRequestURLByDeviceMode(getContext())).tag(this).upJson(paramJson);
        httpClient.execute(new ApiCallback<JsonObject>((StatusBarActivity) getActivity(), map) {
            @Override
            public void onError(Response<JsonObject> call) {
                super.onError(call);
                if ((StatusBarActivity)getActivity() != null) {
                    ((StatusBarActivity)getActivity()).dismissLoadingDialog();
                }
                // showMask is false only for load-more calls, so only those undo the increment; a
                // page-1 reload leaves pageNum at 1. Example: pageNum goes from 2 to 3, the
                // request fails, pageNum returns to 2, and the next scroll asks for page 3 again.
                if (!showMask) {
                    pageNum--;
                }
                // Ends the adapter's load-more state so a later scroll can ask for more.
                adapter.loadMoreComplete();
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                if ((StatusBarActivity)getActivity() != null) {
                    ((StatusBarActivity)getActivity()).dismissLoadingDialog();
                }
                // Called before the response code is checked, so the load-more indicator stops on
                // both the success and the error path.
                adapter.loadMoreComplete();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                Log.e("ssss", "type : " + orderType +" , msg : " + msg + ", code : " + code + " , content : " + content);
                // Only code "00" updates the list; any other code shows the server's message as a
                // toast and leaves the adapter's data as it was.
                if (code.equals("00")) {
                    commissionList = new Gson().fromJson(content, ProfitCommissionList.class);
                    showCommissions(showMask);
                } else {
                    Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * state becomes orderType; PerformanceFragment creates types 1, 2 and 3.
     */
    public static OrderFragment newInstance(int state) {
        return new OrderFragment(state);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_order, null);
        ButterKnife.bind(this, root);
        initView(root);
        return root;
    }

    public void initView(View view) {
        // Shown by the adapter when it has no items, carrying the no-commission text.
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_activities, null);
        TextView des = empty.findViewById(R.id.txt_empty_info);
        des.setText(getString(R.string.activity_no_commission));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProfitCommissionAdapter(new ArrayList<>(), orderType, 1);
        adapter.setEnableLoadMore(true);
        // Registers this fragment, whose onLoadMoreRequested() fetches the next page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(2);
        adapter.setEmptyView(empty);
        recyclerView.setAdapter(adapter);
    }

    /**
     * With force, a non-empty list goes to adapter.setNewData and an empty or missing one leaves the
     * adapter untouched. Without force, empty goes to adapter.loadMoreEnd and anything else to adapter.addData.
     */
    private void showCommissions(Boolean force) {
        if (force) {
            if (commissionList != null && commissionList.getList() != null && commissionList.getList().size() > 0) {
                List<MultiItemEntity> children = new ArrayList<>();
                for (int i = 0; i < commissionList.getList().size(); i++) {
                    ProfitCommission item = commissionList.getList().get(i);
                    // Each goods entry becomes a sub-item of its commission, so the adapter gets
                    // one entry per commission with its goods as children. Example: two
                    // commissions with 3 and 1 goods give a children list of size 2, holding 3 and
                    // 1 sub-items.
                    for (int j = 0; j < item.getGoodsList().size(); j++) {
                        item.addSubItem(item.getGoodsList().get(j));
                    }
                    children.add(item);
                }
                adapter.setNewData(children);
            }
        } else {
            if (commissionList == null || commissionList.getList() == null || commissionList.getList().size() <= 0) {
                // An empty later page tells the adapter there is nothing more to load; pageNum
                // stays at the page that came back empty.
                adapter.loadMoreEnd();
            } else {
                List<MultiItemEntity> children = new ArrayList<>();
                for (int i = 0; i < commissionList.getList().size(); i++) {
                    ProfitCommission item = commissionList.getList().get(i);
                    for (int j = 0; j < item.getGoodsList().size(); j++) {
                        item.addSubItem(item.getGoodsList().get(j));
                    }
                    children.add(item);
                }
                adapter.addData(children);
            }
        }
    }
}
