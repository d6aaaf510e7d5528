package com.evdavel.jxmanagerA.net.callback;

import java.io.File;

import okhttp3.Response;

public abstract class FileCallback extends f.e.a.f.a_2<File> {

	private f.e.a.g.c_2 converter;

	public FileCallback() {
		// Delegates with a null file name, which the two-argument constructor passes on unchanged.
		this(null);
	}

	public FileCallback(String destFileName) {
		this(null, destFileName);
	}

	public FileCallback(String destFileDir, String destFileName) {
		converter = new f.e.a.g.c_2(destFileDir, destFileName);
		converter.a(this);
	}

	@Override
	public File a(Response response) throws Throwable {
		File file = converter.a(response);
		// The response is closed once the converter has returned the file.
		response.close();
		return file;
	}
}
