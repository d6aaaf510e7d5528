/*
 * Hosts the member contact list, a single MemberAllFragment inside fragmentContainer, under a back
 * button that closes the screen. process either reuses a fragment that the fragment manager
 * already holds in the container, or adds a new one. In both cases it gives the fragment this
 * activity, because the fragment uses the activity for database and network calls.
 */
package com.evdavel.jxmanagerA.ui.member;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.base.StatusBarActivity;

/**
 * 会员通讯录
 */
public class MemberActivity extends StatusBarActivity implements View.OnClickListener {

    private RelativeLayout leftButtonLayout;
    private FrameLayout fragmentContainer;
    private MemberAllFragment memberFragment;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_member;
    }

    @Override
    protected void initPageView() {
        leftButtonLayout = (RelativeLayout) findViewById(R.id.left_rl_btn);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContainer);
    }

    @Override
    protected void initPageViewListener() {
        leftButtonLayout.setOnClickListener(this);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // memberFragment is an instance field, so it is null on every fresh instance of this
        // activity; a fragment restored by the fragment manager is reused before a new one is added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (memberFragment == null) {
            memberFragment = (MemberAllFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        }
        if (memberFragment == null) {
            memberFragment = new MemberAllFragment();
            // The activity is set before the transaction is committed, so it is available by the
            // time the fragment's data loading uses it.
            memberFragment.setActivity(this);
            transaction.add(R.id.fragmentContainer, memberFragment);
            transaction.commit();
        } else {
            memberFragment.setActivity(this);
            transaction.show(memberFragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        // The left header button is the only view registered with this listener, and it just
        // finishes the activity.
        if (v.getId() == R.id.left_rl_btn) {
            this.finish();
        }
    }
}
