/*
 * Butter Knife binder for UpdateStoreInfoActivity. bind looks up each annotated view in the
 * source, stores it in the activity's fields, and routes clicks on the back area and the save
 * button to onViewClicked. The returned unbinder keeps the target and the two clickable views, so
 * unbind can clear the fields and detach the listeners; it can run only once.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

//更新门店信息
public class UpdateStoreInfoActivity$$ViewBinder<T extends UpdateStoreInfoActivity> implements ViewBinder<T> {
  /**
   * Called through ButterKnife.bind. All lookups happen in the unbinder's constructor, so binding
   * and the handle that undoes it come from one object.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new StoreInfoUnbinder<>(target, finder, source);
  }

  protected static class StoreInfoUnbinder<T extends UpdateStoreInfoActivity> implements Unbinder {
    protected T target;

    private View leftRlBtnView;

    private View saveBtnView;

    /**
     * findRequiredView fails when an id is missing from the layout, and the description strings
     * name the field in that error.
     */
    protected StoreInfoUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = (RelativeLayout) finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnView = view;
      // DebouncingOnClickListener ignores repeat clicks that come too close together, then passes
      // the clicked view to onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
      target.mapFlayout = finder.findRequiredViewAsType(source, R.id.map_flayout, "field 'mapFlayout'", FrameLayout.class);
      target.maplayout = finder.findRequiredViewAsType(source, R.id.maplayout, "field 'maplayout'", FrameLayout.class);
      target.storetimeEdit = finder.findRequiredViewAsType(source, R.id.storetime_edit, "field 'storetimeEdit'", EditText.class);
      target.storetelEdit = finder.findRequiredViewAsType(source, R.id.storetel_edit, "field 'storetelEdit'", EditText.class);
      view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
      target.saveBtn = (TextView) finder.castView(view, R.id.save_btn, "field 'saveBtn'");
      saveBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onViewClicked(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.mapFlayout = null;
      target.maplayout = null;
      target.storetimeEdit = null;
      target.storetelEdit = null;
      target.saveBtn = null;

      // Listeners are removed from the kept views so they no longer point at the activity after
      // unbinding.
      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;
      saveBtnView.setOnClickListener(null);
      saveBtnView = null;

      this.target = null;
    }
  }
}
