package com.melsarel.child.json.parse;

import com.melsarel.base.utils.httputil.RetStatus;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 附件上传：签名串的生成与结果的解析
 */
public class AttachmentUploadJsonParse extends RetStatus {

	/**
	 * 签名串：令牌、唯一编号和服务地址，以JSON拼接
	 */
	public String generateSignString(String token, String guid, String address) {
		try {
			JSONObject json = new JSONObject();
			json.put("token", token);
			json.put("guid", guid);
			json.put("address", address);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @return ret、msg，成功时 path 为附件地址
	 */
	public Map<String, Object> uploadFile(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			map.put(RESULT, jsonObject.getInt(RESULT));
			map.put(MESSAGE, jsonObject.optString(MESSAGE));
			if (jsonObject.has("path")) {
				map.put("path", jsonObject.getString("path"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
