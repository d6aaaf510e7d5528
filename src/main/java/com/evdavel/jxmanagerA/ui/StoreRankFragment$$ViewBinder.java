/*
 * Connects StoreRankFragment's refresh layout and list field to views found by id in the given
 * source, and clears them again. bind hands off to FragmentViewUnbinder, whose constructor does
 * both lookups at once; unbind later nulls both fields and then its own target reference.
 */
package com.evdavel.jxmanagerA.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreRankFragment$$ViewBinder<T extends StoreRankFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new FragmentViewUnbinder<>(target, finder, source);
  }

  protected static class FragmentViewUnbinder<T extends StoreRankFragment> implements Unbinder {
    protected T target;

    protected FragmentViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.srl_layout = finder.findRequiredViewAsType(source, R.id.srl_layout, "field 'srl_layout'", SmartRefreshLayout.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of the first unbind, so a second call on the same unbinder
      // throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.srl_layout = null;
      target.rv_content = null;

      this.target = null;
    }
  }
}
