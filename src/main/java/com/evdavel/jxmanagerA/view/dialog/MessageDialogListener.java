/*
 * Receives MessageDialog's button clicks: onSure for the confirm view and onCancel for the cancel
 * view.
 */
package com.evdavel.jxmanagerA.view.dialog;

public interface MessageDialogListener {
    void onSure();

    void onCancel();
}
