/*
 * Binds the three chart containers of XiaofeiCountFragment by layout id into its package-visible
 * fields, and returns an unbinder that nulls them again. The fragment's success callback checks
 * salecountLl for null to detect that this unbind has run.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class XiaofeiCountFragment$$ViewBinder<T extends com.evdavel.jxmanagerA.ui.membercount.XiaofeiCountFragment> implements ViewBinder<T> {
  @Override
  @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new XiaofeiCountUnbinder<>(target, finder, source);
  }

  protected static class XiaofeiCountUnbinder<T extends XiaofeiCountFragment> implements Unbinder {
    protected T target;

    protected XiaofeiCountUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws instead of leaving a field null when the id is missing or the view is
      // not a LinearLayout.
      target.salecountLl = finder.findRequiredViewAsType(source, R.id.salecount_ll, "field 'salecountLl'", LinearLayout.class);
      target.laikecountLl = finder.findRequiredViewAsType(source, R.id.laikecount_ll, "field 'laikecountLl'", LinearLayout.class);
      target.kedancountLl = finder.findRequiredViewAsType(source, R.id.kedancount_ll, "field 'kedancountLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.salecountLl = null;
      target.laikecountLl = null;
      target.kedancountLl = null;

      this.target = null;
    }
  }
}
