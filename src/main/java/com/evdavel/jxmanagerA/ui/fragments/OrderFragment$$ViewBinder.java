/*
 * Binds OrderFragment's one view field, recyclerView, to the rv_content view when bind is called.
 * It returns a holder whose unbind sets that field back to null.
 */
package com.evdavel.jxmanagerA.ui.fragments;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class OrderFragment$$ViewBinder<T extends OrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new OrderBindingHolder<T>(target, finder, source);
  }

  protected static class OrderBindingHolder<T extends OrderFragment> implements Unbinder {
    protected T target;

    protected OrderBindingHolder(T target, Finder finder, Object view) {
      this.target = target;

      target.recyclerView = finder.findRequiredViewAsType(view, R.id.rv_content, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each holder can be unbound only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;

      this.target = null;
    }
  }
}
