/*
 * Shows a store's performance summary, monthly and total order counts and amounts, above a sticky
 * tab strip whose three pages are OrderFragments of types 1, 2 and 3. createView binds the views
 * and initTabs builds the pager, the custom tab views and their margins, then resetState fetches
 * the summary, whose counts also fill the tab titles. Each time the fragment turns visible it
 * fetches again, reloads the order tab in view and marks the other two through pendingRefresh so
 * they reload when shown.
 */
package com.evdavel.jxmanagerA.ui.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.TitledFragmentsAdapter;
import com.evdavel.jxmanagerA.base.BaseLazyFragment;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.model.AchievementBean;
import com.evdavel.jxmanagerA.ui.StoreRankActivity;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.view.stickyview.StickyNavLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PerformanceFragment extends BaseLazyFragment {
    @BindView(R.id.snl_layout)
    StickyNavLayout snl_layout;
    @BindView(R.id.id_stickynavlayout_indicator)
    TabLayout mIndicator;
    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_month_number)
    TextView tv_month_number;

    @BindView(R.id.tv_month_money)
    TextView tv_month_money;
    @BindView(R.id.tv_total_number)
    TextView tv_total_number;
    @BindView(R.id.tv_total_money)
    TextView tv_total_money;

    private String tabArray[] = new String[3];
    private TitledFragmentsAdapter pagerAdapter;
    /**
     * Three slots, one per tab, sized from tabArray's length; onVisibleChanged casts each one to
     * OrderFragment.
     */
    private Fragment[] tabFragments = new Fragment[tabArray.length];
    /**
     * Built in initTabs with "0" counts and rewritten with real counts by resetState;
     * createTabView reads it, so it must be filled before the tab views are made.
     */
    private List<String> tabTitles;


    private void initTabs() {
        tabTitles = new ArrayList<>();

        tabTitles.add(String.format(getString(R.string.performance_order_first), "0"));
        tabTitles.add(String.format(getString(R.string.performance_order_second), "0"));
        tabTitles.add(String.format(getString(R.string.performance_order_hot), "0"));

        // The argument becomes each OrderFragment's orderType, so tab positions 0, 1 and 2 get
        // types 1, 2 and 3.
        tabFragments[0] = OrderFragment.newInstance(1);
        tabFragments[1] = OrderFragment.newInstance(2);
        tabFragments[2] = OrderFragment.newInstance(3);

        pagerAdapter = new TitledFragmentsAdapter(getChildFragmentManager(), Arrays.asList(tabFragments), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 4 is more than the two neighbours three pages can have, so all three
        // OrderFragments stay alive while swiping.
        viewpager.setOffscreenPageLimit(4);
        // Creates the tabs from the pager's titles; setupTabViews needs those tabs to exist, so
        // this order must hold.
        mIndicator.setupWithViewPager(viewpager);

        setupTabViews();
        viewpager.setCurrentItem(1);
        viewpager.setCurrentItem(0);

        // Deferred with post until after the current work on the UI thread; any exception from
        // setTabMargins is only printed and the tabs keep their default layout.
        mIndicator.post(new Runnable() {
            @Override
            public void run() {
                try {
                    setTabMargins(mIndicator, 30, 30);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Fetches the summary as the last step, once the tab views its success handler updates
        // exist.
        resetState();
    }

    private void setupTabViews() {
        mIndicator.getTabAt(0).setCustomView(createTabView(0));
        mIndicator.getTabAt(1).setCustomView(createTabView(1));
        mIndicator.getTabAt(2).setCustomView(createTabView(2));
    }

    /**
     * Fetches the summary for the current staff, store and identity; the response sets the four
     * figures and the counts shown in the three tab titles.
     */
    public void resetState() {
        StatusBarActivity activity = (StatusBarActivity) getActivity();
        if (activity != null)
            activity.showLoadingDialog(true);

        Gson gson = new Gson();
        HashMap<String, String> map = new HashMap<>();
        try {
            map.put("storeId", ParamEncoder.encode(MerchantPrefs.getMerchId(getActivity())));
            map.put("identity", ParamEncoder.encode(MerchantPrefs.getIdentify(getContext())));
            map.put("staffId", ParamEncoder.encode(MerchantPrefs.getStaffNo(getContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String paramJson = ApiCallback.buildRequestJson(getActivity(), getString(R.string.java_commission_achievement), gson.toJson(map));
        PostRequest httpClient = null;
        httpClient = OkGo.post(CommonUtils.getRequestURLByDeviceMode(getContext())).tag(this).upJson(paramJson);
        httpClient.execute(new ApiCallback<JsonObject>((StatusBarActivity) getActivity(), map) {
            @Override
            public void onError(Response<JsonObject> call) {
                super.onError(call);
                if ((StatusBarActivity) getActivity() != null) {
                    ((StatusBarActivity) getActivity()).dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(Response<JsonObject> response) {
                if ((StatusBarActivity) getActivity() != null) {
                    ((StatusBarActivity) getActivity()).dismissLoadingDialog();
                }
                // Read before the titles change, so the same tab can be selected again afterwards.
                int currentIndex = viewpager.getCurrentItem();
                String msg = ApiCallback.getMsg(response.body());
                String code = ApiCallback.getCode(response.body());
                String content = ApiCallback.getContent(response.body());
                if (code.equals("00")) {
                    AchievementBean typeMap = new Gson().fromJson(content, AchievementBean.class);
                    // Empty fields fall back to "0" for counts and "0.00" for amounts; for example
                    // an empty monthAmount shows "0.00".
                    tv_month_number.setText(TextUtils.isEmpty(typeMap.monthNum) ? "0" : typeMap.monthNum);
                    tv_month_money.setText(TextUtils.isEmpty(typeMap.monthAmount) ? "0.00" : typeMap.monthAmount);
                    tv_total_number.setText(TextUtils.isEmpty(typeMap.totalNum) ? "0" : typeMap.totalNum);
                    tv_total_money.setText(TextUtils.isEmpty(typeMap.totalAmount) ? "0.00" : typeMap.totalAmount);

                    String orderCount1 = TextUtils.isEmpty(typeMap.firstOrderPaidCount) ? "0" : typeMap.firstOrderPaidCount;
                    String orderCount2 = TextUtils.isEmpty(typeMap.timesOrderPaidCount) ? "0" : typeMap.timesOrderPaidCount;
                    String orderCount3 = TextUtils.isEmpty(typeMap.burstingOrderPaidCount) ? "0" : typeMap.burstingOrderPaidCount;
                    // Each title format takes its tab's paid-order count: firstOrderPaidCount goes
                    // to tab 0, timesOrderPaidCount to tab 1 and burstingOrderPaidCount to tab 2.
                    tabTitles.set(0, String.format(getString(R.string.performance_order_first), orderCount1));
                    tabTitles.set(1, String.format(getString(R.string.performance_order_second), orderCount2));
                    tabTitles.set(2, String.format(getString(R.string.performance_order_hot), orderCount3));

                    for (int i = 0; i < tabTitles.size(); i++) {
                        // Writes into the custom views made by createTabView, since changing the
                        // list alone does not change what the tabs show.
                        View tabView = mIndicator.getTabAt(i).getCustomView();
                        ((TextView)tabView.findViewById(R.id.txt_title)).setText(tabTitles.get(i));
                    }

                    // Moves the indicator and pager back to the tab read before the update.
                    mIndicator.setScrollPosition(currentIndex, 0f, true);
                    viewpager.setCurrentItem(currentIndex);
                } else {
                    Toast.makeText(getContext(), "" + msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick({R.id.tv_store_rank_count, R.id.tv_store_rank_month})
    public void onClick(View v) {
        // The count view opens the ranking with timeMark 0 and the month view with timeMark 1.
        switch (v.getId()) {
            case R.id.tv_store_rank_count:
                Intent intent = new Intent(getContext(), StoreRankActivity.class);
                intent.putExtra("timeMark", 0);
                startActivity(intent);
                break;
            case R.id.tv_store_rank_month:
                intent = new Intent(getContext(), StoreRankActivity.class);
                intent.putExtra("timeMark", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the summary request if it is still running; resetState tags it with this
        // fragment.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, so the layout root's own layout attributes
        // are applied.
        View root = inflater.inflate(R.layout.fragment_performance, container, false);
        ButterKnife.bind(this, root);
        // initTabs needs the fields bound on the line before.
        initTabs();
        initData();
        return root;
    }

    private void initData() {
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            // Refreshes the summary and then the tabs: all three get pendingRefresh, and the one
            // in view reloads at once, which clears its flag through its resetState. The other two
            // reload when setUserVisibleHint shows them.
            resetState();
            for (int i = 0; i < tabFragments.length; i++) {
                OrderFragment fragment = ((OrderFragment) tabFragments[i]);
                fragment.pendingRefresh = true;
                if (viewpager.getCurrentItem() == i) {
                    fragment.resetState();
                }
            }
        }
    }

    public View createTabView(int pos) {
        // Inflated with no parent, since the tab takes it as its custom view; pos must be 0 to 2,
        // the indexes tabTitles holds.
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_layout, null);
        TextView textView = (TextView) tabView.findViewById(R.id.txt_title);
        textView.setText(tabTitles.get(pos));

        return tabView;
    }

    public void setTabMargins(TabLayout tabLayout, int start, int end) {
        Class<?> tabClass = tabLayout.getClass();
        Field tabStrip = null;
        // The tab container is a private field of TabLayout, read through reflection
        try {
            tabStrip = tabClass.getDeclaredField("mTabStrip");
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
        // applyDimension turns dp into pixels with the system display metrics, so startDp and
        // endDp hold pixels: 30 at a density of 2.0 gives 60, cast to int.
        int startDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, start, Resources.getSystem().getDisplayMetrics());
        int endDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, end, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);

            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 gives each tab an equal share of the strip, and the margins
            // then space them apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = startDp;
            params.rightMargin = endDp;

            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
