/*
 * Turns RetObj results into maps keyed ret and msg, and reads the ret code back, using the status
 * constants it inherits.
 */
package com.melsarel.base.utils.httputil;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RetStatus extends HttpRetStatus {
	
	public final static String RESULT = "ret";
	public final static String MESSAGE = "msg";
	
	public static final class ServiceFailCode{
		public static final int UNKNOW = -1;	//not well known
	}
	
	/**
	 * 解析返回的错误信息
	 * @param retObj
	 * @return
	 */
	public Map<String, Object> exceptionMessage(RetObj retObj){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
			jsonMap.put(RESULT, Fail);
			jsonMap.put(MESSAGE, retObj.getMsg());
		return jsonMap;
	}
	
	/**
	 * 解析json数据，获取result和message信息
	 * @param retObj
	 * @return
	 */
	public Map<String, Object> simpleMessage(RetObj retObj){
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		// Without ret the result stays 1 (Fail). A parse error or a non-numeric ret leaves the map
		// empty.
		int result = 1;	//fail
		JSONObject json;
		try {
			json = new JSONObject(retObj.getObj().toString());
			if(!json.isNull(RESULT)){
				result = json.getInt(RESULT);
				
			}
			jsonMap.put(RESULT, result);
			// A ret of -1 gets a fixed failure text in place of the server's msg.
			if(ServiceFailCode.UNKNOW==result){
				jsonMap.put(MESSAGE, "操作失败");
			}else{
				if(!json.isNull(MESSAGE)){
					jsonMap.put(MESSAGE, json.getString(MESSAGE));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonMap;
	}
	
	/**
	 * 结果中的ret为0时为真
	 */
	public static boolean isAccessServiceSucess(Map<String, Object> map) {
		return getServiceCode(map) == Success;
	}

	/**
	 * 结果中的ret，没有或不是数字时为Fail
	 */
	public static int getServiceCode(Map<String, Object> map) {
		try {
			// String.valueOf turns a missing ret into "null", which fails to parse and yields
			// Fail. Integer 0 or "0" gives Success, while 2.5 gives Fail.
			return Integer.parseInt(String.valueOf(map.get(RESULT)));
		} catch (Exception e) {
			return Fail;
		}
	}

	/**
	 * 将ret和msg简单拼装成json字符串
	 * @param ret
	 * @param msg
	 * @return
	 */
	public String getSimpleJsonString(Context mContext,int ret,String msg)
	{
		// Uses the same ret and msg keys that simpleMessage reads back.
		Map<String, Object> jsonMap = new HashMap<String, Object>();
		jsonMap.put(RESULT, ret);
		jsonMap.put(MESSAGE, msg);
		return JsonUtils.parseObj2Json(jsonMap);
	}

}
