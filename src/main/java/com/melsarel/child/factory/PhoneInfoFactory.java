package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机信息：上传IMSI、检查IMSI对应的号码、机型黑名单
 */
public class PhoneInfoFactory extends LibAbstractServiceDataSynch {

	/**
	 * 上传手机信息，返回 ret、msg，成功时带 black(机型是否在黑名单)
	 */
	public Map<String, Object> uploadPhoneInfo(Context context, String imsi) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		map.put("imsi", imsi);
		map.put("imei", PhoneInfoUtil.getDeviceID(context));
		map.put("model", android.os.Build.MODEL);
		return parse((RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_DEVICE_INFO_UPLOAD, map, 1));
	}

	/**
	 * 检查IMSI是否已有对应的手机号码：ret 0 有，-66 没有
	 */
	public Map<String, Object> checkPhoneNum(Context context, String deviceId, String imsi) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		map.put("imei", deviceId);
		map.put("imsi", imsi);
		return parse((RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_CHECK_PHONE, map, 1));
	}

	/**
	 * 查询机型是否在黑名单中，成功时带 black
	 */
	public Map<String, Object> getPhoneBlack(Context context, String model) {
		Map<String, Object> map = ChildCommonUtil.getHttpMapParameter(context);
		map.put("model", model);
		return parse((RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_PHONE_BLACK, map, 1));
	}

	private Map<String, Object> parse(RetObj retObj) {
		if (retObj == null) {
			return null;
		}
		RetStatus status = new RetStatus();
		if (retObj.getState() != 0) {
			return status.exceptionMessage(retObj);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			map.put("ret", json.getInt("ret"));
			map.put("msg", json.optString("msg"));
			if (json.has("black")) {
				map.put("black", json.getInt("black"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
