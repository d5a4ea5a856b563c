package com.melsarel.base.utils.httputil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON的读取与转换（gson）
 */
public class JsonUtils {

	private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

	/**
	 * JSON对象中key的值（字符串形式），没有该键、值为null或json无法解析时为null
	 */
	public static String getJsonValue(String json, String key) {
		try {
			JSONObject object = new JSONObject(json);
			return object.isNull(key) ? null : object.get(key).toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static String parseObj2Json(Map<String, Object> map) {
		return gson.toJson(map);
	}

	public static Object parseJson2Obj(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}

	public static Object parseJson2Object(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}

	public static Object parseJson2Object(String json, Type type) {
		return gson.fromJson(json, type);
	}
}
