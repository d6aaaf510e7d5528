package com.evdavel.jxmanagerA.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.p;
import android.support.v4.app.s;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages map one-to-one onto the given fragment list, which replaces the empty default.
 */
public class FragmentsAdapter extends s {

    List<Fragment> fragments = new ArrayList<>();

    public FragmentsAdapter(p fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
