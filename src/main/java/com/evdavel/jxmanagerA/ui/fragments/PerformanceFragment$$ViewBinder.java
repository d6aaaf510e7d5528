/*
 * Wires PerformanceFragment's seven view fields to their views and hooks the two store-rank views
 * to the fragment's onClick, returning a holder whose unbind reverses all of it. The two click
 * views are kept in the holder rather than the fragment, so unbind can detach their listeners
 * before dropping them.
 */
package com.evdavel.jxmanagerA.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.view.stickyview.StickyNavLayout;

public class PerformanceFragment$$ViewBinder<T extends PerformanceFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PerformanceBindingHolder<T>(target, finder, source);
  }

  protected static class PerformanceBindingHolder<T extends PerformanceFragment> implements Unbinder {
    protected T target;

    private View rankCountView;

    private View rankMonthView;

    /**
     * Every lookup is required, so a view id missing from the bound layout fails here instead of
     * leaving a field null.
     */
    protected PerformanceBindingHolder(final T target, Finder finder, Object view) {
      this.target = target;

      target.snl_layout = finder.findRequiredViewAsType(view, R.id.snl_layout, "field 'snl_layout'", StickyNavLayout.class);
      target.mIndicator = finder.findRequiredViewAsType(view, R.id.id_stickynavlayout_indicator, "field 'mIndicator'", TabLayout.class);
      target.viewpager = finder.findRequiredViewAsType(view, R.id.id_stickynavlayout_viewpager, "field 'viewpager'", ViewPager.class);
      target.tv_month_number = finder.findRequiredViewAsType(view, R.id.tv_month_number, "field 'tv_month_number'", TextView.class);
      target.tv_month_money = finder.findRequiredViewAsType(view, R.id.tv_month_money, "field 'tv_month_money'", TextView.class);
      target.tv_total_number = finder.findRequiredViewAsType(view, R.id.tv_total_number, "field 'tv_total_number'", TextView.class);
      target.tv_total_money = finder.findRequiredViewAsType(view, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
      rankMonthView = finder.findRequiredView(view, R.id.tv_store_rank_month, "method 'onClick'");
      // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession, so
      // a rapid double tap reaches onClick once.
      rankMonthView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // target is final so the anonymous listener can capture it; both click views forward to
          // the same onClick, which tells them apart by view id.
          target.onClick(v);
        }
      });
      rankCountView = finder.findRequiredView(view, R.id.tv_store_rank_count, "method 'onClick'");
      rankCountView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws on a second unbind, because the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.snl_layout = null;
      target.mIndicator = null;
      target.viewpager = null;
      target.tv_month_number = null;
      target.tv_month_money = null;
      target.tv_total_number = null;
      target.tv_total_money = null;

      // Listeners are removed before the references are dropped, so the views no longer lead back
      // to the fragment.
      rankMonthView.setOnClickListener(null);
      rankMonthView = null;
      rankCountView.setOnClickListener(null);
      rankCountView = null;

      this.target = null;
    }
  }
}
