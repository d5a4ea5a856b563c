/*
 * Persists app-wide flags and values (login state, binding, versions, server time, OEM and
 * age-group settings, fare state and saved account credentials) as typed key/value pairs through
 * SharedPreferenceUtil. Each setting pairs a private key constant with a static setter and getter.
 * Every getter supplies its own default, which is what callers see until the setter has run. The
 * only setter with extra logic is setAgeGroup, which raises the age-group change flag before it
 * stores a different value. Several defaults line up with constants in LibSystemInfo, so the two
 * classes must change together.
 */
package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.base.utils.SharedPreferenceUtil;

/**
 * 只存储一个标记？应该要全部放在这里，统一管理
 *
 */
public class LibConstantSharedPreference {
    /**
     * The string literals are the stored identifiers. Renaming a literal orphans any value already
     * saved under the old string, so change the Java name if needed but keep the literal.
     */
    private static final String IS_LOGIN_REMINDED = "isLoginReminded";
    private static final String userIsLogin = "UserIsLogin";
    private static final String teacherIsLogin = "teacherIsLogin";

    private static final String BIND_ID = "bindId";
    private static final String Mark = "mark";
    private static final String DeviceID = "DeviceID";
    private static final String SERVICE_TIME = "serviceTime";
    /** 用于记录获取时间的时候系统当前时间 **/
    private static final String GET_SERVICE_TIMEMILLIS = "getServiceTimeMillis";
    private static final String isGDTelecom = "IsGDTelecom";
    /** -1为没设置过 **/
    private static final String oemType = "oemType";
    private static final String ageGroup = "ageGroup";
    private static final String ageGroupChange = "ageGroupChange";
    private static final String LOGIN_PARENT_NOT_EXIT = "parent_not_exit";

    private static final String PARENT_USERNAME = "parentUserName";
    private static final String PARENT_PWD = "parentPwd";

    public static void setUserIsLogin(Context mContext, boolean isLogin) {
        SharedPreferenceUtil.setBooleanValue(mContext, userIsLogin, isLogin);
    }

    public static boolean getUserIsLogin(Context mContext) {
        return SharedPreferenceUtil.getBoolean(mContext, userIsLogin, false);
    }

    public static void setTeacherIsLogin(Context mContext, boolean isLogin) {
        SharedPreferenceUtil.setBooleanValue(mContext, teacherIsLogin, isLogin);
    }

    public static boolean getTeacherIsLogin(Context mContext) {
        return SharedPreferenceUtil.getBoolean(mContext, teacherIsLogin, false);
    }

    public static int getBindId(Context mContext) {
        // -1 is the "not bound" sentinel that isBind tests, so a real bind id of -1 would read as
        // unbound.
        return SharedPreferenceUtil.getInt(mContext, BIND_ID, -1);
    }

    public static void setBindId(Context context, int bindId) {
        SharedPreferenceUtil.setIntValue(context, BIND_ID, bindId);
    }

    public static boolean isBind(Context mContext) {
        // Example: on a fresh install the default -1 makes this false; after setBindId(ctx, 42) it
        // is true.
        return getBindId(mContext) != -1;
    }

    public static void setVersion(Context context, int value) {
        SharedPreferenceUtil.setIntValue(context, Mark, value);
    }

    public static int getVersion(Context context) {
        // Stored under key "mark" and reads 1 until setVersion has been called.
        return SharedPreferenceUtil.getInt(context, Mark, 1);
    }

    private static final String BusinessVersion = "BusinessVersion";

    public static int getBusinessVersion(Context context) {
        return SharedPreferenceUtil.getInt(context, BusinessVersion, 0);
    }

    public static void setBusinessVersion(Context context, int value) {
        SharedPreferenceUtil.setIntValue(context, BusinessVersion, value);
    }

    public static void setServiceTime(Context ctx, String time) {
        SharedPreferenceUtil.setStringValue(ctx, SERVICE_TIME, time);
    }

    public static String getServiceTime(Context ctx) {
        // Returns an empty string, not null, when no server time has been saved. In that case
        // getGetServiceTimeMillis reads 0, so check both values together.
        return SharedPreferenceUtil.getString(ctx, SERVICE_TIME, "");
    }

    public static void setGetServiceTimeMillis(Context ctx, long timeMillis) {
        SharedPreferenceUtil.setLongValue(ctx, GET_SERVICE_TIMEMILLIS, timeMillis);
    }

    public static long getGetServiceTimeMillis(Context ctx) {
        return SharedPreferenceUtil.getLong(ctx, GET_SERVICE_TIMEMILLIS, 0);
    }

    public static void setDeviceID(Context mContext, String deviceID) {
        SharedPreferenceUtil.setStringValue(mContext, DeviceID, deviceID);
    }

