/*
 * Binds the four views of a MemberNumFragment by layout id straight into its package-visible
 * fields. It returns an unbinder that nulls those same four fields and may run once per bind.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class MemberNumFragment$$ViewBinder<T extends com.evdavel.jxmanagerA.ui.membercount.MemberNumFragment> implements ViewBinder<T> {
  @Override
  @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new MemberNumUnbinder<>(target, finder, source);
  }

  protected static class MemberNumUnbinder<T extends MemberNumFragment> implements Unbinder {
    protected T target;

    protected MemberNumUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws rather than leaving a field null when the id is missing or
      // the view has another type, so all four fields are set once construction finishes.
      target.memNumText = finder.findRequiredViewAsType(source, R.id.memNum_text, "field 'memNumText'", TextView.class);
      target.membersumLl = finder.findRequiredViewAsType(source, R.id.membersum_ll, "field 'membersumLl'", LinearLayout.class);
      target.newmemberLl = finder.findRequiredViewAsType(source, R.id.newmember_ll, "field 'newmemberLl'", LinearLayout.class);
      target.cancelmemberLl = finder.findRequiredViewAsType(source, R.id.cancelmember_ll, "field 'cancelmemberLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first one already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.memNumText = null;
      target.membersumLl = null;
      target.newmemberLl = null;
      target.cancelmemberLl = null;

      this.target = null;
    }
  }
}
