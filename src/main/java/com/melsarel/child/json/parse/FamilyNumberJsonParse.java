/*
 * Parses the responses for downloading, adding and deleting family numbers. Each method always
 * returns a new, non-null map and puts ret and msg first, so a later JSONException leaves those
 * two keys in place. The download parser also stores record_count and a list built from the array
 * through JsonUtils.parseJson2Object with a TypeToken.
 */
package com.melsarel.child.json.parse;

import com.google.gson.reflect.TypeToken;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.entity.FamilyNumberEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* @ClassName: FamilyNumberJsonParse 
* @Description: 亲情号码功能返回Json数据解析类。
*
 */
public class FamilyNumberJsonParse extends RetStatus {
	
	private static final String TAG = "FamilyNumberJsonParse";
	public static final String COUNT="record_count";
	public static final String LIST="list";
	
	//下载亲情号码
	public static final String NUMBER="number";
	private static final String NAME="name";
	
	
	/**
	 * 
	 * @Description: 下载亲情号码解析数据
	 * @param json
	 * @return Map<String,Object>    返回类型
	 */
	public Map<String, Object> downloadFamilyNumbersJsonParse(RetObj json)  { 
		Map<String,Object> map=new HashMap<String, Object>();
		try {
			// The raw body is logged before it is parsed.
			Log.i(TAG, json.getObj().toString());
	        JSONObject jsonObj = new JSONObject(json.getObj().toString());
	        map.put("ret", jsonObj.getInt("ret"));
	        map.put("msg", jsonObj.getString("msg"));
	        int state=jsonObj.getInt("ret");
	       if (state==0) {
	    	  // The count is the server's record_count, not the length of the list.
	    	  map.put(COUNT, jsonObj.getInt(COUNT));
		      JSONArray jsonArray = jsonObj.getJSONArray(LIST);
			  // The anonymous TypeToken subclass keeps the generic type
			  // ArrayList<FamilyNumberEntity> at runtime, so the parser knows the element type
			  // despite erasure.
			  Type token = new TypeToken<ArrayList<FamilyNumberEntity>>(){}.getType();
			  ArrayList<FamilyNumberEntity> list = (ArrayList<FamilyNumberEntity>) JsonUtils.parseJson2Object(jsonArray.toString(), token);
		      map.put(LIST, list);
		      }
		} catch (JSONException e) {
			// If record_count is missing, neither the count nor the list is added, but ret and msg
			// remain.
			e.printStackTrace();
		}
        return map;   
    }

	
	/**
	 * 
	 * @Description: 添加亲情号码解析数据
	 * @param json
	 * @return Map<String,Object>    返回类型
	 */
	public Map<String, Object> addFamilyNumbersJsonParse(RetObj json) {
		// Only ret and msg are extracted for an add.
		Map<String,Object> map=new HashMap<String, Object>();
		try {
	        JSONObject jsonObj = new JSONObject(json.getObj().toString());
	        map.put("ret", jsonObj.getInt("ret"));
	        map.put("msg", jsonObj.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return map;  
	}
	
	/**
	 * 
	 * @Description: 删除亲情号码解析数据
	 * @param json
	 * @return Map<String,Object>    返回类型
	 */
	public Map<String, Object> deleteFamilyNumbersJsonParse(RetObj json) {
		// Same handling as add: a delete response yields only ret and msg.
		Map<String,Object> map=new HashMap<String, Object>();
		try {
	        JSONObject jsonObj = new JSONObject(json.getObj().toString());
	        map.put("ret", jsonObj.getInt("ret"));
	        map.put("msg", jsonObj.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return map;  
	}
	
}
