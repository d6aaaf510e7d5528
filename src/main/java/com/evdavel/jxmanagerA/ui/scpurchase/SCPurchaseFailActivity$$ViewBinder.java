/*
 * Connects the three TextView fields of SCPurchaseFailActivity to views found by id in a source
 * object, and returns an Unbinder that sets those same fields back to null. Binding has to happen
 * before the activity reads the fields.
 */
package com.evdavel.jxmanagerA.ui.scpurchase;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class SCPurchaseFailActivity$$ViewBinder<T extends SCPurchaseFailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call creates a new InnerUnbinder, which does all the view lookups in its constructor.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SCPurchaseFailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is absent or the view is not a TextView, and puts
      // the quoted field name in the error message.
      target.tv_close = finder.findRequiredViewAsType(source, R.id.tv_close, "field 'tv_close'", TextView.class);
      target.tx_errorMsg = finder.findRequiredViewAsType(source, R.id.tx_errorMsg, "field 'tx_errorMsg'", TextView.class);
      target.tx_errorCode = finder.findRequiredViewAsType(source, R.id.tx_errorCode, "field 'tx_errorCode'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first one ends by clearing target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_close = null;
      target.tx_errorMsg = null;
      target.tx_errorCode = null;

      this.target = null;
    }
  }
}
