/*
 * Static helpers that build and immediately show dialogs, all of them cancelable. The alert-style
 * ones use MaterialDialog's builder with one or two buttons whose callbacks may be passed in.
 * createRules uses a plain Dialog with a custom layout that displays a rules text.
 */
package com.evdavel.jxmanagerA.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DialogUtils {
	public static void showDialogOneButton(Context context,String title,String msg){
		// An empty title is replaced with a default prompt title, while a null title is passed on
		// unchanged; no callback is attached to the OK button.
		showDialogOneButton(context,("".equals(title)?"温馨提示":title),msg,null);
	}
	public static void showDialogOneButton(Context context,String title,String msg ,MaterialDialog.SingleButtonCallback listener){
		new MaterialDialog.Builder(context)
		.title(title)
		.content((CharSequence) msg)
		.cancelable(true)
		.positiveText(context.getResources().getString(R.string.ok))
		.onPositive(listener).show();
	}
	/**
	 * firstOption labels the positive button, handled by firstListener; scondOption labels the
	 * negative one, handled by secondListener.
	 */
	public static void showDialogTwoButton(Context context,String title,String msg,String firstOption,String scondOption,MaterialDialog.SingleButtonCallback firstListener,MaterialDialog.SingleButtonCallback secondListener){
		new MaterialDialog.Builder(context)
        .title(title)
        .content((CharSequence) msg)
        .cancelable(true)
        .positiveText(firstOption)
        .negativeText(scondOption)
        .onNegative(secondListener)
        .onPositive(firstListener).show();
	}
	/**
	 * Same as the overload above but with fixed labels: the app's OK string for the positive
	 * button and a cancel text for the negative one.
	 */
	public static void showDialogTwoButton(Context context,String title,String msg,MaterialDialog.SingleButtonCallback firstListener,MaterialDialog.SingleButtonCallback secondListener){
		new MaterialDialog.Builder(context)
        .title(title)
        .content((CharSequence) msg)
        .cancelable(true)
        .positiveText(context.getResources().getString(R.string.ok))
        .negativeText("取消")
        .onNegative(secondListener)
        .onPositive(firstListener).show();
	}
	/**
	 * 显示规则说明对话框
	 */
	public static void createRules(Activity ctx,String des){
		// Returns without showing anything when there is no activity or it is finishing, so no
		// window is added to an activity that is going away.
		if (ctx == null || ctx.isFinishing()) {
			return;
		}
		final Dialog dialog=new Dialog(ctx, R.style.dialog_transparent);
		View view=View.inflate(ctx, R.layout.dialog_coupon_rules, null);
		TextView txtBg = (TextView)view.findViewById(R.id.txt_bg);
		TextView txtOk = (TextView)view.findViewById(R.id.txt_ok);
		txtBg.setText(des);
		dialog.setCancelable(true);
		dialog.setContentView(view);

		dialog.show();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		// The OK text only dismisses the dialog; besides this, the dialog closes only when it is
		// cancelled.
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
