/*
 * Attaches the store-list screen's views to an activity's fields and wires its back button, then
 * detaches them again. bind hands off to StoreListBinding, whose constructor does all the lookups
 * at once and keeps the one clicked view so that unbind can later remove its listener. bind must
 * come before unbind, and unbind may run only once per binding.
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

public class StoreListActivity$$ViewBinder<T extends StoreListActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new StoreListActivity$$ViewBinder.StoreListBinding<>(target, finder, source);
  }

  /**
   * Holds the target until unbind; a null target marks a binding that has already been cleared.
   */
  protected static class StoreListBinding<T extends StoreListActivity> implements Unbinder {
    protected T target;

    private View leftRlBtnClickView;

    protected StoreListBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      // The back-button view is looked up once, then cast into the field and also kept as the
      // click view, so the field and the listener refer to the same view.
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = (RelativeLayout) finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnClickView = view;
      // The debouncing listener drops repeat taps that arrive before the first one is handled, so
      // a fast double tap does not call onViewClicked, and the finish it triggers, twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked();
        }
      });
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
      target.listStore = finder.findRequiredViewAsType(source, R.id.list_store, "field 'listStore'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.listStore = null;

      // Removing the listener drops the anonymous class's hold on the target, so the view no
      // longer reaches the activity.
      leftRlBtnClickView.setOnClickListener(null);
      leftRlBtnClickView = null;

      this.target = null;
    }
  }
}
