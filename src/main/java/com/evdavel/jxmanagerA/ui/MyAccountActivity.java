/*
 * Shows trade records and recharge records as two pages of a ViewPager linked to a TabLayout.
 * process() creates both LoadingLayout pages, adds two tabs tagged "1" and "2", and links the
 * pager and the tabs in both directions. Selecting a tab moves the pager and calls onLoadingHidden
 * on that page, while swiping the pager selects the matching tab. onResume calls onLoadingShown on
 * the current page, so both pages must already exist from process() by then.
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
import com.evdavel.jxmanagerA.view.InvestRecordView;
import com.evdavel.jxmanagerA.view.LoadingLayout;
import com.evdavel.jxmanagerA.view.TradeRecordView;

import java.util.ArrayList;
import java.util.List;

public class MyAccountActivity extends StatusBarActivity implements View.OnClickListener {

    private RelativeLayout leftButton;
    private TextView titleText;
    private RelativeLayout rightButton;
    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * Page list in pager order: index 0 holds trade records and index 1 holds recharge records.
     */
    List<LoadingLayout> pages;
    private LoadingLayout transactionPage, rechargePage;


    /**
     * A null context is ignored and nothing is started.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyAccountActivity.class);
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
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab tags map to pager indices: "1" selects page 0 and "2" selects page 1. This
                // matches the order in which process() adds tabs and pages.
                if ("1".equals(tab.getTag())) {
                    viewPager.setCurrentItem(0);
                    transactionPage.onLoadingHidden();
                } else if ("2".equals(tab.getTag())) {
                    viewPager.setCurrentItem(1);
                    rechargePage.onLoadingHidden();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here. The right button is hidden in process(), so its
        // listener never sees a click.
        if (v == leftButton) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls onLoadingShown only on the page that is currently visible.
        if (viewPager.getCurrentItem() == 0) {
            transactionPage.onLoadingShown();
        }
        if (viewPager.getCurrentItem() == 1) {
            rechargePage.onLoadingShown();
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("我的账单");
        rightButton.setVisibility(View.GONE);
        pages = new ArrayList<>();
        transactionPage = new TradeRecordView(this);
        rechargePage = new InvestRecordView(this);
        pages.add(transactionPage);
        pages.add(rechargePage);
        tabLayout.addTab(tabLayout.newTab().setText("交易记录").setTag("1"));
        tabLayout.addTab(tabLayout.newTab().setText("充值记录").setTag("2"));
        viewPager.setAdapter(new BannerPagerAdapter(pages));
        // Lets pager swipes update the selected tab. The tab listener covers the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }
}
