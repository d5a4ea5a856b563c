package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.json.parse.FareJsonParse;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * 可订购套餐列表，成功时list为OrderListEntity列表
 */
public class OrderListFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getFareList(Context ctx, String oemType, int isFee) {
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("package_state", 1);
		mapParam.put("is_fee", isFee);
		mapParam.put("isp_name", oemType);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx, LibSystemInfo.URL_APPEND_QUERY_FARE_LIST, mapParam, 1);
		FareJsonParse parse = new FareJsonParse();
		if (retObj != null && retObj.getState() == 0) {
			return parse.orderListJsonParse(retObj);
		}
		return retObj == null ? null : parse.exceptionMessage(retObj);
	}
}
