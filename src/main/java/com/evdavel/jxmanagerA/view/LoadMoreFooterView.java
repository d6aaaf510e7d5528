/*
 * Supplies the adapter library's load-more footer with this app's layout and the ids of its
 * loading, failure and end-of-list child views, which the library switches between as the load
 * state changes.
 */
package com.evdavel.jxmanagerA.view;

import com.evdavel.jxmanagerA.R;

/**
 * Loading more footer view.
 *
 */
public final class LoadMoreFooterView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
