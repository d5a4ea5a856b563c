package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务器上所有已上传应用的审核状态
 */
public class SoftwareManagerFactory extends LibAbstractServiceDataSynch {

	/**
	 * @return 成功时 list 为带 serviceId、reviewStatus 的应用，失败时为null
	 */
	public Map<String, Object> getAllAppAuditState(Context context) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_GET_SOFT_GETINSTALLED, map, 1);
		if (retObj == null || retObj.getState() != 0 || retObj.getObj() == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") != 0) {
				return null;
			}
			ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
			JSONArray array = json.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ApplicationInfo info = new ApplicationInfo();
				info.serviceId = item.getString("service_id");
				info.reviewStatus = item.getInt("review_status");
				list.add(info);
			}
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("ret", 0);
			result.put("list", list);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
