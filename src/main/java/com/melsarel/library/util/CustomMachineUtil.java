/*
 * Decides whether the device counts as a customised handset, using the build display string, the
 * device model and a stored OEM type read through LibConstantSharedPreference. isCustomMachine is
 * true when either isOrdinaryCustomMachine or isLwMachine is true. The two can never both be true,
 * because the ordinary check excludes Lw devices.
 */
package com.melsarel.library.util;

import android.content.Context;
import android.os.Build;

import com.melsarel.library.entity.Models;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义机器类
 */
public class CustomMachineUtil {
	/** Lw机器标识 **/
	private static final String lwMachine = "lw_machine";
	
	/**
	 * 判断是否为普通自定义机
	 * @return boolean
	 */
	public static boolean isOrdinaryCustomMachine(Context ctx) {
		boolean result = false;
		// Lw devices are excluded first, so a device matching both rule sets is reported only by
		// isLwMachine. Any exception in the checks leaves result false.
		if (!isLwMachine(ctx) && LibConstantSharedPreference.getParentNodeOemType(ctx) == 1) {
			try {
				// 以下，定制机判断
				if (isCustomOneMachine(ctx)) {
					result = true;
				} else if (Models.isModel("ZTE N909", "Coolpad 5109")) {
					result = true;
				} else {
					String strDisplay = Build.DISPLAY;
					if (strDisplay.toLowerCase().contains("_lw_")) {
						result = true;
					}else if (strDisplay.toLowerCase().contains("_lvwang")) {
						result = true;
					}else if (strDisplay.toLowerCase().contains("lvwang_")) {
						result = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 按机型列表或显示版本号判断的定制机
	 * @return boolean
	 */
	public static boolean isCustomOneMachine(Context ctx) {
		if (LibConstantSharedPreference.getParentNodeOemType(ctx) == 1) {
			String model = Build.MODEL; //手机型号 
			String strDisplay = Build.DISPLAY; 
			String[] models = {"zte n986", "zte n798+", "zte n5",
					"zte n900", "zte n900d", "hs-e968",
					"hs-e936", "ideataba5000-e", "s7-601c", "hs-i630t"};
			// Indexes the lowercase model names so containsValue can test membership. The device
			// model is lowercased before comparing, so "ZTE N5" matches "zte n5".
			Map<Integer,Object> params = new HashMap<Integer,Object>();
			for(int i=0;i< models.length;i++) {
				params.put(i,models[i]);
			}
			if (params.containsValue(model.toLowerCase())) {
				return true;
			}else if (strDisplay.toLowerCase().contains("_yt_")) {
				return true;
			}
			else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	/**
	 * Lw机
	 * @return boolean
	 */
	public static boolean isLwMachine(Context ctx) {
		boolean result = false;
		String strDisplay = Build.DISPLAY;
		// Matching is case-insensitive on a substring, so any display string containing lwMachine
		// in any letter case qualifies.
		if (strDisplay.toLowerCase().contains(lwMachine)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 自定义机器
	 * @return boolean
	 */
	public static boolean isCustomMachine(Context ctx) {		
		return isOrdinaryCustomMachine(ctx) || isLwMachine(ctx);
	}
}
