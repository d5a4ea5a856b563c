package com.melsarel.child.json.parse;

import com.melsarel.base.utils.httputil.RetStatus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证平台校验密码结果的解析
 */
public class CheckPasswordFJYDJsonParse extends RetStatus {

	/**
	 * @return ret(0 通过，-2 密码错误)和 msg
	 */
	public Map<String, Object> checkPassword(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			map.put(RESULT, jsonObject.getInt(RESULT));
			if (!jsonObject.isNull(MESSAGE)) {
				map.put(MESSAGE, jsonObject.getString(MESSAGE));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
