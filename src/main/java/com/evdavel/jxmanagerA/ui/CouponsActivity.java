/*
 * Hosts two tabs in a ViewPager: a CouponListFragment and a CouponConsumptionFragment. process
 * sets the title bar and then calls initData, which needs the pager and tab views found in
 * initPageView. Results from started screens arrive in onActivityResult. Result code 10001 closes
 * this screen, and StartLaunchActivity.REQUEST_CODE forwards the returned activityId to
 * ActivityPayConfirm.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.FragmentsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager hosting CouponListFragment and CouponConsumptionFragment.
 */
@SuppressWarnings("all")
public class CouponsActivity extends StatusBarActivity implements View.OnClickListener {
    private RelativeLayout leftButton;
    private TextView titleText;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Order must follow the fragments list: the first title labels CouponListFragment, and the
     * second labels CouponConsumptionFragment.
     */
    private final String[] tabTitles = {"直接送券活动", "消费回馈活动"};
    private FragmentsAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private CouponListFragment couponFragment;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_couponslist;
    }

    private void initData() {
        couponFragment = new CouponListFragment(this);
        // Insertion order fixes the tab positions, and setCurrentItem(0) opens on the first one.
        fragments.add(couponFragment);
        fragments.add(new CouponConsumptionFragment(this));
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, tabTitles);
        viewPager.setCurrentItem(0);

    }

    @Override
    protected void initPageView() {
        leftButton = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.id_page_vp);
    }

    @Override
    protected void initPageViewListener() {
        leftButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks compare resultCode, not requestCode, and run independently.
        // ConfirmPayActivity.onPaid sets 10001 after a successful payment. The returned Intent is
        // read only for the launch result code.
        if (resultCode == 10001) {
            this.finish();
        }
        if (resultCode == StartLaunchActivity.REQUEST_CODE) {
            String resultOBJ = data.getStringExtra("activityId");
            Intent intent = new Intent(CouponsActivity.this, ActivityPayConfirm.class);
            intent.putExtra("activityId", resultOBJ);
            startActivity(intent);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_rl_btn) {
            this.finish();
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.coupons_list));
        // Every callback of this listener is empty, so page changes cause no work here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initData();

    }
}
