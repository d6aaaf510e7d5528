/*
 * Wires the staff-manager screen's views into the activity's fields and sends clicks on the back
 * button and the add-staff view to the activity's onClick. bind only creates a StaffManagerBinder,
 * whose constructor looks up each required view in the source through the Finder, stores it on the
 * target and attaches click listeners. The binder keeps its own references to the two clickable
 * views so that unbind can detach their listeners after the target's fields are cleared. unbind
 * works once: it nulls the target at the end, so a second call throws.
 */
package com.evdavel.jxmanagerA.ui.staffmanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class StaffManagerActivity$$ViewBinder<T extends StaffManagerActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new StaffManagerBinder<>(target, finder, source);
    }

    protected static class StaffManagerBinder<T extends StaffManagerActivity> implements Unbinder {
        protected T target;

        /**
         * Held only so unbind can remove the click listener; the activity also holds this view as
         * left_rl_btn, and the activity's copy is cleared separately.
         */
        private View leftRlBtnView;

        /**
         * The add-staff view has no field on the activity, so this reference is the only way
         * unbind can reach it.
         */
        private View addStaffView;

        protected StaffManagerBinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.title_text = finder.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
            View view;
            view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'left_rl_btn' and method 'onClick'");
            target.left_rl_btn = (RelativeLayout) finder.castView(view, R.id.left_rl_btn, "field 'left_rl_btn'");
            leftRlBtnView = view;
            // The debouncing listener forwards a click to doClick, and through it to the
            // activity's onClick, which tells the two views apart by id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            target.rv_list = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
            target.ll_no_account = finder.findRequiredViewAsType(source, R.id.ll_no_account, "field 'll_no_account'", LinearLayout.class);
            // Only a method binding is requested for this view, so it is not cast or stored on the
            // target.
            view = finder.findRequiredView(source, R.id.ll_add_staff, "method 'onClick'");
            addStaffView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Because target is nulled last, this check is what rejects a repeated unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.title_text = null;
            target.left_rl_btn = null;
            target.rv_list = null;
            target.ll_no_account = null;

            leftRlBtnView.setOnClickListener(null);
            leftRlBtnView = null;
            addStaffView.setOnClickListener(null);
            addStaffView = null;

            this.target = null;
        }
    }
}
