/*
 * Parses a family-number time-period response into ret, msg and a list of
 * FamilyNumberTimePeriodEntity objects, each holding week, begin time, end time and an enable
 * flag. A null object or an empty string returns null; a parse failure returns whatever was filled
 * in up to that point.
 */
package com.melsarel.child.json.parse;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.FamilyNumberTimePeriodEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyNumberTimePeriodJsonParse extends RetStatus
{
	public static final String LIST = "list";
	private static final String WEEK = "week";
	private static final String BEGIN_TIME = "begin_time";
	private static final String END_TIME = "end_time";
	private static final String ENABLE = "enable";

	public Map<String, Object> familyNumberTimePeriodJsonParse(RetObj json)
	{
		Map<String, Object> retMap = null;
		if (json.getObj() == null)
		{
			return null;
		}
		String jsonStr = json.getObj().toString();
		if (StringUtil.isEmpty(jsonStr))
		{
			return null;
		}
		try
		{
			// The map exists before parsing, so malformed JSON returns an empty non-null map
			// rather than null.
			retMap = new HashMap<String, Object>();
			JSONObject jsonObject = new JSONObject(jsonStr);
			int ret = jsonObject.getInt("ret");
			String msg = jsonObject.getString("msg");
			
			retMap.put("ret", ret);
			retMap.put("msg", msg);
			
			if (ret == 0)
			{
				JSONArray jsonArray = jsonObject.getJSONArray(LIST);
				// An empty array still produces an empty list under LIST.
				if (jsonArray == null)
				{
					return retMap;
				}
				List<FamilyNumberTimePeriodEntity> itemlist = new ArrayList<FamilyNumberTimePeriodEntity>();
				JSONObject jsonItem = null;
				for (int i = 0; i < jsonArray.length(); i++)
				{
					FamilyNumberTimePeriodEntity timePeriodEntity = new FamilyNumberTimePeriodEntity();
					jsonItem = jsonArray.getJSONObject(i);
					timePeriodEntity.setWeek(jsonItem.getString(WEEK));
					timePeriodEntity.setBeginTime(jsonItem.getString(BEGIN_TIME));
					timePeriodEntity.setEndTime(jsonItem.getString(END_TIME));
					// week and both times are stored as the strings received; enable is read as an
					// int.
					timePeriodEntity.setEnable(jsonItem.getInt(ENABLE));
					itemlist.add(timePeriodEntity);
				}
				// A failure partway through the loop leaves ret and msg in the map but no LIST
				// key.
				retMap.put(LIST, itemlist);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retMap;
	}

}
