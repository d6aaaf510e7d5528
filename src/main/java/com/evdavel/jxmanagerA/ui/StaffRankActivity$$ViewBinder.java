/*
 * Binds StaffRankActivity's annotated fields and its back-button click, and undoes both. bind
 * creates an InnerUnbinder whose constructor looks up the tab layout, view pager and radio group
 * by id and stores them in the target. It also routes clicks on left_title_btn through a
 * debouncing listener to target.onClick. unbind nulls those fields, removes the listener and
 * clears the target, so a second call throws IllegalStateException.
 */
package com.evdavel.jxmanagerA.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class StaffRankActivity$$ViewBinder<T extends StaffRankActivity> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		return new InnerUnbinder<>(target, finder, source);
	}

	protected static class InnerUnbinder<T extends StaffRankActivity> implements Unbinder {
		protected T target;

		/**
		 * Kept so unbind can detach the click listener installed on the back button.
		 */
		private View leftTitleView;

		protected InnerUnbinder(final T target, Finder finder, Object source) {
			this.target = target;

			View view;
			target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
			target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
			target.rg_choose_layout = finder.findRequiredViewAsType(source, R.id.rg_choose_layout, "field 'rg_choose_layout'", RadioGroup.class);
			view = finder.findRequiredView(source, R.id.left_title_btn, "method 'onClick'");
			leftTitleView = view;
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View v) {
					target.onClick(v);
				}
			});
		}

		@Override
		public void unbind() {
			T target = this.target;
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			target.tabLayout = null;
			target.viewPager = null;
			target.rg_choose_layout = null;

			leftTitleView.setOnClickListener(null);
			leftTitleView = null;

			this.target = null;
		}
	}
}
