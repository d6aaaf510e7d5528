/*
 * Wraps a platform Dialog around an inflated notice layout with a title, content text and two
 * buttons. It is configured through chained setters and reports the chosen button to one
 * MessageDialogListener. create() builds the Dialog and looks up the four text views, and the
 * setters after that only change those views. Clicking either button dismisses the dialog first
 * and then notifies the listener.
 */
package com.evdavel.jxmanagerA.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.utils.ViewUtils;

public class MessageDialog implements View.OnClickListener {
    private Dialog dialog;
    private View rootView;
    private TextView sureView;
    private TextView cancelView;
    private TextView titleView;
    private TextView contentView;
    private MessageDialogListener listener;

    private MessageDialog() {
    }

    /**
     * Returns null when the activity is null or finishing, so callers that might pass a finishing
     * activity must check the result before chaining setters.
     */
    public static MessageDialog create(Activity activity) {
        return new MessageDialog().init(activity, R.layout.dialog_message_notice);
    }

    /**
     * Needs the dialog already built, since the inflated root becomes its content view; init()
     * creates the dialog before calling this.
     */
    private void initView(Activity activity, int layoutId) {
        rootView = View.inflate(activity, layoutId, null);
        titleView = rootView.findViewById(R.id.dialog_title);
        contentView = rootView.findViewById(R.id.dialog_content);
        sureView = rootView.findViewById(R.id.dialog_sure);
        cancelView = rootView.findViewById(R.id.dialog_cancel);
        dialog.setContentView(rootView);

        // Both buttons share this object as their handler, and onClick tells them apart by view
        // id.
        ViewUtils.setViewClickListener(sureView, this);
        ViewUtils.setViewClickListener(cancelView, this);
    }

    public MessageDialog setListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Does nothing when there is no dialog or it is already showing, so repeated calls never
        // stack windows.
        if (dialog == null) return;
        if (dialog.isShowing()) return;

        dialog.show();
    }

    public void dismiss() {
        if (dialog == null) return;
        dialog.dismiss();
    }

    public View getRootView() {
        return rootView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public MessageDialog setContent(String content) {
        ViewUtils.setText(contentView, content);
        return this;
    }

    public MessageDialog setTitle(String title) {
        ViewUtils.setText(titleView, title);
        return this;
    }

    public MessageDialog setSureTextColor(int id) {
        ViewUtils.setTextColor(sureView, id);
        return this;
    }

    public MessageDialog setSureText(String sure) {
        ViewUtils.setText(sureView, sure);
        return this;
    }

    public MessageDialog setCancelTextColor(int id) {
        ViewUtils.setTextColor(cancelView, id);
        return this;
    }

    /**
     * Takes a View visibility constant; View.GONE, for example, leaves only the confirm button.
     */
    public MessageDialog setCancelVisible(int visibility) {
        ViewUtils.setViewVisible(cancelView, visibility);
        return this;
    }

    public MessageDialog setCancelText(String cancel) {
        ViewUtils.setText(cancelView, cancel);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.dialog_sure:
                dismiss();
                notifySure();
                break;
            case R.id.dialog_cancel:
                dismiss();
                notifyCancel();
                break;
        }
    }

    /**
     * With no listener set, a click still dismisses the dialog but reports nothing.
     */
    private void notifyCancel() {
        if (listener == null) return;
        listener.onCancel();
    }

    private void notifySure() {
        if (listener == null) return;
        listener.onSure();
    }

    /**
     * Returns null instead of this when there is no usable activity. The Dialog is created with
     * R.style.dialogStyle1 before initView, which needs it.
     */
    private MessageDialog init(Activity activity, int layoutId) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        dialog = new Dialog(activity, R.style.dialogStyle1);
        initView(activity, layoutId);
        return this;
    }


}
