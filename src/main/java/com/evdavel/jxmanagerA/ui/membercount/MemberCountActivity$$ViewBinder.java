/*
 * Connects a MemberCountActivity to its layout and its click handler. The binding's constructor
 * looks up each annotated view by id and stores it in the matching activity field. For the back
 * button, the history button and the three tab buttons it also installs a listener that forwards
 * the click to onViewClicked, which tells them apart by view id. It keeps its own references to
 * those five clickable views, so unbind can still detach their listeners after clearing the
 * activity's fields.
 */
package com.evdavel.jxmanagerA.ui.membercount;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class MemberCountActivity$$ViewBinder<T extends MemberCountActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MemberCountBinding<>(target, finder, source);
  }

  protected static class MemberCountBinding<T extends MemberCountActivity> implements Unbinder {
    protected T target;

    /**
     * Held apart from the activity's field so that unbind can still reach the view after
     * target.leftRlBtn has been set to null.
     */
    private View leftRlBtnView;

    private View rightRlBtnView;

    private View memberNumBtnView;

    private View memberFenbuBtnView;

    private View xiaofeiCountBtnView;

    protected MemberCountBinding(final T target, Finder finder, Object source) {
      this.target = target;

      // view is reused for each clickable id. It is looked up once as a plain View, cast into the
      // typed field, saved for unbind and then given its listener.
      View view;
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      // The description names both the field and the method, so the exception for a missing view
      // tells which binding needed it.
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnView = view;
      // DebouncingOnClickListener drops clicks on any debounced view until the main thread has run
      // its posted re-enable step, so a quick double tap does not call onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      view = finder.findRequiredView(source, R.id.right_rl_btn, "field 'rightRlBtn' and method 'onViewClicked'");
      target.rightRlBtn = finder.castView(view, R.id.right_rl_btn, "field 'rightRlBtn'");
      rightRlBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.fragmentContainer = finder.findRequiredViewAsType(source, R.id.fragmentContainer, "field 'fragmentContainer'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.memberNum_btn, "field 'memberNumBtn' and method 'onViewClicked'");
      target.memberNumBtn = finder.castView(view, R.id.memberNum_btn, "field 'memberNumBtn'");
      memberNumBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.memberFenbu_btn, "field 'memberFenbuBtn' and method 'onViewClicked'");
      target.memberFenbuBtn = finder.castView(view, R.id.memberFenbu_btn, "field 'memberFenbuBtn'");
      memberFenbuBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.xiaofeiCount_btn, "field 'xiaofeiCountBtn' and method 'onViewClicked'");
      target.xiaofeiCountBtn = finder.castView(view, R.id.xiaofeiCount_btn, "field 'xiaofeiCountBtn'");
      xiaofeiCountBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.bottomLl = finder.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throws if unbind already ran, so clearing happens once per binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.fragmentContainer = null;
      target.memberNumBtn = null;
      target.memberFenbuBtn = null;
      target.xiaofeiCountBtn = null;
      target.bottomLl = null;

      // Removing the listeners stops the views from holding the anonymous listeners, which capture
      // target. Setting the saved views to null then drops the binding's own hold on them.
      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;

      rightRlBtnView.setOnClickListener(null);
      rightRlBtnView = null;

      memberNumBtnView.setOnClickListener(null);
      memberNumBtnView = null;

      memberFenbuBtnView.setOnClickListener(null);
      memberFenbuBtnView = null;

      xiaofeiCountBtnView.setOnClickListener(null);
      xiaofeiCountBtnView = null;

      this.target = null;
    }
  }
}
