package com.melsarel.library.json.parse;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 连接、登录及关联检查的返回解析：ret、msg及返回的其他字段(数组转为列表)
 */
public class LoginJsonParse extends RetStatus {

	/**
	 * 连接接口中心，成功时带token
	 */
	public Map<String, Object> connectJsonParse(RetObj retObj) {
		return parse(retObj);
	}

	/**
	 * 登录：儿童端(mode 0)返回bind_id、mark、nick_name、user_list，家长端(mode 1)返回账号信息
	 */
	public Map<String, Object> loginJsonParse(RetObj retObj, int mode) {
		return parse(retObj);
	}

	/**
	 * 关联检查：成功时返回bind_id、user_name、password、age_group、mark
	 */
	public Map<String, Object> childBindJsonParse(RetObj retObj) {
		return parse(retObj);
	}

	private Map<String, Object> parse(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (retObj.getObj() == null) {
			map.put(RESULT, Fail);
			map.put(MESSAGE, retObj.getMsg());
			return map;
		}
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, toValue(json.get(key)));
			}
		} catch (JSONException e) {
			map.put(RESULT, DataParseFail);
			map.put(MESSAGE, retObj.getMsg());
		}
		if (!map.containsKey(MESSAGE)) {
			map.put(MESSAGE, "");
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}
}
