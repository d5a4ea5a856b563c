package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.LocationConfigEntity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取家长的定位设置
 */
public class FamilyLocationFactory extends LibAbstractServiceDataSynch {

	/**
	 * @return ret，成功时 locationConfig 为定位设置
	 */
	public Map<String, Object> getChildLocationConfig(Context context) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_LOCATION_CONFIG_GET, map, 1);
		if (retObj == null || retObj.getState() != 0) {
			Map<String, Object> fail = new HashMap<String, Object>();
			fail.put("ret", RetStatus.Fail);
			return fail;
		}
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			result.put("ret", json.getInt("ret"));
			result.put("msg", json.optString("msg"));
			if (json.getInt("ret") == 0) {
				LocationConfigEntity entity = new LocationConfigEntity();
				entity.setLocationSwitch(json.getInt("switch"));
				entity.setLocationSpacingTime(json.getInt("spacing"));
				entity.setLocationType(json.getInt("type"));
				result.put("locationConfig", entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.put("ret", RetStatus.Fail);
		}
		return result;
	}
}
