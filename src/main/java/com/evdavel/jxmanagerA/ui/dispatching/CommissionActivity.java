/*
 * Shows commission details in three swipeable tabs, each holding one CommissionListFragment for a
 * single commission type. process reads the start tab and the commission type from the Intent. It
 * then picks types 1–3 or 4–6 through resolveCommissionTypes, builds the fragments and titles, and
 * binds them to the ViewPager and TabLayout. Each tab gets a custom title view, and once the
 * posted run executes, setTabSpacing re-lays the tabs out by reflection.
 */
package com.evdavel.jxmanagerA.ui.dispatching;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.TitledFragmentsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.ui.fragments.CommissionListFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

//佣金明细
public class CommissionActivity extends StatusBarActivity {

    private RelativeLayout leftBtn;//返回
    private TextView titleText;//标题
    private TextView rightText;//右上方文字按钮
    private RelativeLayout rightBtn;//右上方按钮

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Index of the page selected first, taken from the "index_type" extra with default 0; the
     * pager holds three pages, indexes 0 to 2.
     */
    private int indexType;//导航
    private int commissionType = 1;//佣金类型
    /**
     * Overwritten by resolveCommissionTypes before the fragments are built; the defaults match its
     * first branch.
     */
    private int firstCommissionType = 1, secondCommissionType = 2, thirdCommissionType = 3;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_commission_center;
    }

    @Override
    protected void initPageView() {
        leftBtn = (RelativeLayout) findViewById(R.id.left_rl_btn);
        leftBtn.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_text);
        rightText = (TextView) findViewById(R.id.right_text);
        rightBtn = (RelativeLayout) findViewById(R.id.right_rl_btn);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        titleText.setText("佣金明细");
    }

    @Override
    protected void initPageViewListener() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        indexType = getIntent().getIntExtra("index_type", 0);
        commissionType = getIntent().getIntExtra("commission_type", 1);
        // Must run before the fragments are created, because each fragment receives its type at
        // construction.
        resolveCommissionTypes();

        fragments = new ArrayList<>();
        fragments.add(new CommissionListFragment(CommissionActivity.this, firstCommissionType));
        fragments.add(new CommissionListFragment(CommissionActivity.this, secondCommissionType));
        fragments.add(new CommissionListFragment(CommissionActivity.this, thirdCommissionType));

        titles = new ArrayList<>();
        titles.add("首单佣金");
        titles.add("复购佣金");
        titles.add("爆款佣金");

        TitledFragmentsAdapter pagerAdapter = new TitledFragmentsAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild a fragment.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager has already created one tab per adapter page, so tabs 0–2 exist here,
        // and titles must already be filled because createTabView reads them.
        setupTabViews();
        viewPager.setCurrentItem(1);
        // The page left selected is indexType; the selection of page 1 just before it is
        // overwritten.
        viewPager.setCurrentItem(indexType);
        // Deferred to the view's message queue so it runs after the current setup; any exception
        // from the reflective lookup is printed instead of ending the activity.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    setTabSpacing(tabLayout, 20, 20);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void resolveCommissionTypes() {
        // Example: commission_type 2 gives 1, 2, 3 and commission_type 5 gives 4, 5, 6; any value
        // below 4, including 0 or negatives, picks the first set.
        if (commissionType < 4) {
            firstCommissionType = 1;
            secondCommissionType = 2;
            thirdCommissionType = 3;
        } else {
            firstCommissionType = 4;
            secondCommissionType = 5;
            thirdCommissionType = 6;
        }
    }

    private void setupTabViews() {
        // Three tabs are addressed by fixed index, one per fragment added in process.
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
        tabLayout.getTabAt(2).setCustomView(createTabView(2));
    }

    public View createTabView(int i) {
        // Inflated without a parent, so the layout root's own layout params are not applied;
        // titles.get(i) needs titles filled before this is called.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_title);
        textView.setText(titles.get(i));
        return view;
    }

    /**
     * 通过反射的方式修改tablayout的左右间距
     *
     * @param tabs     tablayout
     * @param leftDip  左边距(dp)
     * @param rightDip 右边距(dp)
     */
    public void setTabSpacing(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // private mTabStrip field is found only when tabs is exactly a TabLayout.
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

        // dp are turned into pixels with the system display metrics and truncated: 20dp at density
        // 2.0 gives 40px, at 1.5 it gives 30px.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives every tab an equal share of the strip's width; padding
            // is cleared so only these margins space the tabs.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
