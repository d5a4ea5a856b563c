package com.melsarel.school.json.parse;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.ReflectTypeJsonParse;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.school.entity.ScoreEntity;

import java.lang.reflect.Type;
import java.util.Map;

public class ScoreJsonParse extends ReflectTypeJsonParse{

	/** 考试情况 */
	private static final String SCORE = "score";
	/** 年份 */
	private static final String YEAR = "year";
	public static final String MESTER = "semester";
	/** 分数对象 */
	public static final String SCORE_INFO = "score_info";

	/**
	 * 查询学生成绩
	 * 
	 * @param response
	 */
	public Map<String, Object> getScoreJsonParse(RetObj response) {
		// The anonymous TypeToken subclass keeps the ScoreEntity type for abstractJsonParse.
		Type type = new TypeToken<ScoreEntity>() {
		}.getType();
		// 获取解析完成的实体
		String json = response.getObj() == null ? null : response.getObj().toString();
		Map<String, Object> map = abstractJsonParse(response, type, "score_entity");
		int ret = Integer.valueOf(map.get("ret").toString());
		// "msg" is read again from the raw JSON when present, and this replaces whatever value
		// abstractJsonParse stored under the same key.
		String msg = json == null ? null : JsonUtils.getJsonValue(json, "msg"); // msg
		map.put("ret", ret);
		if (json != null) {
			map.put("msg", msg);
		}
		if (ret == 0) {
			if (map.containsKey("score_entity")) {
				ScoreEntity entity = (ScoreEntity) map.get("score_entity");
				// The entity is placed under SCORE_INFO while also staying under "score_entity".
				map.put(SCORE_INFO, entity);
			}
		}
		return map;
	}
}
