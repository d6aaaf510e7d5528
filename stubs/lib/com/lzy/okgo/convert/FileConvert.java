// Stand-in for OkGo 3's convert.FileConvert: only the members this app calls.
package com.lzy.okgo.convert;

import android.os.Environment;

import com.lzy.okgo.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Writes the body to folder/fileName and returns that File. A null folder means the "download"
 * folder of external storage; a null file name means the last segment of the request URL.
 */
public class FileConvert implements Converter<File> {
	private final String folder;
	private final String fileName;
	private Callback<File> callback;

	public FileConvert(String folder, String fileName) {
		this.folder = folder;
		this.fileName = fileName;
	}

	/** Kept for the caller; this stand-in reports no download progress to it. */
	public void setCallback(Callback<File> callback) {
		this.callback = callback;
	}

	@Override
	public File convertResponse(okhttp3.Response response) throws Throwable {
		ResponseBody body = response.body();
		if (body == null) {
			return null;
		}
		File dir = folder != null ? new File(folder) : new File(Environment.getExternalStorageDirectory(), "download");
		String name = fileName;
		if (name == null) {
			List<String> segments = response.request().url().pathSegments();
			name = segments.get(segments.size() - 1);
			if (name.isEmpty()) {
				name = "download";
			}
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, name);
		InputStream in = body.byteStream();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
		return file;
	}
}
