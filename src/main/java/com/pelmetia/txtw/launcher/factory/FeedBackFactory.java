/*
 * Posts user feedback to /api/feedback/add through the inherited synchronous service call. A
 * returned state of 0 is parsed as a normal message and any other state as an exception message.
 */
package com.pelmetia.txtw.launcher.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.json.parse.VerifyCodeJsonParse;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

public class FeedBackFactory extends LibAbstractServiceDataSynch {
	public Map<String, Object> uploadFeedBack(Context context, String feedBackContent, String feedBackWay, int type) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("option", feedBackContent);
		// The contact field is a fixed value; only the contact way and the contact type come from
		// the caller.
		params.put("contact", "sam");
		params.put("contact_way",feedBackWay);
		params.put("contact_type", type);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/api/feedback/add", params, 1);
		if (retObj.getState() == 0) {
			// 成功 json解析
			return new VerifyCodeJsonParse().simpleMessage(retObj);
		} else {
			// 异常 json解析
			return new VerifyCodeJsonParse().exceptionMessage(retObj);
		}
	}

}
