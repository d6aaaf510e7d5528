/*
 * Screen for adding a staff member or editing one, chosen by the isAdd intent extra. In edit mode,
 * process fills the form from the passed StaffBean and locks the staff number field. Tapping the
 * job row loads positions from the server once and shows them in a PositionDialog; a selection
 * there updates positionName and positionId. Submit validates the fields, posts them to the add or
 * edit endpoint, broadcasts an event on the updata_Staff_list tag and closes.
 */
package com.evdavel.jxmanagerA.ui.staffmanager;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.PositionBean;
import com.evdavel.jxmanagerA.model.StaffBean;
import com.evdavel.jxmanagerA.utils.JsonUtils;
import com.evdavel.jxmanagerA.utils.ToastUtil;
import com.evdavel.jxmanagerA.utils.VolleyJsonRequest;
import com.evdavel.jxmanagerA.view.dialog.PositionDialog;

import frame.lib.http.request.RequestError;

import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

public class StaffAddUpdataActivity extends StatusBarActivity {

    @BindView(R.id.title_text)
    TextView title_text;

    @BindView(R.id.tv_job_name)
    TextView tv_job_name;

    @BindView(R.id.tv_choose)
    TextView tv_choose;

    @BindView(R.id.et_num)
    EditText et_num;

    @BindView(R.id.et_name)
    EditText et_name;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.left_rl_btn)
    RelativeLayout left_rl_btn;

    /**
     * Defaults to true when the extra is absent, so the screen opens in add mode.
     */
    private boolean isAdd;
    /**
     * Current position. It is filled from staffBean when editing and replaced by each dialog
     * selection, and submitStaff refuses to send while positionId is empty.
     */
    private String positionName = "";
    private String positionId = "";

    /**
     * Null means positions have not loaded yet. The failure callback of loadPositions sets it back
     * to null so the next tap tries again.
     */
    private PositionDialog positionDialog;
    /**
     * May be null; every read below checks it and falls back to an empty string.
     */
    private StaffBean staffBean;


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_staff_add_updata;
    }

    @Override
    protected void initPageView() {

    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    protected void process(Bundle savedInstanceState) {
        if (getIntent() != null) {
            isAdd = getIntent().getBooleanExtra("isAdd", true);
            staffBean = (StaffBean) getIntent().getSerializableExtra("staffBean");
        }
        title_text.setText(getString(R.string.account_title));
        left_rl_btn.setVisibility(View.VISIBLE);
        // Only add mode lets the user type a staff number; in edit mode the field cannot take
        // focus and is shown grey.
        et_num.setFocusable(isAdd);
        et_num.setFocusableInTouchMode(isAdd);
        et_num.setClickable(isAdd);
        et_num.setTextColor(isAdd ? getResources().getColor(R.color.black_000) : getResources().getColor(R.color.c5_gray));
        if (!isAdd) {
            et_num.setText(staffBean != null && !TextUtils.isEmpty(staffBean.staff_no) ? staffBean.staff_no : "");
            positionName = staffBean != null && !TextUtils.isEmpty(staffBean.position_name) ? staffBean.position_name : "";
            positionId = staffBean != null && !TextUtils.isEmpty(staffBean.position_id) ? staffBean.position_id : "";
            tv_job_name.setText(positionName);
            et_name.setText(staffBean != null && !TextUtils.isEmpty(staffBean.staff_name) ? staffBean.staff_name : "");
            et_phone.setText(staffBean != null && !TextUtils.isEmpty(staffBean.phone_number) ? staffBean.phone_number : "");
            // The choose hint stays visible only while no position name is shown.
            tv_choose.setVisibility(TextUtils.isEmpty(tv_job_name.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @OnClick({R.id.left_rl_btn, R.id.ll_select_job, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_rl_btn:
                finish();
                break;
            case R.id.ll_select_job:
                // The dialog is kept once its positions load. Later taps reopen it without loading the positions
                // again.
                if (positionDialog != null) {
                    if (positionDialog.isShowing()){
                        positionDialog.dismiss();
                    }
                    positionDialog.show();
                }else {
                    positionDialog = new PositionDialog(this);
                    loadPositions();
                }
                break;
            case R.id.bt_submit:
                submitStaff();
                break;
        }
    }

    private void loadPositions() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Sends an empty parameter map to the position_list URL and parses the response as a JSON
        // array of PositionBean.
        VolleyJsonRequest.RequestData(this, new ApiRequest(this, getString(R.string.position_list), hashMap, null, 5, new ApiRequest.StringCallback() {
            @Override
            public void onStringResult(String response, String ErrorCode, String ErrorMsg) {
                List<PositionBean> positionBeens = JsonUtils.parserJsonToArrayBeans(response, PositionBean.class);
                positionDialog.setPositions(positionBeens, positionId);
                if (!positionDialog.isShowing()) {
                    positionDialog.show();

                }
                // A new listener is set on each successful load. A selection updates the label,
                // toggles the choose hint and stores the name and id that submitStaff sends.
                positionDialog.setPositionSelectListener(new PositionDialog.PositionSelectListener() {
                    @Override
                    public void onPositionSelected(int position, PositionBean positionBean) {
                        tv_job_name.setText(positionBean.position_name);
                        tv_choose.setVisibility(TextUtils.isEmpty(tv_job_name.getText().toString()) ? View.VISIBLE : View.INVISIBLE);
                        positionName = positionBean.position_name;
                        positionId = positionBean.position_id;
                    }
                });
            }
        }, new ApiRequest.DataFailCallback() {
            @Override
            public void datafail(RequestError error) {
                positionDialog = null;
            }
        }, true));
    }


    /**
     * 添加或修改员工
     */
    private void submitStaff() {
        // Checks run in order (number, name, position, phone) and stop at the first failure with a
        // short toast. The trimmed phone needs at least 11 characters, so a 10-digit entry is
        // refused.
        String staffNo = et_num.getText().toString().trim();
        String staffName = et_name.getText().toString().trim();
        String staffPhone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(staffNo)) {
            ToastUtil.showShortToast("请填写员工编号");
            return;
        }
        if (TextUtils.isEmpty(staffName)) {
            ToastUtil.showShortToast("请填写员工名称");
            return;
        }
        if (TextUtils.isEmpty(positionId)) {
            ToastUtil.showShortToast("请选择员工职位");
            return;
        }

        if (TextUtils.isEmpty(staffPhone) || staffPhone.length() < 11) {
            ToastUtil.showShortToast("请填写正确的员工手机号");
            return;
        }
        // The same fields go to the add or the edit URL; editing also sends staff_id, empty when
        // no staffBean was passed.
        String url = getString(isAdd ? R.string.add_staff : R.string.edit_staff);
        String storeNo = MerchantPrefs.getStoreNo(this);
        HashMap<String, String> hashMap = new HashMap<>();
        // A null or empty store number from MerchantPrefs is sent as an empty string.
        hashMap.put("store_no", TextUtils.isEmpty(storeNo) ? "" : storeNo);
        hashMap.put("staff_no", staffNo);
        hashMap.put("staff_name", staffName);
        hashMap.put("position_id", positionId);
        hashMap.put("phone_number", staffPhone);
        if (!isAdd) {
            hashMap.put("staff_id", staffBean != null ? staffBean.staff_id : "");
        }
        VolleyJsonRequest.RequestData(this, new ApiRequest(this, url, hashMap, null, 5, new ApiRequest.StringCallback() {
            @Override
            public void onStringResult(String response, String ErrorCode, String ErrorMsg) {
                // On success an empty Message is posted on the updata_Staff_list tag for its
                // subscribers before the screen closes.
                EventBus.getDefault().post(Message.obtain(), "updata_Staff_list");
                ToastUtil.showShortToast(isAdd ? "添加成功" : "修改成功");
                finish();

            }
        }, new ApiRequest.DataFailCallback() {
            // On failure the screen stays open with the form still filled in.
            @Override
            public void datafail(RequestError error) {

            }
        }, true));

    }
}
