package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.FamilyNumberTimePeriodJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 获取学校号码可通话的时间段
 */
public class FamilyNumberTimePeriodFactory extends LibAbstractServiceDataSynch {

	/**
	 * @param updateTime 只取此时间之后更新的时间段，为空时取全部
	 */
	public Map<String, Object> getFamilyNumberTimePeriod(Context context, String updateTime) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		if (updateTime != null) {
			map.put("update_time", updateTime);
		}
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_FAMILY_NUMBER_TIME_PERIOD, map, 1);
		if (retObj == null) {
			return null;
		}
		FamilyNumberTimePeriodJsonParse parse = new FamilyNumberTimePeriodJsonParse();
		return retObj.getState() == 0 ? parse.familyNumberTimePeriodJsonParse(retObj) : parse.exceptionMessage(retObj);
	}
}
