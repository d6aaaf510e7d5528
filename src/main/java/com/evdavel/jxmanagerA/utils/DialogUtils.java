package com.evdavel.jxmanagerA.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.evdavel.jxmanagerA.R;

import f.a.a.g_2;

public class DialogUtils {
	public static void showDialogOneButton(Context context,String title,String msg){
		// Only an empty title is replaced by the default heading. A null title is passed through
		// as it is.
		showDialogOneButton(context,("".equals(title)?"温馨提示":title),msg,null);
	}
	public static void showDialogOneButton(Context context,String title,String msg ,g_2.n listener){
		new g_2.e_2(context)
		.e(title)
		.a((CharSequence) msg)
		.b(true)
		.d(context.getResources().getString(R.string.ok))
		.d(listener).i();
	}
	public static void showDialogTwoButton(Context context,String title,String msg,String firstOption,String scondOption,g_2.n firstListener,g_2.n secondListener){
		new g_2.e_2(context)
        .e(title)
        .a((CharSequence) msg)
        .b(true)
        .d(firstOption)
        .b(scondOption)
        .b(secondListener)
        .d(firstListener).i();
	}
	public static void showDialogTwoButton(Context context,String title,String msg,g_2.n firstListener,g_2.n secondListener){
		new g_2.e_2(context)
        .e(title)
        .a((CharSequence) msg)
        .b(true)
        .d(context.getResources().getString(R.string.ok))
        .b("取消")
        .b(secondListener)
        .d(firstListener).i();
	}
	/**
	 * 显示规则说明对话框
	 */
	public static void createRules(Activity ctx,String des){
		// A missing or finishing activity gets no dialog, so no window is added to an activity
		// that is going away.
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
		// Cancelling by back key or outside tap dismisses the dialog, and the OK text does the
		// same, so every exit closes it.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
