/*
 * Shows a store ranking on two tab pages, one by total order count and one by total amount, with a
 * pair of radio buttons that picks the time mode. process reads the starting mode from the intent,
 * builds the title and fragment lists in matching order, and hands them to a pager tied to the
 * TabLayout. It then replaces each tab with a custom view and later sets the tab margins. Changing
 * the radio choice writes the static timeMode and resets the fragment on the current page. The
 * lists must be filled before setupTabs, createTabView and onCheckedChanged use them.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.TitledFragmentsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class StoreRankActivity extends StatusBarActivity implements OnTabSelectListener, RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.rb_month)
    RadioButton rb_month;
    @BindView(R.id.rb_count)
    RadioButton rb_count;
    @BindView(R.id.rg_choose_layout)
    RadioGroup rg_choose_layout;

    private ArrayList<String> tabTitles;//tab名称列表
    private ArrayList<Fragment> fragments;
    /**
     * Public and static, so its value is shared by every instance and outlives the activity; 1
     * goes with the month button and 0 with the count button.
     */
    public static int timeMode = 1;

    /**
     * Must run after setupWithViewPager, which creates the tabs; it assumes there are exactly two
     * of them.
     */
    private void setupTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
    }

    // 设置tab左右的外边距（单位dip）
    // 如果你想要tab之间是有间隔的可以用这个方法设置
    public void setTabMargins(TabLayout tabLayout, int leftDip, int rightDip) {
        // getDeclaredField searches only the runtime class itself; the field read here is the
        // LinearLayout that holds one child per tab.
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabLayout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The system display metrics are used here, not this activity's resources; for example, 30
        // dip at a density of 2.0 gives 60 pixels.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // A width of 0 with a weight of 1 gives every tab an equal share of the strip's width
            // once the margins are taken out.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_store_rank;
    }

    @Override
    protected void initPageView() {
    }

    @Override
    protected void process(Bundle params) {

        // A missing timeMark gives 0, which checks the count button; any value other than 0 or 1
        // leaves both buttons unchecked.
        timeMode = getIntent().getIntExtra("timeMark", 0);
        rb_month.setChecked(timeMode == 1);
        rb_count.setChecked(timeMode==0);

        // Titles and fragments share indexes, so tab 0 pairs with newInstance(0) and tab 1 with
        // newInstance(1).
        tabTitles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();

        tabTitles.add("按总订单数");
        tabTitles.add("按总金额");

        StoreRankFragment openedShopFragment = StoreRankFragment.newInstance(0);
        StoreRankFragment noOpenedShopFragment = StoreRankFragment.newInstance(1);

        fragments.add(openedShopFragment);
        fragments.add(noOpenedShopFragment);

        vp.setAdapter(new TitledFragmentsAdapter(getSupportFragmentManager(), fragments, tabTitles));
        tabLayout.setupWithViewPager(vp);
        setupTabs();

        // The pager is moved to the second page and back, so it ends on the first page.
        vp.setCurrentItem(1);
        vp.setCurrentItem(0);
        // Posting runs the margin change later on the UI thread, after the tab setup above; any
        // reflection failure there is printed and ignored.
        tabLayout.post(new Runnable() {

            @Override
            public void run() {
                try {
                    setTabMargins(tabLayout, 30, 30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The listener is attached last, so the setChecked calls above do not trigger a reset.
        rg_choose_layout.setOnCheckedChangeListener(this);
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

    // 生成tab的自定义视图，只显示标题、隐藏图标
    public View createTabView(int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_title);
        textView.setText(tabTitles.get(i));
        ImageView img = (ImageView) view.findViewById(R.id.img_title);
        img.setVisibility(View.GONE);
        return view;
    }

    @OnClick(R.id.left_title_btn)
    public void onClick(View v) {
        // Only the back button's id is handled; any other id does nothing.
        int id = v.getId();
        switch (id) {
            case R.id.left_title_btn:
                StoreRankActivity.this.finish();
                break;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_month:
                timeMode = 1;
                break;
            case R.id.rb_count:
                timeMode = 0;
                break;
        }
        // Only the fragment on the visible page is reset, and the other page keeps its state. The
        // cast holds because process fills fragments only with StoreRankFragment instances, and an
        // unmatched checkedId leaves timeMode unchanged but still resets the fragment.
        StoreRankFragment fragment = (StoreRankFragment)fragments.get(vp.getCurrentItem());
        fragment.resetState();
    }
}
