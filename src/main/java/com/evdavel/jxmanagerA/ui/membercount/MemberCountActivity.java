/*
 * Hosts three member statistics tabs in one fragment container, with a bottom bar of three text
 * buttons and a top bar whose right button opens HistoryDataActivity. Clicks arrive at
 * onViewClicked, which sets the title and the right text's visibility and then calls showTab.
 * showTab recolours the buttons, records currentTab, and hides every fragment created so far
 * before showing or creating the chosen one. currentTab is saved in onSaveInstanceState. After the
 * activity is recreated, process uses it to reattach the fragments the fragment manager restored
 * and to select the same tab again.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

/**
 * @description:会员统计
 */

public class MemberCountActivity extends StatusBarActivity {

    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.txt_quit)
    TextView txtQuit;
    @BindView(R.id.left_rl_btn)
    RelativeLayout leftRlBtn;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.right_text)
    TextView rightText;
    @BindView(R.id.right_rl_btn)
    RelativeLayout rightRlBtn;
    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;
    @BindView(R.id.memberNum_btn)
    TextView memberNumBtn;
    @BindView(R.id.memberFenbu_btn)
    TextView memberFenbuBtn;
    @BindView(R.id.xiaofeiCount_btn)
    TextView xiaofeiCountBtn;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;

    /**
     * Each tab fragment is created the first time its tab is shown and then kept, so later
     * switches only hide and show it.
     */
    private MemberNumFragment memberNumFragment;
    private MemberFenbuFragment memberFenbuFragment;
    private XiaofeiCountFragment xiaofeiCountFragment;
    /**
     * In showTab, 1, 2 and 3 map to MemberNumFragment, MemberFenbuFragment and
     * XiaofeiCountFragment. This is the value onSaveInstanceState stores.
     */
    private int currentTab = 1;


    /**
     * Resets all three tab texts to black and then colours only the selected one dark blue. A type
     * outside 1 to 3 leaves all three black.
     */
    public void updateTabColors(int type) {
        memberNumBtn.setTextColor(getResources().getColor(R.color.black));
        memberFenbuBtn.setTextColor(getResources().getColor(R.color.black));
        xiaofeiCountBtn.setTextColor(getResources().getColor(R.color.black));
        switch (type) {
            case 1:
                memberNumBtn.setTextColor(getResources().getColor(R.color.dark_blue));
                break;
            case 2:
                memberFenbuBtn.setTextColor(getResources().getColor(R.color.dark_blue));
                break;
            case 3:
                xiaofeiCountBtn.setTextColor(getResources().getColor(R.color.dark_blue));
                break;
        }

    }

    /**
     * 显示某个tab
     */
    public void showTab(int type) {
        updateTabColors(type);
        currentTab = type;

        // One transaction carries both the hides and the add or show, so the switch is committed
        // as a single step.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 隐藏所有Fragment
        if (memberNumFragment != null)
            transaction.hide(memberNumFragment);
        if (memberFenbuFragment != null)
            transaction.hide(memberFenbuFragment);
        if (xiaofeiCountFragment != null)
            transaction.hide(xiaofeiCountFragment);


        // Example: switching from tab 1 to tab 2 for the first time hides MemberNumFragment, then
        // creates MemberFenbuFragment, passes it this activity and adds it. Returning to tab 1
        // later hides that fragment and shows the kept MemberNumFragment.
        switch (type) {
            case 1:
                if (memberNumFragment == null) {
                    memberNumFragment = new MemberNumFragment();
                    memberNumFragment.setCountActivity(this);
                    transaction.add(R.id.fragmentContainer, memberNumFragment);
                    transaction.commit();
                } else {
                    transaction.show(memberNumFragment);
                    transaction.commit();
                }
                break;

            case 2:
                if (memberFenbuFragment == null) {
                    memberFenbuFragment = new MemberFenbuFragment();
                    // MemberFenbuFragment needs this reference before it loads, because
                    // requestStatistics calls methods on it.
                    memberFenbuFragment.setActivity(this);
                    transaction.add(R.id.fragmentContainer, memberFenbuFragment);
                    transaction.commit();
                } else {
                    transaction.show(memberFenbuFragment);
                    transaction.commit();
                }
                break;
            case 3:
                if (xiaofeiCountFragment == null) {
                    xiaofeiCountFragment = new XiaofeiCountFragment();
                    xiaofeiCountFragment.setCountActivity(this);
                    transaction.add(R.id.fragmentContainer, xiaofeiCountFragment);
                    transaction.commit();
                } else {
                    transaction.show(xiaofeiCountFragment);
                    transaction.commit();
                }
                break;
            // Any other type falls back to MemberNumFragment while currentTab keeps the unknown
            // value. After a restore, that value maps back to tab 1.
            default:
                if (memberNumFragment == null) {
                    memberNumFragment = new MemberNumFragment();
                    transaction.add(R.id.fragmentContainer, memberNumFragment);
                    transaction.commit();
                } else {
                    transaction.show(memberNumFragment);
                    transaction.commit();
                }
                break;
        }
    }


    @Override
    protected void initPageView() {
        titleText.setText(getString(R.string.member_quantity_str));//会员数量
        rightText.setText(getString(R.string.hisdata_str));//历史数据
        leftRlBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // After recreation the fragment manager brings the old fragments back, but these fields
        // start out null. Without this loop, showTab would add fresh copies on top of the restored
        // fragments.
        if (savedInstanceState != null && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof MemberNumFragment) {
                    memberNumFragment = (MemberNumFragment) f;
                    memberNumFragment.setCountActivity(this);
                } else if (f instanceof MemberFenbuFragment) {
                    memberFenbuFragment = (MemberFenbuFragment) f;
                    memberFenbuFragment.setActivity(this);
                } else if (f instanceof XiaofeiCountFragment) {
                    xiaofeiCountFragment = (XiaofeiCountFragment) f;
                    xiaofeiCountFragment.setCountActivity(this);
                }
            }
            int tab = savedInstanceState.getInt("currentTab", 1);
            // Going through onViewClicked rather than calling showTab directly also restores the
            // tab's title and the right text's visibility. A saved 2 picks memberFenbuBtn, 3 picks
            // xiaofeiCountBtn, and any other value picks memberNumBtn.
            onViewClicked(tab == 2 ? memberFenbuBtn : tab == 3 ? xiaofeiCountBtn : memberNumBtn);
            return;
        }
        // A fresh start opens tab 1, whose title is the same one initPageView sets.
        showTab(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // process reads this back under the key "currentTab", with 1 as the default.
        outState.putInt("currentTab", currentTab);
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_membercount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initPageViewListener() {

    }

    /**
     * The binder attaches a listener to each of these five ids and sends every click here. The
     * switch then decides what to do by view id.
     */
    @OnClick({R.id.left_rl_btn, R.id.memberNum_btn, R.id.memberFenbu_btn, R.id.xiaofeiCount_btn, R.id.right_rl_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_rl_btn:
                finish();
                break;
            case R.id.memberNum_btn:
                // Only the tab 1 path makes the right text visible; tabs 2 and 3 hide it.
                rightText.setVisibility(View.VISIBLE);
                titleText.setText(getString(R.string.member_quantity_str));//会员数量
                showTab(1);
                break;
            case R.id.memberFenbu_btn:
                rightText.setVisibility(View.GONE);
                titleText.setText(getString(R.string.member_distributed_str));//会员分布
                showTab(2);
                break;
            case R.id.xiaofeiCount_btn:
                rightText.setVisibility(View.GONE);
                titleText.setText(getString(R.string.consumption_str));
                showTab(3);
                break;
            case R.id.right_rl_btn:
                Intent intent = new Intent(MemberCountActivity.this, HistoryDataActivity.class);
                startActivity(intent);
                break;
        }
    }
}
