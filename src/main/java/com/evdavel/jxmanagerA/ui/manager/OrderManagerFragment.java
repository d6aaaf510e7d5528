/*
 * Shows three order tabs as a ViewPager under a scrolling indicator. Each page is a new
 * OrderListFragment whose arguments carry the tab title, its position and an order type.
 * onCreateViewLazy sets the layout and then builds the tabs. The lifecycle overrides only log.
 */
package com.evdavel.jxmanagerA.ui.manager;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import lib.fragment.lazy.LazyLoadFragment;

@SuppressLint("ValidFragment")
public class OrderManagerFragment extends LazyLoadFragment {

    public static final String EXTRA_TAB_NAME = "intent_String_tabname";
    public static final String EXTRA_INDEX = "intent_int_index";
    private StatusBarActivity host;
    /**
     * Read from the EXTRA_INDEX argument in setupTabs.
     */
    private int tabIndex;// 当前 fragmeng 的位置
    private LayoutInflater inflater;
    private IndicatorViewPager tabIndicator;


    @SuppressLint("ValidFragment")
    public OrderManagerFragment(StatusBarActivity host) {
        this.host = host;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_orders_manager);
        setupTabs();
        initHeader();
        initFooter();
    }

    private void initFooter() {
    }

    private void initHeader() {
    }

    private void setupTabs() {
        Resources r = getResources();
        // Requires arguments, or getArguments() returns null and this read throws.
        tabIndex = getArguments().getInt(EXTRA_INDEX);
        ViewPager mFragmentTabHost = (ViewPager) findViewById(R.id.fragment_tabmain_viewPager);
        Indicator indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
        // Red underline bar five units thick under the current tab.
        indicator.setScrollBar(new ColorBar(getApplicationContext(), Color.RED, 5));
        int selectColor = r.getColor(R.color.dark_blue);
        int unSelectColor = r.getColor(R.color.text_light_gray);
        indicator.setOnTransitionListener(
                new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(19.2f, 16));
        // With three pages, a limit of 3 keeps every created page alive when switching tabs.
        mFragmentTabHost.setOffscreenPageLimit(3);
        this.tabIndicator = new IndicatorViewPager(indicator, mFragmentTabHost);
        // Must be assigned before setAdapter, because getViewForTab inflates the tab views with
        // it.
        inflater = LayoutInflater.from(getApplicationContext());
        this.tabIndicator.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
    }


    /**
     * This override and those below only call their parent and log the lifecycle step under the
     * tag "cccc".
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        Log.d("cccc", "Fragment View将被销毁 " + this);
    }

    @Override
    protected void onFragmentShowLazy() {
        super.onFragmentShowLazy();
        Log.d("cccc", "Fragment 显示 " + this);
    }

    @Override
    protected void onFragmentHideLazy() {
        super.onFragmentHideLazy();
        Log.d("cccc", "Fragment 掩藏 " + this);
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
    }

    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * The page count and both overrides index into this array, so its length must stay equal
         * to getCount().
         */
        private String[] tabTitles = {"已确认", "已完成", "已失效"};

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public View getViewForTab(int position, View convertView,
                      ViewGroup container) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top,
                        container, false);
            }
            // The tab_top layout's root view must be a TextView, or this cast throws.
            TextView textView = (TextView) convertView;
            textView.setText(tabTitles[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment orderDetailFragment = new OrderListFragment(host);
            Bundle bundle = new Bundle();
            bundle.putString("intent_String_tabName", tabTitles[position]);
            bundle.putInt("intent_int_position", position);
            // Order type is 1-based: positions 0, 1 and 2 map to 1, 2 and 3.
            bundle.putInt("orderType", position + 1);
            orderDetailFragment.setArguments(bundle);
            return orderDetailFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }
    }


}
