package com.evdavel.jxmanagerA.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Gson wrappers that answer null when the text cannot be parsed.
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static <T> T fromJson(String json, Type type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * Parses a JSON array into a list of clazz; null when the text cannot be parsed.
	 */
	public static <T> List<T> parserJsonToArrayBeans(String json, Class<T> clazz) {
		Type type = TypeToken.getParameterized(List.class, clazz).getType();
		return fromJson(json, type);
	}
}
