package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.TimeStrategyJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 下载时间规则：请假、节假日、校园时间段、家庭时间段
 */
public class TimeStrategyFactory extends LibAbstractServiceDataSynch {

	private TimeStrategyJsonParse mParse = new TimeStrategyJsonParse();

	public Map<String, Object> getLeaveTimeStrategy(Context context, String lastUpdate) {
		RetObj retObj = download(context, ChildSystemInfo.URL_APPEND_TIME_LEAVE_GET, lastUpdate);
		return retObj == null ? null : retObj.getState() == 0 ? mParse.leaveTimeStrategyJsonParse(context, retObj) : mParse.exceptionMessage(retObj);
	}

	public Map<String, Object> getHolidayTimeStrategy(Context context, String lastUpdate) {
		RetObj retObj = download(context, ChildSystemInfo.URL_APPEND_TIME_HOLIDAY_GET, lastUpdate);
		return retObj == null ? null : retObj.getState() == 0 ? mParse.holidayTimeStrategyJsonParse(context, retObj) : mParse.exceptionMessage(retObj);
	}

	public Map<String, Object> getSchoolTimeStrategy(Context context, String lastUpdate) {
		RetObj retObj = download(context, ChildSystemInfo.URL_APPEND_GET_TIME_SCHOOL, lastUpdate);
		return retObj == null ? null : retObj.getState() == 0 ? mParse.schoolTimePeriodJsonParse(retObj) : mParse.exceptionMessage(retObj);
	}

	public Map<String, Object> getFamilyTimeStrategy(Context context) {
		RetObj retObj = download(context, ChildSystemInfo.URL_APPEND_GET_TIME_FAMILY, null);
		return retObj == null ? null : retObj.getState() == 0 ? mParse.familyTimePeriodJsonParse(retObj) : mParse.exceptionMessage(retObj);
	}

	/**
	 * @param lastUpdate 上次取到的更新时间，为空时取全部
	 */
	private RetObj download(Context context, String url, String lastUpdate) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		if (lastUpdate != null) {
			map.put("last_update", lastUpdate);
		}
		return (RetObj) super.downloadServiceDataByFunction(context, url, map, 1);
	}
}
