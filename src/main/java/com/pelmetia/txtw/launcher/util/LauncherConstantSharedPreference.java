/*
 * Static getter and setter pairs over SharedPreferenceUtil, one key constant per launcher setting,
 * stored as either int or boolean. Each getter supplies its own default for an unset key: 0 for
 * most ints, 1 for appIsLoading, -1 for isRandomEffect, and false for every boolean. Only the
 * string value of a key is stored, so changing a constant's value makes earlier saved values
 * unreachable.
 */
package com.pelmetia.txtw.launcher.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

public class LauncherConstantSharedPreference {
	/**
	 * Public, unlike most keys, so other code can use the raw key string directly.
	 */
	public final static String deleteDatabase="deleteDatabase";
	private final static String FirstRunLauncherOnCreate="FirstRunLauncherOnCreate";
	public final static String marketCount="marketCount";             //表示   应用市场     在应用抽屉中    是否存在
	public final static String messageCount="messageCount";           //表示   消息中心     在应用抽屉中    是否存在    
	public final static String isRestartMdesk="isRestartMdesk";           //表示   完成应用市场读取后  是否重新启动mdesk
	private final static String UserDelApkMarketSate="UserDelApkMarketSate";           //表示  用户是否删除了应用市场 应用
	private final static String UserDelBibleStudySate="UserDelBibleStudySate";           //表示  用户是否删除了 BibleStudy 应用
	private final static String UserDelWisdomTeach="UserDelWisdomTeach";           //表示  用户是否删除了 WisdomTeach 应用
	private final static String UserDelMessageCenter="UserDelMessageCenter";           //表示  用户是否删除了消息中心 应用
	/**
	 * The stored key is the lowercase string value, not the field name.
	 */
	private final static String AppCount = "appCount";  //手机上应用总个数。
	/**
	 * The stored key starts with a capital, unlike the field name.
	 */
	private final static String appIsLoading = "AppIsLoading";//所有应用是否加载完成 为了显示  进度条,下一次进来无需显示。
	private final static String isRandomEffect = "RandomEffect";
	private final static String KEY_DRAWER_SORT_WAY = "drawerSortWay"; // 应用抽屉图标排序方式
	private final static String UpdatePreAppInfo = "UpdatePreAppInfo"; //表示 当前应用版本是否已经升级，（mdesk）
	private final static String InitWallPaper = "InitWallPaper"; //表示 壁纸是否已经放入到（mdesk）
	private final static String IsReflashDesk = "IsReflashDesk"; //表示 桌面内容已改变，下次显示时重新载入
	
	/**
	 * Read back by getIsDeleteDatabase, which returns 0 when nothing was stored.
	 */
	public static void setDeleteDatabase(Context  mContext,int number){
		SharedPreferenceUtil.setIntValue(mContext, deleteDatabase, number);
	}
	public static int getIsDeleteDatabase(Context  mContext){
		return SharedPreferenceUtil.getInt(mContext, deleteDatabase, 0);
	}
	
	public static void setMarketCount(Context  mContext,int number){
		SharedPreferenceUtil.setIntValue(mContext, marketCount, number);
	}
	public static int getMarketCount(Context  mContext){
		return SharedPreferenceUtil.getInt(mContext, marketCount, 0);
	}
	
	public static void setMessageCount(Context  mContext,int number){
		SharedPreferenceUtil.setIntValue(mContext, messageCount, number);
	}
	public static int getMessageCount(Context  mContext){
		return SharedPreferenceUtil.getInt(mContext, messageCount, 0);
	}
	
	public static void setApplicationCount(Context  mContext,int number){
		SharedPreferenceUtil.setIntValue(mContext, AppCount, number);
	}
	public static int getApplicationCount(Context  mContext){
		return SharedPreferenceUtil.getInt(mContext, AppCount, 0);
	}
	
	public static void setAppIsLoading(Context  mContext,int number){
		SharedPreferenceUtil.setIntValue(mContext, appIsLoading, number);
	}
	public static int getAppIsLoading(Context  mContext){
		// Default 1, unlike the other int getters, so an unset value reads as 1 rather than 0.
		return SharedPreferenceUtil.getInt(mContext, appIsLoading, 1);
	}
	
	public static void setIsRandomEffect(Context  mContext,int number){
		SharedPreferenceUtil.setIntValue(mContext, isRandomEffect, number);
	}
	public static int getIsRandomEffect(Context  mContext){
		// Default -1 lets a caller tell an unset value from any stored value of 0 or more.
		return SharedPreferenceUtil.getInt(mContext, isRandomEffect, -1);
	}
	
