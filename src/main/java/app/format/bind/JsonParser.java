/*
 * Converts JSON text into a plain tree. JSON arrays become Object[], JSON objects become
 * HashMap<String,Object>, and every other value becomes its String.valueOf text. parse chooses the
 * top-level kind by a leading "[". parseStream reads a UTF-8 stream into one string first.
 * convertValue recurses through nested values. Malformed input is printed and gives a null or
 * empty result instead of an exception.
 */
package app.format.bind;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json的解析器
 * 
 * 解析的时候无视类型的差异，统统看作Object，再进行微观解析
 * */
public class JsonParser implements ParseableMarker {

	public Object parse(String jsonContent) {
		// 对于上述写法，定义必有一个[]方括号或者{}花括号
		// 如果以[]包围，说明是数组。反之则是组。
		if(jsonContent == null || "".equals(jsonContent)){
			return null;
		}
		// 得到一个对象或者是数组
		Object ret = null;
		// Anything not starting with "[" takes the object branch, including " [1]" with leading
		// whitespace; JSONObject then rejects it, and an empty map is returned.
		if (jsonContent.startsWith("[")) {
			// 整个被方括号包围，数组
			try {
				JSONArray array = new JSONArray(jsonContent);
				int len = array.length();
				ret = new Object[len];
				Object arrayData = null;
				for (int i = 0; i < len; i++) {
					arrayData = convertValue(array.get(i));
					((Object[]) ret)[i] = arrayData;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 整个被花括号包围，对象
			// 遍历过程，都是键值对，其中出现值会有两个类型：数组或对象
			// 如果是数组，直接默认立即添加进结果集合
			// 如果是对象，则立即调用自身，继续遍历，即为（递归)
			ret = new HashMap<String,Object>();
			try {
				JSONObject root = new JSONObject(jsonContent);
				Iterator<String> i = root.keys();
				while (i.hasNext()) {
					String k = i.next();
					// 递归调用，因为知道最终的数据格式只有字符串格式，如果不是那就继续解析
					Object v = convertValue(root.get(k));
					((HashMap<String,Object>)ret).put(k,v);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	public Object parseStream(InputStream parseFileStream) {
		InputStream i = parseFileStream;
		Object ret = null;
		String jsonContent = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					new BufferedInputStream(i), "UTF-8"));
			StringBuffer buf = new StringBuffer();
			// Lines are concatenated without separators. JSON strings cannot hold raw line breaks,
			// so only whitespace between tokens is lost.
			while ((jsonContent = reader.readLine()) != null) {
				buf.append(jsonContent);
			}
			reader.close();
			ret = parse(buf.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	// 这个递归调用就是为了下面的if部分解析
	private Object convertValue(Object obj) {
		// Recursion depth follows the JSON nesting; for example [[1]] becomes
		// Object[]{Object[]{"1"}}.
		Object value = null;
		// 解析
		if (obj instanceof JSONArray) {
			// 数组
			Object arrayData = null;
			int len = ((JSONArray) obj).length();
			value = new Object[len];
			for (int i = 0; i < len; i++) {
				try {
					arrayData = convertValue(((JSONArray) obj).get(i));
					((Object[]) value)[i] = arrayData;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (obj instanceof JSONObject) {
			// 对象,如果是对象再次遍历循环出来
			JSONObject tempChild = (JSONObject) obj;
			value = new HashMap<String, Object>();
			String key = "";
			try {
				Iterator<String> t = tempChild.keys();
				while (t.hasNext()) {
					key = t.next();
					((HashMap<String, Object>) value).put(key,
							convertValue(tempChild.get(key)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// 其他的数据都看作字符串
			value = String.valueOf(obj);
		}
		return value;
	}
}
