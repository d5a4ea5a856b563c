/*
 * Holds a table of device model strings and answers whether the phone's Build.MODEL matches any of
 * them. The single-string isModel does a case-insensitive exact comparison, and the varargs
 * isModel loops over it. Each feature query, such as homeNotSelectDesk or isSimCallSetting, is a
 * call over a fixed subset of the constants. No state is kept, so every answer depends only on the
 * device's model and the lists written here.
 */
package com.melsarel.library.entity;

import android.os.Build;

public class Models {
	
	/*
	 * 设备型号
	 */
	public static final String MI = "MI";
	public static final String HSE830 = "HS-E830";
	public static final String HSE912S = "HS-E912S";
	public static final String HSE930 = "HS-E930";
	public static final String HSE936 = "HS-E936";
	/**酷派5879*/
	public static final String COOLPAD5879 = "Coolpad 5879";
	/**EBEN T7*/
	public static final String EBEN_T7 = "EBEN T7";
	/** DATANG S11 */
	public static final String DATANGS11 = "DATANG S11";
	/** HTC T328d*/  
	public static final String HTCT328d = "HTC T328d";
	/** HTC 802d*/
	public static final String HTCT802d = "HTC 802d";
	/** HTC T329d*/
	public static final String HTCT329d = "HTC T329d";
	/** HTC T528d*/ 
	public static final String HTCT528d = "HTC T528d"; 
	/** HTC X720d*/
	public static final String HTCX720d = "HTC X720d";      
	/** HUAWEI C8812*/
	public static final String HUAWEIC8812 = "HUAWEI C8812";
	/** HUAWEI C8813*/
	public static final String HUAWEIC8813 = "HUAWEI C8813";
	/** HUAWEI C8815*/
	public static final String HUAWEIC8815 = "HUAWEI C8815";
	
	public static final String HUAWEIP6T00 = "HUAWEI P6-T00";
	
	public static final String HUAWEIP6C00 = "HUAWEI P6-C00";
	/** HUAWEI A199*/
	public static final String HUAWEIA199 = "HUAWEI A199";
	
	public static final String COOLPAD5109 = "Coolpad 5109";
	/**
	 * isModel matches exactly apart from case, so this bare number matches only when Build.MODEL
	 * is exactly this string, not a longer name that contains it; substring tests are done only by
	 * isContainsModel.
	 */
	public static final String COOLPAD5860S = "5860S";
	public static final String Coolpad5950 = "Coolpad 5950";
	public static final String COOLPAD5870 = "5870";
	public static final String COOLPAD5890 = "Coolpad 5890";
	public static final String COOLPAD5216S = "Coolpad 5216S";
	/**
	 * The lower-case s still matches a Build.MODEL of "Coolpad 5218S", because isModel ignores
	 * case.
	 */
	public static final String COOLPAD5218S = "Coolpad 5218s";
	public static final String MI1S = "MI 1S";
	public static final String MI2S = "MI 2S";
	public static final String MI2 = "MI 2";
	public static final String MI3 = "MI 3";
	public static final String MI2C = "MI2C";
	public static final String MI2SC = "MI 2SC";
	public static final String MI2A = "MI 2A";
	public static final String GiONEEC700 = "C700";
	public static final String SCHI959 = "SCH-I959";
	public static final String SMN9002 = "SM-N9002";
	public static final String GIONEE_C800 = "C800";
	public static final String GTI9152 = "GT-I9152";
	/**酷派 5891*/
	public static final String COOLPAD5891 = "Coolpad 5891";
	public static final String COOLPAD5930 = "Coolpad 5930";
	public static final String COOLPAD5910 = "5910";
	public static final String COOLPAD5866 = "5866";
	public static final String MOTOXT889 = "XT889";
	public static final String MOTOXT882 = "XT882";
	public static final String NX503A = "NX503A";
	public static final String SCHI699I = "SCH-I699I";
	/**OBEE V10*/
	public static final String OBEEV10 = "OBEE V10";
	/** TCL C993*/
	public static final String TCL_C993 = "TCL C993";
	/** ZTE N909*/
	public static final String ZTEN909 = "ZTE N909";
	/** ZTE U788+*/
	public static final String ZTE_U788 = "ZTE U788+";
	public static final String T3000 = "T3000";
	/** Lenovo A656*/
	public static final String LENOVO_A656 = "Lenovo A656";
	/** Lenovo S850e*/
	public static final String LENOVOS850E = "Lenovo S850e";
	/**Lenovo S820e*/
	public static final String LENOVO_S820E = "Lenovo S820e";
	/** Lenovo A770e*/
	public static final String LENOVO_A770E = "Lenovo A770e";
	/**中兴 N880E*/
	public static final String ZTE_N880E = "ZTE N880E";
	/**中兴 N880F*/
	public static final String ZTE_N880F = "ZTE N880F";
	/**中兴 U930HD*/
	public static final String ZTE_U930 = "ZTE U930HD";
	/** ZTE U950*/
	public static final String ZTE_U950 = "ZTE U950";
	/**中兴 N900D*/
	public static final String ZTE_N900D = "ZTE N900D";
	/**中兴 N5*/
	public static final String ZTE_N5 = "ZTE N5";
	/**中兴 N970*/
	public static final String ZTE_N970 = "ZTE N970";
	/** ZTE N986*/
	public static final String ZTEN986 = "ZTE N986";
	/** ZTE u880*/
	public static final String ZTE_U880 = "ZTE u880";
	/** ZTE v880*/
	public static final String ZTE_V880 = "ZTE v880";
	public static final String ZXY_ZTE_V6700 = "ZXY-ZTE_V6700";
	/**Lenovo A710e*/
	public static final String LENOVOA710E = "Lenovo A710e";
	public static final String SCHI779 = "SCH-I779";
	public static final String SCHI929 = "SCH-i929";
	public static final String SCHI9308 = "SCH-I9308";
	public static final String SCHI939D = "SCH-I939D";
	public static final String PHICOMM_I330V = "i330v";
	public static final String SCHP709 = "SCH-P709";

