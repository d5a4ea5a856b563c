package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.library.R;

/**
 * OEM信息及套餐功能开关，未设置时取默认值（与LibCommonUtil.clearOemSpInfo一致）；
 * 带type的开关按端区分：1家长端，2儿童端
 */
public class OemConstantSharedPreference {

	public static int getApkMarketSate(Context context) {
		return SharedPreferenceUtil.getInt(context, "apkMarketSate", 1);
	}

	public static void setApkMarketSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "apkMarketSate", value);
	}

	/** 安装包自带的OEM类型 **/
	public static String getApkOemType(Context context) {
		return context.getString(R.string.str_oem_type);
	}

	public static int getApkRecommendSate(Context context, int type) {
		return SharedPreferenceUtil.getInt(context, "apkRecommendSate" + type, 1);
	}

	public static void setApkRecommendSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "apkRecommendSate" + type, value);
	}

	public static int getAudioTutorialsState(Context context) {
		return SharedPreferenceUtil.getInt(context, "audioTutorialsState", 1);
	}

	public static int getBibleStudySate(Context context, int type) {
		return SharedPreferenceUtil.getInt(context, "bibleStudySate" + type, 1);
	}

	public static void setBibleStudySate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "bibleStudySate" + type, value);
	}

	public static boolean getChangeDeskState(Context context) {
		return SharedPreferenceUtil.getBoolean(context, "changeDeskState", false);
	}

	public static void setChangeDeskState(Context context, boolean value) {
		SharedPreferenceUtil.setBooleanValue(context, "changeDeskState", value);
	}

	public static int getClassicalToursState(Context context) {
		return SharedPreferenceUtil.getInt(context, "classicalToursState", 1);
	}

	public static void setClentDownLoadPath(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "clentDownLoadPath", value);
	}

	public static String getCompany(Context context) {
		return SharedPreferenceUtil.getString(context, "company", context.getString(R.string.str_technical_support_company));
	}

	public static void setCompany(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "company", value);
	}

	public static String getCompanyAddress(Context context) {
		return SharedPreferenceUtil.getString(context, "companyAddress", context.getString(R.string.str_web_default));
	}

	public static void setCompanyAddress(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "companyAddress", value);
	}

	public static int getCoursewareState(Context context) {
		return SharedPreferenceUtil.getInt(context, "coursewareState", 1);
	}

	public static void setCoursewareState(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "coursewareState", value);
	}

	public static String getDutyAgreement(Context context) {
		return SharedPreferenceUtil.getString(context, "dutyAgreement", context.getString(R.string.str_duty00) + context.getString(R.string.str_duty01) + context.getString(R.string.str_duty02));
	}

	public static void setDutyAgreement(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "dutyAgreement", value);
	}

	public static void setElectFence(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "electFence", value);
	}

	public static void setFamilyAddress(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "familyAddress", value);
	}

	public static void setFamilyPhoneMgrSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "familyPhoneMgrSate", value);
	}

	public static void setFareDate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "fareDate", value);
	}

	public static int getHaveDeskSate(Context context) {
		return SharedPreferenceUtil.getInt(context, "haveDeskSate", 1);
	}

	public static void setHaveDeskSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "haveDeskSate", value);
	}

	public static int getHaveExitSate(Context context) {
		return SharedPreferenceUtil.getInt(context, "haveExitSate", 1);
	}

	public static void setHaveExitSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "haveExitSate", value);
	}

	public static void setHideModeSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "hideModeSate", value);
	}

	public static int getHomeWorkState(Context context) {
		return SharedPreferenceUtil.getInt(context, "homeWorkState", 1);
	}

	public static void setHomeWorkState(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "homeWorkState", value);
	}

	public static String getInviteFriendUrl(Context context) {
		return SharedPreferenceUtil.getString(context, "inviteFriendUrl", context.getString(R.string.str_invite_friend_path));
	}

	public static void setInviteFriendUrl(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "inviteFriendUrl", value);
	}

	public static String getLicenceAddress(Context context) {
		return SharedPreferenceUtil.getString(context, "licenceAddress", context.getString(R.string.str_company_licence_net) + context.getString(R.string.str_licence_page));
	}

	public static void setLicenceAddress(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "licenceAddress", value);
	}

	public static boolean getLoadOemDetailComplete(Context context) {
		return SharedPreferenceUtil.getBoolean(context, "loadOemDetailComplete", false);
	}

	public static void setLoadOemDetailComplete(Context context, boolean value) {
		SharedPreferenceUtil.setBooleanValue(context, "loadOemDetailComplete", value);
	}

	public static void setLocateContinousSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "locateContinousSate", value);
	}

	public static void setLocateHistorySate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "locateHistorySate", value);
	}

	public static void setLocateIntervalSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "locateIntervalSate", value);
	}

	public static void setLocateSingleSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "locateSingleSate", value);
	}

	public static void setLocateViewDays(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "locateViewDays", value);
	}

	public static void setLocationMgrSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "locationMgrSate", value);
	}

	public static void setLockBibleStudyState(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "lockBibleStudyState", value);
	}

	public static void setLockState(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "lockState", value);
	}

	public static void setMaxEquipNum(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "maxEquipNum", value);
	}

	public static int getMsgNoticeSate(Context context) {
		return SharedPreferenceUtil.getInt(context, "msgNoticeSate", 0);
	}

	public static void setMsgNoticeSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "msgNoticeSate", value);
	}

	public static String getOemName(Context context) {
		return SharedPreferenceUtil.getString(context, "oemName", context.getString(R.string.application_name));
	}

	public static void setOemName(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "oemName", value);
	}

	public static void setOemSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "oemSate", value);
	}

	public static String getOemType(Context context) {
		return SharedPreferenceUtil.getString(context, "oemTypeName", context.getString(R.string.str_oem_type));
	}

	public static void setOemType(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "oemTypeName", value);
	}

	public static void setOldDeskState(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "oldDeskState", value);
	}

	public static void setOneKeyName(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "oneKeyName", value);
	}

	public static void setOnekeyCtrlNetState(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "onekeyCtrlNetState" + type, value);
	}

	public static void setOnekeyCtrlScreenSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "onekeyCtrlScreenSate" + type, value);
	}

	public static void setOnekeyMgrSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "onekeyMgrSate" + type, value);
	}

	public static void setOperators(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "operators", value);
	}

	public static void setOrderInfo(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "orderInfo", value);
	}

	public static String getSchoolAddress(Context context) {
		return SharedPreferenceUtil.getString(context, "schoolAddress", context.getString(R.string.str_web_site_school));
	}

	public static void setSchoolAddress(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "schoolAddress", value);
	}

	public static int getScoreState(Context context) {
		return SharedPreferenceUtil.getInt(context, "scoreState", 1);
	}

	public static void setScoreState(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "scoreState", value);
	}

	public static void setScreenshotMgrSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "screenshotMgrSate" + type, value);
	}

	public static void setScreenshotViewDaysState(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "screenshotViewDaysState" + type, value);
	}

	public static int getSimulationState(Context context) {
		return SharedPreferenceUtil.getInt(context, "simulationState", 1);
	}

	public static void setSmsHomeWork(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "smsHomeWork", value);
	}

	public static void setSmsMsgState(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "smsMsgState", value);
	}

	public static void setSoftBlackListSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "softBlackListSate" + type, value);
	}

	public static void setSoftCategorySate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "softCategorySate" + type, value);
	}

	public static void setSoftMgrSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "softMgrSate" + type, value);
	}

	public static void setSoftRecordSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "softRecordSate" + type, value);
	}

	public static void setSoftRecordViewDays(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "softRecordViewDays" + type, value);
	}

	public static void setTimeCtrlNetSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "timeCtrlNetSate" + type, value);
	}

	public static void setTimeCtrlScreenSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "timeCtrlScreenSate" + type, value);
	}

	public static void setTimeMgrSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "timeMgrSate" + type, value);
	}

	public static int getTouchReading(Context context) {
		return SharedPreferenceUtil.getInt(context, "touchReading", 0);
	}

	public static void setTouchReading(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "touchReading", value);
	}

	public static void setUrlBlackListSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "urlBlackListSate" + type, value);
	}

	public static void setUrlCategorySate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "urlCategorySate" + type, value);
	}

	public static void setUrlKeywordSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "urlKeywordSate" + type, value);
	}

	public static void setUrlMgrSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "urlMgrSate" + type, value);
	}

	public static void setUrlRecordViewDays(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "urlRecordViewDays" + type, value);
	}

	public static void setUrlWhiteListSate(Context context, int value, int type) {
		SharedPreferenceUtil.setIntValue(context, "urlWhiteListSate" + type, value);
	}

	public static void setWeekRecordReportSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "weekRecordReportSate", value);
	}

	public static String getWeiboAddress(Context context) {
		return SharedPreferenceUtil.getString(context, "weiboAddress", context.getString(R.string.str_weibo_address));
	}

	public static void setWeiboAddress(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "weiboAddress", value);
	}

	public static String getWeixinAddress(Context context) {
		return SharedPreferenceUtil.getString(context, "weixinAddress", context.getString(R.string.str_weixin_address));
	}

	public static void setWeixinAddress(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, "weixinAddress", value);
	}

	public static int getWisdomTeachingSate(Context context) {
		return SharedPreferenceUtil.getInt(context, "wisdomTeachingSate", 0);
	}

	public static void setWisdomTeachingSate(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, "wisdomTeachingSate", value);
	}
}
