/*
 * Turns a JSON string into a filled object: JsonParser builds a tree of Map, Object[] and String,
 * and ReflectBinder copies that tree onto target by field name.
 */
package app.format;

import java.io.File;

import app.format.bind.JsonParser;
import app.format.bind.ReflectBinder;
import app.exception.BindException;

/**
 * Json 的binding加载工具
 * */
public class JsonBindingLoader implements FormatHandler{

	@Override
	public Object loadString(String content, Object target) {
		ReflectBinder binder = new ReflectBinder();
		JsonParser parser = new JsonParser();
		Object data = parser.parse(content);
		Object bindDataModel = null;
		// Null or empty content makes parse return null, so nothing is bound and null comes back.
		if (data == null) {
			return bindDataModel;
		}
		try {
			bindDataModel = binder.bind(target, data);
		} catch (BindException e) {
			e.printStackTrace();
		}
		return bindDataModel;
	}

	@Override
	public Object loadFile(File classpathFile, Object target) {
		return null;
	}

}
