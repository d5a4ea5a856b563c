/*
 * Reads ret and msg, then, when ret is 0, reads six integer settings into a ParentSetEntity stored
 * under moreSetConfig. Every value is pulled from the raw string with JsonUtils.getJsonValue. A
 * null object gives an empty map.
 */
package com.melsarel.child.json.parse;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.ParentSetEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: MoreSetJsonParse.java
 * @Package com.melsarel.child.json.parse
 * @Description: 更多设置--JSON解析类
 * 
 */

public class MoreSetJsonParse extends RetStatus {

	public static final String MAP_KEY_MORE_SET_CONFIG = "moreSetConfig";

	public static final String OPEN_PUSH = "openpush";
	public static final String OPEN_SMS = "opensms";
	public static final String OPEN_EMAIL = "openemail";
	public static final String LOCATE_TIME = "locate_time";
	public static final String SOFT_LEVEL = "soft_level";
	public static final String AGE_GROUP = "age_group";
	public static final String NICK = "nick";
	
	/**
	 * 获取更多设置数据
	 * 
	 * @param json
	 * @return
	 */
	public Map<String, Object> getMoreSetConfigJsonParse(RetObj json) {
		Map<String, Object> retMap = new HashMap<String, Object>();
		if (json.getObj() == null) {
			return retMap;
		}
		String jsonStr = json.getObj().toString();
		// This parse runs outside the try block, so a non-numeric ret sends a
		// NumberFormatException to the caller.
		int ret = Integer.parseInt(JsonUtils.getJsonValue(jsonStr, "ret"));
		String msg = JsonUtils.getJsonValue(jsonStr, "msg");
		retMap.put("ret", ret);
		retMap.put("msg", msg);
		if (ret != 0) {
			return retMap;
		}

		// One unparseable setting drops the whole entity; the map then holds only ret and msg.
		try {
			ParentSetEntity parentSetEntity = new ParentSetEntity();

			parentSetEntity.setRemindPush(Integer.valueOf(JsonUtils.getJsonValue(jsonStr, OPEN_PUSH)));
			parentSetEntity.setRemindSms(Integer.valueOf(JsonUtils.getJsonValue(jsonStr, OPEN_SMS)));
			parentSetEntity.setRemindEmail(Integer.valueOf(JsonUtils.getJsonValue(jsonStr, OPEN_EMAIL)));
			// locate_time is stored as locationSpacing, and soft_level as softManageLevel.
			parentSetEntity.setLocationSpacing(Integer.valueOf(JsonUtils.getJsonValue(jsonStr, LOCATE_TIME)));
			parentSetEntity.setSoftManageLevel(Integer.valueOf(JsonUtils.getJsonValue(jsonStr, SOFT_LEVEL)));
			parentSetEntity.setAgeGroup(Integer.valueOf(JsonUtils.getJsonValue(jsonStr, AGE_GROUP)));
			retMap.put(MAP_KEY_MORE_SET_CONFIG, parentSetEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retMap;
	}
}
