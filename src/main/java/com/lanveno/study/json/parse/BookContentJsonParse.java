package com.lanveno.study.json.parse;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 教材文件内容的应答: ret, msg, 以及ret为0时的content（GBK文本的Base64）
 */
public class BookContentJsonParse extends RetStatus {

	public static final String CONTENT = "content";

	/**
	 * 应答无法解析时ret为失败
	 */
	public Map<String, Object> getBookContent(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(RESULT, Fail);
		map.put(MESSAGE, retObj.getMsg());
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			map.put(RESULT, json.getInt(RESULT));
			map.put(MESSAGE, json.optString(MESSAGE));
			if (json.getInt(RESULT) == 0) {
				map.put(CONTENT, json.getString(CONTENT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
