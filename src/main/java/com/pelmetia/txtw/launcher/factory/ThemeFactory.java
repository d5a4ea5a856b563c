package com.pelmetia.txtw.launcher.factory;

import android.content.Context;

import com.pelmetia.txtw.launcher.json.parse.ThemeJsonParse;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.Map;

/**
 * 向服务器请求适合该年龄段的在线主题; ids 为本地已有的主题, 服务器只返回其余的主题
 */
public class ThemeFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getNetThemeEntities(Context context, int ageGroup, ArrayList<Integer> ids) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("age_group", ageGroup);
		params.put("ids", ids);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_THEME_GET, params, 1);
		ThemeJsonParse parse = new ThemeJsonParse();
		if (retObj.getState() == 0) {
			return parse.themeListJsonParse(retObj);
		}
		return parse.exceptionMessage(retObj);
	}
}
