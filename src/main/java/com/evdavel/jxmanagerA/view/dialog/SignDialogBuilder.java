/*
 * Collects settings for a SignDialog through chained setters and passes them to its constructor in
 * build(), then applies cancelable. Each build() makes a new dialog from the current values, so
 * one builder can produce several dialogs.
 */
package com.evdavel.jxmanagerA.view.dialog;

import android.content.Context;
import android.text.TextUtils;

public class SignDialogBuilder {

    /**
     * In milliseconds, matching SignDialog's own default.
     */
    private static final int DEFAULT_DELAY = 3000;
    private String title = "";
    private String desc = "";
    private boolean showDesc = false;
    private boolean autoDismiss = false;
    private int delay = DEFAULT_DELAY;
    /**
     * Kept on the builder only: SignDialog has no success state to show.
     */
    private boolean success = false;
    private boolean cancelable = true;
    private Context context;

    public SignDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input is ignored, so the previous or default empty value stays.
     */
    public SignDialogBuilder setDesc(String desc) {
        if (!TextUtils.isEmpty(desc)) {
            this.desc = desc;
        }
        return this;
    }

    public SignDialogBuilder setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        return this;
    }

    /**
     * There is no range check; the value goes straight to postDelayed when the auto dismiss runs.
     */
    public SignDialogBuilder setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public SignDialogBuilder setShowDesc(boolean showDesc) {
        this.showDesc = showDesc;
        return this;
    }

    public SignDialogBuilder setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    /**
     * Sets the description and shows it. Null or empty input keeps the previous description.
     */
    public SignDialogBuilder setMessage(String message) {
        return setDesc(message).setShowDesc(true);
    }

    public SignDialogBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * Applied to the dialog by build().
     */
    public SignDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Title and description are never null here, because the setters skip null or empty input.
     */
    public SignDialog build() {
        SignDialog dialog = new SignDialog(context, title, desc, showDesc, autoDismiss, delay);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
