/*
 * Shows a store's activity list as three swipeable pages, each an ActivityListFragment built with
 * a different constant, under three tab labels that stay in step with the pager. process reads the
 * 'needBack' and 'type' extras and then builds the pages. Tab clicks move the pager, and page
 * swipes update the tab labels. The launch button first asks the server whether the store may
 * create another activity, and opens CouponsActivity only when the reply allows it. The back key
 * and the title-bar button both go through goBack.
 */
package com.evdavel.jxmanagerA.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.adapter.FragmentsAdapter;
import com.evdavel.jxmanagerA.base.StatusBarActivity;
import com.evdavel.jxmanagerA.encrypt.ParamEncoder;
import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.model.ActivityTimesBean;
import com.evdavel.jxmanagerA.net.callback.ApiCallback;
import com.evdavel.jxmanagerA.utils.CommonUtils;
import com.evdavel.jxmanagerA.utils.JsonUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopJoinedActivity extends StatusBarActivity implements View.OnClickListener {
    private RelativeLayout leftLayout;
    private TextView titleText;
    private TextView allTab, runningTab, finishedTab;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentsAdapter pagerAdapter;
    private ActivityListFragment allFragment, runningFragment, finishedFragment;
    private Button launchButton;
    public static int TAB_ALL = 0;
    public static int TAB_RUNNING = 1;
    public static int TAB_FINISHED = 2;
    /**
     * Static, so every instance of this screen shares it. process overwrites it from the 'type'
     * extra, defaulting to 0, before initData reads it.
     */
    public static int initialTab;
    /**
     * Only "1" sends back navigation to MemberBusinessActivity. process replaces this with the
     * 'needBack' extra, which is null when absent, and null then behaves like any other value.
     */
    private String needBack = "0";

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_shop_business;
    }

    /**
     * Writing the check as "1".equals means a null needBack cannot throw and simply finishes the
     * screen.
     */
    private void goBack() {
        if ("1".equals(needBack)) {
            Intent intent = new Intent(this, MemberBusinessActivity.class);
            // CLEAR_TOP brings an existing MemberBusinessActivity to the front and removes the
            // activities above it, rather than stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    /**
     * Posts the encoded store id to the times-limit endpoint under a loading dialog. On a "00"
     * reply a createActivityLimit of 1 opens CouponsActivity, and any other value shows the bean's
     * limit text in a dismissable dialog. Example: a limit of 0 keeps the user here with the
     * server's explanation. A non-"00" code is shown as a toast, and data that parses to null does
     * nothing.
     */
    private void checkActivityLimit() {
        showLoadingDialog(true);
        Map<String, String> paramMap = new HashMap<>();
        try {
            // If encoding throws, the exception is only printed and the request goes out with an
            // empty parameter map.
            paramMap.put("storeId", ParamEncoder.encode(MerchantPrefs.getStoreId(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String strJson = ApiCallback.buildRequestJson(this, "", new Gson().toJson(paramMap));
        // Tagging with this activity groups the request under it in OkGo, so it can be looked up
        // or cancelled by that tag.
        OkGo.<JsonObject>post(CommonUtils.getRequestURLSplicing(this, getString(R.string.api_activity_manger_checkTimesLimit)))
                .tag(ShopJoinedActivity.this)
                .upJson(strJson)
                .execute(new ApiCallback<JsonObject>(this, paramMap) {
                    @Override
                    public void onError(Response<JsonObject> response) {
                        super.onError(response);
                        // The loading dialog closes on both outcomes, so a failed request does not
                        // leave the screen blocked.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Response<JsonObject> response) {
                        dismissLoadingDialog();
                        String msg = getMessage(response.body());
                        String err = ApiCallback.getCode(response.body());
                        String data = getData(response.body());
                        if (err.equals("00")) {
                            ActivityTimesBean timesBean = JsonUtils.fromJson(data, ActivityTimesBean.class);
                            if (timesBean!=null){
                                if (timesBean.getCreateActivityLimit()==1){
                                    Intent intent = new Intent(ShopJoinedActivity.this, CouponsActivity.class);
                                    startActivity(intent);
                                }else {
                                    String content=timesBean.getCreateActivityLimitContent();
                                    new MaterialDialog
                                            .Builder(ShopJoinedActivity.this)
                                            .content(content+"")
                                            .cancelable(true)
                                            .positiveText(getString(R.string.ok))
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            }

                        } else {
                            Toast.makeText(ShopJoinedActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Must run after initPageView, because it uses viewPager and the tab views. Must run only
     * once, because each call appends three more fragments to the shared list.
     */
    private void initData() {

        // The list order fixes the pager positions 0, 1 and 2, which onClick and onPageSelected
        // rely on.
        allFragment = new ActivityListFragment(ActivityListFragment.PAGE_START, this);
        runningFragment = new ActivityListFragment(ActivityListFragment.STATUS_CLOSED, this);
        finishedFragment = new ActivityListFragment(ActivityListFragment.STATUS_REFUNDED, this);
        fragments.add(allFragment);
        fragments.add(runningFragment);
        fragments.add(finishedFragment);
        pagerAdapter = new FragmentsAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(initialTab);
        // An initialTab outside 0 to 2 leaves every tab unselected.
        if (initialTab == 0) {
            allTab.setSelected(true);
        } else if (initialTab == 1) {
            runningTab.setSelected(true);
        } else if (initialTab == 2) {
            finishedTab.setSelected(true);
        }

    }

    @Override
    protected void initPageView() {
        leftLayout = (RelativeLayout) findViewById(R.id.left_rl_btn);
        titleText = (TextView) findViewById(R.id.title_text);
        allTab = (TextView) findViewById(R.id.tv_all);
        runningTab = (TextView) findViewById(R.id.tv_running);
        finishedTab = (TextView) findViewById(R.id.tv_finished);
        viewPager = (ViewPager) findViewById(R.id.vie_pager);
        launchButton = (Button) findViewById(R.id.btn_launch);

        // A limit of 3 keeps pages up to three positions away alive, so none of the three
        // fragments is destroyed and rebuilt while swiping.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initPageViewListener() {
        leftLayout.setOnClickListener(this);
        allTab.setOnClickListener(this);
        runningTab.setOnClickListener(this);
        finishedTab.setOnClickListener(this);
        launchButton.setOnClickListener(this);
        // Keeps the tab labels in step when the page changes by swipe, which onClick never sees.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        allTab.setSelected(true);
                        runningTab.setSelected(false);
                        finishedTab.setSelected(false);
                        break;
                    case 1:
                        allTab.setSelected(false);
                        runningTab.setSelected(true);
                        finishedTab.setSelected(false);
                        break;
                    case 2:
                        allTab.setSelected(false);
                        runningTab.setSelected(false);
                        finishedTab.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab click selects its own label, clears the other two and moves the pager. The
        // launch button starts the limit check.
        switch (v.getId()) {
            case R.id.left_rl_btn:
                goBack();
                break;
            case R.id.tv_all:
                allTab.setSelected(true);
                runningTab.setSelected(false);
                finishedTab.setSelected(false);
                // setCurrentItem also fires onPageSelected when the page really changes, which
                // sets the same selection again.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_running:
                allTab.setSelected(false);
                runningTab.setSelected(true);
                finishedTab.setSelected(false);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_finished:
                allTab.setSelected(false);
                runningTab.setSelected(false);
                finishedTab.setSelected(true);
                viewPager.setCurrentItem(2);
                break;
            case R.id.btn_launch:
                checkActivityLimit();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs goBack like the title-bar button, then the key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        leftLayout.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.activity_list));
        needBack = getIntent().getStringExtra("needBack");
        initialTab = getIntent().getIntExtra("type", 0);
        initData();
    }
}
