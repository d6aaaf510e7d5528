/*
 * Attaches the store-ranking screen's tabs, pager and time radio buttons to the activity's fields
 * and wires its back button to onClick, then undoes that binding. bind creates a StoreRankBinding
 * whose constructor does every lookup at once. unbind clears the fields, removes the listener and
 * may run only once.
 */
package com.evdavel.jxmanagerA.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class StoreRankActivity$$ViewBinder<T extends StoreRankActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new StoreRankActivity$$ViewBinder.StoreRankBinding<>(target, finder, source);
  }

  protected static class StoreRankBinding<T extends StoreRankActivity> implements Unbinder {
    protected T target;

    private View leftTitleBtnClickView;

    protected StoreRankBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
      target.vp = finder.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
      target.rg_choose_layout = finder.findRequiredViewAsType(source, R.id.rg_choose_layout, "field 'rg_choose_layout'", RadioGroup.class);
      target.rb_month = finder.findRequiredViewAsType(source, R.id.rb_month, "field 'rb_month'", RadioButton.class);
      target.rb_count = finder.findRequiredViewAsType(source, R.id.rb_count, "field 'rb_count'", RadioButton.class);
      // The back button has no field on the activity; this view is kept here only so that unbind
      // can detach its listener.
      view = finder.findRequiredView(source, R.id.left_title_btn, "method 'onClick'");
      leftTitleBtnClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // The clicked view is passed along so that onClick can switch on its id.
          target.onClick(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tabLayout = null;
      target.vp = null;
      target.rg_choose_layout = null;
      target.rb_month = null;
      target.rb_count = null;

      leftTitleBtnClickView.setOnClickListener(null);
      leftTitleBtnClickView = null;

      this.target = null;
    }
  }
}
