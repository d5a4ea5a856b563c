/*
 * Sends two profile updates for the current user through SocketHttpRequester: a multipart upload
 * of a head-photo file, and a form post that changes the sex field. Both read the user's identity
 * from GlobalVariables. Both return null when there is no usable answer, so callers must treat
 * null as failure.
 */
package com.bribetor.renrentong.service;

import com.bribetor.renrentong.constant.GlobalVariables;
import com.bribetor.renrentong.util.FormFile;
import com.bribetor.renrentong.util.MyLog;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyInfoService {
	
	/**
	 * 社交上传个人图像
	 */
	public Boolean upLoadImage(String path) throws Exception {
		Map<String,String> req = new HashMap<String,String>();
		req.put("UserID", GlobalVariables.USER_ID);
		req.put("appId", "YOUR_APP_ID");
		// A null path skips the request entirely and falls through to return null.
		if (path != null) {
			File file = new File(path);
			FormFile f = new FormFile(file.getName(), file, "", "");
			Boolean result = SocketHttpRequester.post(
					"http://dl.service.example/rrt/sphone/ashx/HeadphotoUpdate.ashx", req, f);
			// The request map is logged only when the post gave a non-null result; a null result
			// also ends in the final return null.
			if (result != null) {
				MyLog.i("个人头像上传请求串="+req.toString());
				return result;
			}
		}
		return null;
	}
	
	/**
	 * 上传性别
	 */
	public String getUpLoadSexCode(String sex) throws Exception {
		
		String sexJson;
		// Only the exact string "男" maps to "1"; any other value, including an empty string,
		// becomes "0", and a null sex throws NullPointerException.
		if(sex.equals("男")){
			sexJson = "{\"sex\":\"1\"}";
		}else{
			sexJson = "{\"sex\":\"0\"}";
		}
		
		Map<String,String> req = new HashMap<String,String>();
		req.put("isCreatschool", "0");
		req.put("isCreatClass", "0");
		req.put("schoolId", "");
		req.put("schoolName", "");
		req.put("classId", "");
		req.put("className", "");
		req.put("areaCode", "");
		req.put("gradeId", "");
		req.put("optId", "20100108");
		// The JSON is URL-encoded before it goes into the map, so {"sex":"1"} is sent as
		// %7B%22sex%22%3A%221%22%7D.
		req.put("JsonStr", URLEncoder.encode(sexJson,"UTF-8"));
		req.put("phone", GlobalVariables.CHILD_USER_ACCOUNT);
		req.put("appId", "YOUR_APP_ID");
		MyLog.i("上传性别请求串 = "+req.toString());
		
		byte[] data = SocketHttpRequester.post("http://jk.service.example/rrt/sphone/ashx/Public.ashx", req, 
				"UTF-8");
		
		if (data != null) {
			String jsonString = new String(data, "utf-8");// json串
			MyLog.i("上传性别返回串 = "+jsonString);
			// An empty body yields null, while a body that is not JSON or lacks "code" throws
			// JSONException to the caller.
			if(jsonString.equals("")){
				return null;
			}else{
				JSONObject jobj = new JSONObject(jsonString);
				String code = jobj.getString("code");
				if(code!=null){
					return code;
				} else{
					return null;
				}
			}
		}
		return null;
	}
	


}
