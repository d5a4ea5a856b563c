/*
 * Parses a list of one-key commands into OnekeyEntity objects, mapping content to cmd and
 * update_time to sendTime. The result always carries ret and msg once the body is present; the
 * list is added only for ret 0.
 */
package com.melsarel.child.json.parse;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.OnekeyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneKeyJsonParse extends RetStatus {
	
	public static final String LIST = "list";
	
	private static final String CONTENT = "content";
	private static final String UPDATE_TIME = "update_time";

	public Map<String, Object> oneKeyJsonParse(RetObj json) {
		Map<String, Object> retMap =  new HashMap<String, Object>();
		if (json.getObj() == null) {
			return retMap;
		}
		String jsonStr = json.getObj().toString();
		// This parse runs outside the try block, so a non-numeric ret propagates to the caller.
		int ret = Integer.parseInt(JsonUtils.getJsonValue(jsonStr, "ret"));
		String msg = JsonUtils.getJsonValue(jsonStr, "msg");
		retMap.put("ret", ret);
		retMap.put("msg", msg);
		if (ret != 0) {
			return retMap;
		}
		
		try {
			
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			// A list that is absent or JSON null leaves only ret and msg in the map.
			if (jsonObject.isNull(LIST)) {
				return retMap;
			}
			
			JSONArray listArray = jsonObject.getJSONArray(LIST);
			
			// Reused on each iteration; every entity still gets its own values.
			String cmd = "";
			String sendTime = "";
			ArrayList<OnekeyEntity> list = new ArrayList<OnekeyEntity>();
			/*创建实体类*/
			OnekeyEntity entity;
			
			for (int i = 0;i < listArray.length();i++) {
				JSONObject jsonItem = listArray.getJSONObject(i);
				cmd = jsonItem.getString(CONTENT);
				sendTime = jsonItem.getString(UPDATE_TIME);
				entity = new OnekeyEntity();
				entity.setCmd(cmd);
				entity.setSendTime(sendTime);
				list.add(entity);
			}
			// An item that fails to parse leaves the map without a LIST key.
			retMap.put(LIST, list);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retMap;
	}

}
