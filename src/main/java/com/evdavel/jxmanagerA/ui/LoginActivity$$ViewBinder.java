/*
 * Binds the login screen's views to fields of a LoginActivity and sends its clicks to that
 * activity's onViewClicked. bind hands the work to a LoginBindings object. Its constructor looks
 * up each view by id through the Finder and assigns the activity's typed fields. It also puts a
 * debouncing click listener on the seven clickable views and keeps those views in its own fields.
 * unbind later uses these kept views to remove the listeners, clears every activity field and
 * drops the target. It can run once per bind; a second call throws IllegalStateException.
 */
package com.evdavel.jxmanagerA.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.view.easyflipview.EasyFlipView;

/**
 * Holds no state of its own, so each bind call returns a separate Unbinder for the given activity.
 */
public class LoginActivity$$ViewBinder<T extends com.evdavel.jxmanagerA.ui.LoginActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups and listener setup happen inside the constructor, so every field is assigned
        // by the time this returns; the caller keeps the result and calls unbind to release the
        // views.
        return new LoginBindings<>(target, finder, source);
    }


    protected static class LoginBindings<T extends com.evdavel.jxmanagerA.ui.LoginActivity> implements Unbinder {
        /**
         * Non-null from construction until unbind; null means the bindings were already cleared.
         */
        protected T target;

        /**
         * These seven fields keep the views that got a click listener, so unbind can still remove
         * each listener after the activity's fields are set to null.
         */
        private android.view.View forgetBtnView;

        private android.view.View loginBtnView;

        private android.view.View loginGroupView;

        private android.view.View codeTimeView;

        private android.view.View loginBtnStaffView;

        private android.view.View staffSwitchView;

        private android.view.View shopownerSwitchView;

        protected LoginBindings(final T target, Finder finder, Object source) {
            this.target = target;

        // Reused for each clickable view: the raw lookup result is cast for the activity field and
        // also kept for listener removal.
        View view;
            target.leftImg = finder.findRequiredViewAsType(source, R.id.left_img, "field 'leftImg'", ImageView.class);
            target.txtQuit = finder.findRequiredViewAsType(source, R.id.txt_quit, "field 'txtQuit'", TextView.class);
            target.leftRlBtn = finder.findRequiredViewAsType(source, R.id.left_rl_btn, "field 'leftRlBtn'", RelativeLayout.class);
            target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
            target.rightText = finder.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
            target.rightRlBtn = finder.findRequiredViewAsType(source, R.id.right_rl_btn, "field 'rightRlBtn'", RelativeLayout.class);
            target.usernameEdit = finder.findRequiredViewAsType(source, R.id.username_edit, "field 'usernameEdit'", EditText.class);
            target.passwordEdit = finder.findRequiredViewAsType(source, R.id.password_edit, "field 'passwordEdit'", EditText.class);
            // The description names both the field and the method, so an error about a missing
            // required view says which member needed it.
            view = finder.findRequiredView(source, R.id.forget_btn, "field 'forgetBtn' and method 'onViewClicked'");
            target.forgetBtn = finder.castView(view, R.id.forget_btn, "field 'forgetBtn'");
            forgetBtnView = view;
            // The debouncing wrapper ignores repeated clicks until it re-enables, then passes the
            // clicked view to onViewClicked, which switches on its id; all seven listeners share
            // that one handler.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
            target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
            loginBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.login_group, "field 'loginGroup' and method 'onViewClicked'");
            target.loginGroup = finder.castView(view, R.id.login_group, "field 'loginGroup'");
            loginGroupView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            // This text view is both a field and a click target, because the activity changes its
            // text and enabled state during the code countdown.
            view = finder.findRequiredView(source, R.id.tv_code_time, "field 'tv_code_time' and method 'onViewClicked'");
            target.tv_code_time = finder.castView(view, R.id.tv_code_time, "field 'tv_code_time'");
            codeTimeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            target.et_staff_phone = finder.findRequiredViewAsType(source, R.id.et_staff_phone, "field 'et_staff_phone'", EditText.class);
            target.et_ver_code = finder.findRequiredViewAsType(source, R.id.et_ver_code, "field 'et_ver_code'", EditText.class);
            view = finder.findRequiredView(source, R.id.login_btn_staff, "field 'login_btn_staff' and method 'onViewClicked'");
            target.login_btn_staff = finder.castView(view, R.id.login_btn_staff, "field 'login_btn_staff'");
            loginBtnStaffView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            target.easyFlipView = finder.findRequiredViewAsType(source, R.id.easyFlipView, "field 'easyFlipView'", EasyFlipView.class);
            // Only a listener is bound for the two switch views, because the activity has no field
            // for them; the description therefore names just the method.
            view = finder.findRequiredView(source, R.id.tv_staff_switch, "method 'onViewClicked'");
            staffSwitchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_shopowner_switch, "method 'onViewClicked'");
            shopownerSwitchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(android.view.View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Guards against a second unbind, which would otherwise call setOnClickListener on
            // views already set to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            // After this the activity's view fields read null, which is why the countdown
            // callbacks in the activity check tv_code_time before using it.
            target.leftImg = null;
            target.txtQuit = null;
            target.leftRlBtn = null;
            target.titleText = null;
            target.rightText = null;
            target.rightRlBtn = null;
            target.usernameEdit = null;
            target.passwordEdit = null;
            target.forgetBtn = null;
            target.loginBtn = null;
            target.loginGroup = null;
            target.tv_code_time = null;
            target.et_staff_phone = null;
            target.et_ver_code = null;
            target.login_btn_staff = null;
            target.easyFlipView = null;

            // Listeners are removed through the kept references, because the activity fields were
            // just cleared and the two switch views never had one.
            forgetBtnView.setOnClickListener(null);
            forgetBtnView = null;
            loginBtnView.setOnClickListener(null);
            loginBtnView = null;
            loginGroupView.setOnClickListener(null);
            loginGroupView = null;
            codeTimeView.setOnClickListener(null);
            codeTimeView = null;
            loginBtnStaffView.setOnClickListener(null);
            loginBtnStaffView = null;
            staffSwitchView.setOnClickListener(null);
            staffSwitchView = null;
            shopownerSwitchView.setOnClickListener(null);
            shopownerSwitchView = null;

            // Clearing target last marks this Unbinder as used for the guard above.
            this.target = null;
        }
    }
}
