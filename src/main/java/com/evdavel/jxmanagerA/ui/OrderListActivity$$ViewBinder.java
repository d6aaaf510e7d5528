/*
 * Binds the order list screen's header views and list into the OrderListActivity fields and routes
 * clicks on both header buttons to its onclick method. bind creates an OrderListActivityBinding,
 * and its constructor does every lookup at once. unbind later clears the same fields and
 * listeners, and it can run only once per binding.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new OrderListActivityBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the two clickable views, so unbind can detach exactly the listeners this
   * binding attached.
   */
  protected static class OrderListActivityBinding<T extends OrderListActivity> implements Unbinder {
    protected T target;

    private View leftRlBtnView;

    private View rightRlBtnView;

    protected OrderListActivityBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      // The untyped lookup is used here because the raw view is kept for the click listener and is
      // also cast into the RelativeLayout field.
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onclick'");
      target.leftRlBtn = (RelativeLayout) finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnView = view;
      // DebouncingOnClickListener forwards the click to onclick, which tells the two header
      // buttons apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
      target.titleTv = finder.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
      target.titleLl = finder.findRequiredViewAsType(source, R.id.title_ll, "field 'titleLl'", LinearLayout.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      view = finder.findRequiredView(source, R.id.right_rl_btn, "field 'rightRlBtn' and method 'onclick'");
      target.rightRlBtn = (RelativeLayout) finder.castView(view, R.id.right_rl_btn, "field 'rightRlBtn'");
      rightRlBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onclick(v);
        }
      });
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The first unbind sets target to null, so a second call on the same binding throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.leftImg = null;
      target.leftRlBtn = null;
      target.titleTv = null;
      target.titleLl = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.listview = null;

      // The listeners are cleared before the references are dropped, because each anonymous
      // listener holds the target.
      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;
      rightRlBtnView.setOnClickListener(null);
      rightRlBtnView = null;

      this.target = null;
    }
  }
}
