/*
 * Shows the details of one red-packet promotion passed in through the launching Intent. After
 * initPageView looks up the views, process reads the serialized bean stored under the key
 * "activityBean" and hands it to showDetail. showDetail fills the text fields, builds the
 * member-type tag through loadTags and draws the participation pie through showRate. The back
 * button in the title bar only finishes the activity.
 */
package com.evdavel.jxmanagerA.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.model.ActivityListBean;
import com.evdavel.jxmanagerA.model.FlagDataInfo;
import com.evdavel.jxmanagerA.view.PieChart;
import com.evdavel.jxmanagerA.view.PieSlice;
import com.evdavel.jxmanagerA.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠活动-红包详情
 */
public class ActDetailActivity extends StatusBarActivity implements View.OnClickListener{
    // 标题
    private RelativeLayout leftRl;
    private TextView titleText;
    // 活动详情
    private TextView couponName, titleView, codeView, limitView;
    // 发放红包   参加红包
    private TextView totalNumber, joinNumber;
    // 标签组
    private TagListView tagListView;
    // 领取人数
    private TextView joinTotal;
    // 活动传递数据
    private ActivityListBean.List activityBean;
    // 红包参加率
    private PieChart changeRate;
    /**
     * Label over the pie: showRate makes it visible in both branches, but sets its text only for a
     * non-zero rate.
     */
    private TextView changeRateZero;

    /**
     * 参加率饼形图
     *
     * @param percent 参加率百分比
     */
    private void showRate(float percent) {
        // Slices are sized as parts of 100. For 37.5 the chart gets a 37.5 slice labelled "37.5%"
        // in the rate colour and an unlabelled 62.5 slice in the total colour. Zero gives a single
        // unlabelled slice of 100.
        final List<PieSlice> slices = new ArrayList<>();
        if (percent == 0) {
            changeRateZero.setVisibility(View.VISIBLE);
            slices.add(new PieSlice("", 100, getResources().getColor(R.color.activity_rate_total)));
        } else {
            changeRateZero.setVisibility(View.VISIBLE);
            changeRateZero.setText(percent + "%");
            slices.add(new PieSlice(percent + "%", percent, getResources().getColor(R.color.activity_rate)));
            slices.add(new PieSlice("", 100 - percent, getResources().getColor(R.color.activity_rate_total)));
        }
        changeRate.setData(slices);
        changeRate.invalidate();
    }

    /**
     * 加载标签
     *
     * @param checkedTags 会员类型，"1" 尊享，"0" 集享，空为全部
     */
    private void loadTags(String checkedTags) {
        // At most one tag is added, with id 0 and already checked. An empty string shows all
        // members, while any value other than "", "1" or "0" leaves the list empty.
        List flags = new ArrayList();
        if(!checkedTags.equals("")) {
            if("1".equals(checkedTags)) {
                FlagDataInfo info = new FlagDataInfo(0, "尊享会员");
                info.setChecked(true);
                flags.add(info);
            } else if("0".equals(checkedTags)) {
                FlagDataInfo info = new FlagDataInfo(0, "集享会员");
                info.setChecked(true);
                flags.add(info);
            }
        } else {
            FlagDataInfo info = new FlagDataInfo(0, "全部会员");
            info.setChecked(true);
            flags.add(info);
        }
        tagListView.setTags(flags, false);
    }

    /**
     * 显示详情
     */
    protected void showDetail() {
        // Without a bean, every field keeps the text it has in the layout.
        if (activityBean != null) {
            String timeStr = activityBean.getStartTimeFormat() + " - " + activityBean.getEndTimeFormat();
            couponName.setText(String.valueOf(activityBean.getVoucherName()));
            titleView.setText(String.valueOf(activityBean.getActivityTitle()));
            codeView.setText(String.valueOf(activityBean.getActivityId()));
            limitView.setText(timeStr);
            totalNumber.setText(activityBean.getActivityNum() + " 人");
            // The same reward count fills both joinNumber here and joinTotal below.
            joinNumber.setText(activityBean.getAllRewardNum() + " 人");
            // String.valueOf turns a null tag list into "null", which matches no branch of
            // loadTags, so no tag is shown.
            loadTags(String.valueOf(activityBean.getTagList()));
            joinTotal.setText(activityBean.getAllRewardNum() + " 人");
            String rateStr = activityBean.getAllInvolvedRate();
            // Empty and "0" go straight to the zero chart. Any other value is parsed as a float,
            // so "12.5" draws a 12.5 slice beside an 87.5 one.
            if("".equals(rateStr) || "0".equals(rateStr)) {
                showRate(0);
            } else {
                float allInvolvedRate = Float.parseFloat(rateStr);
                showRate(allInvolvedRate);
            }
        }
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_act_detail;
    }

    @Override
    protected void initPageView() {
        leftRl = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        couponName = (TextView) findViewById(R.id.tv_coupon_name);
        titleView = (TextView) findViewById(R.id.tv_title);
        codeView = (TextView) findViewById(R.id.tv_code);
        limitView = (TextView) findViewById(R.id.tv_limit);
        totalNumber = (TextView) findViewById(R.id.total_number);
        joinNumber = (TextView) findViewById(R.id.join_number);
        tagListView = (TagListView) findViewById(R.id.tag_listview);
        joinTotal = (TextView) findViewById(R.id.join_total);
        changeRate = (PieChart) findViewById(R.id.change_rate);
        changeRateZero = (TextView) findViewById(R.id.change_rate_zero);
    }

    @Override
    protected void initPageViewListener() {
        leftRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl_btn) {
            finish();
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftRl.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.activity_detail));
        // The key must match the one the launching screen passes to putExtra. A missing extra
        // gives null, and showDetail then leaves every view untouched.
        activityBean = (ActivityListBean.List) getIntent().getSerializableExtra("activityBean");
        showDetail();
    }
}
