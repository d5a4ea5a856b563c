package com.melsarel.child.json.parse;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.ScreenLockShowAppEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 锁屏界面显示应用的解析
 */
public class ScreenLockShowAppJsonParse extends RetStatus {

	/**
	 * @return ret、msg；成功时 list 为应用，list_string 为原始列表（用来判断是否有变化）
	 */
	public Map<String, Object> getScreenLockShowApp(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			map.put(RESULT, json.getInt(RESULT));
			map.put(MESSAGE, json.optString(MESSAGE));
			if (json.getInt(RESULT) == 0) {
				JSONArray array = json.getJSONArray("list");
				ArrayList<ScreenLockShowAppEntity> list = new ArrayList<ScreenLockShowAppEntity>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					ScreenLockShowAppEntity entity = new ScreenLockShowAppEntity();
					entity.setClassName(item.optString("class_name"));
					entity.setPackageName(item.optString("proc_name"));
					entity.setSoftName(item.optString("soft_name"));
					entity.setIconPath(item.optString("soft_icon"));
					entity.setDownloadPath(item.optString("download_url"));
					entity.setSysFlag(item.optInt("sys_flag"));
					list.add(entity);
				}
				map.put("list", list);
				map.put("list_string", array.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
