/*
 * Shows a titled text-input dialog with cancel and confirm buttons and passes confirmed, non-empty
 * text to an OnEditChangeListenser given to the three-argument constructor. onCreateDialog builds
 * and shows the dialog, focuses the input, opens the keyboard and wires both buttons to onClick.
 * onClick either closes the dialog or sends the text through setEditInfo. The title is saved in
 * onSaveInstanceState and read back in onCreateDialog, so a fragment the system rebuilds through
 * the empty constructor keeps its title but has no listener.
 */
package com.evdavel.jxmanagerA.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavel.jxmanagerA.R;

/**
 * 编辑文本的DialogFragment
 */
@SuppressLint("ValidFragment")
public class DialogEditFragment extends DialogFragment implements
        View.OnClickListener {
    /**
     * Set by the constructor or, when null, taken from the host activity in onCreateDialog; it
     * backs the dialog, the inflater and the toast.
     */
    private Context context;
    private String title;
    private TextView txt_title, txt_cancel, txt_confirm;
    private EditText et_text;
    /**
     * Created in onCreateDialog; onClick and setEditInfo dismiss it directly, so they rely on
     * onCreateDialog having run first.
     */
    private Dialog dialog;
    private OnEditChangeListenser onEditChange;

    public DialogEditFragment() {
    }

    public DialogEditFragment(Context context, String title, OnEditChangeListenser onEditChange) {
        this.context = context;
        this.title = title;
        this.onEditChange = onEditChange;
    }

    /**
     * Empty input only shows a toast and keeps the dialog open. Whitespace-only text is not empty,
     * so it is passed on. The listener is called before the keyboard is hidden and the dialog
     * dismissed; it is skipped when the fragment was recreated without one.
     */
    private void setEditInfo(String text) {
        if ("".equals(text)) {
            Toast.makeText(context, "您没有输入任何内容！", Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (onEditChange != null) {
                onEditChange.onEditChange(text);
            }
            InputMethodUtil.hide(et_text);
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        String text = et_text.getText().toString();
        switch (v.getId()) {
            case R.id.txt_cancel:
                InputMethodUtil.hide(et_text);
                dialog.dismiss();
                break;
            case R.id.txt_confirm:
                setEditInfo(text);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment rebuilt through the empty constructor has no context, so the host activity is
        // used instead.
        if (context == null) {
            context = getActivity();
        }
        // A title passed to the constructor takes priority; otherwise the value stored under
        // "title" by onSaveInstanceState is restored.
        if (title == null && savedInstanceState != null) {
            title = savedInstanceState.getString("title");
        }
        dialog = new Dialog(context, R.style.Dialog_No_Border);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_input, null, false);

        txt_title = (TextView) view.findViewById(R.id.txt_title);
        et_text = (EditText) view.findViewById(R.id.et_text);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_confirm = (TextView) view.findViewById(R.id.txt_confirm);

        txt_title.setText(title);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false); // 外部是否可以单击

        dialog.show();
        // The dialog is shown and the field focused first, and the keyboard request is then posted
        // to run 200 ms later on a Handler, so it comes after the window is up and has focus.
        et_text.requestFocus();
        // 显示键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodUtil.showKeyboard(et_text);
            }
        }, 200);
        txt_cancel.setOnClickListener(this);
        txt_confirm.setOnClickListener(this);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hides the keyboard however the dialog goes away, not only through the two buttons that
        // already hide it.
        InputMethodUtil.hide(et_text);
    }

    /**
     * Receives the confirmed text; setEditInfo calls it only with non-empty input.
     */
    public interface  OnEditChangeListenser{
        void  onEditChange(String info);
    }

}
