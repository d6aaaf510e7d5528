/*
 * Connects the RecyclerView and six TextViews of SCPurchaseSuccActivity to views found by id in a
 * source object. It returns an Unbinder that sets all seven fields back to null and then drops its
 * reference to the activity.
 */
package com.evdavel.jxmanagerA.ui.scpurchase;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class SCPurchaseSuccActivity$$ViewBinder<T extends SCPurchaseSuccActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned InnerUnbinder has already done every lookup by the time bind returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SCPurchaseSuccActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every view is required. A missing id, or a view of the wrong type, makes
      // findRequiredViewAsType fail with the quoted field name in the message.
      target.recycler_view = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
      target.orderId = finder.findRequiredViewAsType(source, R.id.orderId, "field 'orderId'", TextView.class);
      target.orderCount = finder.findRequiredViewAsType(source, R.id.orderCount, "field 'orderCount'", TextView.class);
      target.orderAmount = finder.findRequiredViewAsType(source, R.id.orderAmount, "field 'orderAmount'", TextView.class);
      target.tv_up = finder.findRequiredViewAsType(source, R.id.tv_up, "field 'tv_up'", TextView.class);
      target.tv_next = finder.findRequiredViewAsType(source, R.id.tv_next, "field 'tv_next'", TextView.class);
      target.tv_close = finder.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call ends by clearing target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recycler_view = null;
      target.orderId = null;
      target.orderCount = null;
      target.orderAmount = null;
      target.tv_up = null;
      target.tv_next = null;
      target.tv_close = null;

      // Clearing target is what makes a repeated unbind detectable.
      this.target = null;
    }
  }
}
