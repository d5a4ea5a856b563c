package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.OneKeyJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 获取家长下发的一键命令
 */
public class OnekeyFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getOneKey(Context context) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_GET_COMMAND, map, 1);
		if (retObj == null) {
			return null;
		}
		OneKeyJsonParse parse = new OneKeyJsonParse();
		return retObj.getState() == 0 ? parse.oneKeyJsonParse(retObj) : parse.exceptionMessage(retObj);
	}
}
