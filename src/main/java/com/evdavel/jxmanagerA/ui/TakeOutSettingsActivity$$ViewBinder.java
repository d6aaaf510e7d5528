/*
 * Connects TakeOutSettingsActivity's annotated fields and its click handler to the inflated views.
 * bind creates an ActivityUnbinder, and its constructor does all the lookups: it assigns each
 * widget field on the target and gives five views a debounced listener that forwards to the
 * target's onViewClicked. The unbinder keeps those five views so that unbind can remove their
 * listeners, clear every field and then drop the target. A second unbind call throws.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

/**
 * Generic over T so that a subclass of the activity can reuse these bindings, since every field it
 * sets is declared on TakeOutSettingsActivity.
 */
public class TakeOutSettingsActivity$$ViewBinder<T extends TakeOutSettingsActivity> implements ViewBinder<T> {

  /**
   * All lookups happen in the unbinder's constructor. The caller must keep the returned Unbinder
   * to release the views later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views. The views are needed only so their listeners can be
   * detached in unbind.
   */
  protected static class ActivityUnbinder<T extends TakeOutSettingsActivity> implements Unbinder {
    protected T target;

    /**
     * The five View fields below are the views that received click listeners. Plain display fields
     * are not kept here because they have no listener to remove.
     */
    private View btnSaveSettingsView;

    private View rlRangeView;

    private View leftRlBtnView;

    private View txtEndTimeView;

    private View txtStartTimeView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with an exception carrying the quoted description if the id
      // is missing from the layout or has another widget type, so a layout change shows up when
      // the screen binds.
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      // For clickable views the lookup and the cast are two steps, because the raw View is kept
      // for the listener while the cast copy goes into the typed field. The description names both
      // the field and the method for error messages.
      leftRlBtnView = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = finder.castView(leftRlBtnView, R.id.left_rl_btn, "field 'leftRlBtn'");
      // The debouncing listener drops clicks that follow another too quickly. All five listeners
      // call the same onViewClicked, which branches on the view id.
      leftRlBtnView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
      target.tbTakeoutOpen = finder.findRequiredViewAsType(source, R.id.tb_takeout_open, "field 'tbTakeoutOpen'", ToggleButton.class);
      target.txtZhe = finder.findRequiredViewAsType(source, R.id.txt_zhe, "field 'txtZhe'", TextView.class);
      target.etDiscount = finder.findRequiredViewAsType(source, R.id.et_discount, "field 'etDiscount'", EditText.class);
      target.txtYuan = finder.findRequiredViewAsType(source, R.id.txt_yuan, "field 'txtYuan'", TextView.class);
      target.etDelivery = finder.findRequiredViewAsType(source, R.id.et_delivery, "field 'etDelivery'", EditText.class);
      target.txtYuan1 = finder.findRequiredViewAsType(source, R.id.txt_yuan1, "field 'txtYuan1'", TextView.class);
      target.etSend = finder.findRequiredViewAsType(source, R.id.et_send, "field 'etSend'", EditText.class);
      target.txtRange = finder.findRequiredViewAsType(source, R.id.txt_range, "field 'txtRange'", TextView.class);
      rlRangeView = finder.findRequiredView(source, R.id.rl_range, "field 'rlRange' and method 'onViewClicked'");
      target.rlRange = finder.castView(rlRangeView, R.id.rl_range, "field 'rlRange'");
      rlRangeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      txtStartTimeView = finder.findRequiredView(source, R.id.txt_start_time, "field 'txtStartTime' and method 'onViewClicked'");
      target.txtStartTime = finder.castView(txtStartTimeView, R.id.txt_start_time, "field 'txtStartTime'");
      txtStartTimeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      txtEndTimeView = finder.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime' and method 'onViewClicked'");
      target.txtEndTime = finder.castView(txtEndTimeView, R.id.txt_end_time, "field 'txtEndTime'");
      txtEndTimeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
      btnSaveSettingsView = finder.findRequiredView(source, R.id.btn_save_settings, "field 'btnSaveSettings' and method 'onViewClicked'");
      target.btnSaveSettings = finder.castView(btnSaveSettingsView, R.id.btn_save_settings, "field 'btnSaveSettings'");
      btnSaveSettingsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked(view);
        }
      });
    }

    @Override
    public void unbind() {
      // Copying to a local first lets the null check and the clearing work on one stable
      // reference.
      T target = this.target;
      // A null target marks bindings that are already cleared, so calling unbind twice fails here
      // before any field is touched.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields releases the activity's references to its views. Any later use of these
      // fields inside the activity meets null.
      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.tbTakeoutOpen = null;
      target.txtZhe = null;
      target.etDiscount = null;
      target.txtYuan = null;
      target.etDelivery = null;
      target.txtYuan1 = null;
      target.etSend = null;
      target.txtRange = null;
      target.rlRange = null;
      target.txtStartTime = null;
      target.txtEndTime = null;
      target.btnSaveSettings = null;

      // The anonymous listeners hold the target, so removing them from the views breaks the link
      // from the view tree back to the activity.
      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;
      rlRangeView.setOnClickListener(null);
      rlRangeView = null;
      txtStartTimeView.setOnClickListener(null);
      txtStartTimeView = null;
      txtEndTimeView.setOnClickListener(null);
      txtEndTimeView = null;
      btnSaveSettingsView.setOnClickListener(null);
      btnSaveSettingsView = null;

      // Clearing target last is what makes the guard above reject a later call.
      this.target = null;
    }
  }
}
