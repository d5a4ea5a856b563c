/*
 * Registers a user by adding the entity's name, password and type to the shared request parameters
 * and sending them to the register endpoint. State 0 gives RetStatus.simpleMessage, any other
 * state gives RetStatus.exceptionMessage, and exceptions are not caught.
 */
package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.Map;

/**
 * 负责请求服务端与解析服务端json数据
 */
public class RegisteredFactory extends LibAbstractServiceDataSynch {
	/**
     * 用户注册
     */
	public Map<String, Object> uploadRegitered(Context mContext,UserEntity userEntity) {
		Map<String, Object> mapParam = LibCommonUtil.getHttpMapParameter(mContext);
		mapParam.put("user_name", userEntity.getUserName());
		mapParam.put("password", userEntity.getPassword());
		// The entity's type is sent twice, under oem_ex and oem_type, so both keys always carry
		// the same value.
		mapParam.put("oem_ex", userEntity.getType());
		mapParam.put("oem_type", userEntity.getType());
        String url = "/user/manage/register";
        RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, url, mapParam, 1);
        Map<String, Object> infoMap;
        if(retObj.getState() == 0) {
        	infoMap = new RetStatus().simpleMessage(retObj);
        } else{
        	infoMap = new RetStatus().exceptionMessage(retObj);
        }
        return infoMap;
	}
}
