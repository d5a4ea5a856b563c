package com.melsarel.child.json.parse;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.entity.ApplicationInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用校验与上传结果的解析
 */
public class SoftwareManagerJsonParse extends RetStatus {

	/**
	 * 应用是否在黑名单：单个应用时 audit_flag 为其审核状态，多个应用时 list 为各自的状态
	 */
	public Map<String, Object> appVerifyJsonParse(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			map.put(RESULT, json.getInt(RESULT));
			map.put(MESSAGE, json.optString(MESSAGE));
			if (json.has("audit_flag")) {
				map.put("audit_flag", json.getInt("audit_flag"));
			}
			JSONArray array = json.optJSONArray("list");
			if (array != null) {
				ArrayList<Integer> list = new ArrayList<Integer>();
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getInt(i));
				}
				map.put("list", list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 上传应用的结果：list 按上传顺序给出服务器编号和审核状态
	 */
	public Map<String, Object> parseSoftwareApp(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			map.put(RESULT, json.getInt(RESULT));
			map.put(MESSAGE, json.optString(MESSAGE));
			JSONArray array = json.optJSONArray("list");
			ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ApplicationInfo info = new ApplicationInfo();
					info.serviceId = item.getString("service_id");
					info.reviewStatus = item.getInt("review_status");
					list.add(info);
				}
			}
			map.put("list", list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
