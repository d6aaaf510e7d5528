/*
 * Binds a StaffRankFragment's refresh layout and list view to views found by id in a source, and
 * hands back an Unbinder that clears those fields again. The bind call does all lookups at once in
 * the unbinder's constructor, so both fields are set as soon as bind returns.
 */
package com.evdavel.jxmanagerA.ui;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StaffRankFragment$$ViewBinder<T extends StaffRankFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder keeps the target so that unbind can clear the same fragment's fields later.
    return new FragmentUnbinder<>(target,finder,source);
  }

  protected static class FragmentUnbinder<T extends StaffRankFragment> implements Unbinder {
    protected T target;

    protected FragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // The description string is what ButterKnife puts in its error when a required view with
      // this id is missing.
      target.srl_layout = finder.findRequiredViewAsType(source, R.id.srl_layout, "field 'srl_layout'", SmartRefreshLayout.class);
      target.rv_content = finder.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already nulled and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.srl_layout = null;
      target.rv_content = null;

      this.target = null;
    }
  }
}
