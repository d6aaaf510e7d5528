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
import com.evdavel.jxmanagerA.encoding.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.ProfitCommission;
import com.evdavel.jxmanagerA.model.ProfitCommissionList;
import com.evdavel.jxmanagerA.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One tab of the performance screen, listing commission orders of a single orderType, fetched page
 * by page with pageSize 10.
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends BaseLazyFragment implements f.d.a.c.a.c_2.m {
    private ProfitCommissionAdapter adapter;
    private int orderType;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;

    public boolean pendingRefresh = false;
    private int pageNum = 1;
    private String pageSize = "10";
    private ProfitCommissionList commissionList;

    /**
     * Private, so instances come only from newInstance, which fixes orderType for the life of the
     * fragment.
     */
    @SuppressLint("ValidFragment")
    private OrderFragment(int type) {
        this.orderType = type;
    }

    /**
     * Moves to the next page and fetches it with showMask false, so the result takes the
     * non-forced path of showCommissions.
     */
    @Override
    public void c() {
        pageNum ++;
        loadOrders(false);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        resetState();
    }

    /**
     * Returns to page 1 and clears pendingRefresh. Without an attached activity no request is
     * sent, but the flag is still cleared.
     */
    public void resetState() {
        pendingRefresh = false;
        pageNum = 1;
        if (getActivity() != null) {
            loadOrders(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        f.e.a.b_2.k().a(this);
    }

    /**
     * A refresh marked while this tab was hidden runs once it becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && pendingRefresh) {
            resetState();
        }
    }

    /**
     * showMask is passed to showCommissions as force: true for page-1 reloads, false for later
     * pages. Example: after two c() calls pageNum is 3, sent as "3" with pageSize "10".
     */
    public void loadOrders(boolean showMask) {
        StatusBarActivity activity;
        // Only page 1 shows the loading dialog.
        if (pageNum == 1 && (activity = ((StatusBarActivity) getActivity())) != null)
            activity.showLoadingDialog(true);

        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        // An encoding exception is printed, and the request still goes out with the keys put
        // before it.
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
        f.e.a.n.f_2 httpClient = null;
        httpClient = f.e.a.b_2.f(CommonUtils.getRequestURLByDeviceMode(getContext())).b(this).a(paramJson);
        httpClient.a(new ApiCallback<JsonObject>((StatusBarActivity) getActivity(), map) {
            @Override
            public void a(f.e.a.m.f_2<JsonObject> call) {
                super.a(call);
                // The activity can be gone by the time the response arrives, so it is null-checked
                // before the dialog is touched.
                if ((StatusBarActivity)getActivity() != null) {
                    ((StatusBarActivity)getActivity()).dismissLoadingDialog();
                }
                adapter.s();
            }

            @Override
            public void b(f.e.a.m.f_2<JsonObject> response) {
                if ((StatusBarActivity)getActivity() != null) {
                    ((StatusBarActivity)getActivity()).dismissLoadingDialog();
                }
                adapter.s();
                String msg = ApiCallback.getMsg(response.a());
                String code = ApiCallback.getCode(response.a());
                String content = ApiCallback.getContent(response.a());
                Log.e("ssss", "type : " + orderType +" , msg : " + msg + ", code : " + code + " , content : " + content);
                // Only code "00" parses content. Any other code shows msg as a toast and leaves
                // commissionList as it was.
                if (code.equals("00")) {
                    commissionList = new Gson().fromJson(content, ProfitCommissionList.class);
                    showCommissions(showMask);
                } else {
                    Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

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
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_activities, null);
        TextView des = empty.findViewById(R.id.txt_empty_info);
        des.setText(getString(R.string.activity_no_commission));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ProfitCommissionAdapter(new ArrayList<>(), orderType, 1);
        adapter.d(true);
        // Registers this fragment, whose c() fetches the next page.
        adapter.a(this, recyclerView);
        adapter.e(2);
        adapter.f(empty);
        recyclerView.setAdapter(adapter);
    }

    /**
     * With force, a non-empty list goes to adapter.b and an empty or missing one leaves the
     * adapter untouched. Without force, empty goes to adapter.t and anything else to adapter.a.
     */
    private void showCommissions(Boolean force) {
        if (force) {
            if (commissionList != null && commissionList.getList() != null && commissionList.getList().size() > 0) {
                List<f.d.a.c.a.h.c_2> children = new ArrayList<>();
                for (int i = 0; i < commissionList.getList().size(); i++) {
                    ProfitCommission item = commissionList.getList().get(i);
                    // Each order gets its goods as sub items before it is added, so getGoodsList
                    // must be non-null. The items come fresh from Gson on each response, so goods
                    // are not added twice.
                    for (int j = 0; j < item.getGoodsList().size(); j++) {
                        item.addSubItem(item.getGoodsList().get(j));
                    }
                    children.add(item);
                }
                adapter.b(children);
            }
        } else {
            if (commissionList == null || commissionList.getList() == null || commissionList.getList().size() <= 0) {
                adapter.t();
            } else {
                List<f.d.a.c.a.h.c_2> children = new ArrayList<>();
                for (int i = 0; i < commissionList.getList().size(); i++) {
                    ProfitCommission item = commissionList.getList().get(i);
                    for (int j = 0; j < item.getGoodsList().size(); j++) {
                        item.addSubItem(item.getGoodsList().get(j));
                    }
                    children.add(item);
                }
                adapter.a(children);
            }
        }
    }
}
