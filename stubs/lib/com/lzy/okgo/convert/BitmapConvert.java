// Stand-in for OkGo 3's convert.BitmapConvert: only the members this app calls.
package com.lzy.okgo.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import okhttp3.ResponseBody;

/**
 * Decodes the body with BitmapFactory. With a maximum size (0 = no limit on that side) the image
 * is scaled down to fit inside it, keeping its aspect ratio, or to exactly that size for FIT_XY.
 */
public class BitmapConvert implements Converter<Bitmap> {
	private final int maxWidth;
	private final int maxHeight;
	private final Bitmap.Config decodeConfig;
	private final ImageView.ScaleType scaleType;

	public BitmapConvert() {
		this(0, 0);
	}

	public BitmapConvert(int maxWidth, int maxHeight) {
		this(maxWidth, maxHeight, Bitmap.Config.ARGB_8888, ImageView.ScaleType.CENTER_INSIDE);
	}

	public BitmapConvert(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.decodeConfig = decodeConfig;
		this.scaleType = scaleType;
	}

	@Override
	public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
		ResponseBody body = response.body();
		if (body == null) {
			return null;
		}
		byte[] data = body.bytes();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = decodeConfig;
		if (maxWidth <= 0 && maxHeight <= 0) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int width = options.outWidth;
		int height = options.outHeight;
		if (width <= 0 || height <= 0) {
			return null;
		}
		int targetWidth = maxWidth > 0 ? maxWidth : width;
		int targetHeight = maxHeight > 0 ? maxHeight : height;
		if (scaleType != ImageView.ScaleType.FIT_XY) {
			double scale = Math.min(1.0, Math.min((double) targetWidth / width, (double) targetHeight / height));
			targetWidth = Math.max(1, (int) (width * scale));
			targetHeight = Math.max(1, (int) (height * scale));
		}
		int sample = 1;
		while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null || (bitmap.getWidth() == targetWidth && bitmap.getHeight() == targetHeight)) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
