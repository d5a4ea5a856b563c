package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.json.parse.OemInfoJsonParse;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取用户的OEM类型和OEM信息
 */
public class OemInfoFactory extends LibAbstractServiceDataSynch {

	/**
	 * 获取用户的oem类型，成功时返回oem_type
	 */
	public Map<String, Object> getOemType(Context ctx, String userName) {
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("user_name", userName);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx, LibSystemInfo.URL_OME_TYPE, mapParam, 1);
		OemInfoJsonParse parse = new OemInfoJsonParse();
		if (retObj != null && retObj.getState() == 0) {
			return parse.getOemTypeJsonParse(ctx, retObj);
		}
		return retObj == null ? failMessage() : parse.exceptionMessage(retObj);
	}

	/**
	 * 获取oem信息并保存
	 */
	public Map<String, Object> getOemInfo(Context ctx, String oemType) {
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("oem_type", oemType);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx, LibSystemInfo.URL_OME_INFO, mapParam, 1);
		OemInfoJsonParse parse = new OemInfoJsonParse();
		if (retObj != null && retObj.getState() == 0) {
			return parse.getOemInfoJsonParse(ctx, retObj);
		}
		return retObj == null ? failMessage() : parse.exceptionMessage(retObj);
	}

	private Map<String, Object> failMessage() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ret", 1);
		map.put("msg", "");
		return map;
	}
}
