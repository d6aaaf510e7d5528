package com.evdavel.jxmanagerA.view;

import com.evdavel.jxmanagerA.R;

/**
 * Loading more footer view.
 *
 */
public final class LoadMoreFooterView extends f.d.a.c.a.j.a_2 {

    /**
     * Only supplies resource ids: the footer layout and three view ids inside it.
     */
    @Override
    public int a() {
        return R.layout.view_load_more;
    }

    @Override
    protected int e() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int c() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int b() {
        return R.id.load_more_load_end_view;
    }
}
