/*
 * Keeps the target type from either constructor, and convertResponse parses the whole body text
 * against that type.
 */
package com.evdavel.jxmanagerA.net.callback;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 用 Gson 把响应体转成 T；不是 JSON 或为空时抛出，让请求走失败回调
 */
public class JsonConverter<T> implements Converter<T> {
	private final Type type;

	public JsonConverter(Class<T> clazz) {
		this.type = clazz;
	}

	/**
	 * Use this form for generic targets, such as a list of beans, whose type a Class cannot
	 * express.
	 */
	public JsonConverter(Type type) {
		this.type = type;
	}

	@Override
	public T convertResponse(Response response) throws Throwable {
		ResponseBody body = response.body();
		if (body == null) {
			throw new IllegalStateException("empty body");
		}
		// Gson returns null for empty body text, and the check below turns that into an exception.
		T result = new Gson().fromJson(body.string(), type);
		response.close();
		if (result == null) {
			throw new IllegalStateException("empty body");
		}
		return result;
	}
}
