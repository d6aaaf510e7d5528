/*
 * Fills and clears the view fields of ModifPassWordActivity for ButterKnife. bind builds an
 * ActivityUnbinder, whose constructor looks up each of nine views by id in source and assigns it
 * to the matching field of target. unbind nulls those fields and drops target, so it can run only
 * once per bind.
 */
package com.evdavel.jxmanagerA.ui;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class ModifPassWordActivity$$ViewBinder<T extends ModifPassWordActivity> implements ViewBinder<T> {

  @Override
  public butterknife.Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends ModifPassWordActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with an exception naming the field when the id is missing or
      // the view is not of the requested class.
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      target.leftRlBtn = finder.findRequiredViewAsType(source, R.id.left_rl_btn, "field 'leftRlBtn'", RelativeLayout.class);
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
      target.passwordEdit = finder.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
      target.password1Edit = finder.findRequiredViewAsType(source, R.id.password1_edit, "field 'password1Edit'", EditText.class);
      target.affirmBtn = finder.findRequiredViewAsType(source, R.id.affirm_btn, "field 'affirmBtn'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.passwordEdit = null;
      target.password1Edit = null;
      target.affirmBtn = null;

      this.target = null;
    }
  }
}
