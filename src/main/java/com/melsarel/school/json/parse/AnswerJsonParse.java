/*
 * Turns raw server replies for question lookup and answer submission into maps keyed by strings.
 * Each method copies "ret" (as an Integer) and "msg" into the map, and adds the payload only when
 * ret is 0: a whole AnswerEntity under QUESTION_INFO, or the "result" and "answer" strings. A null
 * response object yields an empty map.
 */
package com.melsarel.school.json.parse;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.school.entity.AnswerEntity;

import java.util.HashMap;
import java.util.Map;

public class AnswerJsonParse extends RetStatus {

	/** 题目信息 */
	public static final String QUESTION_INFO = "question_info";
	
	/**
	 * 解析题目信息
	 * 
	 * @param response
	 * @return
	 */
	public Map<String, Object> questionInfoJsonParse(RetObj response) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (response.getObj() != null) {
			String json = response.getObj().toString();
			// Integer.parseInt throws NumberFormatException if the ret value is not an integer
			// string, and nothing here catches it.
			int ret = Integer.parseInt(JsonUtils.getJsonValue(json, "ret")); // ret
			String msg = JsonUtils.getJsonValue(json, "msg"); // msg
			map.put("ret", ret);
			map.put("msg", msg);
			if(ret == 0) {
				AnswerEntity contactInfoEntity = (AnswerEntity) JsonUtils
						.parseJson2Object(json, AnswerEntity.class);
				map.put(QUESTION_INFO, contactInfoEntity);
			}
		}
		return map;
	}
	
	/**
	 * 互动提交答案
	 * @param response
	 * @return
	 */
	public Map<String, Object>  submitAnswer(RetObj response){
		Map<String, Object> map = new HashMap<String, Object>();
		if (response.getObj() != null) {
			String json = response.getObj().toString();
			int ret = Integer.parseInt(JsonUtils.getJsonValue(json, "ret")); // ret
			String msg = JsonUtils.getJsonValue(json, "msg"); // msg
			map.put("ret", ret);
			map.put("msg", msg);
			if(ret == 0) {
				String result = JsonUtils.getJsonValue(json, "result");
				map.put("result", result);
				String answer = JsonUtils.getJsonValue(json, "answer");
				map.put("answer", answer);
			}
		}
	return map;
	}
	
	
}
