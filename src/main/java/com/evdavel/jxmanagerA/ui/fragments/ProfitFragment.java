/*
 * Shows this month's commission summary and opens detail screens when its parts are tapped. The
 * summary has a "paid" total and a "paying" total, each split into three categories with order
 * counts, plus card counts for yesterday and the month. createView finds the views, applies a
 * bundled font to the numeric fields and registers the fragment as the click listener. lazyLoad,
 * and every later change to visible, call loadMonthData, which posts the store, identity and staff
 * parameters; on success it parses the response into monthData, and fillMonthData writes it into
 * the views. The activity field must be set before loadMonthData, because it shows and dismisses
 * the loading dialog.
 */
package com.evdavel.jxmanagerA.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.CommissionMonthData;
import com.evdavel.jxmanagerA.ui.StaffRankActivity;
import com.evdavel.jxmanagerA.ui.dispatching.CommisionDescriptionActivity;
import com.evdavel.jxmanagerA.ui.dispatching.CommissionActivity;
import com.evdavel.jxmanagerA.ui.dispatching.ProfitHistoryActivity;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * The lint check is suppressed because a constructor takes the activity. When the system
 * re-creates the fragment, onAttach sets it.
 */
@SuppressLint("ValidFragment")
public class ProfitFragment extends BaseLazyFragment implements View.OnClickListener{
    //本月佣金数据
    private CommissionMonthData monthData;

    /**
     * Set by the constructor, or by onAttach after re-creation; it is used for the loading dialog,
     * for reading the merchant id and as the request's Context.
     */
    private StatusBarActivity activity;

    /**
     * The plain names are the paid categories and the "-ing" names are the paying categories, in
     * the order first order, repeat purchase, best seller.
     */
    private TextView firstAmountText,repeatAmountText,hotAmountText,firstingAmountText,repeatingAmountText,hottingAmountText;
    private TextView firstCountText,repeatCountText,hotCountText,firstingCountText,repeatingCountText,hottingCountText;
    private TextView currentCommissionText,comingCommissionText;
    private TextView currentDetailText,comingDetailText;
    private LinearLayout firstLayout, repeatLayout, hotLayout, firstingLayout, repeatingLayout, hottingLayout;
    /**
     * These unit labels only receive the typeface; this code never sets their text.
     */
    private TextView unitText1,unitText2,unitText3,unitText4,unitText5,unitText6;
    /**
     * These rows only navigate: info, monthly history, annual history and staff ranking.
     */
    private LinearLayout infoLayout, historyLayout, annualLayout, staffLayout;
    private TextView yesterdayCardText, monthCardText;

    /**
     * Used when the host builds the fragment itself; the no-argument constructor relies on
     * onAttach instead.
     */
    public ProfitFragment(StatusBarActivity activity) {
        this.activity = activity;
    }

