package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取上次之后的最新节假日通知
 */
public class HolidayNotifyFactory extends LibAbstractServiceDataSynch {

	/**
	 * @return id、title、content；没有新通知或失败时 id 为 -1
	 */
	public Map<String, Object> getHolidayNotifyEntities(Context context) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("id", -1);
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		map.put("last_id", ChildConstantSharedPreference.getHolidayNotifyLastID(context));
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_HOLIDAY_NOTIFY, map, 1);
		if (retObj == null || retObj.getState() != 0 || retObj.getObj() == null) {
			return result;
		}
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") == 0 && json.has("id")) {
				result.put("id", json.getInt("id"));
				result.put("title", json.getString("title"));
				result.put("content", json.getString("content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
