/*
 * Shows member distribution for one tab of MemberCountActivity: a pie chart with text for the male
 * and female counts, and a bar chart of counts by age range. loadData calls requestStatistics,
 * which sends the request through the owning activity's requestNetData. The success callback
 * passes the parsed DistributeStatisticsBean to showStatistics, which fills the views. setActivity
 * must be called before loading, because that activity reference supplies the context, the url
 * string and requestNetData.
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
import com.evdavel.jxmanagerA.model.DistributeStatisticsBean;
import com.evdavel.jxmanagerA.view.BarChartView;
import com.evdavel.jxmanagerA.view.PieChart;
import com.evdavel.jxmanagerA.view.PieSlice;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description:会员分布fragment
 */
public class MemberFenbuFragment extends BaseFragment2 {

    @BindView(R.id.piechart)
    PieChart piechart;
    @BindView(R.id.arc_ll)
    LinearLayout arcLl;
    @BindView(R.id.man_text)
    TextView manText;
    @BindView(R.id.woman_text)
    TextView womanText;
    @BindView(R.id.membersum_ll)
    LinearLayout membersumLl;
    @BindView(R.id.agefenbu_ll)
    LinearLayout agefenbuLl;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to set the bound
     * fields back to null.
     */
    Unbinder unbinder;

    private BarChartView ageChart;
    /**
     * Parallel lists that each showStatistics call rebuilds: ageCounts.get(i) is the count for the
     * label ageRanges.get(i).
     */
    private List<String> ageRanges;
    private List<Integer> ageCounts;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_memberfenbu;
    }

    private MemberCountActivity activity;

    public MemberCountActivity getMemberActivity() {
        return activity;
    }

    public void setActivity(MemberCountActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        requestStatistics();
    }

    @Override
    protected void clearViews() {
        // Empties the two containers that showStatistics appends to, so a later display does not
        // stack a second chart on top of the first.
        agefenbuLl.removeAllViews();
        arcLl.removeAllViews();
    }

    /**
     * 请求DistributeStatisticsBean接口
     */
    public void requestStatistics() {
        HashMap<String, String> params = new HashMap<String, String>();

        ApiRequest request = new ApiRequest(activity, activity.getString(R.string.userDistributeStatistics_url), params,
                new DistributeStatisticsBean(), 1, new ApiRequest.SuccessCallback() {

            @Override
            public void success(Object obj) {
                DistributeStatisticsBean bean = (DistributeStatisticsBean) obj;
                showStatistics(bean);
            }
        }, new ApiRequest.DataFailCallback() {

            @Override
            public void datafail(frame.lib.http.request.RequestError error) {
                // There'S an error.
            }
        }, true);

        request.setCacheable(false);

        activity.requestNetData(request);
    }

    /**
     * 显示DistributeStatisticsBean返回的数据
     *
     * @param bean
     */
    public void showStatistics(DistributeStatisticsBean bean) {
        // A null bean is ignored. A non-null bean whose result is not "0" goes to
        // MerchantPrefs.handleResponse together with its message.
        if (bean != null && "0".equals(bean.getResult())) {
            String maleCount;
            String femaleCount;
            int maleCountRes = 0;
            int femaleCountRes = 0;
            String percentRes = "";
            String percentRes1 = "";
            // When the male count is null or empty, both counts stay 0 and both percentages stay
            // empty. Otherwise both counts must be decimal integer strings, or parseInt throws
            // NumberFormatException.
            if (bean.getStatistics().getSexStatistics().getMaleCount() != null &&
                    !"".equals(bean.getStatistics().getSexStatistics().getMaleCount())) {
                maleCount = bean.getStatistics().getSexStatistics().getMaleCount();
                femaleCount = bean.getStatistics().getSexStatistics().getFemaleCount();
                maleCountRes = Integer.parseInt(maleCount);
                femaleCountRes = Integer.parseInt(femaleCount);
                double p1 = maleCountRes;
                double p2 = maleCountRes + femaleCountRes;
                double p3 = femaleCountRes;
                NumberFormat nf = NumberFormat.getPercentInstance();
                nf.setMaximumFractionDigits(1);
                // Guards the division when both counts are 0. Example: 3 male and 1 female give p2
                // = 4, so percentRes is 75% and percentRes1 is 25%. For 1 and 2 the results are
                // 33.3% and 66.7%, with at most one fraction digit, formatted for the default
                // locale.
                if (p2 > 0) {
                    percentRes = nf.format(p1 * 1 / p2);
                    percentRes1 = nf.format(p3 * 1 / p2);
                }
            }

            // Each line joins a label resource, the count, a second resource, the percentage and a
            // closing parenthesis.
            manText.setText(getString(R.string.male_str) + maleCountRes + getString(R.string.p_str) + percentRes + ")");//男
            womanText.setText(getString(R.string.female_str) + femaleCountRes + getString(R.string.p_str) + percentRes1 + ")");//女

            setPieData(maleCountRes, femaleCountRes);

            ageCounts = new ArrayList<>();
            ageRanges = new ArrayList<>();
            // Each age entry's count must parse as an integer. An empty age array leaves both
            // lists empty.
            for (int i = 0; i < bean.getStatistics().getAgeStatistics().length; i++) {
                ageCounts.add(Integer.parseInt(bean.getStatistics().getAgeStatistics()[i].getCount()));
                ageRanges.add(bean.getStatistics().getAgeStatistics()[i].getAgeRange());
            }
            // A new BarChartView is built on each successful response and appended to agefenbuLl.
            ageChart = new BarChartView(activity, ageCounts, ageRanges);
            agefenbuLl.addView(ageChart);
        } else if (bean != null) {
            MerchantPrefs.handleResponse(activity, bean.getResult(), bean.getMessage());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null once the view hierarchy is destroyed. The next
        // onCreateView binds again and gets a new unbinder.
        unbinder.unbind();
    }

    /**
     * 男女性别的数量.
     */
    private void setPieData(float maleCount, float femaleCount) {
        // Builds two unlabelled slices sized by the raw counts: male first in mancolor, then
        // female in womancolor. The ints passed from showStatistics widen to float.
        List<PieSlice> slices = new ArrayList<PieSlice>();
        slices.add(new PieSlice("", maleCount, getResources().getColor(R.color.mancolor)));
        slices.add(new PieSlice("", femaleCount, getResources().getColor(R.color.womancolor)));
        piechart.setData(slices);
        arcLl.addView(piechart);
    }
}
