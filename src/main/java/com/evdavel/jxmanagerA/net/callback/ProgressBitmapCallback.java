/*
 * Bitmap callback that shows a modal spinner dialog from onStart until onFinish, decoding images
 * within a 1000 by 1000 pixel bound.
 */
package com.evdavel.jxmanagerA.net.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.Window;

public abstract class ProgressBitmapCallback extends BitmapCallback {

	private ProgressDialog progressDialog;

	public ProgressBitmapCallback(Activity act) {
		super(1000, 1000);
		progressDialog = new ProgressDialog(act);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Tapping outside the dialog does not close it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("请求网络中...");
	}

	@Override
	public void onStart(com.lzy.okgo.request.base.Request<Bitmap, ? extends com.lzy.okgo.request.base.Request> request) {
		if (progressDialog != null) {
			// The isShowing check stops a repeated onStart from showing the dialog twice. onFinish
			// likewise dismisses the dialog only when it is visible.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	@Override
	public void onFinish() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
