/*
 * Parses three homework replies: a work list, a list for a chosen date, and the details of one
 * work. Each method logs the raw JSON and stores "ret" and "msg" in the map. Only when ret is 0
 * does it map the whole reply into WorkEntity, WorkSubChildEntity or WorkDetailEntity under that
 * method's public key. A null response object gives an empty map.
 */
package com.melsarel.school.json.parse;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.school.entity.WorkDetailEntity;
import com.melsarel.school.entity.WorkEntity;
import com.melsarel.school.entity.WorkSubChildEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkJsonParse extends RetStatus {
	
	private static final String TAG = "WorkJsonParse";
	
	/**
	 * These keys are public and non-final, so any code can reassign them, and the parsers then
	 * store under the new value.
	 */
	public static String WORK_LIST_INFO = "work_list_info";
	
	public static String WORK_LIST_DATE_INFO = "work_list_date_info";
	
	public static String WORK_DETAIL_INFO = "work_detail_info";
	
	public Map<String, Object> workListDateInfoJsonParse(RetObj response) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (response.getObj() != null) {
			String json = response.getObj().toString();
			// The whole reply is written at error level through the project's Log on every call.
			Log.e(TAG, json);
			// The parsed int only selects the branch. The map receives the raw string from
			// getJsonValue, so here map.get("ret") is a String and not the Integer that the other
			// parsers store.
			int ret = Integer.valueOf(JsonUtils.getJsonValue(json, "ret")); 
			map.put("ret", JsonUtils.getJsonValue(json, "ret"));
			map.put("msg", JsonUtils.getJsonValue(json, "msg")); 
			if (ret == 0) { 
				new TypeToken<ArrayList<WorkEntity>>() {}.getType();
			  WorkEntity searchFaceEntity = (WorkEntity) JsonUtils.parseJson2Obj(json, WorkEntity.class);
				map.put(WORK_LIST_INFO, searchFaceEntity);
			}
		}
		return map;
	}
	
	/**
	 * 按日期获取作业列表
	 * @param response
	 * @return
	 */
	public Map<String, Object> getWorkListByDateJsonParse(RetObj response) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (response.getObj() != null) {
			String json = response.getObj().toString();
			Log.e(TAG, json);
			int ret = Integer.valueOf(JsonUtils.getJsonValue(json, "ret")); 
			map.put("ret", JsonUtils.getJsonValue(json, "ret"));
			map.put("msg", JsonUtils.getJsonValue(json, "msg")); 
			if (ret == 0) { 
			  WorkSubChildEntity searchFaceEntity = (WorkSubChildEntity) JsonUtils.parseJson2Object(json, WorkSubChildEntity.class);
				map.put(WORK_LIST_DATE_INFO, searchFaceEntity);
			}
			
		}
		return map;
	}
	
	/**
	 * 获取作业详情
	 * @param response
	 * @return
	 */
	public Map<String, Object> getWorkDetailJsonParse(RetObj response) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (response.getObj() != null) {
			String json = response.getObj().toString();
			Log.e(TAG, json);
			int ret = Integer.valueOf(JsonUtils.getJsonValue(json, "ret")); 
			map.put("ret", JsonUtils.getJsonValue(json, "ret"));
			map.put("msg", JsonUtils.getJsonValue(json, "msg")); 
			if (ret == 0) { 
				WorkDetailEntity searchFaceEntity = (WorkDetailEntity) JsonUtils.parseJson2Object(json, WorkDetailEntity.class);
				map.put(WORK_DETAIL_INFO, searchFaceEntity);
			}
		}
		return map;
	}
	
}
