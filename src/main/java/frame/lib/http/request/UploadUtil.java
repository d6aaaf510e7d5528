/*
 * Sends a Request's params and one file as a multipart form through a single shared OkHttpClient,
 * and blocks on execute() until the reply arrives. Headers come from the Request, as for Volley
 * requests, and the body text is returned only for a successful status.
 */
package frame.lib.http.request;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件：multipart POST 到请求的地址，带请求头和参数，返回响应的文本
 */
public class UploadUtil {
	private static final OkHttpClient client = new OkHttpClient();

	public static String upload(Request request, File file) throws IOException {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		Map<String, String> params = request.getParams();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				body.addFormDataPart(param.getKey(), param.getValue());
			}
		}
		// The file goes under the field name "file" and is always labelled image/jpeg, whatever it
		// contains.
		body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
		okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl()).post(body.build());
		for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
			builder.header(header.getKey(), header.getValue());
		}
		Response response = client.newCall(builder.build()).execute();
		try {
			// Any status outside 200–299 becomes an IOException carrying the code; the finally
			// block closes the response either way.
			if (!response.isSuccessful()) {
				throw new IOException("HTTP " + response.code());
			}
			return response.body().string();
		} finally {
			response.close();
		}
	}
}
