/*
 * Saves an HTTP response body to a file through OkGo's FileConvert, returns that File and then
 * closes the response.
 */
package com.evdavel.jxmanagerA.net.callback;

import java.io.File;

import okhttp3.Response;

public abstract class FileCallback extends com.lzy.okgo.callback.AbsCallback<File> {

	private com.lzy.okgo.convert.FileConvert converter;

	/**
	 * The shorter constructors pass null for the missing directory and file name, leaving that
	 * choice to FileConvert.
	 */
	public FileCallback() {
		this(null);
	}

	public FileCallback(String destFileName) {
		this(null, destFileName);
	}

	public FileCallback(String destFileDir, String destFileName) {
		converter = new com.lzy.okgo.convert.FileConvert(destFileDir, destFileName);
		// Registers this callback with the converter so the converter can report back to it while
		// writing the file.
		converter.setCallback(this);
	}

	@Override
	public File convertResponse(Response response) throws Throwable {
		File file = converter.convertResponse(response);
		response.close();
		return file;
	}
}
