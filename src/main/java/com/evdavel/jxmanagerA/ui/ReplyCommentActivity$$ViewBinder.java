/*
 * Binds ReplyCommentActivity's annotated views and click handler. bind creates a Holder, whose
 * constructor looks up each view, fills the target's fields and attaches listeners, and unbind
 * reverses that. Three views route clicks to the same onViewClicked method, which tells them apart
 * by id.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;

public class ReplyCommentActivity$$ViewBinder<T extends ReplyCommentActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new Holder<>(target, finder, source);
    }

    protected static class Holder<T extends ReplyCommentActivity> implements Unbinder {
        private View leftRlBtnView;
        private View rightRlBtnView;
        private View submitBtnView;
        protected T target;

        /**
         * findRequiredView fails with the quoted field or method description when a view is
         * missing, so every id here must exist in the bound layout.
         */
        protected Holder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            view = finder.findRequiredView(source, R.id.left_rl_btn, "field 'leftRlBtn' and method 'onViewClicked'");
            target.leftRlBtn = finder.castView(view, R.id.left_rl_btn, "field 'leftRlBtn'");
            leftRlBtnView = view;
            // Debouncing listeners ignore a repeat click until the main thread has handled the
            // first, so a quick double tap reaches onViewClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            target.contentText = finder.findRequiredViewAsType(source, R.id.content_text, "field 'contentText'", EditText.class);
            // The right button and submit button are not assigned to target fields. Only their
            // views are kept, so unbind can remove the listeners.
            view = finder.findRequiredView(source, R.id.right_rl_btn, "method 'onViewClicked'");
            rightRlBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.onViewClicked(clicked);
                }
            });
            view = finder.findRequiredView(source, R.id.submit_btn, "method 'onViewClicked'");
            submitBtnView = view;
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
            // A second unbind call throws, because target is set to null at the end of the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.leftRlBtn = null;
            target.contentText = null;

            leftRlBtnView.setOnClickListener(null);
            leftRlBtnView = null;
            rightRlBtnView.setOnClickListener(null);
            rightRlBtnView = null;
            submitBtnView.setOnClickListener(null);
            submitBtnView = null;

            this.target = null;
        }
    }
}
