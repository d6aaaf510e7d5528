package com.evdavel.jxmanagerA.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evdavel.jxmanagerA.R;

import java.io.File;

/**
 * Picks a picture from the camera or the gallery and crops it. Results come back to the calling
 * activity's onActivityResult with REQUEST_GALLERY (1), REQUEST_CAMERA (2) or REQUEST_CROP (3).
 */
public class CameraUtils {

	public static final int REQUEST_GALLERY = 1;
	public static final int REQUEST_CAMERA = 2;
	public static final int REQUEST_CROP = 3;

	/**
	 * Where the camera writes its photo.
	 */
	public static String TMP_OUTPUT_JPG = Environment.getExternalStorageDirectory()
			+ "/jxkdz/image/tmp_camera.jpg";

	/**
	 * Where the crop writes its result. Callers set a new path before each crop.
	 */
	public static String TMP_OUTPUT_CORP_JPG = Environment.getExternalStorageDirectory()
			+ "/jxkdz/image/tmp_crop.jpg";

	/**
	 * Lets the user choose between taking a photo and picking one from the gallery.
	 */
	public static void getPic(final Activity activity) {
		String[] items = new String[]{activity.getString(R.string.take_photo),
				activity.getString(R.string.choose_from_album)};
		new AlertDialog.Builder(activity)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							takePhoto(activity);
						} else {
							pickFromGallery(activity);
						}
					}
				}).show();
	}

	private static void takePhoto(Activity activity) {
		File out = new File(TMP_OUTPUT_JPG);
		makeParentDirs(out);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	private static void pickFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * Starts the system crop on in with a square aspect, scaled to width x height, and writes the
	 * JPEG to out.
	 */
	public static void startPhotoZoom(Activity activity, Uri in, int width, int height, Uri out) {
		if ("file".equals(out.getScheme()) && out.getPath() != null) {
			makeParentDirs(new File(out.getPath()));
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	private static void makeParentDirs(File file) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
	}
}
