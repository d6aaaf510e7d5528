/*
 * Shows a fixed list of LoadingLayout pages in a ViewPager. The constructor copies the given views
 * into the adapter's own list. A page is added to the container when instantiated and removed when
 * destroyed, and the view itself serves as the page key.
 */
package com.evdavel.jxmanagerA.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evdavel.jxmanagerA.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {


    /**
     * Starts empty, so a null or empty constructor argument gives a pager with zero pages rather
     * than a null list.
     */
    private List<LoadingLayout> views = new ArrayList<>();

    public BannerPagerAdapter(List<LoadingLayout> views) {
        if (!isEmptyList(views)) {
            this.views.addAll(views);
        }
    }

    /**
     * True for null or size zero, so addAll is never reached with a null list.
     */
    private boolean isEmptyList(List list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view instance is reused for its position, so destroyItem must have removed it
        // before it is added again; ViewGroup.addView throws for a child that still has a parent.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

}
