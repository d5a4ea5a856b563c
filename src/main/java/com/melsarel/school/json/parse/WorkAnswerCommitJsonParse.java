/*
 * Parses the replies for uploading a homework attachment and for submitting an answer that refers
 * to it. Both return ret, msg and the attachment id under ATTACH_ID. submitAttach gets them from a
 * whole AttachRetObject, while commitAttachJsonParse reads the fields with org.json and adds id
 * only when ret is 0.
 */
package com.melsarel.school.json.parse;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.school.entity.AttachRetObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkAnswerCommitJsonParse extends RetStatus {

	public static final String ATTACH_ID = "id";
	public static final String ATTACH_RESULT = "attach_result";

	/**
	 * 提交作业附件
	 * 
	 * @param response
	 * @return
	 */
	public Map<String, Object> submitAttach(RetObj response) {
		Map<String, Object> map = new HashMap<String, Object>();

		if (response.getObj() != null) {
			String json = response.getObj().toString();
			//根据json转换成附件返回实体
			AttachRetObject object = (AttachRetObject) JsonUtils.parseJson2Obj(json, AttachRetObject.class);
			// Values come from the parsed object whatever ret is, so id is stored even when the
			// upload did not succeed.
			map.put("ret", object.ret);
			map.put("msg", object.msg);
			map.put(ATTACH_ID, object.id);
			System.out.println(map.size() +"个附件上传成功");
		}
		return map;
	}

	/**
	 * 提交回答(带附件) 文本回答 直接以id形式成功
	 * 
	 * @param retObj
	 * @return
	 */
	public Map<String, Object> commitAttachJsonParse(RetObj retObj) {
		Map<String, Object> map = new HashMap<String, Object>();
		if (retObj.getObj() != null) {
			try {
				// If msg is missing, JSONException is thrown before any put and the map comes back
				// empty; if only id is missing, ret and msg remain in the map.
				JSONObject oun = new JSONObject(retObj.getObj().toString());
				int ret = oun.getInt("ret"); // ret
				String msg = oun.getString("msg"); // msg
				map.put("ret", ret);
				map.put("msg", msg);
				if(ret==0){
					map.put(ATTACH_ID, oun.getInt(ATTACH_ID));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return map;
	}
}
