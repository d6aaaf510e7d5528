/*
 * Connects the twelve view fields of StoreRankFragment.HeaderViewHolder to views of the header
 * layout by id, and releases them again. bind hands off to HeaderViewUnbinder, whose constructor
 * runs every lookup right away, so a required id that is absent fails while the holder is being
 * built. findRequiredViewAsType also casts each result to the class passed in. unbind nulls every
 * field in the same order and then drops its reference to the holder, after which it cannot run
 * again.
 */
package com.evdavel.jxmanagerA.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class StoreRankFragment$HeaderViewHolder$$ViewBinder<T extends StoreRankFragment.HeaderViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new HeaderViewUnbinder<>(target, finder, source);
  }

  protected static class HeaderViewUnbinder<T extends StoreRankFragment.HeaderViewHolder> implements Unbinder {
    protected T target;

    protected HeaderViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ll_header_layout = finder.findRequiredViewAsType(source, R.id.ll_header_layout, "field 'll_header_layout'", LinearLayout.class);
      target.ll_first = finder.findRequiredViewAsType(source, R.id.ll_first, "field 'll_first'", LinearLayout.class);
      target.tv_first_name = finder.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tv_first_name'", TextView.class);
      target.tv_first_count = finder.findRequiredViewAsType(source, R.id.tv_first_count, "field 'tv_first_count'", TextView.class);
      // The separator lines are declared as plain View, so they use findRequiredView with no class
      // argument.
      target.v_first_line = finder.findRequiredView(source, R.id.v_first_line, "field 'v_first_line'");
      target.ll_second = finder.findRequiredViewAsType(source, R.id.ll_second, "field 'll_second'", LinearLayout.class);
      target.tv_second_name = finder.findRequiredViewAsType(source, R.id.tv_second_name, "field 'tv_second_name'", TextView.class);
      target.tv_second_count = finder.findRequiredViewAsType(source, R.id.tv_second_count, "field 'tv_second_count'", TextView.class);
      target.v_second_line = finder.findRequiredView(source, R.id.v_second_line, "field 'v_second_line'");
      target.ll_thrid = finder.findRequiredViewAsType(source, R.id.ll_thrid, "field 'll_thrid'", LinearLayout.class);
      target.tv_thrid_name = finder.findRequiredViewAsType(source, R.id.tv_thrid_name, "field 'tv_thrid_name'", TextView.class);
      target.tv_thrid_count = finder.findRequiredViewAsType(source, R.id.tv_thrid_count, "field 'tv_thrid_count'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The last step of a successful unbind sets target to null, so calling unbind twice on the
      // same unbinder ends here with an exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.ll_header_layout = null;
      target.ll_first = null;
      target.tv_first_name = null;
      target.tv_first_count = null;
      target.v_first_line = null;
      target.ll_second = null;
      target.tv_second_name = null;
      target.tv_second_count = null;
      target.v_second_line = null;
      target.ll_thrid = null;
      target.tv_thrid_name = null;
      target.tv_thrid_count = null;

      this.target = null;
    }
  }
}
