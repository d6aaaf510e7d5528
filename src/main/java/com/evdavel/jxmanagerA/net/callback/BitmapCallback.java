/*
 * Decodes an HTTP response body into a Bitmap through OkGo's BitmapConvert, configured by
 * whichever constructor is used, and closes the response once decoding returns. Subclasses supply
 * only the success and error handling.
 */
package com.evdavel.jxmanagerA.net.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import okhttp3.Response;

public abstract class BitmapCallback extends com.lzy.okgo.callback.AbsCallback<Bitmap> {

	private com.lzy.okgo.convert.BitmapConvert converter;

	public BitmapCallback() {
		converter = new com.lzy.okgo.convert.BitmapConvert();
	}

	public BitmapCallback(int maxWidth, int maxHeight) {
		converter = new com.lzy.okgo.convert.BitmapConvert(maxWidth, maxHeight);
	}

	public BitmapCallback(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
		converter = new com.lzy.okgo.convert.BitmapConvert(maxWidth, maxHeight, decodeConfig, scaleType);
	}

	@Override
	public Bitmap convertResponse(Response response) throws Throwable {
		Bitmap bitmap = converter.convertResponse(response);
		// Closing after decoding releases the response body and its connection.
		response.close();
		return bitmap;
	}
}
