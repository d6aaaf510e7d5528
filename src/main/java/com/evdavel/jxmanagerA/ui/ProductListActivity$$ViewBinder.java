/*
 * Binds the product list screen's back button and list into ProductListActivity and sends
 * back-button clicks to onViewClicked. The binding's constructor does the lookups when bind is
 * called, and unbind undoes them once.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ProductListActivityBinding<>(target, finder, source);
  }

  /**
   * Keeps the target and the back button, so unbind can clear the fields and detach its listener.
   */
  protected static class ProductListActivityBinding<T extends ProductListActivity> implements Unbinder {
    protected T target;

    private View leftRlBtnView;

    protected ProductListActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The raw view is kept for the listener and is also cast into the RelativeLayout field; if
      // the view is missing, findRequiredView throws at bind time.
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = (RelativeLayout) finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind sets target to null, so unbinding twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.leftRlBtn = null;
      target.listview = null;

      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;

      this.target = null;
    }
  }
}
