/*
 * Binds the ranking activity's view fields and click handlers to views found in its layout. bind
 * hands off to an ActivityUnbinder, whose constructor looks up each view by id through the Finder
 * and stores it in the matching field of the target. Three of those views (back, score sort and
 * popularity sort) also get a debouncing click listener that forwards to target.onViewClicked. The
 * unbinder keeps its own references to those three views so that unbind can clear every target
 * field and then detach the listeners.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class StoreRankingActivity$$ViewBinder<T extends com.evdavel.jxmanagerA.ui.StoreRankingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups and listener wiring run in the unbinder's constructor, so the target is fully
    // bound by the time this returns.
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends com.evdavel.jxmanagerA.ui.StoreRankingActivity> implements Unbinder {
    protected T target;

    /**
     * This and the two fields below hold the clickable views only so that unbind can remove their
     * listeners after the target's own fields are nulled.
     */
    private View leftRlBtnView;

    private View sortRenqiBtnView;

    private View sortScoreBtnView;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      // The view is looked up once and then cast, so the same instance serves both as the typed
      // field and as the click source.
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = (RelativeLayout) finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnView = view;
      // The debouncing listener lets two taps in quick succession reach onViewClicked only once;
      // the clicked view is passed through so the activity can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
      // The layout must contain every id looked up here; a required lookup fails when its view is
      // absent, so binding stops at the first missing one.
      view = finder.findRequiredView(source, R.id.sort_score_btn, "field 'sortScoreBtn' and method 'onViewClicked'");
      target.sortScoreBtn = (TextView) finder.castView(view, R.id.sort_score_btn, "field 'sortScoreBtn'");
      sortScoreBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.sort_renqi_btn, "field 'sortRenqiBtn' and method 'onViewClicked'");
      target.sortRenqiBtn = (TextView) finder.castView(view, R.id.sort_renqi_btn, "field 'sortRenqiBtn'");
      sortRenqiBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
      target.sorHeadlay = finder.findRequiredViewAsType(source, R.id.sor_headlay, "field 'sorHeadlay'", LinearLayout.class);
      target.listview = finder.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared at the end of unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.sortScoreBtn = null;
      target.sortRenqiBtn = null;
      target.sorHeadlay = null;
      target.listview = null;

      // Listeners are removed through the saved views because the target's fields were already
      // nulled above.
      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;
      sortScoreBtnView.setOnClickListener(null);
      sortScoreBtnView = null;
      sortRenqiBtnView.setOnClickListener(null);
      sortRenqiBtnView = null;

      // Clearing target last is what marks this unbinder as used.
      this.target = null;
    }
  }
}
