/*
 * Binds the view fields of OrderDetailsActivity to views looked up by id in the given source, and
 * routes clicks on three of those views to the activity's onViewClicked through debouncing
 * listeners. bind does nothing itself: the ViewUnbinder constructor performs every lookup and
 * listener hookup, and keeps the three clicked views so that unbind can detach their listeners
 * later. unbind nulls every bound field and listener. It must run at most once per binding,
 * because a second call finds target already cleared and throws.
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
 * The type bound ties this binder to OrderDetailsActivity and its subclasses, so the field
 * assignments and the onViewClicked calls resolve at compile time.
 */
public class OrderDetailsActivity$$ViewBinder<T extends com.evdavel.jxmanagerA.ui.OrderDetailsActivity> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// Binding is eager: by the time the Unbinder is returned, all fields are set and all
		// listeners attached.
		return new ViewUnbinder<>(target, finder, source);
	}

	protected static class ViewUnbinder<T extends com.evdavel.jxmanagerA.ui.OrderDetailsActivity> implements Unbinder {
		/**
		 * Set to null at the end of unbind, which doubles as the already-unbound marker checked
		 * there.
		 */
		protected T target;

		/**
		 * The three clicked views are held here, separately from the target's fields, so their
		 * listeners can still be removed after those fields are nulled.
		 */
		private View leftRlBtnView;

		private View cancelBtnView;

		private View affirmBtnView;

		protected ViewUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			// If the id is absent or the view is not an ImageView, the lookup fails, and the
			// quoted text names the field in the error.
			target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
			target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
			// The view is fetched untyped first, because the same instance is both cast into a
			// field and given a click listener.
			view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
			target.leftRlBtn = (RelativeLayout) finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
			leftRlBtnView = view;
			// The debouncing listener collapses rapid repeated clicks into a single doClick call.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					// All three listeners call the same method, which tells the buttons apart by
					// view id.
					target.onViewClicked(v);
				}
			});
			target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
			target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
			target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
			target.orderNumText = finder.findRequiredViewAsType(source, R.id.orderNum_text, "field 'orderNumText'", TextView.class);
			target.orderTimeText = finder.findRequiredViewAsType(source, R.id.orderTime_text, "field 'orderTimeText'", TextView.class);
			target.orderStateText = finder.findRequiredViewAsType(source, R.id.orderState_text, "field 'orderStateText'", TextView.class);
			target.sendTypeText = finder.findRequiredViewAsType(source, R.id.sendType_text, "field 'sendTypeText'", TextView.class);
			target.sendTimeText = finder.findRequiredViewAsType(source, R.id.sendTime_text, "field 'sendTimeText'", TextView.class);
			target.sendTimeLayout = finder.findRequiredViewAsType(source, R.id.sendTime_layout, "field 'sendTimeLayout'", LinearLayout.class);
			target.adText = finder.findRequiredViewAsType(source, R.id.ad_text, "field 'adText'", TextView.class);
			target.addressText = finder.findRequiredViewAsType(source, R.id.address_text, "field 'addressText'", TextView.class);
			target.addressLayout = finder.findRequiredViewAsType(source, R.id.address_layout, "field 'addressLayout'", LinearLayout.class);
			target.remarkText = finder.findRequiredViewAsType(source, R.id.remark_text, "field 'remarkText'", TextView.class);
			target.storenameText = finder.findRequiredViewAsType(source, R.id.storename_text, "field 'storenameText'", TextView.class);
			target.totalPrice = finder.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
			target.productlistLl = finder.findRequiredViewAsType(source, R.id.productlist_ll, "field 'productlistLl'", LinearLayout.class);
			view = finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
			target.cancelBtn = (TextView) finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
			cancelBtnView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onViewClicked(v);
				}
			});
			view = finder.findRequiredView(source, R.id.affirm_btn, "field 'affirmBtn' and method 'onViewClicked'");
			target.affirmBtn = (TextView) finder.castView(view, R.id.affirm_btn, "field 'affirmBtn'");
			affirmBtnView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onViewClicked(v);
				}
			});
			target.bodyLl = finder.findRequiredViewAsType(source, R.id.body_ll, "field 'bodyLl'", LinearLayout.class);
		}

		@Override
		public void unbind() {
			// A local copy is used so the null check and every later field write act on the same
			// reference.
			T target = this.target;
			// Calling unbind twice is an error rather than a no-op.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.leftImg = null;
			target.txtQuit = null;
			target.leftRlBtn = null;
			target.titleText = null;
			target.rightText = null;
			target.rightRlBtn = null;
			target.orderNumText = null;
			target.orderTimeText = null;
			target.orderStateText = null;
			target.sendTypeText = null;
			target.sendTimeText = null;
			target.sendTimeLayout = null;
			target.adText = null;
			target.addressText = null;
			target.addressLayout = null;
			target.remarkText = null;
			target.storenameText = null;
			target.totalPrice = null;
			target.productlistLl = null;
			target.cancelBtn = null;
			target.affirmBtn = null;
			target.bodyLl = null;

			// Removing the listener drops the anonymous listener's hold on target, so the view no
			// longer keeps the activity reachable.
			leftRlBtnView.setOnClickListener(null);
			leftRlBtnView = null;
			cancelBtnView.setOnClickListener(null);
			cancelBtnView = null;
			affirmBtnView.setOnClickListener(null);
			affirmBtnView = null;

			// Clearing this last makes any later unbind call fail the check above.
			this.target = null;
		}
	}
}
