/*
 * Full-screen sign notice dialog with a background image loaded by Glide, a title, an optional
 * description and two image buttons that both close it. Its values arrive through the full
 * constructor, usually from SignDialogBuilder, and are applied in initViews when BaseDialog
 * creates the layout. When autoDismiss is set, show() queues a dismiss after delay milliseconds on
 * a handler shared by every instance. Any dismiss, whether from a click, the timer or a caller,
 * first removes that queued runnable and then runs BaseDialog's animated dismissal.
 */
package com.evdavel.jxmanagerA.view.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;
import com.evdavel.jxmanagerA.utils.DataHelper;
import com.evdavel.jxmanagerA.view.dialog.base.BaseDialog;

import com.bumptech.glide.Glide;

public class SignDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This handler is shared by every instance. A queued dismiss keeps its dialog referenced until
     * it runs or the dialog is dismissed.
     */
    private static final Handler handler = new Handler();
    /**
     * There is one runnable per instance, so removeCallbacks in dismiss drops only this dialog's
     * queued dismisses.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            SignDialog.this.dismiss();
        }
    };
    private ImageView bgImage;
    private ImageView sureImage;
    private ImageView closeImage;
    private TextView titleView;
    private TextView descView;
    private String title = "";
    private String desc = "";
    private boolean showDesc = false;
    private boolean autoDismiss = false;
    /**
     * Milliseconds before the auto dismiss; 3000 means 3 s after show.
     */
    private int delay = 3000;

    public SignDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * i is the theme style passed to BaseDialog. This form and the one-argument form keep an empty
     * title and description and no auto dismiss.
     */
    public SignDialog(@NonNull Context context, int i) {
        super(context, i);
    }

    public SignDialog(@NonNull Context context, String title, String desc,
                      boolean showDesc, boolean autoDismiss, int delay) {
        super(context);
        this.title = title;
        this.desc = desc;
        this.showDesc = showDesc;
        this.autoDismiss = autoDismiss;
        this.delay = delay;
    }

    public static SignDialogBuilder builder(Context context) {
        return new SignDialogBuilder(context);
    }

    /**
     * Each call queues another dismiss. Calling it twice with 1000 and 3000 dismisses at 1 s; any
     * dismiss still queued is cancelled when the dialog is dismissed.
     */
    public SignDialog dismissDelayed(final int delay) {
        handler.postDelayed(dismissRunnable, delay);
        return this;
    }

    @Override
    public void dismiss() {
        // Removing the runnable first stops a queued dismiss from firing again after a manual
        // dismiss.
        handler.removeCallbacks(dismissRunnable);
        super.dismiss();
    }

    public SignDialog startAutoDismiss() {
        return dismissDelayed(delay);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Applies full-screen window flags and sticky immersive mode, hiding the status and
        // navigation bars, only on API 21 and up; older versions keep a normal window.
        // BaseDialog's in-animation has already started in super.onStart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    public void show() {
        // super.show creates the layout on the first show and starts the in-animation. The timer
        // is queued after that, so delay counts from the show, and each show queues another
        // dismiss.
        super.show();
        if (autoDismiss) {
            startAutoDismiss();
        }
    }

    @Override
    protected void initViews(View rootView) {
        bgImage = rootView.findViewById(R.id.iv_bg);
        sureImage = rootView.findViewById(R.id.iv_sure);
        closeImage = rootView.findViewById(R.id.iv_close);
        titleView = rootView.findViewById(R.id.tv_title);
        descView = rootView.findViewById(R.id.tv_desc);

        // The image address is read from stored preferences under sign_dialog_bg_img, and
        // concatenating "" means load never receives null. The same default drawable is shown
        // while loading and when a load fails.
        Glide.with(getContext()).load(DataHelper.getStringSF(getContext(), "sign_dialog_bg_img") + "")
                .error(R.drawable.bg_dialog_bg_def)
                .placeholder(R.drawable.bg_dialog_bg_def)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(bgImage);
        sureImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        // A null title becomes an empty string here, as does a null desc on the next line.
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        descView.setText(TextUtils.isEmpty(desc) ? "" : desc);
        // GONE rather than INVISIBLE, so a hidden description takes no space.
        descView.setVisibility(showDesc ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Close and confirm both just dismiss; no result is reported to anyone.
        switch (v.getId()) {
            case R.id.iv_close:
            case R.id.iv_sure:
                dismiss();
                break;
        }
    }
}
