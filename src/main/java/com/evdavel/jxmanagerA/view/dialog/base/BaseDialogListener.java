/*
 * Two-callback contract, confirm and cancel, that BaseDialog.setListener stores.
 */
package com.evdavel.jxmanagerA.view.dialog.base;

public interface BaseDialogListener {
    void onConfirm();

    void onCancel();
}