    public static String getDeviceID(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, DeviceID, "");
    }

    public static final int ChildType = 0;
    public static final int YouthType = 1;
    public static final int GDTelecom = 1;
    public static final int notGDTelecom  = 0;

    /**
     * The result depends only on the oemType argument; the context is not read. Example: "GDDX"
     * (LibSystemInfo.OEM_TYPE_STR_GDDX) gives GDTelecom (1), and any other value gives
     * notGDTelecom (0). A null argument also gives 0, because equals is called on the constant.
     * Nothing is stored here; callers pass the result to setGDTelecom.
     */
    public static int getGDTelecom(Context mContext, String oemType) {
        if (LibSystemInfo.OEM_TYPE_STR_GDDX.equals(oemType)) {
            return GDTelecom;
        } else {
            return notGDTelecom;
        }
    }
    
    //标记：是广东电信还是动感地带
    public static void setGDTelecom(Context mContext, int value) {
        SharedPreferenceUtil.setIntValue(mContext, isGDTelecom, value);
    }

    public static int getOemTypeIndex(Context mContext) {
        // The -1 default is the same value as LibSystemInfo.OEM_TYPE_NONE.
        return SharedPreferenceUtil.getInt(mContext, oemType, -1);
    }

    public static void setOemTypeIndex(Context mContext, int value) {
        SharedPreferenceUtil.setIntValue(mContext, oemType, value);
    }
    
    //标记：标记孩子年龄组别

    public static void setAgeGroup(Context mContext, int value) {
        // Compares against the stored group (1 when unset) before overwriting, so the change flag
        // rises only on a real change. Example: with fresh prefs, setAgeGroup(0) sets
        // ageGroupChange to 1, while setAgeGroup(1) leaves it at 0. The flag stays 1 until
        // setAgeGroupChange writes another value.
        if (value != getAgeGroup(mContext)) {
            setAgeGroupChange(mContext, 1);
        }
        SharedPreferenceUtil.setIntValue(mContext, ageGroup, value);
    }

    public static void setAgeGroupChange(Context mContext, int value) {
        SharedPreferenceUtil.setIntValue(mContext, ageGroupChange, value);
    }

    public static int getAgeGroupChange(Context mContext) {
        return SharedPreferenceUtil.getInt(mContext, ageGroupChange, 0);
    }

    public static int getAgeGroup(Context mContext) {
        // The default 1 equals YouthType.
        return SharedPreferenceUtil.getInt(mContext, ageGroup, 1);
    }
    
    public static void setLoginReminded(Context context, boolean remind) {
        SharedPreferenceUtil.setBooleanValue(context, IS_LOGIN_REMINDED, remind);
    }

    public static boolean getLoginReminded(Context context) {
        return SharedPreferenceUtil.getBoolean(context, IS_LOGIN_REMINDED, false);
    }

    public static void setParentExit(Context context, boolean value) {
        SharedPreferenceUtil.setBooleanValue(context, LOGIN_PARENT_NOT_EXIT, value);
    }

    public static boolean getParentExit(Context context) {
        // Unlike the other boolean flags, this one defaults to true.
        return SharedPreferenceUtil.getBoolean(context, LOGIN_PARENT_NOT_EXIT, true);// 默认不存在
    }

    public static void setParentUserName(Context mContext, String userName) {
        SharedPreferenceUtil.setStringValue(mContext, PARENT_USERNAME, userName);
    }
    
    public static String getParentUserName(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, PARENT_USERNAME, "");
    }

    public static String getParentPwd(Context mContext) {
        return SharedPreferenceUtil.getString(mContext, PARENT_PWD, "");
    }

    public static void setParentPwd(Context context, String pwd) {
        SharedPreferenceUtil.setStringValue(context, PARENT_PWD, pwd);
    }

    // 有效期到期时提醒关闭
    public static void setIsReminder(Context ctx, boolean isReminder) {
        // FARE_ISREMINDER is declared further down. It is a compile-time constant string, so using
        // it before its declaration is legal and reads the right key.
        SharedPreferenceUtil.setBooleanValue(ctx, FARE_ISREMINDER, isReminder);
    }

    public static boolean getIsReminder(Context ctx) {
        return SharedPreferenceUtil.getBoolean(ctx, FARE_ISREMINDER, false);
    }

    private static final String FARE_ISREMINDER = "fare_is_reminder";
    private static final String FARE_EXPIRE_DATE = "fareExpireDate";

    public static String getFareExpireDateString(Context ctx) {
        // Defaults to null rather than "", so callers must null-check before parsing the date.
        return SharedPreferenceUtil.getString(ctx, FARE_EXPIRE_DATE, null);
    }

    public static void setFareExpireDateString(Context ctx, String date) {
        SharedPreferenceUtil.setStringValue(ctx, FARE_EXPIRE_DATE, date);
    }


    public static final String TEACHER_USER_NAME = "teacher_user_name";

    public static void setTeacherUserName(Context mContext, String userName) {
        SharedPreferenceUtil.setStringValue(mContext, TEACHER_USER_NAME, userName);
    }

    public static String getTeacherUserName(Context context) {
        // Teacher credentials default to null, while the parent credentials above default to "".
        // Callers test for null here but for an empty string on the parent getters.
        return SharedPreferenceUtil.getString(context, TEACHER_USER_NAME, null);
    }

    public static final String TEACHER_PWD = "teacher_pwd";

    public static void setTeacherPwd(Context mContext, String pwd) {
        SharedPreferenceUtil.setStringValue(mContext, TEACHER_PWD, pwd);
    }

    public static String getTeacherPwd(Context context) {
        return SharedPreferenceUtil.getString(context, TEACHER_PWD, null);
    }
    
	private static final String PRODUCT_VERSION = "productVersion";

	public static void setProductVersion(Context context, int version) {
		SharedPreferenceUtil.setIntValue(context, PRODUCT_VERSION, version);
	}

	public static int getProductVersion(Context context) {
		// The default 0 is LibSystemInfo.PRODUCT_VERSION_ORIGINAL, which makes
		// LibSystemInfo.getIcServiceAddress use the ic host for every path.
		return SharedPreferenceUtil.getInt(context, PRODUCT_VERSION, 0);
	}
	
	

	private static final String FARE_STATE = "fareSate";

	public static void setFareState(Context context, int state) {
		SharedPreferenceUtil.setIntValue(context, FARE_STATE, state);
	}

	public static int getFareState(Context context) {
		// The default 1 is LibSystemInfo.FARE_STATE_UNEXPIRED, so an unset state reads as
		// unexpired.
		return SharedPreferenceUtil.getInt(context, FARE_STATE, 1);
	}

	private static final String LOGIN_CLIENT_TYPE = "login_client_type";
	
	public static void setLoginClientType(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, LOGIN_CLIENT_TYPE, value);
	}

	public static int getLoginClientType(Context context) {
		return SharedPreferenceUtil.getInt(context, LOGIN_CLIENT_TYPE, 0);
	}
	
	private static final String YXT_GZ_START_ACTION = "yxtGzStartAction";
	
	public static void setYxtGzStartAction(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, YXT_GZ_START_ACTION, value);
	}

	public static String getYxtGzStartAction(Context context) {
		// Falls back to LibSystemInfo.ACTION_YXTGZ_STRONG when nothing has been saved.
		return SharedPreferenceUtil.getString(context, YXT_GZ_START_ACTION, LibSystemInfo.ACTION_YXTGZ_STRONG);
	}

	private static final String NICK_NAME = "nickName";

	public static void setNickName(Context context, String nickName) {
		SharedPreferenceUtil.setStringValue(context, NICK_NAME, nickName);
	}

	public static String getNickName(Context context) {
		return SharedPreferenceUtil.getString(context, NICK_NAME, "");
	}

	private static final String BIND_PHONE = "bindPhone";

	public static void setBindPhone(Context context, String phone) {
		SharedPreferenceUtil.setStringValue(context, BIND_PHONE, phone);
	}

	private static final String FARE_META = "fareMeta";

	public static void setFareMeta(Context context, String fareMeta) {
		SharedPreferenceUtil.setStringValue(context, FARE_META, fareMeta);
	}

	/** 邀请好友(1)或分享(2) **/
	private static final String INVITE_OR_SHARE = "inviteOrShare";

	public static void setInviteOrShare(Context context, int value) {
		SharedPreferenceUtil.setIntValue(context, INVITE_OR_SHARE, value);
	}

	/** 上级节点的OEM类型，1为定制机 **/
	private static final String PARENT_NODE_OEM_TYPE = "parentNodeOemType";

	public static int getParentNodeOemType(Context context) {
		return SharedPreferenceUtil.getInt(context, PARENT_NODE_OEM_TYPE, 0);
	}

	/** 上次收到TimeTick的系统时间 **/
	private static final String PRE_TIMETICK_TIMEMILLIS = "preTimetickTimemillis";

	public static void setPreTimetickTimemillis(Context context, long timeMillis) {
		// Stores the given millis as passed; a 0 from the getter means nothing has been recorded.
		SharedPreferenceUtil.setLongValue(context, PRE_TIMETICK_TIMEMILLIS, timeMillis);
	}

	public static long getPreTimetickTimemillis(Context context) {
		return SharedPreferenceUtil.getLong(context, PRE_TIMETICK_TIMEMILLIS, 0);
	}
}
