/*
 * ButterKnife view binding for OrderCountActivity. bind() creates an unbinder whose constructor
 * finds each required view in source, stores it in the activity's package-visible fields and gives
 * four of those views a debouncing click listener. Each listener forwards to onViewClicked. The
 * unbinder keeps its own references to the four clickable views so that unbind() can remove their
 * listeners and null every bound field. A second unbind() throws IllegalStateException.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class OrderCountActivity$$ViewBinder<T extends OrderCountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new OrderCountUnbinder<>(target, finder, source);
  }

  protected static class OrderCountUnbinder<T extends OrderCountActivity> implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind(), which is how a second call is
     * detected.
     */
    protected T target;

    /**
     * Clickable views are kept here, as well as in the activity, so that unbind() can detach their
     * listeners after the activity fields are nulled.
     */
    private View leftRlBtnView;

    private View titleTextView;

    private View ordercountBtnView;

    private View productcountBtnView;

    protected OrderCountUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The findRequired lookups fail with the given description when the view is absent or has
      // the wrong type, so the layout must contain every one of these ids.
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnView = view;
      // The debouncing listener suppresses rapid repeated clicks before forwarding to the
      // activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.title_text, "field 'titleText' and method 'onViewClicked'");
      target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
      titleTextView = view;
      // The title also starts out wired to onViewClicked. The activity later removes or replaces
      // this listener when the user switches modes.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.countTip = finder.findRequiredViewAsType(source, R.id.count_tip, "field 'countTip'", ImageView.class);
      target.ordercountLl = finder.findRequiredViewAsType(source, R.id.ordercount_ll, "field 'ordercountLl'", LinearLayout.class);
      target.expandableListView = finder.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
      view = finder.findRequiredView(source, R.id.ordercount_btn, "field 'ordercountBtn' and method 'onViewClicked'");
      target.ordercountBtn = finder.castView(view, R.id.ordercount_btn, "field 'ordercountBtn'");
      ordercountBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      view = finder.findRequiredView(source, R.id.productcount_btn, "field 'productcountBtn' and method 'onViewClicked'");
      target.productcountBtn = finder.castView(view, R.id.productcount_btn, "field 'productcountBtn'");
      productcountBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Stops a double unbind, which would otherwise fail on the nulled view references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftImg = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.countTip = null;
      target.ordercountLl = null;
      target.expandableListView = null;
      target.ordercountBtn = null;
      target.productcountBtn = null;

      // Detaching the listeners drops the anonymous classes that reference target.
      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;
      titleTextView.setOnClickListener(null);
      titleTextView = null;
      ordercountBtnView.setOnClickListener(null);
      ordercountBtnView = null;
      productcountBtnView.setOnClickListener(null);
      productcountBtnView = null;

      // Clearing target marks the bindings as released.
      this.target = null;
    }
  }
}
