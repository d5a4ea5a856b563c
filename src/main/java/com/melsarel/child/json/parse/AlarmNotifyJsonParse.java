/*
 * Turns an alarm-notification response into a map holding ret and msg, and on success also max_id
 * and a list of AlarmNotifyEntity objects. Each entity is marked unread and tagged with the
 * caller's parent username. A null or empty body, or any JSONException, yields null.
 */
package com.melsarel.child.json.parse;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.AlarmNotifyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 告警事件信息JSON数据解析
 *
 */
public class AlarmNotifyJsonParse extends RetStatus
{
	public static final String LIST = "list";
	public static final String MAX_ID = "max_id";

	private static final String TYPE = "type";
	private static final String DATE_TIME = "date_time";
	private static final String NICK = "nick";
	private static final String CLIENT_TYPE = "client_type";
	
	public Map<String, Object> alarmNotifyListJsonParse(String username,RetObj json)
	{
		// Null is the result for a null object, an empty string or a parse failure, so callers
		// must check for it.
		Map<String, Object> retMap = null;
		if (json.getObj() == null)
		{
			return retMap;
		}
		String jsonStr = json.getObj().toString();
		if (StringUtil.isEmpty(jsonStr))
		{
			return retMap;
		}

		try
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			retMap = new HashMap<String, Object>();
			retMap.put("ret", ret);
			retMap.put("msg", msg);
			
			if (ret == 0)
			{
				JSONArray jsonArray = jsonObject.getJSONArray(LIST);
				// An empty list returns a map with only ret and msg, with no max_id or list key.
				if (jsonArray == null || jsonArray.length() == 0)
				{
					return retMap;
				}
				// max_id is read only when at least one item exists; if it is missing, the whole
				// result becomes null.
				int maxId = jsonObject.getInt(MAX_ID);
				retMap.put(MAX_ID, maxId);
				
				List<AlarmNotifyEntity> alarmList = new ArrayList<AlarmNotifyEntity>();
				JSONObject jsonItem = null;
				for (int i = 0; i < jsonArray.length(); i++)
				{
					AlarmNotifyEntity gramEntity = new AlarmNotifyEntity();
					jsonItem = jsonArray.getJSONObject(i);
					gramEntity.setClientType(jsonItem.getInt(CLIENT_TYPE));
					gramEntity.setDateTime(jsonItem.getString(DATE_TIME));
					gramEntity.setNick(jsonItem.getString(NICK));
					// Every parsed alarm starts out unread (0).
					gramEntity.setRead(0);
					gramEntity.setType(jsonItem.getInt(TYPE));
					// The username comes from the argument, not from the JSON.
					gramEntity.setParentUsername(username);
					alarmList.add(gramEntity);
				}
				retMap.put(LIST, alarmList);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// A bad item discards the entries already parsed: a failure at index 3 also drops
			// items 0 to 2.
			retMap = null;
		}
		return retMap;
	}
}