	/**
	 * Stage values 1, 2 and 3 in increasing order; no accessor in this class takes or returns them
	 * directly.
	 */
	public static final int satrtRuning=1;   //正在启动中，准备读取应用中
	
	public static final int runing=2;      //正在图标加载的过程中
	
	public static final int runFinsh=3;     //图标加载完成
	
	
	/**
	 * 存储应用抽屉排序方式
	 * @param mContext 上下文
	 * @param sortWay 排序方式
	 */
	public static void setDrawerSortWay(Context mContext, int sortWay) {
		SharedPreferenceUtil.setIntValue(mContext, KEY_DRAWER_SORT_WAY, sortWay);
	}
	
	/**
	 * 获取应用抽屉排序方式
	 * @param mContext 上下文
	 * @return 排序方式
	 */
	public static int getDrawerSortWay(Context mContext) {
		// Returns 0 when no sort way has been saved.
		return SharedPreferenceUtil.getInt(mContext, KEY_DRAWER_SORT_WAY, 0);
	}
	
	public static void setFirstRunLauncherOnCreate(Context  mContext,int isFirstRunFlag){
		SharedPreferenceUtil.setIntValue(mContext, FirstRunLauncherOnCreate, isFirstRunFlag);
	}
	
	public static int getIsFirstRunLauncherOnCreate(Context  mContext){
		// Returns 0 until a flag has been stored.
		return SharedPreferenceUtil.getInt(mContext, FirstRunLauncherOnCreate, 0);
	}
	public static int getIsRestartMdesk(Context  mContext){
		return SharedPreferenceUtil.getInt(mContext, isRestartMdesk, 0);
	}
	public static void setIsRestartMdesk(Context  mContext,int isFirstRunFlag){
		// Writes under the isRestartMdesk key; the parameter name does not change which key is
		// used.
		SharedPreferenceUtil.setIntValue(mContext,isRestartMdesk, isFirstRunFlag);
	}
	/**
	 * Boolean flags from here on are stored with setBooleanValue and all read false when unset.
	 */
	public static void setUserDelBibleStudySate(Context  context,boolean userDelBibleStudySate){
		SharedPreferenceUtil.setBooleanValue(context, UserDelBibleStudySate, userDelBibleStudySate);
	}
	public static boolean getUserDelBibleStudySate(Context  context){
		return SharedPreferenceUtil.getBoolean(context, UserDelBibleStudySate, false);
	}
	
	public static void setUserDelApkMarketSate(Context  context,boolean userDelMarketSate){
		SharedPreferenceUtil.setBooleanValue(context, UserDelApkMarketSate, userDelMarketSate);
	}
	public static boolean getUserDelApkMarketSate(Context  context){
		return SharedPreferenceUtil.getBoolean(context, UserDelApkMarketSate, false);
	}
	public static void setUserDelWisdomTeach(Context  context,boolean iswisdomTeach){
		SharedPreferenceUtil.setBooleanValue(context, UserDelWisdomTeach, iswisdomTeach);
	}
	public static boolean getUserDelWisdomTeach(Context  context){
		return SharedPreferenceUtil.getBoolean(context, UserDelWisdomTeach, false);
	}
	public static void setUserDelMessageCenter(Context  context,boolean ismessageCenter){
		SharedPreferenceUtil.setBooleanValue(context, UserDelMessageCenter, ismessageCenter);
	}
	public static boolean getUserDelMessageCenter(Context  context){
		return SharedPreferenceUtil.getBoolean(context, UserDelMessageCenter, false);
	}
	public static void setUpdatePreAppInfo(Context  context,boolean isFlag){
		SharedPreferenceUtil.setBooleanValue(context, UpdatePreAppInfo, isFlag);
	}
	public static boolean getUpdatePreAppInfo(Context  context){
		return SharedPreferenceUtil.getBoolean(context, UpdatePreAppInfo, false);
	}
	
	public static void setInitWallPaper(Context  context,boolean isFlag){
		SharedPreferenceUtil.setBooleanValue(context, InitWallPaper, isFlag);
	}
	public static boolean getInitWallPaper(Context  context){
		return SharedPreferenceUtil.getBoolean(context, InitWallPaper, false);
	}
	

	/**
	 * Same boolean pattern; the getter returns false until the flag is set.
	 */
	public static void setIsReflashDesk(Context  context,boolean isFlag){
		SharedPreferenceUtil.setBooleanValue(context, IsReflashDesk, isFlag);
	}
	public static boolean getIsReflashDesk(Context  context){
		return SharedPreferenceUtil.getBoolean(context, IsReflashDesk, false);
	}

}
