package com.evdavel.jxmanagerA.net.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import okhttp3.Response;

/**
 * Decodes the body into a Bitmap using the size and decode options given at construction.
 */
public abstract class BitmapCallback extends f.e.a.f.a_2<Bitmap> {

	private f.e.a.g.a_2 converter;

	public BitmapCallback() {
		converter = new f.e.a.g.a_2();
	}

	public BitmapCallback(int maxWidth, int maxHeight) {
		converter = new f.e.a.g.a_2(maxWidth, maxHeight);
	}

	public BitmapCallback(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
		converter = new f.e.a.g.a_2(maxWidth, maxHeight, decodeConfig, scaleType);
	}

	@Override
	public Bitmap a(Response response) throws Throwable {
		Bitmap bitmap = converter.a(response);
		// The response is closed only after decoding returns, so the converter must read
		// everything it needs first.
		response.close();
		return bitmap;
	}
}
