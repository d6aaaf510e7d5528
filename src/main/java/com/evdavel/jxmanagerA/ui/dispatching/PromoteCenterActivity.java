/*
 * Hosts the promotion center as two tabs. The first tab is either a PerformanceFragment or a
 * ProfitFragment, and the second is a PromoteFragment. process decides the mode from the stored
 * identify value, then builds the fragments, titles and tab icons as parallel lists indexed by tab
 * position. It binds them to the ViewPager and TabLayout, gives each tab a custom icon-and-title
 * view and opens on the first tab. Once the posted run executes, it changes the tab spacing by
 * reflection.
 */
package com.evdavel.jxmanagerA.ui.dispatching;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.TitledFragmentsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.ui.fragments.PerformanceFragment;
import com.evdavel.jxmanagerA.ui.fragments.ProfitFragment;
import com.evdavel.jxmanagerA.ui.fragments.PromoteFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/*
 *推广中心
 */
public class PromoteCenterActivity extends StatusBarActivity {

    private RelativeLayout leftBtn;//返回
    private TextView titleText;//标题
    private TextView rightText;//右上方文字按钮
    private RelativeLayout rightBtn;//右上方按钮

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * Replaced in process before the tabs are built; entry i is the icon of tab i.
     */
    private int[] tabIcons = {R.drawable.selector_profit, R.drawable.selector_promote};
    /**
     * Chooses the first tab's fragment, icon and title together.
     */
    private boolean isPerformanceMode = false;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_promote_center;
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
        String identify = MerchantPrefs.getIdentify((Context) PromoteCenterActivity.this);
        // Example: identify "1" selects performance mode, while null, "" or "0" selects the profit
        // view.
        isPerformanceMode = !TextUtils.isEmpty(identify) && !identify.equals("0");
        titleText.setText(getString(R.string.promote_center));

        fragments = new ArrayList<>();
        fragments.add(isPerformanceMode ?
                new PerformanceFragment() :
                new ProfitFragment(PromoteCenterActivity.this));
        fragments.add(new PromoteFragment(PromoteCenterActivity.this));

        // Must line up by position with fragments and titles, since createTabView reads
        // tabIcons[i] and titles.get(i) for the same i.
        tabIcons = new int[]{
                isPerformanceMode ? R.drawable.selector_performance : R.drawable.selector_profit,
                R.drawable.selector_promote
        };
        titles = new ArrayList<>();
        titles.add(isPerformanceMode ? "推广业绩" : "佣金收益");
        titles.add("爆款单");

        TitledFragmentsAdapter pagerAdapter = new TitledFragmentsAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager has created the two tabs and after titles and tabIcons are
        // filled.
        setupTabs();
        viewPager.setCurrentItem(1);
        // The pager ends on tab 0; the switch to tab 1 just before it is overwritten.
        viewPager.setCurrentItem(0);
        // Posted so the spacing change runs from the message queue after this setup; any exception
        // from reflection is printed and the tabs keep their default layout.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    setTabSpacing(tabLayout, 30, 30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
    }

    public View createTabView(int i) {
        // Inflated without a parent; the same item layout holds both the title text and the icon
        // image.
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.txt_title);
        textView.setText(titles.get(i));
        ImageView imageView = (ImageView) view.findViewById(R.id.img_title);
        imageView.setImageResource(tabIcons[i]);

        return view;
    }

    /**
     * 通过反射的方式修改tablayout的左右间距
     *
     * @param tabs     tablayout
     * @param leftDip  left margin (dp)
     * @param rightDip right margin (dp)
     */
    public void setTabSpacing(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Looks only at the runtime class, so the field is found only when tabs is exactly a
            // TabLayout.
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

        // 30dp at density 3.0 gives 90px; the cast truncates any fraction.
        int left = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics()));
        int right = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics()));

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Equal weights split the strip's width evenly between the two tabs, and the cleared
            // padding leaves the margins as the only spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
