/*
 * Asks the server which apps to show on the lock screen, sending the common HTTP parameters plus
 * oem_type to "/soft/android/screen/getshow". The result object is parsed into a list map when its
 * state is 0, or an error map otherwise. The class also builds a fixed sample response: 21
 * SoftInfo entries serialized as JSON with ret set to 0.
 */
package com.melsarel.child.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.json.parse.ScreenLockShowAppJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取锁屏界面显示的应用
 */
public class ScreenLockShowAppFactory extends LibAbstractServiceDataSynch{

	/**
	 * Unlike the other factories, this method has no try/catch, so a failure in the download or
	 * parse reaches the caller.
	 */
	public Map<String, Object> getScreenLockShowApp(Context context, String oemType) {
        // 公共参数
		Map<String, Object> httpMapParameter = ChildCommonUtil.getHttpMapParameter(context);
		httpMapParameter.put("oem_type", oemType);
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(context, "/soft/android/screen/getshow", httpMapParameter,
				1);
        return  retObj.getState() == 0 ? new ScreenLockShowAppJsonParse().getScreenLockShowApp(retObj)
                    : new ScreenLockShowAppJsonParse().exceptionMessage(retObj);
    }
	
	/**
	 * Wraps the sample list with ret = 0 and a message, and serializes the map with JsonUtils.
	 */
	private String getTestString(){
		Map<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("ret", 0);
		hashMap.put("msg", "成功");
		List<SoftInfo> list = getTestData();
		hashMap.put("list", list);
		return JsonUtils.parseObj2Json(hashMap);
	}
	
	/**
	 * Four entries named "1" to "4" point at specific activity class names. A loop from 10 to 26
	 * then adds 17 more, named "10" to "26", all pointing at ScreenLockScheduleActivity, for 21 in
	 * total. Every URL, process name and icon is empty and sys_flag is 0.
	 */
	private List<SoftInfo> getTestData(){
		SoftInfo softInfo1 = new SoftInfo();
		softInfo1.setClass_name("com.melsarel.child.activity.ScreenLockContactActivity");
		softInfo1.setDownload_url("");
		softInfo1.setProc_name("");
		softInfo1.setSoft_icon("");
		softInfo1.setSoft_name("1");
		softInfo1.setSys_flag(0);
		
		SoftInfo softInfo2 = new SoftInfo();
		softInfo2.setClass_name("com.melsarel.child.activity.ScreenLockScheduleActivity");
		softInfo2.setDownload_url("");
		softInfo2.setProc_name("");
		softInfo2.setSoft_icon("");
		softInfo2.setSoft_name("2");
		softInfo2.setSys_flag(0);
		
		SoftInfo softInfo3 = new SoftInfo();
		softInfo3.setClass_name("com.melsarel.child.activity.ScreenUnlockActivity");
		softInfo3.setDownload_url("");
		softInfo3.setProc_name("");
		softInfo3.setSoft_icon("");
		softInfo3.setSoft_name("3");
		softInfo3.setSys_flag(0);
		
		SoftInfo softInfo4 = new SoftInfo();
		softInfo4.setClass_name("com.melsarel.learn.resources.lib.LearnMainActivity");
		softInfo4.setDownload_url("");
		softInfo4.setProc_name("");
		softInfo4.setSoft_icon("");
		softInfo4.setSoft_name("4");
		softInfo4.setSys_flag(0);
		
		List<SoftInfo> list = new ArrayList<SoftInfo>();
		list.add(softInfo1);
		list.add(softInfo2);
		list.add(softInfo3);
		list.add(softInfo4);
		for(int i=10;i<27;i++){
			SoftInfo info = new SoftInfo();
			info.setClass_name("com.melsarel.child.activity.ScreenLockScheduleActivity");
			info.setDownload_url("");
			info.setProc_name("");
			info.setSoft_icon("");
			info.setSoft_name(i+"");
			info.setSys_flag(0);
			list.add(info);
		}
		return list;
		
	}
	
	/**
	 * Holds one app entry; its getters and setters only read and write the six fields.
	 */
	private class SoftInfo{
		private String class_name;
		private String proc_name;
		private String soft_name;
		private String soft_icon;
		private String download_url;
		private int sys_flag;
		
		public String getClass_name() {
			return class_name;
		}
		public void setClass_name(String class_name) {
			this.class_name = class_name;
		}
		public String getProc_name() {
			return proc_name;
		}
		public void setProc_name(String proc_name) {
			this.proc_name = proc_name;
		}
		public String getSoft_name() {
			return soft_name;
		}
		public void setSoft_name(String soft_name) {
			this.soft_name = soft_name;
		}
		public String getSoft_icon() {
			return soft_icon;
		}
		public void setSoft_icon(String soft_icon) {
			this.soft_icon = soft_icon;
		}
		public String getDownload_url() {
			return download_url;
		}
		public void setDownload_url(String download_url) {
			this.download_url = download_url;
		}
		public int getSys_flag() {
			return sys_flag;
		}
		public void setSys_flag(int sys_flag) {
			this.sys_flag = sys_flag;
		}
	}
}
