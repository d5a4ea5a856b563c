package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.MoreSetJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 获取家长的更多设置（提醒开关、定位间隔、软件管理级别、年龄段）
 */
public class MoreSetFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getMoreSetConfig(Context context) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_MORE_SET_GET, map, 1);
		if (retObj == null) {
			return null;
		}
		MoreSetJsonParse parse = new MoreSetJsonParse();
		return retObj.getState() == 0 ? parse.getMoreSetConfigJsonParse(retObj) : parse.exceptionMessage(retObj);
	}
}
