/*
 * Sends login, connection and binding requests through the inherited downloadServiceDataByFunction
 * and turns each RetObj into a result map. A state of 0 goes to a LoginJsonParse method. Any other
 * state goes to the error conversion of LoginJsonParse or RetStatus. The factory has no fields and
 * receives the Context in each call. No method catches exceptions, so a failed request or cast
 * reaches the caller.
 */
package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.ConstantSharedPreference;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.entity.UserEntity;
import com.melsarel.library.json.parse.LoginJsonParse;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责请求服务端与解析服务端json数据
 */
public class LoginFactory extends LibAbstractServiceDataSynch {
	
	/**
     * 用户登录
     */
	public Map<String, Object> login(Context mContext, UserEntity userEntity) {
		Map<String, Object> mapParam = new HashMap<String, Object>();
        // The device id, credentials and mode are always sent, and oem_type is taken from the
        // entity's type.
        mapParam.put("device_id", PhoneInfoUtil.getDeviceID(mContext));
		mapParam.put("user_name", userEntity.getUserName());
		mapParam.put("password", userEntity.getPassword());
		mapParam.put("mode", userEntity.getMode());
		mapParam.put("oem_type", userEntity.getType());
		// age_group is sent only when mode is 0. For any other mode the key is left out rather
		// than sent as null.
		if(userEntity.getMode() == 0){
			mapParam.put("age_group", userEntity.getAgeGroup());
		}
		// Fixed at 0 here and in loginCommon.
		mapParam.put("pwd_type", 0);
		
        String url = "/user/authorize/login";
        RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, url, mapParam, 1);
		
        Map<String, Object> infoMap;
        if(retObj.getState() == 0) {
        	// The parser receives the same mode that was sent.
        	infoMap = new LoginJsonParse().loginJsonParse(retObj,userEntity.getMode());

        }else{
        	infoMap = new LoginJsonParse().exceptionMessage(retObj);
        }
        return infoMap;
	
	}
	
	/**
	 * 连接服务端接口，密钥为空时先生成并保存
	 * @param mContext
	 * @return
	 */
	public Map<String, Object> connect(Context mContext, String oemType) {
		
		// This must run before the map is built, or a first call would send an empty key. The key
		// is read back from preferences below, so the request carries exactly what was stored.
		if(StringUtil.isEmpty(ConstantSharedPreference.getPasswordCryptkey(mContext))){
    		ConstantSharedPreference.setPasswordCryptkey(mContext, StringUtil.toHex());
    	}
		Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("serial_no", ConstantSharedPreference.getSnAndroid(mContext));
    	mapParam.put("oem_type", oemType);
    	mapParam.put("key", ConstantSharedPreference.getPasswordCryptkey(mContext));
        String url = "/system/connect";
        // Passes 0 as the last argument, where every other request in these factories passes 1.
        RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, url, mapParam, 0);
        Map<String, Object> infoMap;
        if(retObj.getState() == 0) {
        	infoMap = new LoginJsonParse().connectJsonParse(retObj);
        } else{
        	infoMap = new LoginJsonParse().exceptionMessage(retObj);
        }
        return infoMap;
	}
	
	/**
	 * 是否绑定决定于接口
	 * @param mContext
	 * @return
	 */
	public Map<String, Object> checkBindByBindId(Context mContext) {
		
		// Sends only the shared parameters from getHttpMapParameter, with no extra keys.
		Map<String, Object> mapParam = LibCommonUtil.getHttpMapParameter(mContext);
        String url = "/device/manage/checkbind";
        RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, url, mapParam, 1);
        Map<String, Object> infoMap;
        if(retObj.getState() == 0) {
        	infoMap = new LoginJsonParse().childBindJsonParse(retObj);
        } else{
        	// Failures here go through RetStatus, not through LoginJsonParse as in login and
        	// connect.
        	infoMap = new RetStatus().exceptionMessage(retObj);
        }
        return infoMap;
	}
	
	/**
	 * 检测孩子端是否已经绑定
	 * 参数device_id和oem_type
	 * @param mContext
	 * @return
	 */
	public Map<String, Object> getChindIsBind(Context mContext) {
		
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("device_id", PhoneInfoUtil.getDeviceID(mContext));
		// The OEM type is read from stored preferences, not taken as a parameter.
		mapParam.put("oem_type", OemConstantSharedPreference.getOemType(mContext));
		
        String url = "/device/manage/bindcheck";
        RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, url, mapParam, 1);
        Map<String, Object> infoMap;
        if(retObj.getState() == 0) {
        	infoMap = new LoginJsonParse().childBindJsonParse(retObj);
        } else{
        	infoMap = new RetStatus().exceptionMessage(retObj);
        }
        return infoMap;
	}
	
	/**
     * 老师登录 schlogin
     */
	public Map<String, Object> TeacherLogin(Context mContext, Map<String, Object> loginMap) {
		
        String url = "/user/authorize/schlogin";
        // The caller's map is sent unchanged and this method adds no keys, so the caller must
        // supply every field.
        RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, url, loginMap, 1);
		
        Map<String, Object> infoMap;
        if(retObj.getState() == 0) {
        	// Parsed with connectJsonParse, the parser connect uses, not loginJsonParse.
        	infoMap = new LoginJsonParse().connectJsonParse(retObj);
        } else{
        	infoMap = new LoginJsonParse().exceptionMessage(retObj);
        }
        return infoMap;
	
	}

	/**
	 * 通用登录(绿网机器)：不带oem类型，成功时服务器返回账号的oem_type
	 */
	public Map<String, Object> loginCommon(Context mContext, UserEntity userEntity) {
		// Same request as login without oem_type and age_group, so age_group is never sent, even
		// when mode is 0. Success and failure return early from the two branches.
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("device_id", PhoneInfoUtil.getDeviceID(mContext));
		mapParam.put("user_name", userEntity.getUserName());
		mapParam.put("password", userEntity.getPassword());
		mapParam.put("mode", userEntity.getMode());
		mapParam.put("pwd_type", 0);
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/user/authorize/login", mapParam, 1);
		if(retObj.getState() == 0) {
			return new LoginJsonParse().loginJsonParse(retObj, userEntity.getMode());
		}
		return new LoginJsonParse().exceptionMessage(retObj);
	}
	
}
