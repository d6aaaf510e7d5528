/*
 * Binds the activity's back-button layout and list view from the inflated source into its fields,
 * then clears them on demand. bind hands the work to a FieldUnbinder: its constructor does the
 * lookups, and unbind nulls both fields and the stored target, so a second unbind throws.
 */
package com.evdavel.jxmanagerA.ui;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class StoreCommentActivity$$ViewBinder<T extends StoreCommentActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new FieldUnbinder<>(target, finder, source);
  }

  protected static class FieldUnbinder<T extends StoreCommentActivity> implements Unbinder {
    protected T target;

    protected FieldUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType needs the id to exist in source; the quoted text names the field in
      // the library's error if it is missing.
      target.leftRlBtn = finder.findRequiredViewAsType(source, R.id.left_rl_btn, "field 'leftRlBtn'", RelativeLayout.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftRlBtn = null;
      target.listview = null;

      this.target = null;
    }
  }
}