	public static final String HSEG906 = "HS-EG906";
	public static final String LENOVO_A820E = "Lenovo A820e";
	public static final String LENOVO_A360E = "Lenovo A360e";
	public static final String LENOVO_A630E = "Lenovo A630e";
	/**
	 * Kept separate from LENOVO_A630E because exact matching treats the prefixed form as a
	 * different model.
	 */
	public static final String LNV_LENOVO_A630E = "LNV-Lenovo A630e";
	
	public static final String LENOVOA700E = "Lenovo A700e";
	public static final String LenovoS560 = "Lenovo S560";
	public static final String LenovoA580 = "Lenovo A580";
	public static final String LenovoS680 = "Lenovo S680";
	public static final String LenovoS870 = "LNV-Lenovo S870e";
	
	public static final String TCLJ210C = "TCL J210C";
	
	/**
	 * 当前手机型号是否为指定型号（忽略大小写）
	 * @return
	 */
	public static boolean isModel(String model) {
		// Equal apart from case: "mi 2s" matches a MODEL of "MI 2S", but "MI 2" does not. A null
		// argument gives false, not an exception, since equalsIgnoreCase returns false for null.
		return Build.MODEL.equalsIgnoreCase(model);
	}
	
	public static boolean isContainsModel(String model) {
		// Unlike isModel, this is a case-sensitive substring test: with MODEL "MI 2S", "MI" gives
		// true but "mi" gives false. A null argument makes String.contains throw
		// NullPointerException.
		return Build.MODEL.contains(model);
	}
	
	/**
	 * 获取当前手机型号
	 * @return
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	
	/**
	 * 当前手机型号是否为其中之一
	 * @param model
	 * @return
	 */
	public static boolean isModel(String... model) {
		// An empty argument list leaves this false. A null array makes the loop throw when it
		// starts.
		boolean isModel = false;
		for (String model1 : model) {
			// This resolves to the single-String overload, because Java prefers a non-varargs
			// method, so it does not recurse. The loop stops at the first match.
			if (isModel(model1)) {
				isModel = true;
				break;
			}
		}
		return isModel;
	}
	
	/**
	 * 主界面桌面是否拦截
	 * @return
	 */
	public static boolean homeNotSelectDesk() {
		// True when MODEL equals any of these seventeen constants, ignoring case; their order does
		// not change the result. Plain MI is not in the list, so a device reporting exactly "MI"
		// returns false.
		boolean homeNotSelectDesk = isModel(COOLPAD5890, COOLPAD5870, COOLPAD5860S, Coolpad5950, COOLPAD5218S, COOLPAD5930, COOLPAD5879, COOLPAD5891, COOLPAD5216S, MI1S, MI2S, MI2C, MI2SC, MI2, MI3, LenovoS870, MI2A);
		return homeNotSelectDesk;
	}
	
	/**
	 * 是黑白屏蔽应用关键类名不伤害
	 * @return
	 */
	public static boolean isCrackClassNamesNotHarm() {
		// Seventeen models. SCHI929 holds "SCH-i929", and the case-insensitive match lets it also
		// match "SCH-I929".
		boolean isModel = isModel(HUAWEIC8815,HTCT802d,HUAWEIA199,SCHI929,GTI9152,SCHI699I, SCHI939D, Coolpad5950, 
				HUAWEIC8813, HUAWEIC8812, HUAWEIP6T00, HUAWEIP6C00, LENOVO_A630E, COOLPAD5930, COOLPAD5891, LENOVO_A770E, LENOVO_A820E);
		return isModel;
	}
	
	/**
	 * 是CantStart通话的活动
	 * @return
	 */
	public static boolean isCantStartCallActivity() {
		// With a single argument Java picks the single-String isModel, so this is a plain
		// case-insensitive equality check.
		boolean isModel = isModel(COOLPAD5218S);
		return isModel;
	}
	
	/**
	 * 是devcie admin的活动
	 * @return
	 */
	public static boolean isDevcieAdminActivity() {
		boolean isModel = isModel(COOLPAD5879);
		return isModel;
	}
	
	/**
	 * 是相机不能开启result
	 * @return
	 */
	public static boolean isCameraNotResult() {
		// Tests the same single model as useSystemTimeTick, so the two methods give the same
		// answer on any device until one of the lists is changed.
		boolean isModel = isModel(HUAWEIP6T00);
		return isModel;
	}
	
	/**
	 * 程序管理不显示
	 * @return
	 */
	public static boolean isProgramManageNotShow() {
		boolean isModel = isModel(HSE912S);
		return isModel;
	}
	
	/**
	 * 用SIM卡通话设置的手机
	 * @return
	 */
	public static boolean isSimCallSetting() {
		// The prefixed "LNV-Lenovo A630e" is not in this list, so a device reporting that name
		// returns false even though LENOVO_A630E is included.
		boolean isModel = isModel(LENOVO_S820E, LENOVO_A820E, LENOVO_A630E, LENOVO_A770E, 
				ZTE_N900D);
		return isModel;
	}
	

	/**
	 * 是否使用系统时间tick
	 * @return
	 */
	public static boolean useSystemTimeTick() {
		boolean isModel = isModel(HUAWEIP6T00);
		return isModel;
	}
	
}
