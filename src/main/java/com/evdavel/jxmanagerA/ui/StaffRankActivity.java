/*
 * Shows a staff ranking screen with two swipeable StaffRankFragment pages, titled by total order
 * count and by total amount, linked to a tab strip. process builds the titles and fragments in
 * matching order and attaches them through TitledFragmentsAdapter. It then replaces each tab's
 * view with a custom one and adjusts tab margins in a posted task. The radio group switches the
 * shared static rankType and then asks the visible fragment to reset.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.TitledFragmentsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StaffRankActivity extends StatusBarActivity implements com.flyco.tablayout.listener.OnTabSelectListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Static, so the value set by the radio group is shared by every instance and stays after this
     * activity closes; 1 for the month button, 0 for the total button.
     */
    public static int rankType = 1;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.rg_choose_layout)
    RadioGroup rg_choose_layout;
    /**
     * tabTitles[i] labels fragments[i]; setupTabViews expects at least two tabs, and createTabView
     * indexes tabTitles directly by position.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_staff_rank;
    }

    @Override
    protected void initPageView() {
    }

    @Override
    protected void initPageViewListener() {

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    private void setupTabViews() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
    }

    /**
     * Reads TabLayout's private mTabStrip field by reflection and gives each tab zero padding,
     * weight 1 with zero width, and the given side margins. The margins are converted from dip to
     * pixels with the system display metrics; for example, 30dip at density 2 becomes 60px.
     */
    public void setTabSpacing(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public View createTabView(int position) {
        // Each tab gets its own inflated view showing only the title text, with the icon hidden.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_layout, null);
        TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setText(tabTitles.get(position));

        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        img_title.setVisibility(View.GONE);

        return view;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        tabTitles.add("按总订单数");
        tabTitles.add("按总金额");
        fragments.add(StaffRankFragment.newInstance(0));
        fragments.add(StaffRankFragment.newInstance(1));
        TitledFragmentsAdapter adapter = new TitledFragmentsAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabViews();
        // Selecting page 1 and then page 0 leaves the first page showing after a pass through the
        // second.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
        // Posted to the view's message queue so it runs after process returns. Any reflection
        // failure is swallowed, so the tabs then keep their default spacing.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    setTabSpacing(tabLayout, 30, 30);
                } catch (Exception ex) {
                    // 忽略反射失败
                }
            }
        });
        rg_choose_layout.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.left_title_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_title_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_month:
                rankType = 1;
                break;
            case R.id.rb_total:
                rankType = 0;
                break;
        }
        StaffRankFragment fragment = (StaffRankFragment) fragments.get(viewPager.getCurrentItem());
        fragment.resetState();
    }
}
