/*
 * Connects MapActivity's seven view fields to the views with matching ids, and later clears them.
 * bind returns an unbinder whose constructor looks up every view and fills the fields. unbind
 * nulls those fields and the unbinder's own reference, so it can run only once.
 */
package com.evdavel.jxmanagerA.ui;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder keeps the target so that unbind can later null the same fields.
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  protected static class ViewBinderUnbinder<T extends MapActivity> implements Unbinder {
    protected T target;

    protected ViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the field in the error raised when the id is missing or the
      // view has another type.
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      target.leftRlBtn = finder.findRequiredViewAsType(source, R.id.left_rl_btn, "field 'leftRlBtn'", RelativeLayout.class);
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
      target.mapFlayout = finder.findRequiredViewAsType(source, R.id.map_flayout, "field 'mapFlayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of the first call, so a second unbind throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.mapFlayout = null;

      this.target = null;
    }
  }
}
