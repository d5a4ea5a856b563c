package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.HttpUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * 从外部应用跳转进来时，按请求编号同步用户
 */
public class EdurrtLoginFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> rrtUserSync(Context context, String requestId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("request_id", requestId);
		// 首次进入尚未连接接口中心，以不带令牌的JSON发送
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, LibSystemInfo.URL_APPEND_USER_RRTSYNC, map,
				HttpUtils.jsonContentTypeNoToken);
		if (retObj == null) {
			return null;
		}
		RetStatus parse = new RetStatus();
		return retObj.getState() == 0 ? parse.simpleMessage(retObj) : parse.exceptionMessage(retObj);
	}
}
