/*
 * Hosts the bill record screen, building its only page in process and notifying that page whenever
 * the screen resumes. initPageView looks up the views and initPageViewListener wires the back and
 * right title buttons. process then sets the titles, builds the page list and installs it in the
 * ViewPager.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.BannerPagerAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.view.LoadingLayout;
import com.evdavel.jxmanagerA.view.TradeRecordView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bill record page: a single TradeRecordView inside a ViewPager, with the tab strip
 * hidden. The right title button opens the SMS orders by month.
 */
public class SMSMouldAccountActivity extends StatusBarActivity implements View.OnClickListener{
    private TextView titleText;
    private RelativeLayout leftButton;
    private RelativeLayout rightButton;
    private LoadingLayout accountPage;
    TabLayout tabLayout;
    ViewPager viewPager;
    List<LoadingLayout> pages;

    /**
     * A null context makes this return without starting anything.
     */
    public static void start(Context context){
        if(context == null){
            return ;
        }
        Intent intent = new Intent(context, SMSMouldAccountActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int initPageLayoutID() {
        return R.layout.act_account;
    }

    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        rightButton = (RelativeLayout) findViewById(R.id.right_rl_btn);
        tabLayout = (TabLayout)findViewById(R.id.tab_layout);
        viewPager= (ViewPager)findViewById(R.id.view_pager);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields found in initPageView, not by view
        // id.
        if(v == leftButton){
            finish();
        } else if(v == rightButton){
            startActivity(new Intent(this, MsmOrderListActivity.class));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // accountPage is assigned only in process, so this call needs process to have run first.
        // With a single page the current item is 0, so each resume calls onLoadingShown on the
        // record page.
        if(viewPager.getCurrentItem() == 0){
            accountPage.onLoadingShown();
        }
    }
    @Override
    protected void process(Bundle savedInstanceState) {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("我的账单");
        ((TextView) findViewById(R.id.right_text)).setText("短信订单");
        tabLayout.setVisibility(View.GONE);

        // The list holds one TradeRecordView built with the string "2". BannerPagerAdapter pages
        // through this list, so the pager shows just that view.
        pages = new ArrayList<LoadingLayout>();
        accountPage = new TradeRecordView("2", this);
        pages.add(accountPage);
        viewPager.setAdapter(new BannerPagerAdapter(pages));
    }
}
