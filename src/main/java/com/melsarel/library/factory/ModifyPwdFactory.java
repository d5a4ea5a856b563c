package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码；旧密码为空时为找回密码(需先向该号码发送过验证码)
 */
public class ModifyPwdFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> uploadPwd(Context ctx, String userName, String oldPwd, String newPwd) {
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("user_name", userName);
		mapParam.put("old_password", oldPwd);
		mapParam.put("password", newPwd);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx, LibSystemInfo.URL_APPEND_MODIFY_PWD, mapParam, 1);
		if (retObj != null && retObj.getState() == 0) {
			return new RetStatus().simpleMessage(retObj);
		}
		return retObj == null ? null : new RetStatus().exceptionMessage(retObj);
	}
}
