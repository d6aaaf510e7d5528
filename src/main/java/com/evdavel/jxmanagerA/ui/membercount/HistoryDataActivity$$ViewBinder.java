/*
 * Connects a HistoryDataActivity to its layout. bind creates a binding that looks up the back
 * button and the list by id and stores them in the activity's fields. Its unbind later sets those
 * fields to null, so the activity stops holding the views.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class HistoryDataActivity$$ViewBinder<T extends HistoryDataActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new HistoryDataBinding<>(target, finder, source);
  }

  protected static class HistoryDataBinding<T extends HistoryDataActivity> implements Unbinder {
    protected T target;

    protected HistoryDataBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.leftRlBtn = finder.findRequiredViewAsType(source, R.id.left_rl_btn, "field 'leftRlBtn'", RelativeLayout.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding is cleared exactly
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftRlBtn = null;
      target.listview = null;

      this.target = null;
    }
  }
}
