/*
 * Requests a verification code for a user name and converts the reply with VerifyCodeJsonParse on
 * success or RetStatus on failure. Exceptions are not caught and reach the caller.
 */
package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.json.parse.VerifyCodeJsonParse;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 负责请求服务端与解析服务端json数据
 */
public class VerifyCodeFactory extends LibAbstractServiceDataSynch {
    /**
     * 获取验证码
     */
	public Map<String, Object> uploadVerifyCode(Context mContext,String user_name,String content) {
		Map<String, Object> mapParam = LibCommonUtil.getHttpMapParameter(mContext);
		// The user name is sent under the "phone" key whatever form it has, and the type key below
		// tells the server which form it is.
		mapParam.put("phone", user_name);
		mapParam.put("content", content);
		// type is 0 when StringUtil.isCellphone accepts the name, and 1 for any other name.
		if(StringUtil.isCellphone(user_name)){
			mapParam.put("type", 0);
		}else{
			mapParam.put("type", 1);
		}
        String url = "/user/verifycode/sendphone";
        RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, url, mapParam, 1);
		
        Map<String, Object> infoMap;
        if(retObj.getState() == 0) {
        	infoMap = new VerifyCodeJsonParse().getVerifyCodeJsonParse(retObj);
        } else{
        	infoMap = new RetStatus().exceptionMessage(retObj);
        }
        return infoMap;
	}
}
