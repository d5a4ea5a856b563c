package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * 资费信息
 */
public class FareSharedPreference {	
	/** 包年类型 **/
	private static final String PACKAGE_TYPE = "packageType";
	/** 资费状态 **/
	private static final String FARE_STATE = "fareSate";	
	/** 资费有效截止期 **/
	private static final String FARE_EXPIRE_DATE = "fareExpireDate";
	/** 是收费还是免费 **/
	private static final String FEE_TYPE = "feeType";
	
	/** 资费类型 **/
	private static final String MEAL_TYPE = "mealType";
	
	/** 机主 **/
	private static final String OWNER = "owner";
	
	/**
	 * 获取资费有效截止期
	 * @param context
	 * @return String
	 */
	public static String getFareExpireDate(Context context) {
		return SharedPreferenceUtil.getString(context, FARE_EXPIRE_DATE, null);
	}
	
	/**
	 * 设置资费有效截止期
	 * @param context
	 * @param dateRegion
	 */
	public static void setFareExpireDate(Context context, String dateRegion) {
		SharedPreferenceUtil.setStringValue(context, FARE_EXPIRE_DATE, dateRegion);
	}
	
	/** 资费状态 **/
	public static int getFareState(Context context) {
		return SharedPreferenceUtil.getInt(context, FARE_STATE, 1);
	}
	
	public static void setFareState(Context context, int type) {
		SharedPreferenceUtil.setIntValue(context, FARE_STATE, type);
	}
	
	/**
	 * 获取计费状态
	 * @param context
	 * @return int
	 */
	public static int getFeeType(Context context) {
		return SharedPreferenceUtil.getInt(context, FEE_TYPE, 1);		
	}

	public static void setFeeType(Context context, int feeType) {
		SharedPreferenceUtil.setIntValue(context, FEE_TYPE, feeType);
	}
	
	/**
	 * 获取资费类型
	 * @param context
	 * @return String
	 */
	public static String getMealType(Context context) {
		return SharedPreferenceUtil.getString(context, MEAL_TYPE, null);
	}
	
	/**
	 * 设置资费类型
	 * @param context
	 * @param mealType
	 */
	public static void setMealType(Context context, String mealType) {
		SharedPreferenceUtil.setStringValue(context, MEAL_TYPE, mealType);
	}
	
	/**
	 * 获取包年类型，默认值为2
	 * @param context
	 * @return int
	 */
	public static int getPackageType(Context context){
		return SharedPreferenceUtil.getInt(context, PACKAGE_TYPE, 2);
	}
	
	/**
	 * 设置包年类型
	 * @param context
	 * @param _package_type
	 */
	public static void setPackageType(Context context,int _package_type){
		SharedPreferenceUtil.setIntValue(context, PACKAGE_TYPE, _package_type);
	}
	
	/**
	 * 设置机主类型
	 * @param owner
	 */
	public static void setOwner(Context context, int owner) {
		SharedPreferenceUtil.setIntValue(context, OWNER, owner);
	}
	
}
