/*
 * Wires StoreInfoActivity's view fields and click handling to a layout, and undoes that wiring on
 * unbind. bind hands the finder, target and source to a new ViewUnbinder. Its constructor looks up
 * each required view by id, casts it and stores it in the target's matching field. For six
 * clickable views it also installs a debouncing listener that forwards to target.onViewClicked.
 * The unbinder keeps its own reference to each of those six views so unbind can detach the
 * listeners later. unbind may run only once per bind, because a second call finds target null and
 * throws.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

/**
 * Generic over T so the same binder serves StoreInfoActivity and any subclass; the direct field
 * assignments below need the activity's bound fields to be non-private, which they are.
 */
public class StoreInfoActivity$$ViewBinder<T extends StoreInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a fresh unbinder and all the binding happens in its constructor, so the
    // layout must already be in place in source when bind is called.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends StoreInfoActivity> implements Unbinder {
    /**
     * Set to null by unbind, which then treats null as "already cleared".
     */
    protected T target;

    /**
     * Held only so unbind can clear this view's click listener; the other five View fields below
     * do the same for their buttons.
     */
    private View updateSaleBtnView;

    private View storecommentBtnView;

    private View statisticsBtnView;

    private View updateInfoBtnView;

    private View rankingBtnView;

    private View leftRlBtnView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Scratch variable reused for each clickable view, carrying it from lookup through cast to
      // listener setup.
      View view;
      // The quoted description only appears in the exception message when the id is missing or the
      // view has the wrong type.
      target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
      target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
      // Clickable views are fetched untyped and then cast, because the same View is needed both
      // for the typed field and for setOnClickListener.
      view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
      target.leftRlBtn = (RelativeLayout) finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
      leftRlBtnView = view;
      // The debouncing wrapper drops a rapid repeat click, so a double tap does not trigger the
      // action twice; all six listeners call the one onViewClicked, which dispatches on the view
      // id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
      target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
      target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
      target.mapFlayout = finder.findRequiredViewAsType(source, R.id.map_flayout, "field 'mapFlayout'", RelativeLayout.class);
      target.maplayout = finder.findRequiredViewAsType(source, R.id.maplayout, "field 'maplayout'", LinearLayout.class);
      target.storenameText = finder.findRequiredViewAsType(source, R.id.storename_text, "field 'storenameText'", TextView.class);
      target.storeaddressText = finder.findRequiredViewAsType(source, R.id.storeaddress_text, "field 'storeaddressText'", TextView.class);
      target.servetimeText = finder.findRequiredViewAsType(source, R.id.servetime_text, "field 'servetimeText'", TextView.class);
      target.contacttelText = finder.findRequiredViewAsType(source, R.id.contacttel_text, "field 'contacttelText'", TextView.class);
      target.storeifoLayout = finder.findRequiredViewAsType(source, R.id.storeifo_layout, "field 'storeifoLayout'", LinearLayout.class);
      target.gray1 = finder.findRequiredViewAsType(source, R.id.gray1, "field 'gray1'", ImageView.class);
      view = finder.findRequiredView(source, R.id.updateSale_btn, "field 'updateSaleBtn' and method 'onViewClicked'");
      target.updateSaleBtn = (TextView) finder.castView(view, R.id.updateSale_btn, "field 'updateSaleBtn'");
      updateSaleBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.updateInfo_btn, "field 'updateInfoBtn' and method 'onViewClicked'");
      target.updateInfoBtn = (TextView) finder.castView(view, R.id.updateInfo_btn, "field 'updateInfoBtn'");
      updateInfoBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
      // The five star images are bound one by one; StoreInfoActivity.updateStars sets each one's
      // background from the score.
      target.starImg1 = finder.findRequiredViewAsType(source, R.id.star_img1, "field 'starImg1'", ImageView.class);
      target.starImg2 = finder.findRequiredViewAsType(source, R.id.star_img2, "field 'starImg2'", ImageView.class);
      target.starImg3 = finder.findRequiredViewAsType(source, R.id.star_img3, "field 'starImg3'", ImageView.class);
      target.starImg4 = finder.findRequiredViewAsType(source, R.id.star_img4, "field 'starImg4'", ImageView.class);
      target.starImg5 = finder.findRequiredViewAsType(source, R.id.star_img5, "field 'starImg5'", ImageView.class);
      target.star = finder.findRequiredViewAsType(source, R.id.star, "field 'star'", LinearLayout.class);
      target.commentnumText = finder.findRequiredViewAsType(source, R.id.commentnum_text, "field 'commentnumText'", TextView.class);
      view = finder.findRequiredView(source, R.id.storecomment_btn, "field 'storecommentBtn' and method 'onViewClicked'");
      target.storecommentBtn = (RelativeLayout) finder.castView(view, R.id.storecomment_btn, "field 'storecommentBtn'");
      storecommentBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.statistics_btn, "field 'statisticsBtn' and method 'onViewClicked'");
      target.statisticsBtn = (RelativeLayout) finder.castView(view, R.id.statistics_btn, "field 'statisticsBtn'");
      statisticsBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.rankingText = finder.findRequiredViewAsType(source, R.id.ranking_text, "field 'rankingText'", TextView.class);
      view = finder.findRequiredView(source, R.id.ranking_btn, "field 'rankingBtn' and method 'onViewClicked'");
      target.rankingBtn = (RelativeLayout) finder.castView(view, R.id.ranking_btn, "field 'rankingBtn'");
      rankingBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here instead of silently nulling fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this the activity no longer holds its views, and any code that touches these fields
      // sees null.
      target.leftImg = null;
      target.txtQuit = null;
      target.leftRlBtn = null;
      target.titleText = null;
      target.rightText = null;
      target.rightRlBtn = null;
      target.mapFlayout = null;
      target.maplayout = null;
      target.storenameText = null;
      target.storeaddressText = null;
      target.servetimeText = null;
      target.contacttelText = null;
      target.storeifoLayout = null;
      target.gray1 = null;
      target.updateSaleBtn = null;
      target.updateInfoBtn = null;
      target.comment = null;
      target.starImg1 = null;
      target.starImg2 = null;
      target.starImg3 = null;
      target.starImg4 = null;
      target.starImg5 = null;
      target.star = null;
      target.commentnumText = null;
      target.storecommentBtn = null;
      target.statisticsBtn = null;
      target.rankingText = null;
      target.rankingBtn = null;

      // Each anonymous listener captures target, so the listeners are removed to stop the views
      // from keeping the activity reachable.
      leftRlBtnView.setOnClickListener(null);
      leftRlBtnView = null;
      updateSaleBtnView.setOnClickListener(null);
      updateSaleBtnView = null;
      updateInfoBtnView.setOnClickListener(null);
      updateInfoBtnView = null;
      storecommentBtnView.setOnClickListener(null);
      storecommentBtnView = null;
      statisticsBtnView.setOnClickListener(null);
      statisticsBtnView = null;
      rankingBtnView.setOnClickListener(null);
      rankingBtnView = null;

      // Cleared last, so the null check at the top rejects any later call.
      this.target = null;
    }
  }
}
