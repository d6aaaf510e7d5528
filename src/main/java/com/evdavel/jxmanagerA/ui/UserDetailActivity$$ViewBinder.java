/*
 * Binds three views of a UserDetailActivity by id into its fields, then clears them. bind creates
 * a ViewUnbinder whose constructor does the lookups. unbind nulls the same fields and can run only
 * once per binding.
 */
package com.evdavel.jxmanagerA.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class UserDetailActivity$$ViewBinder<T extends UserDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends UserDetailActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws at bind time if the id is absent from source or the view has another
      // type, so no field is left null.
      target.leftRlBtn = finder.findRequiredViewAsType(source, R.id.left_rl_btn, "field 'leftRlBtn'", RelativeLayout.class);
      target.userText = finder.findRequiredViewAsType(source, R.id.user_text, "field 'userText'", TextView.class);
      target.userTag = finder.findRequiredViewAsType(source, R.id.user_tag, "field 'userTag'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftRlBtn = null;
      target.userText = null;
      target.userTag = null;

      this.target = null;
    }
  }
}
