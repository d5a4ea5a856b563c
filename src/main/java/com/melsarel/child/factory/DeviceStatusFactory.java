package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.DeviceStatusEntity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 上报手机状态：模式、网络、屏幕
 */
public class DeviceStatusFactory extends LibAbstractServiceDataSynch {

	/**
	 * @param unLock true 手动解屏
	 */
	public Map<String, Object> reportDeviceStatus(Context context, DeviceStatusEntity entity, boolean unLock) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		map.put("mode", entity.getMode());
		map.put("net", entity.getNet());
		map.put("screen", entity.getScreen());
		map.put("unlock", unLock ? 1 : 0);
		map.putAll(entity.getStatus());
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_DEVICE_STATUS_REPORT2, map, 1);
		if (retObj == null) {
			return null;
		}
		RetStatus parse = new RetStatus();
		return retObj.getState() == 0 ? parse.simpleMessage(retObj) : parse.exceptionMessage(retObj);
	}
}
