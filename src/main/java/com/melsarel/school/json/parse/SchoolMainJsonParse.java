/*
 * Parses two school-home replies: student details and the school's feature permissions. Both first
 * put "ret" as an Integer and "msg" into a map, and read the payload only when ret is 0. Student
 * fields are read one by one from the reply with JsonUtils into a new StudentEntity, while
 * permissions are read with org.json from a nested "data" object.
 */
package com.melsarel.school.json.parse;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.school.entity.SchoolPurviewEntity;
import com.melsarel.school.entity.StudentEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SchoolMainJsonParse extends RetStatus {
	
	public static final String STU_INFO = "stu_info";
	public static final String SCHOOL_PURVIEW = "school_purview";
	
	/** data */
	private static final String DATA = "data";
	/** 课件 */
	private static final String COURSEWARE = "courseware";
	/** 作业 */
	private static final String HOMEWORK = "homework";
	/** 成绩 */
	private static final String SCORE = "score";
	/** 消息 */
	private static final String MESSAGES = "message";
	private static final String CLASS_NAME = "class_name";
	private static final String SCHOOL_ID = "school_id";
	private static final String NAME = "name";
	private static final String SCHOOL_NAME = "sch_name";
	private static final String GRADE_NAME = "grades_name";
	
	public Map<String, Object> stuInfoJsonParse(RetObj response) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (response.getObj() != null) {
			String json = response.getObj().toString();
			int ret = Integer.parseInt(JsonUtils.getJsonValue(json, "ret")); // ret
			String msg = JsonUtils.getJsonValue(json, "msg"); // msg
			map.put("ret", ret);
			map.put("msg", msg);
			
			if (ret == 0) {
				String name = JsonUtils.getJsonValue(json, NAME);
				String class_name = JsonUtils.getJsonValue(json, CLASS_NAME);
				String grades_name = JsonUtils.getJsonValue(json, GRADE_NAME);
				String school_name = JsonUtils.getJsonValue(json, SCHOOL_NAME);
				// Integer.valueOf throws NumberFormatException, which is not caught here, if
				// school_id is not an integer string.
				int schoolId = Integer.valueOf(JsonUtils.getJsonValue(json, SCHOOL_ID));
				StudentEntity stu = new StudentEntity();
				stu.class_name = class_name;
				stu.grades_name = grades_name;
				stu.name = name;
				stu.sch_name = school_name;
				stu.school_id = schoolId;
				map.put(STU_INFO, stu);
			}
		}
		return map;
	}
	/**
	 * 学校权限
	 * 
	 * @param response
	 * @return
	 */
	public Map<String, Object> schoolPurviewJsonParse(RetObj response) {
		Map<String, Object> map = null;
		// Unlike stuInfoJsonParse, this returns null rather than an empty map when the response
		// holds no object, so callers must check for null.
		if (response.getObj() == null) {
			return map;
		}
		String json = response.getObj().toString();
		
		
		map = new HashMap<String, Object>();
			int ret = Integer.parseInt(JsonUtils.getJsonValue(json, "ret")); // ret
			String msg = JsonUtils.getJsonValue(json, "msg"); // msg
			//ret
			map.put("ret", ret);
			//msg
			map.put("msg", msg);
			if (ret == 0) {
				if (!StringUtil.isEmpty(json)) {
				// A missing "data" object or a missing or non-integer field raises JSONException,
				// which is caught and printed; the map then keeps ret and msg but has no
				// SCHOOL_PURVIEW entry.
				try {
					JSONObject obj = new JSONObject(json);
					JSONObject jsonObj = obj.getJSONObject(DATA);
					SchoolPurviewEntity schoolPurviewEntity = new SchoolPurviewEntity();
					// The four permission flags are read as ints, so data
					// {"courseware":1,"homework":0,...} gives courseware 1 and homework 0.
					schoolPurviewEntity.courseware = jsonObj
							.getInt(COURSEWARE);
					schoolPurviewEntity.homework = jsonObj.getInt(HOMEWORK);
					schoolPurviewEntity.score = jsonObj.getInt(SCORE);
					schoolPurviewEntity.messages = jsonObj.getInt(MESSAGES);
					map.put(SCHOOL_PURVIEW, schoolPurviewEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				} else {
					map = null;
				}
		}
		return map;
	}
}
