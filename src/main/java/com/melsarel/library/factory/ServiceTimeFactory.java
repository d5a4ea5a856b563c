package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务器当前时间
 */
public class ServiceTimeFactory extends LibAbstractServiceDataSynch {

	/**
	 * 成功时返回的time为服务器时间(yyyy-MM-dd HH:mm:ss)，失败时返回null
	 */
	public Map<String, Object> getServiceTime(Context ctx) {
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx, LibSystemInfo.URL_APPEND_GET_SERVICE_TIME,
				new HashMap<String, Object>(), 1);
		if (retObj == null || retObj.getState() != 0 || retObj.getObj() == null) {
			return null;
		}
		String json = retObj.getObj().toString();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ret", JsonUtils.getJsonValue(json, "ret"));
		if ("0".equals(JsonUtils.getJsonValue(json, "ret"))) {
			map.put("time", JsonUtils.getJsonValue(json, "time"));
		}
		return map;
	}
}
