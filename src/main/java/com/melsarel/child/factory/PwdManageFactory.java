package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 取回家长账号的真实密码
 */
public class PwdManageFactory extends LibAbstractServiceDataSynch {

	/**
	 * @param md5Pwd 本地保存的密码
	 * @return 成功时 pwd 为真实密码，失败时为null
	 */
	public Map<String, Object> getRealPwd(Context context, String md5Pwd) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		map.put("password", md5Pwd);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, LibSystemInfo.URL_APPEND_GET_USER_INFO, map, 1);
		if (retObj == null || retObj.getState() != 0 || retObj.getObj() == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") == 0 && json.has("pwd")) {
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("pwd", json.getString("pwd"));
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
