package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询号码归属地及绑定的手机号码
 */
public class DeviceAreaFactory extends LibAbstractServiceDataSynch {

	/**
	 * type 0：按关联查询，返回绑定的手机号码phone_num；type 1：按手机号码查询归属地area
	 */
	public Map<String, Object> uploadDeviceArea(Context ctx, String key, int type) {
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put(type == 0 ? "bind_id" : "phone", key);
		mapParam.put("type", type);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx, LibSystemInfo.URL_APPEND_GET_AREA, mapParam, 1);
		if (retObj == null) {
			return null;
		}
		if (retObj.getState() != 0) {
			return new RetStatus().exceptionMessage(retObj);
		}
		Map<String, Object> map = new RetStatus().simpleMessage(retObj);
		String json = retObj.getObj().toString();
		if (!StringUtil.isEmpty(JsonUtils.getJsonValue(json, "phone_num"))) {
			map.put("phone_num", JsonUtils.getJsonValue(json, "phone_num"));
		}
		if (!StringUtil.isEmpty(JsonUtils.getJsonValue(json, "area"))) {
			map.put("area", JsonUtils.getJsonValue(json, "area"));
		}
		return map;
	}
}
