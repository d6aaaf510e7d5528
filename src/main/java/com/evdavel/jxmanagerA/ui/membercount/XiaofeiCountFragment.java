/*
 * Shows three four-week bar charts from an expense statistics response, each pairing a user-count
 * series with a store-count series. initData calls loadExpenseStatistics, which sends a request
 * through the owning MemberCountActivity. On success the ExpenseStatisticsBean goes to
 * showExpenseStatistics unless the views have already been unbound. That method builds two
 * parallel float lists per chart from the sale, customer and user-order lists and appends a
 * WeekBarChartView or FloatBarChartView to each container. setCountActivity has to be called
 * before the load starts.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.BaseFragment2;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.ExpenseStatisticsBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.view.FloatBarChartView;
import com.evdavel.jxmanagerA.view.WeekBarChartView;

import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XiaofeiCountFragment extends BaseFragment2 {
    /**
     * Filled by the view binder in onCreateView and set back to null by unbind in onDestroyView;
     * salecountLl also serves as the signal that the view is gone.
     */
    @BindView(R.id.salecount_ll)
    LinearLayout salecountLl;
    @BindView(R.id.laikecount_ll)
    LinearLayout laikecountLl;
    @BindView(R.id.kedancount_ll)
    LinearLayout kedancountLl;
    Unbinder unbinder;
    List<Integer> reservedCounts;
    List<Integer> reservedTotals;

    /**
     * Hold the charts from the latest successful load; each load replaces these references, while
     * the containers keep earlier charts until clearChartViews runs.
     */
    private WeekBarChartView saleChart;
    private WeekBarChartView laikeChart;
    private FloatBarChartView kedanChart;

    /**
     * Serves as the request context, the chart context and the sender of the request. It must be
     * set through setCountActivity before initData, because loadExpenseStatistics dereferences it
     * immediately.
     */
    private MemberCountActivity countActivity;

    public MemberCountActivity getCountActivity() {
        return countActivity;
    }

    public void setCountActivity(MemberCountActivity countActivity) {
        this.countActivity = countActivity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xiaofeicount;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the three containers against the view returned by the base class and keeps the
        // Unbinder so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the container fields are null, which the success callback in
        // loadExpenseStatistics tests before drawing.
        unbinder.unbind();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadExpenseStatistics();
    }

    @Override
    protected void clearChartViews() {
        // showExpenseStatistics only appends charts, so without this a second successful load
        // would show two charts per container.
        salecountLl.removeAllViews();
        laikecountLl.removeAllViews();
        kedancountLl.removeAllViews();

    }

    public void loadExpenseStatistics() {
        // No parameters are sent. Unlike MemberNumFragment.loadStatistics, setCacheable is not
        // called, so the request keeps whatever ApiRequest uses by default.
        HashMap<String, String> params = new HashMap<>();
        ApiRequest request = new ApiRequest(countActivity, countActivity.getString(R.string.userExpenseStatistics_url),
                params, new ExpenseStatisticsBean(), 1, new ApiRequest.SuccessCallback() {
            @Override
            public void success(Object data) {
                // The response can arrive after onDestroyView has unbound the views. A null
                // salecountLl means the containers are gone, so the data is dropped instead of
                // reaching layouts that no longer exist.
                if (salecountLl == null) {
                    return;
                }
                showExpenseStatistics((ExpenseStatisticsBean) data);
            }
        }, new ApiRequest.DataFailCallback() {
            // Failures are ignored; the containers keep whatever charts they already hold.
            @Override
            public void datafail(RequestError error) {

            }
        }, true);
        countActivity.requestNetData(request);
    }

    public void showExpenseStatistics(ExpenseStatisticsBean expenseStatisticsBean) {
        // A null bean does nothing. Every getter in the chain from getStatistics down to each week
        // object must return non-null; otherwise a NullPointerException stops the method part-way,
        // possibly after some charts were already added.
        if (expenseStatisticsBean != null) {
            if ("0".equals(expenseStatisticsBean.getResult())) {

                // User and store values are appended alternately week by week, so index i in both
                // lists refers to the same week. A value is parsed with Float.parseFloat when
                // CommonUtils.isNull reports true for it, and becomes 0f otherwise. For example,
                // user "2.5" with store "10", then a rejected user value with store "4", gives
                // [2.5, 0.0, ...] and [10.0, 4.0, ...]. A non-numeric string reaching parseFloat
                // throws NumberFormatException.
                List<Float> totalUserCounts = new ArrayList<>();
                List<Float> totalStoreCounts = new ArrayList<>();
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getTotalSaleContList().getFirstWeek().getUserCount())){
                    totalUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getTotalSaleContList().getFirstWeek().getUserCount()));
                }else {
                    totalUserCounts.add(0f);
                }

                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getTotalSaleContList().getFirstWeek().getStoreCount())){
                    totalStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getTotalSaleContList().getFirstWeek().getStoreCount()));
                }else {
                    totalStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getTotalSaleContList().getSecondWeek().getUserCount())){
                    totalUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getTotalSaleContList().getSecondWeek().getUserCount()));
                }else {
                    totalUserCounts.add(0f);
                }

                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getTotalSaleContList().getSecondWeek().getStoreCount())){
                    totalStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getTotalSaleContList().getSecondWeek().getStoreCount()));
                }else {
                    totalStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getTotalSaleContList().getThirdWeek().getUserCount())){
                    totalUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getTotalSaleContList().getThirdWeek().getUserCount()));
                }else {
                    totalUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getTotalSaleContList().getThirdWeek().getStoreCount())){
                    totalStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getTotalSaleContList().getThirdWeek().getStoreCount()));
                }else {
                    totalStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getTotalSaleContList().getFourthWeek().getUserCount())){
                    totalUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getTotalSaleContList().getFourthWeek().getUserCount()));
                }else {
                    totalUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getTotalSaleContList().getFourthWeek().getStoreCount())){
                    totalStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getTotalSaleContList().getFourthWeek().getStoreCount()));
                }else {
                    totalStoreCounts.add(0f);
                }

                // Both lists hold exactly four entries here; the chart uses countActivity as
                // context and is appended after any chart already in the container.
                saleChart = new WeekBarChartView(countActivity, totalUserCounts, totalStoreCounts);
                salecountLl.addView(saleChart);

                // Same alternating four-week pattern, drawn from getCustomerCountList.
                List<Float> laikeUserCounts = new ArrayList<>();
                List<Float> laikeStoreCounts = new ArrayList<>();
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getCustomerCountList().getFirstWeek().getUserCount())){
                    laikeUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getCustomerCountList().getFirstWeek().getUserCount()));
                }else {
                    laikeUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getCustomerCountList().getFirstWeek().getStoreCount())){
                    laikeStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getCustomerCountList().getFirstWeek().getStoreCount()));
                }else {
                    laikeStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getCustomerCountList().getSecondWeek().getUserCount())){
                    laikeUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getCustomerCountList().getSecondWeek().getUserCount()));
                }else {
                    laikeUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getCustomerCountList().getSecondWeek().getStoreCount())){
                    laikeStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getCustomerCountList().getSecondWeek().getStoreCount()));
                }else {
                    laikeStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getCustomerCountList().getThirdWeek().getUserCount())){
                    laikeUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getCustomerCountList().getThirdWeek().getUserCount()));
                }else {
                    laikeUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getCustomerCountList().getThirdWeek().getStoreCount())){
                    laikeStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getCustomerCountList().getThirdWeek().getStoreCount()));
                }else {
                    laikeStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getCustomerCountList().getFourthWeek().getUserCount())){
                    laikeUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getCustomerCountList().getFourthWeek().getUserCount()));
                }else {
                    laikeUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getCustomerCountList().getFourthWeek().getStoreCount())){
                    laikeStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getCustomerCountList().getFourthWeek().getStoreCount()));
                }else {
                    laikeStoreCounts.add(0f);
                }

                // Built like saleChart but from the customer lists, and placed in laikecountLl.
                laikeChart = new WeekBarChartView(countActivity, laikeUserCounts, laikeStoreCounts);
                laikecountLl.addView(laikeChart);

                // Same alternating pattern again, drawn from getUserOrderCountList.
                List<Float> kedanUserCounts = new ArrayList<>();
                List<Float> kedanStoreCounts = new ArrayList<>();
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getUserOrderCountList().getFirstWeek().getUserCount())){
                    kedanUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getUserOrderCountList().getFirstWeek().getUserCount()));
                }else {
                    kedanUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getUserOrderCountList().getFirstWeek().getStoreCount())){
                    kedanStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getUserOrderCountList().getFirstWeek().getStoreCount()));
                }else {
                    kedanStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getUserOrderCountList().getSecondWeek().getUserCount())){
                    kedanUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getUserOrderCountList().getSecondWeek().getUserCount()));
                }else {
                    kedanUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getUserOrderCountList().getSecondWeek().getStoreCount())){
                    kedanStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getUserOrderCountList().getSecondWeek().getStoreCount()));
                }else {
                    kedanStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getUserOrderCountList().getThirdWeek().getUserCount())){
                    kedanUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getUserOrderCountList().getThirdWeek().getUserCount()));
                }else {
                    kedanUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getUserOrderCountList().getThirdWeek().getStoreCount())){
                    kedanStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getUserOrderCountList().getThirdWeek().getStoreCount()));
                }else {
                    kedanStoreCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getUserOrderCountList().getFourthWeek().getUserCount())){
                    kedanUserCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getUserOrderCountList().getFourthWeek().getUserCount()));
                }else {
                    kedanUserCounts.add(0f);
                }
                if(CommonUtils.isNull(expenseStatisticsBean.getStatistics().getUserOrderCountList().getFourthWeek().getStoreCount())){
                    kedanStoreCounts.add(Float.parseFloat(expenseStatisticsBean.getStatistics().getUserOrderCountList().getFourthWeek().getStoreCount()));
                }else {
                    kedanStoreCounts.add(0f);
                }
                // This pair of series goes to a FloatBarChartView, while the other two pairs go to
                // WeekBarChartView.
                kedanChart = new FloatBarChartView(countActivity, kedanUserCounts, kedanStoreCounts);
                kedancountLl.addView(kedanChart);
            } else {

                // Any result other than "0" adds nothing to any container;
                // MerchantPrefs.handleResponse receives the result code and message as they came.
                MerchantPrefs.handleResponse(countActivity, expenseStatisticsBean.getResult(), expenseStatisticsBean.getMessage());
            }
        }

    }
}
