/*
 * Shows the current store's staff in a list, with an add-staff footer, an empty-state panel and a
 * per-row delete that asks for confirmation. process builds an empty adapter, shows the empty
 * panel, then loadStaffList requests the list for the store number and replaces the adapter data
 * when it arrives. A delete tap opens StaffConfirmDialog; on confirmation deleteStaff sends the
 * staff id and, on success, removes the row found by that id. An event-bus message tagged
 * "updata_Staff_list" triggers a fresh load, and every data change ends in updateEmptyState.
 */
package com.evdavel.jxmanagerA.ui.staffmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.StaffAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.StaffBean;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.utils.ToastUtil;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import com.evdavel.jxmanagerA.view.StaffConfirmDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class StaffManagerActivity extends StatusBarActivity implements BaseQuickAdapter.OnItemChildClickListener {

    private StaffAdapter adapter;

    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.left_rl_btn)
    RelativeLayout left_rl_btn;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.ll_no_account)
    LinearLayout ll_no_account;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_staff_manager;
    }

    @Override
    protected void initPageView() {
        title_text.setText(getString(R.string.account_title));
        left_rl_btn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initPageViewListener() {

    }

    /**
     * Handles the back button and add-staff taps routed from the generated binder; other ids fall
     * through with no effect.
     */
    @OnClick({R.id.left_rl_btn, R.id.ll_add_staff})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_rl_btn:
                finish();
                break;
            case R.id.ll_add_staff:
                openAddStaff();
                break;
        }
    }

    private void openAddStaff() {
        Intent intent_staffAddUpdata = new Intent(this, StaffAddUpdataActivity.class);
        // The boolean extra marks this launch as adding a new staff member.
        intent_staffAddUpdata.putExtra("isAdd", true);
        startActivity(intent_staffAddUpdata);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Starting with an empty list means the updateEmptyState call below shows the empty panel
        // until the first load replaces the data.
        adapter = new StaffAdapter(new ArrayList<StaffBean>());
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        // footer view holding the "add staff" button
        View inflate = LayoutInflater.from(this).inflate(R.layout.ic_staff_manager_add_btn, null);
        adapter.addFooterView(inflate);

        // This button lives in the footer inflated here and gets its own listener that calls
        // openAddStaff directly.
        final LinearLayout ll_add_staff = (LinearLayout) inflate.findViewById(R.id.ll_add_staff);

        ll_add_staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddStaff();
            }
        });

        updateEmptyState();

        loadStaffList();
    }

    private void loadStaffList() {
        String storeNo = MerchantPrefs.getStoreNo(this);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("store_no", storeNo);
        // The store number from MerchantPrefs is the only request parameter; the success callback
        // runs with the raw result string, which is parsed as a JSON array of StaffBean.
        ApiRequest apiRequest = new ApiRequest(this, getString(R.string.staff_list), hashMap, null, 5, new ApiRequest.StringCallback() {
            @Override
            public void onStringResult(String mResult, String mErrorCode, String mErrorMessage) {
                List<StaffBean> staffBeans = JsonUtils.parserJsonToArrayBeans(mResult, StaffBean.class);
                adapter.setNewData(staffBeans);

                updateEmptyState();
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
                // On failure the empty panel is hidden and the list keeps whatever visibility it
                // had, then a short "加载失败" (load failed) toast is shown.
                ll_no_account.setVisibility(View.GONE);
                ToastUtil.showShortToast("加载失败");
            }
        }, true);
        VolleyJsonRequest.RequestData(this, apiRequest);

    }

    @Override
    public boolean onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.tv_del:
                // The clicked staff member is captured for the confirm callback below.
                final StaffBean staffBean = this.adapter.getData().get(position);
                final StaffConfirmDialog staffDialog = new StaffConfirmDialog(this, staffBean);
                staffDialog.show();

                staffDialog.setListener(new StaffConfirmDialog.ConfirmListener() {
                    @Override
                    public void onClean(View view) {

                    }

                    @Override
                    public void onSure(View v) {
                        String staffId = staffBean.staff_id;
                        // The row position is passed along, but deleteStaff removes the row by
                        // matching staffId, not by this position.
                        deleteStaff(position, staffId);
                    }
                });

                break;
        }
        // Returning false for every child click, including the delete case.
        return false;
    }


    private void deleteStaff(final int position, final String staffId) {
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("staff_id", staffId);
        ApiRequest apiRequest = new ApiRequest(this, getString(R.string.delete_staff), hashMap, null, 5, new ApiRequest.StringCallback() {
            @Override
            public void onStringResult(String mResult, String mErrorCode, String mErrorMessage) {

                if (adapter != null) {
                    // The position captured when the dialog opened can be stale by the time the
                    // response arrives, for example if a reload happened in between. With rows [a,
                    // b, c] and c tapped at position 2, a reload that drops b puts c at index 1;
                    // indexOfStaff("c") returns 1, so the right row goes. If the id is gone, -1
                    // skips the removal.
                    int index = indexOfStaff(staffId);
                    if (index >= 0) {
                        adapter.remove(index);
                    }
                    updateEmptyState();
                }
                ToastUtil.showShortToast("删除成功");
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        VolleyJsonRequest.RequestData(this, apiRequest);
    }

    /**
     * Linear scan returning the index of the first row whose staff_id equals the given id, or -1
     * when none match or the id is null.
     */
    private int indexOfStaff(String staffId) {
        if (staffId == null) {
            return -1;
        }
        List<StaffBean> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (staffId.equals(data.get(i).staff_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Any message with this tag reloads the whole list from the server; the Message contents are
     * ignored.
     */
    @Subscriber(tag = "updata_Staff_list")
    private void updateUserWithTag(Message event) {
        loadStaffList();
    }

    public void updateEmptyState() {
        // Null data counts as not empty, so the list stays visible; only a non-null list of size
        // zero shows the empty panel. Because the footer sits inside rv_list, hiding the list also
        // hides the footer's add button.
        boolean isEmpty = adapter.getData() != null && adapter.getData().size() <= 0;
        if (isEmpty) {
            rv_list.setVisibility(View.GONE);
            ll_no_account.setVisibility(View.VISIBLE);
        } else {
            rv_list.setVisibility(View.VISIBLE);
            ll_no_account.setVisibility(View.GONE);
        }
    }


}
