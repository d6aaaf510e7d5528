/*
 * Gives a FrameLayout container a modal progress dialog. showLoading builds and shows a
 * MaterialDialog with a spinner and keeps it in loadingDialog, and dismissLoading closes that same
 * dialog.
 */
package com.evdavel.jxmanagerA.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 数据加载的父层
 *
 */
public class LoadingLayout extends FrameLayout {
    /**
     * Holds the most recent dialog and stays non-null after dismissal, so showLoading checks
     * isShowing and not just null.
     */
    protected com.afollestad.materialdialogs.MaterialDialog loadingDialog = null;

    public LoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadingLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 显示加载提示
     */

    public void showLoading(String msg,Boolean isTouchOutSideCancel) {

        // A second call while a dialog is visible is ignored, so dialogs do not stack.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        // An empty message falls back to the default loading text, the flag is passed straight to
        // cancelable, and progress(true, 0) makes the bar indeterminate.
        loadingDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext())
                .cancelable(isTouchOutSideCancel)
                .content("".equals(msg)?"数据加载中...":msg)
                .progress(true, 0).show();
    }

    /**
     * 关闭加载提示
     */
    public void dismissLoading() {

        // Safe to call when nothing was ever shown; the dialog reference is kept afterwards.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    public void onLoadingShown() {
    }

    public void onLoadingHidden() {
    }
}
