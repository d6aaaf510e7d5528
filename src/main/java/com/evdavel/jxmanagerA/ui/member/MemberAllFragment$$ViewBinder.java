/*
 * Binds MemberAllFragment's two view fields to the views with matching IDs in the given source,
 * and clears them again on unbind. bind creates a FragmentUnbinder that performs the lookups and
 * keeps the target. findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.evdavel.jxmanagerA.ui.member;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.view.MyLetterListView;
import com.evdavel.jxmanagerA.view.PinnedHeaderExpandableListView;

public class MemberAllFragment$$ViewBinder<T extends MemberAllFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends MemberAllFragment> implements Unbinder {
    protected T target;

    protected FragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.explistview = finder.findRequiredViewAsType(source, R.id.explistview, "field 'explistview'", PinnedHeaderExpandableListView.class);
      target.myletterlistview = finder.findRequiredViewAsType(source, R.id.myletterlistview, "field 'myletterlistview'", MyLetterListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of unbind, so a second call to unbind throws instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.explistview = null;
      target.myletterlistview = null;

      this.target = null;
    }
  }
}
