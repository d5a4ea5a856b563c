/*
 * Reports one view of a resource: run builds a JSON request with a 32-character streaming number,
 * a timestamp, the resource id and fixed BelongType and OperateType values of "1", posts it to
 * /ecp/update_statistical as UTF-8 and logs the reply when one comes back.
 */
package com.bribetor.renrentong.activity.syncCourse;

import com.bribetor.renrentong.activity.videoResource.VideoDoucumentResHttpCliet;
import com.bribetor.renrentong.util.MyLittleTools;
import com.bribetor.renrentong.util.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

// 更新文件浏览量
public class UpdateFileClickNum implements Runnable {
	
	String resourceId;//需浏览的资源ID
	MyLittleTools tool;
	
	public UpdateFileClickNum(String resourceId){
		
		this.resourceId = resourceId;
		this.tool = new MyLittleTools();
	}
	public void run() {

		JSONObject req = new JSONObject();
		try {
			req.put("StreamingNo", this.tool.getCharAndNumr(32));
			req.put("TimeStamp", this.tool.getTimeStamp());
			req.put("ResourceId", this.resourceId);
			req.put("BelongType", "1");
			req.put("OperateType", "1");
			MyLog.i("浏览量更新请求串 = " + req.toString());
			String jsonString = VideoDoucumentResHttpCliet
					.getPostMethod("/ecp/update_statistical",
							req.toString(), "UTF-8");
			if (jsonString != null) {
				MyLog.i("浏览量更新返回串 = " + jsonString);
			}
		} catch (JSONException e) {
			// A JSONException while building the request ends the run after logging, with no
			// retry.
			MyLog.i("浏览量更新发生异常！");
			e.printStackTrace();
		}
	}


}