    public ProfitFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is used only when no activity was passed in, so a constructor-supplied one
        // is kept. The cast throws if the host is not a StatusBarActivity.
        if (activity == null) {
            activity = (StatusBarActivity) context;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profit, container, false);
        initViews(view);
        resetState();
        return view;
    }

    /**
     * Registers the same 14 views that onClick has cases for, so every registered view leads to a
     * screen.
     */
    private void resetState() {
        currentCommissionText.setOnClickListener(this);
        comingCommissionText.setOnClickListener(this);
        currentDetailText.setOnClickListener(this);
        comingDetailText.setOnClickListener(this);
        firstLayout.setOnClickListener(this);
        repeatLayout.setOnClickListener(this);
        hotLayout.setOnClickListener(this);
        firstingLayout.setOnClickListener(this);
        repeatingLayout.setOnClickListener(this);
        hottingLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        annualLayout.setOnClickListener(this);
        staffLayout.setOnClickListener(this);
    }

    private void initViews(View view){
        currentCommissionText = (TextView) view.findViewById(R.id.txt_commision_current);
        comingCommissionText = (TextView) view.findViewById(R.id.txt_commision_comming);
        currentDetailText = (TextView) view.findViewById(R.id.txt_comme_detail);
        comingDetailText = (TextView) view.findViewById(R.id.txt_comming_detail);
        firstLayout = (LinearLayout) view.findViewById(R.id.ll_first);
        repeatLayout = (LinearLayout) view.findViewById(R.id.ll_repeat);
        hotLayout = (LinearLayout) view.findViewById(R.id.ll_hot);
        firstingLayout = (LinearLayout) view.findViewById(R.id.ll_firsting);
        repeatingLayout = (LinearLayout) view.findViewById(R.id.ll_repeating);
        hottingLayout = (LinearLayout) view.findViewById(R.id.ll_hotting);
        unitText1 = (TextView) view.findViewById(R.id.txt_unit1);
        unitText2 = (TextView) view.findViewById(R.id.txt_unit2);
        unitText3 = (TextView) view.findViewById(R.id.txt_unit3);
        unitText4 = (TextView) view.findViewById(R.id.txt_unit4);
        unitText5 = (TextView) view.findViewById(R.id.txt_unit5);
        unitText6 = (TextView) view.findViewById(R.id.txt_unit6);
        firstAmountText = (TextView) view.findViewById(R.id.txt_commision_first);
        repeatAmountText = (TextView) view.findViewById(R.id.txt_commision_second);
        hotAmountText = (TextView) view.findViewById(R.id.txt_commision_hot);
        firstingAmountText = (TextView) view.findViewById(R.id.txt_commision_firsting);
        repeatingAmountText = (TextView) view.findViewById(R.id.txt_commission_seconding);
        hottingAmountText = (TextView) view.findViewById(R.id.txt_commision_hotting);
        firstCountText = (TextView) view.findViewById(R.id.txt_first_num);
        repeatCountText = (TextView) view.findViewById(R.id.txt_second_num);
        hotCountText = (TextView) view.findViewById(R.id.txt_hot_num);
        firstingCountText = (TextView) view.findViewById(R.id.txt_firsting_num);
        repeatingCountText = (TextView) view.findViewById(R.id.txt_seconding_num);
        hottingCountText = (TextView) view.findViewById(R.id.txt_hotting_num);
        infoLayout = (LinearLayout) view.findViewById(R.id.ll_commision_info);
        historyLayout = (LinearLayout) view.findViewById(R.id.ll_profit_history);
        annualLayout = (LinearLayout) view.findViewById(R.id.ll_profit_annual);
        staffLayout = (LinearLayout) view.findViewById(R.id.ll_staff_performance);
        yesterdayCardText = (TextView) view.findViewById(R.id.tv_yesterday_num);
        monthCardText = (TextView) view.findViewById(R.id.tv_month_num);
        // The font is loaded from the app assets through getActivity(), so the fragment must be
        // attached. Only the amount, unit and card-number views get it; the category count labels
        // keep the default font.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/DINCondensedC.otf");
        currentCommissionText.setTypeface(typeface);
        comingCommissionText.setTypeface(typeface);
        unitText1.setTypeface(typeface);
        unitText2.setTypeface(typeface);
        unitText3.setTypeface(typeface);
        unitText4.setTypeface(typeface);
        unitText5.setTypeface(typeface);
        unitText6.setTypeface(typeface);
        firstAmountText.setTypeface(typeface);
        repeatAmountText.setTypeface(typeface);
        hotAmountText.setTypeface(typeface);
        firstingAmountText.setTypeface(typeface);
        repeatingAmountText.setTypeface(typeface);
        hottingAmountText.setTypeface(typeface);
        yesterdayCardText.setTypeface(typeface);
        monthCardText.setTypeface(typeface);
    }

    /**
     * showDialog is true only from lazyLoad; reloads triggered by visibility run without the
     * dialog.
     */
    public void loadMonthData(Boolean showDialog){
        if(showDialog){
            activity.showLoadingDialog(true);
        }
        Map<String, String> params = new HashMap<>();
        try {
            // All three values come from stored preferences, and each is encoded; if encoding
            // throws, the exception is printed and the request is still sent.
            params.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(activity)));
            params.put("identity", ParamEncoder.encode(MerchantPrefs.getIdentify(getContext())));
            params.put("staffId", ParamEncoder.encode(MerchantPrefs.getStaffNo(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(params);
        // The service name comes from the java_profit_current_month string resource; the wrapped
        // JSON is posted to the URL CommonUtils picks for the device mode.
        String requestJson = ApiCallback.buildRequestJson(activity, getString(R.string.java_profit_current_month), json);
        PostRequest request = (PostRequest) ((PostRequest) OkGo.post(CommonUtils.getRequestURLByDeviceMode(getContext()))
                .tag(this)).upJson(requestJson);
        request.execute(new ApiCallback<JsonObject>(activity,params) {
            @Override
            public void onSuccess(Response<JsonObject> response) {
                // The dialog is dismissed on success and failure alike, even when this call did
                // not show it.
                ProfitFragment.this.activity.dismissLoadingDialog();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                // Only code "00" refreshes the views; any other code leaves the previous values on
                // screen and shows the server message.
                if (code.equals("00")) {
                    monthData = new Gson().fromJson(content, CommissionMonthData.class);
                    fillMonthData();
                }else{
                    Toast.makeText(ProfitFragment.this.activity,msg,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Response<JsonObject> response) {
                super.onFailure(response);
                ProfitFragment.this.activity.dismissLoadingDialog();
            }
        });
    }

    private void fillMonthData() {
        // Only the two totals get the "￥" prefix; the category amounts are set as returned. Count
        // labels wrap the count in the category name, so a count of 3 first orders shows as
        // "首单(3笔)".
        currentCommissionText.setText("￥"+monthData.getPaidAmount());

        firstAmountText.setText(monthData.getFirstOrderPaidAmount());
        firstCountText.setText("首单("+monthData.getFirstOrderPaidCount()+"笔)");
        repeatAmountText.setText(monthData.getTimesOrderPaidAmount());
        repeatCountText.setText("复购("+monthData.getTimesOrderPaidCount()+"笔)");
        hotAmountText.setText(monthData.getBestSellingPaidAmount());
        hotCountText.setText("爆款("+monthData.getBestSellingPaidCount()+"笔)");
        // The paying side repeats the paid layout: a total, then the same three categories, each
        // with an amount and a count label.
        comingCommissionText.setText("￥"+monthData.getPayingAmount());
        firstingAmountText.setText(monthData.getFirstOrderPayingAmount());
        firstingCountText.setText("首单("+monthData.getFirstOrderPayingCount()+"笔)");
        repeatingAmountText.setText(monthData.getTimesOrderPayingAmount());
        repeatingCountText.setText("复购("+monthData.getTimesOrderPayingCount()+"笔)");
        hottingAmountText.setText(monthData.getBestSellingPayingAmount());
        hottingCountText.setText("爆款("+monthData.getBestSellingPayingCount()+"笔)");
        //昨日卡数和本月卡数
        yesterdayCardText.setText(monthData.getYesterdayCardNum() + "张");
        // The month card count comes from getYesterdMonCardNum and takes the same "张" suffix as
        // yesterday's count.
        monthCardText.setText(monthData.getYesterdMonCardNum() + "张");
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Each commission case sends two extras. index_type is 0, 1 or 2 for first order, repeat
        // and best seller. commission_type is 1 to 3 for the paid rows and 4 to 6 for the paying
        // rows. For example, tapping the repeat row under paying sends index_type 1 and
        // commission_type 5. The totals and their detail links open the first-order entry of their
        // own group.
        switch (view.getId()) {
            //首单
            case R.id.ll_first:
            case R.id.txt_commision_current:
            case R.id.txt_comme_detail:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("index_type", 0);
                intent.putExtra("commission_type", 1);
                startActivity(intent);
                break;
            case R.id.ll_firsting:
            case R.id.txt_comming_detail:
            case R.id.txt_commision_comming:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("index_type", 0);
                intent.putExtra("commission_type", 4);
                startActivity(intent);
                break;
            case R.id.ll_repeat:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("index_type", 1);
                intent.putExtra("commission_type", 2);
                startActivity(intent);
                break;
            case R.id.ll_repeating:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("index_type", 1);
                intent.putExtra("commission_type", 5);
                startActivity(intent);
                break;
            case R.id.ll_hot:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("index_type", 2);
                intent.putExtra("commission_type", 3);
                startActivity(intent);
                break;
            case R.id.ll_hotting:
                intent = new Intent(getActivity(), CommissionActivity.class);
                intent.putExtra("index_type", 2);
                intent.putExtra("commission_type", 6);
                startActivity(intent);
                break;
            // Both history rows open ProfitHistoryActivity; only the is_annual extra differs,
            // false here and true for the annual row.
            case R.id.ll_profit_history:
                intent = new Intent(getActivity(), ProfitHistoryActivity.class);
                intent.putExtra("is_annual", false);
                startActivity(intent);
                break;
            case R.id.ll_profit_annual:
                intent = new Intent(getActivity(), ProfitHistoryActivity.class);
                intent.putExtra("is_annual", true);
                startActivity(intent);
                break;
            case R.id.ll_commision_info:
                intent = new Intent(getActivity(), CommisionDescriptionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_staff_performance:
                intent = new Intent(getActivity(), StaffRankActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first lazy load shows the loading dialog; later reloads happen silently in
        // onVisibleChanged.
        loadMonthData(true);
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Reloads the month data each time the fragment reports it has become visible, so
        // returning to it refreshes the figures without a dialog.
        if(isVisible){
           loadMonthData(false);
        }
    }
}
