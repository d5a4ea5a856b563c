package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.FamilyNumberJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 下载亲情号码
 */
public class FamilyNumberFactory extends LibAbstractServiceDataSynch {

	/**
	 * @param disable 下发已停用号码的标识
	 * @param enable 下发已启用号码的标识
	 * @param updateTime 只取此时间之后更新的号码
	 */
	public Map<String, Object> downloadFamilyNumbers(Context context, int curPage, int pageSize, int disable, int enable,
			String updateTime) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context, curPage, pageSize);
		map.put("disable", disable);
		map.put("enable", enable);
		map.put("update_time", updateTime);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_FAMILY_NUMBER_GET, map, 1);
		if (retObj == null) {
			return null;
		}
		FamilyNumberJsonParse parse = new FamilyNumberJsonParse();
		return retObj.getState() == 0 ? parse.downloadFamilyNumbersJsonParse(retObj) : parse.exceptionMessage(retObj);
	}
}
