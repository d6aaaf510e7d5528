package com.evdavel.jxmanagerA.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Camera, video and gallery intents for a web page's file chooser, and the paths they produce.
 */
public class ImageUtil {

	/**
	 * Extra on the capture intent holding the photo's file path, read back by retrievePath.
	 */
	private static final String EXTRA_OUTPUT_PATH = "output_path";

	private static final int MAX_SIDE = 1280;

	/**
	 * A camera intent that writes a full-size photo to a new file.
	 */
	public static Intent takeBigPicture(Context context) {
		String path = newFilePath("image", ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newPictureUri(context, path));
		intent.putExtra(EXTRA_OUTPUT_PATH, path);
		return intent;
	}

	/**
	 * A chooser intent for one picture or video from the device.
	 */
	public static Intent choosePictureAndVideo() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
		return intent;
	}

	/**
	 * A new file path for a recorded video.
	 */
	public static String getNewVideoPath() {
		return newFilePath("video", ".mp4");
	}

	/**
	 * The Uri a camera app writes path to.
	 */
	public static Uri newPictureUri(Context context, String path) {
		return Uri.fromFile(new File(path));
	}

	/**
	 * The file path of a capture: the path the capture intent was given, else the path behind the
	 * result's Uri. null when neither is known.
	 */
	public static String retrievePath(Context context, Intent captureIntent, Intent data) {
		if (captureIntent != null) {
			String path = captureIntent.getStringExtra(EXTRA_OUTPUT_PATH);
			if (path != null) {
				return path;
			}
		}
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri,
				new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Decodes the image at path scaled down so its longer side is at most 1280 pixels.
	 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	private static String newFilePath(String folder, String suffix) {
		File dir = new File(Environment.getExternalStorageDirectory(), "jxkdz/" + folder);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, System.currentTimeMillis() + suffix).getAbsolutePath();
	}
}
