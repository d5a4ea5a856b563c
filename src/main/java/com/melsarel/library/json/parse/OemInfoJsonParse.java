package com.melsarel.library.json.parse;

import android.content.Context;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.R;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.HashMap;
import java.util.Map;

/**
 * oem信息解析类
 */
public class OemInfoJsonParse extends RetStatus {
	
	/**
	 * Key under which getOemTypeJsonParse returns the server's oem_type value.
	 */
	public static final String OEM_TYPE = "oem_type";
	
	public static final String OEM_NAME="oem_name";
	public static final String WEBXIN_URL="webxin_url";
	public static final String WEBBO_URL="webbo_url";
	public static final String SCHOOL_URL="school_url";
	public static final String HOME_URL="home_url";
	public static final String WEBSITE="website";
	public static final String COPYRIGHT="copyright";
	public static final String COPYRIGHT_2="copyright_2";
	public static final String M_BUY_INFO="m_buy_info";
	public static final String M_DECLARE="m_declare";
	public static final String REMINDER="reminder";
	public static final String M_LICENSE="m_license";
	public static final String STATE="state";
	public static final String ONEKEY_NAME="m_lock_text";
	public static final String INVITE_URL="m_invite_url";
	
	/**
	 * Read only to store the version number; it is never copied into the returned map.
	 */
	private static final String PRODUCT_ID = "product_id";
	
	/**
	 * 解析获取oemtype信息
	 */
	public Map<String, Object> getOemTypeJsonParse(Context ctx, RetObj retObj) {

		Map<String, Object> retMap = new HashMap<String, Object>();

		if (retObj.getObj() == null) {
			return retMap;
		}

		String json = retObj.getObj().toString();
		
	    System.out.println("oem===" + json);

		// A missing or non-numeric "ret" makes parseInt throw NumberFormatException, so a body
		// without "ret" does not return a map.
		int ret = Integer.parseInt(JsonUtils.getJsonValue(json, "ret"));

		String msg = JsonUtils.getJsonValue(json, "msg");

		retMap.put("ret", ret);
		retMap.put("msg", msg);

		// The product id is saved as the library version only on success. A missing or non-numeric
		// product_id throws here after oem_type is already in the map.
		if (ret == 0) {
			retMap.put(OEM_TYPE, JsonUtils.getJsonValue(json, OEM_TYPE));
			LibConstantSharedPreference.setVersion(ctx, Integer.valueOf(JsonUtils.getJsonValue(json, PRODUCT_ID)));
		}

		return retMap;
	}

	/**
	 * 解析获取oem信息
	 */
	public Map<String, Object> getOemInfoJsonParse(Context ctx, RetObj retObj) {

		Map<String, Object> retMap = new HashMap<String, Object>();

		if (retObj.getObj() == null) {
			return retMap;
		}

		String json = retObj.getObj().toString();
		System.out.println("oem信息" + json);

		int ret = Integer.parseInt(JsonUtils.getJsonValue(json, "ret"));

		String msg = JsonUtils.getJsonValue(json, "msg");

		retMap.put("ret", ret);
		retMap.put("msg", msg);

		// Each value comes from the response, with a string resource passed to
		// getIsNullDefaultValue as the default, so a partial response still fills every
		// preference.
		if (ret == 0) {
			     OemConstantSharedPreference.setOemName(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json, OEM_NAME), ctx.getString(R.string.application_name)));
				 OemConstantSharedPreference.setLicenceAddress(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json, M_LICENSE), ctx.getString(R.string.str_company_licence_net) + ctx.getString(R.string.str_licence_page)));
				 // The stored reminder is an integer, so both the response value and the resource
				 // default must parse as one or Integer.valueOf throws. Preferences written above
				 // are kept.
				 OemConstantSharedPreference.setFareDate(ctx, Integer.valueOf(StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json, REMINDER), ctx.getString(R.string.str_fare_expiration_reminder))));
				 OemConstantSharedPreference.setDutyAgreement(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json, M_DECLARE), ctx.getString(R.string.str_duty00) + ctx.getString(R.string.str_duty01) + ctx.getString(R.string.str_duty02)));
				 // No resource default here, so the order info can be stored as null.
				 OemConstantSharedPreference.setOrderInfo(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json, M_BUY_INFO), null));
				 OemConstantSharedPreference.setOperators(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json,COPYRIGHT), ctx.getString(R.string.str_company_dianxin)));
				 OemConstantSharedPreference.setCompany(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json,COPYRIGHT_2), ctx.getString(R.string.str_technical_support_company)));
				 OemConstantSharedPreference.setCompanyAddress(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json,WEBSITE), ctx.getString(R.string.str_web_default)));
			     OemConstantSharedPreference.setFamilyAddress(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json,HOME_URL), ctx.getString(R.string.str_web_site_home)));
			     OemConstantSharedPreference.setSchoolAddress(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json,SCHOOL_URL), ctx.getString(R.string.str_web_site_school)));
			     OemConstantSharedPreference.setWeiboAddress(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json,WEBBO_URL), ctx.getString(R.string.str_weibo_address)));
			     OemConstantSharedPreference.setWeixinAddress(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json,WEBXIN_URL), ctx.getString(R.string.str_weixin_address)));
			     // The state defaults to 1 and is stored as an integer.
			     OemConstantSharedPreference.setOemSate(ctx, Integer.valueOf(StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json, STATE), String.valueOf(1))));
                 OemConstantSharedPreference.setOneKeyName(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json, ONEKEY_NAME), ctx.getString(R.string.str_onekey_screen)));
                 // The download path is derived from the website field, not stored directly. A
                 // website of "ab" gives "ab/y". An empty website uses the resource path instead.
                 if(!StringUtil.isEmpty(JsonUtils.getJsonValue(json,WEBSITE))){
                	 OemConstantSharedPreference.setClentDownLoadPath(ctx, JsonUtils.getJsonValue(json,WEBSITE) + "/y"); 
                 }else{
                	 OemConstantSharedPreference.setClentDownLoadPath(ctx, ctx.getString(R.string.str_clien_download_path)); 
                 }
                 OemConstantSharedPreference.setInviteFriendUrl(ctx, StringUtil.getIsNullDefaultValue(JsonUtils.getJsonValue(json, INVITE_URL), ctx.getString(R.string.str_invite_friend_path)));
		}
		
		return retMap;
	}
}
