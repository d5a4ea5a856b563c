/*
 * Parses a user-info response into a map with ret and msg and, for ret 0, a ChildUserInfoEntity
 * under "entity". The ret and msg values are pulled from the raw string with
 * JsonUtils.getJsonValue, while the fields come from a JSONObject. A null object or an empty
 * string gives an empty map, and any exception gives null.
 */
package com.melsarel.child.json.parse;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.ChildUserInfoEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChildUserInfoJsonParse extends RetStatus
{
	public static final String ENTITY = "entity";
	private static final String SCHOOL = "school";
	private static final String CLASS = "class";
	private static final String NAME = "name";
	private static final String CLASS_ID = "class_id";
	private static final String LADGE_TYPE = "ladge_type";
	private static final String LOCK_MUTE = "lock_mute";
	private static final String ALLOW_UNLOCK = "allow_unlock";
	
	/**
	 * @param json 请求返回内容
	 * @return 返回解析后数据
	 */
	public Map<String, Object> schoolMobileInfoJsonParse(RetObj json)
	{
		try
		{
			Map<String, Object> retMap = new HashMap<String, Object>();
			if (json.getObj() == null)
			{
				return retMap;
			}
			String jsonStr = json.getObj().toString();
			if (StringUtil.isEmpty(jsonStr))
			{
				return retMap;
			}
			// If the extracted ret is not a number, parseInt throws and the method returns null.
			int ret = Integer.parseInt(JsonUtils.getJsonValue(jsonStr, "ret"));
			String msg = JsonUtils.getJsonValue(jsonStr, "msg");
			retMap.put("ret", ret);
			retMap.put("msg", msg);
			if (ret == 0)
			{
				JSONObject jsonObj = new JSONObject(jsonStr);
				
				ChildUserInfoEntity entity = new ChildUserInfoEntity();
				// isNull is true for both absent keys and JSON null, so either case leaves the
				// entity's default value.
				if(!jsonObj.isNull(SCHOOL)){
					entity.setSchool(jsonObj.getString(SCHOOL));
				}
				if(!jsonObj.isNull(CLASS)){
					// The JSON "class" value is stored as gradeClass.
					entity.setGradeClass(jsonObj.getString(CLASS));
				}
				if(!jsonObj.isNull(NAME)){
					entity.setName(jsonObj.getString(NAME));
				}
				if(!jsonObj.isNull(CLASS_ID)){
					entity.setClassId(jsonObj.getInt(CLASS_ID));
				}
				if(!jsonObj.isNull(LADGE_TYPE)){
					entity.setLadgeType(jsonObj.getString(LADGE_TYPE));
				}
				if(!jsonObj.isNull(LOCK_MUTE)){
					// lock_mute is stored as screenLockModeSilent and allow_unlock as
					// screenLockShowMore.
					entity.setScreenLockModeSilent(jsonObj.getInt(LOCK_MUTE));
				}
				if(!jsonObj.isNull(ALLOW_UNLOCK)){
					entity.setScreenLockShowMore(jsonObj.getInt(ALLOW_UNLOCK));
				}
				retMap.put(ENTITY, entity);
			}
			return retMap;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only through the catch block.
		return null;
	}
}
