/*
 * Serves a list of fragments to a ViewPager by index, with the page count equal to the list size.
 */
package com.evdavel.jxmanagerA.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentsAdapter extends FragmentPagerAdapter {

    /**
     * The empty list is replaced in the constructor by the caller's list, which is kept by
     * reference, so changes the caller makes to it change the pages.
     */
    List<Fragment> fragments = new ArrayList<>();

    public FragmentsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
