package com.evdavel.jxmanagerA.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.evdavel.jxmanagerA.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loading into views, saving to the gallery and decoding local files.
 */
public class ImageUtils {

	/**
	 * Glide keeps a view's request in the view's tag, where the adapters keep row positions
	 * (StoreCommentAdapter), so here the request is kept under its own tag id.
	 */
	public static void loadImage(Context context, String url, final ImageView imageView) {
		Glide.with(context).load(url).into(new GlideDrawableImageViewTarget(imageView) {
			@Override
			public void setRequest(Request request) {
				imageView.setTag(R.id.glide_request, request);
			}

			@Override
			public Request getRequest() {
				Object request = imageView.getTag(R.id.glide_request);
				return request instanceof Request ? (Request) request : null;
			}
		});
	}

	/**
	 * Writes the bitmap as a JPEG into the public Pictures folder and has the media scanner add
	 * it to the gallery. A JPEG keeps no transparency, so the picture is laid on white first (the
	 * store QR code draws its light modules transparent). A null bitmap or a failed write saves
	 * nothing.
	 */
	public static void saveImageToGallery(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			Bitmap opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(opaque);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(bitmap, 0, 0, null);
			opaque.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		MediaScannerConnection.scanFile(context.getApplicationContext(),
				new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
	}

	/**
	 * Decodes the image file at path; null when it is missing or cannot be decoded.
	 */
	public static Bitmap getBitmapFromLocal(Context context, String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}
}
