/*
 * Connects StaffAddUpdataActivity's view fields and click handler to its inflated layout. bind
 * creates a ViewUnbinder, whose constructor looks up six text fields and the back button by id and
 * stores them in the activity. It then attaches a debouncing click listener to the back button,
 * the job row and the submit button, each forwarding to target.onClick. unbind reverses this: it
 * nulls the same fields, detaches the three listeners and drops its target, so it works only once
 * per bind.
 */
package com.evdavel.jxmanagerA.ui.staffmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class StaffAddUpdataActivity$$ViewBinder<T extends StaffAddUpdataActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new ViewUnbinder<>(target, finder, source);
    }

    protected static class ViewUnbinder<T extends StaffAddUpdataActivity> implements Unbinder {
        protected T target;

        private View leftButtonView;
        private View submitButtonView;
        private View selectJobView;

        /**
         * The required lookups throw when an id is absent from the source or the view has another
         * type, so the layout must contain every id used here.
         */
        protected ViewUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.title_text = finder.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
            target.tv_job_name = finder.findRequiredViewAsType(source, R.id.tv_job_name, "field 'tv_job_name'", TextView.class);
            target.tv_choose = finder.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
            target.et_num = finder.findRequiredViewAsType(source, R.id.et_num, "field 'et_num'", EditText.class);
            target.et_name = finder.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
            target.et_phone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
            // The back button is both stored in a field and given a listener, and the view is also
            // kept in leftButtonView so unbind can detach it.
            view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'left_rl_btn' and method 'onClick'");
            target.left_rl_btn = finder.castView(view, R.id.left_rl_btn, "field 'left_rl_btn'");
            leftButtonView = view;
            // DebouncingOnClickListener drops clicks that arrive too soon after one it accepted,
            // so a quick double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            // The job row and submit button only get listeners; their views are kept solely so
            // unbind can remove them.
            view = finder.findRequiredView(source, R.id.ll_select_job, "method 'onClick'");
            selectJobView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onClick(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.bt_submit, "method 'onClick'");
            submitButtonView = view;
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
            // A second unbind finds target already null and throws, because the fields and
            // listeners below were cleared the first time.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.title_text = null;
            target.tv_job_name = null;
            target.tv_choose = null;
            target.et_num = null;
            target.et_name = null;
            target.et_phone = null;
            target.left_rl_btn = null;

            leftButtonView.setOnClickListener(null);
            leftButtonView = null;
            selectJobView.setOnClickListener(null);
            selectJobView = null;
            submitButtonView.setOnClickListener(null);
            submitButtonView = null;

            this.target = null;
        }
    }
}
