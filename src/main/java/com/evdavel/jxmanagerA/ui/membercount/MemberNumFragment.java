/*
 * Shows a total member count and three four-week integer bar charts built from one statistics
 * response. initData calls loadStatistics, which sends a request through the owning
 * MemberCountActivity. The success callback passes the CountStatisticsBean to
 * showMemberStatistics, which refills three shared lists and appends one chart per bound
 * container. setCountActivity must be called before the load, and the views bound in onCreateView
 * are what the charts are added to.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.BaseFragment2;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.net.ApiRequest;
import com.evdavel.jxmanagerA.model.CountStatisticsBean;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.view.IntBarChartView;

import frame.lib.http.request.RequestError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemberNumFragment extends BaseFragment2 {

	@BindView(R.id.memNum_text)
	TextView memNumText;
	@BindView(R.id.membersum_ll)
	LinearLayout membersumLl;
	@BindView(R.id.newmember_ll)
	LinearLayout newmemberLl;
	@BindView(R.id.cancelmember_ll)
	LinearLayout cancelmemberLl;
	Unbinder unbinder;

	/**
	 * Reused across loads: showMemberStatistics clears these three lists and, when it gets past
	 * the result check, refills each with exactly four weekly values before building charts from
	 * them.
	 */
	List<Integer> memberSumCounts = new ArrayList<>();
	List<Integer> newMemberCounts = new ArrayList<>();
	List<Integer> cancelMemberCounts = new ArrayList<>();

	private IntBarChartView memberSumChart;
	private IntBarChartView newMemberChart;
	private IntBarChartView cancelMemberChart;

	/**
	 * Set only through setCountActivity; loadStatistics dereferences it immediately, so it must be
	 * non-null before initData runs.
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
		return R.layout.fragment_membernum;
	}

	@Override
	protected void initViews() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Binds against the view returned by the base class so the four annotated fields refer to
		// that layout; the Unbinder is kept for onDestroyView.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Sets the four bound fields back to null; unbinder is assigned only in onCreateView, so
		// this relies on that having run.
		unbinder.unbind();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		loadStatistics();
	}

	@Override
	protected void clearChartViews() {
		// showMemberStatistics only appends charts, so without this a later load would place a
		// second set of charts beside the first in each container.
		membersumLl.removeAllViews();
		newmemberLl.removeAllViews();
		cancelmemberLl.removeAllViews();
	}

	public void loadStatistics() {
		// No parameters are sent. Results go to the anonymous SuccessCallback, and the empty
		// DataFailCallback leaves the screen unchanged on failure.
		HashMap<String, String> params = new HashMap<>();
		ApiRequest request = new ApiRequest(countActivity, countActivity.getString(R.string.userCountStatistics_url),
				params, new CountStatisticsBean(), 1, new ApiRequest.SuccessCallback() {
			@Override
			public void success(Object data) {
				showMemberStatistics((CountStatisticsBean) data);
			}
		}, new ApiRequest.DataFailCallback() {
			@Override
			public void datafail(RequestError error) {

			}
		}, true);
		request.setCacheable(false);
		countActivity.requestNetData(request);
	}

	public void showMemberStatistics(CountStatisticsBean countStatisticsBean) {
		// Clearing first keeps each list at four entries however often this runs; for a null bean
		// the lists stay empty and no chart is added.
		memberSumCounts.clear();
		newMemberCounts.clear();
		cancelMemberCounts.clear();
		if(countStatisticsBean!=null){
			// A result of "1" is handed with its message to MerchantPrefs.handleResponse and ends
			// the method, leaving the text and charts untouched.
			if ("1".equals(countStatisticsBean.getResult())) {
				MerchantPrefs.handleResponse(countActivity, countStatisticsBean.getResult(), countStatisticsBean.getMessage());
				return;
			}
			// The total is shown with the suffix 人 only when CommonUtils.isNull reports true for
			// it; for example "35" becomes "35人".
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getTotalUserCount())){
				memNumText.setText(countStatisticsBean.getStatistics().getTotalUserCount() + "人");
			}
			// Each week value is parsed with Integer.parseInt when CommonUtils.isNull reports true
			// for it, and 0 is added otherwise. The list therefore ends with four entries in
			// first-to-fourth week order: "12", a rejected value, "7", "9" gives [12, 0, 7, 9]. A
			// non-numeric string reaching parseInt throws NumberFormatException.
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getTotalUserContList().getFirstWeek())){
				memberSumCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getTotalUserContList().getFirstWeek()));
			}else {
				memberSumCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getTotalUserContList().getSecondWeek())){
				memberSumCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getTotalUserContList().getSecondWeek()));
			}else {
				memberSumCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getTotalUserContList().getThirdWeek())){
				memberSumCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getTotalUserContList().getThirdWeek()));
			}else {
				memberSumCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getTotalUserContList().getFourthWeek())){
				memberSumCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getTotalUserContList().getFourthWeek()));
			}else {
				memberSumCounts.add(0);
			}

			// Same four-week pattern, filling newMemberCounts from getNewUserCountList.
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getNewUserCountList().getFirstWeek())){
				newMemberCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getNewUserCountList().getFirstWeek()));
			}else {
				newMemberCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getNewUserCountList().getSecondWeek())){
				newMemberCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getNewUserCountList().getSecondWeek()));
			}else {
				newMemberCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getNewUserCountList().getThirdWeek())){
				newMemberCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getNewUserCountList().getThirdWeek()));
			}else {
				newMemberCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getNewUserCountList().getFourthWeek())){
				newMemberCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getNewUserCountList().getFourthWeek()));
			}else {
				newMemberCounts.add(0);
			}

			// Same four-week pattern, filling cancelMemberCounts from getLostUserCountList.
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getLostUserCountList().getFirstWeek())){
				cancelMemberCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getLostUserCountList().getFirstWeek()));
			}else {
				cancelMemberCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getLostUserCountList().getSecondWeek())){
				cancelMemberCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getLostUserCountList().getSecondWeek()));
			}else {
				cancelMemberCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getLostUserCountList().getThirdWeek())){
				cancelMemberCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getLostUserCountList().getThirdWeek()));
			}else {
				cancelMemberCounts.add(0);
			}
			if(CommonUtils.isNull(countStatisticsBean.getStatistics().getLostUserCountList().getFourthWeek())){
				cancelMemberCounts.add(Integer.parseInt(countStatisticsBean.getStatistics().getLostUserCountList().getFourthWeek()));
			}else {
				cancelMemberCounts.add(0);
			}

			// Each chart gets getActivity() as context, one of the shared lists and its own int
			// constant, and is appended to its bound container.
			memberSumChart = new IntBarChartView(getActivity(), memberSumCounts, 0xff4bcda5);
			membersumLl.addView(memberSumChart);

			newMemberChart = new IntBarChartView(getActivity(), newMemberCounts, 0xffe94535);
			newmemberLl.addView(newMemberChart);

			cancelMemberChart = new IntBarChartView(getActivity(), cancelMemberCounts, 0xff7f7f7f);
			cancelmemberLl.addView(cancelMemberChart);
		}

	}

}
