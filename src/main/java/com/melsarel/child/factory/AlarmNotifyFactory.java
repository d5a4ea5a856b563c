package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 上传告警消息给家长
 */
public class AlarmNotifyFactory extends LibAbstractServiceDataSynch {

	/**
	 * @param alarmEvent 告警类型 AlarmNotifyControl.ALARM_NOTIFY_*
	 */
	public Map<String, Object> uploadNewAlarmNotifyEntity(Context context, int alarmEvent) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		map.put("type", alarmEvent);
		map.put("date_time", DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(context)));
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_ADD_ALARM_NOTIFY, map, 1);
		if (retObj == null) {
			return null;
		}
		RetStatus parse = new RetStatus();
		return retObj.getState() == 0 ? parse.simpleMessage(retObj) : parse.exceptionMessage(retObj);
	}
}
