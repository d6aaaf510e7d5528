/*
 * Shows a confirmation dialog about a staff member, with two buttons. A StaffBean passed to the
 * constructor is stored; on creation, onCreate inflates the layout and initViews fills the message
 * from the staff name and wires both buttons. Each button closes the dialog and then reports to
 * the ConfirmListener, if one is set. The text setters take effect only after onCreate has run,
 * because the TextViews are null before that.
 */
package com.evdavel.jxmanagerA.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.model.StaffBean;

/**
 * 人员确认操作框
 */
public class StaffConfirmDialog extends AlertDialog {


    private TextView contentText;
    private TextView cleanText;
    private TextView sureText;
    private ConfirmListener listener;
    private StaffBean staff;

    private static StaffConfirmDialog instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent because setContentView attaches it to the dialog
        // window.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose, null);
        setContentView(view);
        initViews(view);
    }


    public StaffConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public StaffConfirmDialog(Context context) {
        // Uses the app's tip dialog theme.
        super(context, R.style.TipDialogTheme);
    }

    /**
     * The staff is kept for initViews, which reads it only when the dialog is created.
     */
    public StaffConfirmDialog(Context context, StaffBean staff){
        this(context);
        this.staff = staff;
    }

    private void initViews(View view) {
        contentText = view.findViewById(R.id.tv_content);
        cleanText = view.findViewById(R.id.tv_clean);
        sureText = view.findViewById(R.id.tv_sure);
        // Without a staff name the layout's own default text stays; with one, the name is put into
        // the account_dialog_info format string.
        if (staff != null && !TextUtils.isEmpty(staff.staff_name)) {
            contentText.setText(String.format(getContext().getResources().getString(R.string.account_dialog_info), staff.staff_name));
        }

        cleanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the dialog closes even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onClean(v);
                }
            }
        });

        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSure(v);
                }
            }
        });


    }

    /**
     * 设置确认提示内容
     *
     * @param message String
     */
    public void setContentText(String message) {
        // Calls before onCreate are dropped because the TextView is not bound yet; null or empty
        // text clears the label.
        if (contentText != null) {
            contentText.setText(TextUtils.isEmpty(message) ? "" : message);
        }
    }

    /**
     * 设置确认提示内容
     *
     * @param res_id int
     */
    public void setContentText(@StringRes int res_id) {

        if (contentText != null) {
            // getString throws if the id is not a string resource.
            contentText.setText(getContext().getResources().getString(res_id));
        }
    }

    /**
     * 设置清空按钮显示的内容
     * @param message String
     */
    public void setCleanText(String message) {
        if (sureText != null) {
            cleanText.setText(TextUtils.isEmpty(message) ? "" : message);
        }
    }

    /**
     * 设置确定按钮显示的内容
     * @param message String
     */
    public void setSureText(String message) {
        if (sureText != null) {
            sureText.setText(TextUtils.isEmpty(message) ? "" : message);
        }
    }

    /**
     * 设置确认监听事件
     *
     * @param listener ConfirmListener
     */
    public void setListener(ConfirmListener listener) {
        // The click handlers read this field when a button is clicked, so it can be set before or
        // after the dialog is shown.
        this.listener = listener;
    }


    /**
     * 处理提示框事件，清空
     */
    public interface ConfirmListener {
        /**
         * Called after the sure button has closed the dialog, with that button as the view.
         */
        void onSure(View sureView);

        /**
         * Called after the clean button has closed the dialog, with that button as the view.
         */
        void onClean(View cleanView);
    }

}
