/*
 * Logs in through CommonURl.loginPath with the login name, province code, app version and device
 * identifiers, and maps the JSON reply onto a LoginInfo. The result is never null: its response
 * code starts as "505" and stays so if the request fails or gives no body. A UserInfo is attached
 * only when the server answers with code "200".
 */
package com.bribetor.renrentong.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.bribetor.renrentong.constant.CommonURl;
import com.bribetor.renrentong.entity.LoginInfo;
import com.bribetor.renrentong.entity.UserInfo;
import com.bribetor.renrentong.util.SocketHttpRequester;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoService {
	
	/**
	 * 登录：调用新登录接口
	 * @param userName 登录名
	 * @param provinceCode 省份编码
	 * @param context 上下文
	 * @return 登录结果
	 */
	public LoginInfo getV2LoginInfo(String userName,String provinceCode,Context context) {

        TelephonyManager telephonemanage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String AppVersion = "";
        // If the package lookup fails, the version stays empty and "android-SP-V" is sent with
        // nothing after it.
        try {
            AppVersion = context.getPackageManager().getPackageInfo("com.bribetor.renrentong", 0).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        LoginInfo lf = new LoginInfo();
        // "505" is the fallback code that callers see whenever no server code could be read.
        lf.setResponseCode("505");
        Map<String, String> req = new HashMap<String, String>();
        req.put("optId", "20101102");
        req.put("loginName", userName);
        req.put("provinceCode", provinceCode);
        req.put("appCode", "YOUR_APP_CODE");
        req.put("AppVersion", "android-SP-V"+AppVersion);
        // Remark joins the IMEI and IMSI, each replaced by an empty string when null, so with
        // neither available it reads "IMEI码:|IMSI码:".
        req.put("Remark", "IMEI码:" + (telephonemanage.getDeviceId() != null ? telephonemanage.getDeviceId() : "") +
                "|IMSI码:" +(telephonemanage.getSubscriberId() != null ? telephonemanage.getSubscriberId() : ""));
        try {
            byte[] data = SocketHttpRequester.post(CommonURl.loginPath,	req, "utf-8");
            if (data != null) {
                // The reply is decoded with the platform default charset, while the request was
                // posted as utf-8.
                String jsonString = new String(data);
                if (jsonString != null && !jsonString.equals("")) {
                    JSONObject jobj = new JSONObject(jsonString);
                    String code = jobj.getString("code");
                    // The code is stored before desc and msg are read, so if either key is
                    // missing, getString throws and the caller keeps the server code but gets no
                    // UserInfo.
                    lf.setResponseCode(code);
                    lf.setDesc(jobj.getString("desc"));
                    lf.setResponseMsg(jobj.getString("msg"));
                    if (code.equals("200")) {
                        UserInfo u = new UserInfo();
                        u.setClassId(jobj.getString("classId"));
                        u.setUserId(jobj.getString("userId"));
                        u.setAccount(jobj.getString("account"));
                        u.setProvinceCode(jobj.getString("provinceCode"));
                        lf.setInfo(u);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lf;
    }
}
