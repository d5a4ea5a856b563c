package com.melsarel.library.json.parse;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Parses a verify-code response into "ret" and "msg" only; no other fields are kept.
 */
public class VerifyCodeJsonParse extends RetStatus {
	
	public Map<String, Object> getVerifyCodeJsonParse(RetObj retObj) {

		Map<String, Object> retMap = new HashMap<String, Object>();

		if (retObj.getObj() == null) {
			return retMap;
		}

		String json = retObj.getObj().toString();

		// A missing or non-numeric "ret" throws NumberFormatException.
		int ret = Integer.parseInt(JsonUtils.getJsonValue(json, "ret"));

		String msg = JsonUtils.getJsonValue(json, "msg");

		retMap.put("ret", ret);
		retMap.put("msg", msg);

		return retMap;
	}
}
