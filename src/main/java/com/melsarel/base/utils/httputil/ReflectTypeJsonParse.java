package com.melsarel.base.utils.httputil;

import android.app.Activity;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 把返回的JSON按给定类型解析为实体（gson），放在结果Map的key下，同时带上ret和msg
 */
public class ReflectTypeJsonParse extends RetStatus {

	/**
	 * 请求成功时解析返回串；失败时返回exceptionMessage
	 */
	public Map<String, Object> abstractJsonParse(RetObj retObj, Type type, String key) {
		if (retObj == null || retObj.getState() != Success || retObj.getObj() == null) {
			return exceptionMessage(retObj == null ? new RetObj() : retObj);
		}
		Map<String, Object> map = simpleMessage(retObj);
		try {
			Object entity = JsonUtils.parseJson2Object(retObj.getObj().toString(), type);
			if (entity != null) {
				map.put(key, entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * ret为0时为真
	 */
	public static boolean getAccessResult(Map<String, Object> map) {
		return isAccessServiceSucess(map);
	}

	/**
	 * 结果中有key的值时为真
	 */
	public static boolean getAccessResult(Map<String, Object> map, String key) {
		return map != null && map.get(key) != null;
	}

	/**
	 * 给用户看的服务器消息，没有时为null
	 */
	public static String localizeServerMessage(Activity activity, Map<String, Object> map) {
		Object msg = map == null ? null : map.get(MESSAGE);
		return msg == null ? null : msg.toString();
	}
}
