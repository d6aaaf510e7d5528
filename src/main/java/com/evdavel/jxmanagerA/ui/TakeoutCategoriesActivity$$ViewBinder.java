/*
 * Connects TakeoutCategoriesActivity to its layout. bind passes the activity, a Finder and the
 * view source to ActivityUnbinder, whose constructor looks up six views by id and stores them in
 * the activity's fields. It also routes clicks on the two header buttons to onViewClicked. The
 * returned Unbinder undoes this once, clearing the fields and the click listeners.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class TakeoutCategoriesActivity$$ViewBinder<T extends TakeoutCategoriesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends TakeoutCategoriesActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the click listener set on this view; rightRlBtnView does the
     * same for the right button.
     */
    private View leftRlBtnView;

    private View rightRlBtnView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      // A required lookup makes binding fail when the layout lacks the id; the description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnView = view;
      // A debouncing listener ignores further clicks until the current one has been dispatched, so
      // a quick double tap calls onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      view = finder.findRequiredView(source, R.id.right_rl_btn, "field 'rightRlBtn' and method 'onViewClicked'");
      target.rightRlBtn = finder.castView(view, R.id.right_rl_btn, "field 'rightRlBtn'");
      rightRlBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      });
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightRlBtn = null;
      target.listview = null;

      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;
      rightRlBtnView.setOnClickListener(null);
      rightRlBtnView = null;

      this.target = null;
    }
  }
}
