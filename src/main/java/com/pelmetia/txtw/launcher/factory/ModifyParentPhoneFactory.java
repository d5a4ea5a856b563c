/*
 * Sends parent-phone requests through the inherited synchronous service call: binding a phone with
 * a user name and password, sending a verification message to a phone, and updating the family
 * parent phone. Each method starts from the common HTTP parameter map and adds its own fields. A
 * state of 0 goes to a success parse and any other state to an exception parse. The update call
 * alone uses its own parser on the raw response body.
 */
package com.pelmetia.txtw.launcher.factory;

import android.content.Context;
import android.util.Log;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyParentPhoneFactory extends  LibAbstractServiceDataSynch {
	public static final String USER_NAME = "user_name";
	public static final String PHONE = "phone";
	public static final String PASSWORD = "password";
	
	public Map<String, Object> uploadParentPhone(Context context,String userName,String phone,String password) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put(USER_NAME, userName);
		params.put(PHONE, phone);
		params.put(PASSWORD, password);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/user/bind/phone", params, 1);
		if (retObj.getState() == 0) {
			// 成功 json解析
			return new RetStatus().simpleMessage(retObj);
		} else {
			// 异常 json解析
			return new RetStatus().exceptionMessage(retObj);
		}
	}
	
	public  Map<String,Object> sendMsgToBindParentPhone(Context context,String phone,String content,int type) {
		Map<String,Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put(PHONE, phone);
		params.put("type", type);
		params.put("content", content);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/user/verifycode/sendphone", params, 1);
		if (retObj.getState() == 0) {
			// 成功 json解析
			return new RetStatus().simpleMessage(retObj);
		} else {
			// 异常 json解析
			return new RetStatus().exceptionMessage(retObj);
		}
	}
	
	public Map<String, Object> updateFamilyPhone(Context context, String phone) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		// The user name is the stored child login user name, not a value the caller passes in.
		params.put(USER_NAME, ChildConstantSharedPreference.getChildLoginUserName(context));
		params.put(PHONE, phone);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, "/user/family/updparent", params, 1);
		if (retObj.getState() == 0) {
			return JsonUpdatePhoneMessage(retObj);
		} else {
			// 异常 json解析
			return new RetStatus().exceptionMessage(retObj);
		}
	}
	
	/**
	 * Returns a map holding ret and msg read from the response text. If the text is not valid JSON
	 * or lacks a key, the JSONException is printed and the map keeps only what was put before the
	 * failure, possibly nothing.
	 */
	public Map<String, Object> JsonUpdatePhoneMessage(RetObj retObj){
		Map<String, Object> result = new HashMap<String, Object>();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(retObj.getObj().toString());
			result.put("ret", jsonObject.getInt("ret"));
			result.put("msg", jsonObject.getString("msg"));
			if (jsonObject.getInt("ret") != 0) {
				jsonObject.getJSONArray("list");
			}
			Log.v("modify_parent_phone", retObj.getObj().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
