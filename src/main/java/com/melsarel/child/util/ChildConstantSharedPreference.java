/*
 * Stores the child-side app settings as key-value pairs in Android SharedPreferences. Each setting
 * has a private key string and static getters and setters that go through SharedPreferenceUtil. A
 * getter returns a built-in default whenever its key has never been written, so the chosen default
 * decides what a fresh install sees. Binding and login state are passed on to
 * LibConstantSharedPreference, and the OEM check goes to OemConstantSharedPreference. Nothing is
 * cached in memory and no call order is required. All keys except two share one store, so two
 * constants with the same string would read and write one value.
 */
package com.melsarel.child.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * Has no instance state and every member is static. Each call goes straight to the preference
 * helpers, so a value set through one method is visible to the matching getter from anywhere in
 * the process.
 */
public class ChildConstantSharedPreference {
	
	/**
	 * Key for the stored IMSI, written by setImsiNum and read by getImsiNum further down.
	 */
	private static final String PHONE_IMSI                              = "phone_imsi";
	private static final String DeviceID                                = "DeviceID"; 
	private static final String ChildUserName                           = "ChildUserName"; 
	private static final String IsGDTelecom                           = "IsGDTelecom";
	private static final String bind_phone                             = "bind_phone";
	private static final String get_bind_phone_success                 = "get_bind_phone_success";
	private static final String child_pwd	  						     = "child_pwd";
	private static final String real_child_pwd                          = "real_child_pwd";
	private static final String oemType				                     = "oemType";
	/**
	 * Used as the default in getIsBlackModel, so a device that never stored a black-model value
	 * reads as 0.
	 */
	public  static final int telWhite                                     = 0;
	private static final String black_model                             = "black_model";

	/**
	 * 是否绑定
	 */
	public static boolean isBind(Context mContext) {
		// A bind id of -1 is the only value treated as unbound. Any other id, including 0, makes
		// this return true.
		return LibConstantSharedPreference.getBindId(mContext) == -1 ? false
				: true;
	}
	
	
	/**
	 * 是否绑定
	 */
	public static boolean customMachineIsBind(Context context) {
		
		// This checks LibConstantSharedPreference.isBind rather than the local isBind above, and
		// both conditions must hold. Because of the short-circuit &&, the custom-machine check
		// does not run when the library reports the device as unbound.
		return LibConstantSharedPreference.isBind(context) && CustomMachineUtil.isCustomMachine(context);
	}

	
	public static void setUserIsLogin(Context mContext,boolean isLogin) {
		// Login state is not stored under a key of this class. It is read and written through the
		// library store, so both modules see a single flag.
		LibConstantSharedPreference.setUserIsLogin(mContext, isLogin);
	}
	
	public static boolean getUserIsLogin(Context mContext) {
		return LibConstantSharedPreference.getUserIsLogin(mContext);
	}
	
	/**
	 * 设备id
	 */
	public static void setDeviceID(Context mContext,String deviceID) {
		// Writes the device id under the DeviceID key. Passing null stores whatever
		// SharedPreferenceUtil stores for null.
		SharedPreferenceUtil.setStringValue(mContext, DeviceID, deviceID);
	}
	
	public static String getDeviceID(Context mContext) {
		// Returns an empty string, not null, when no device id was saved, so callers should test
		// for emptiness.
		return SharedPreferenceUtil.getString(mContext, DeviceID, "");
	}
	
	/**
	 * 子端 用户名
	 */
	public static void setChildUserName(Context mContext,String userName) {
		// ChildUserName is a separate key from ChildLoginUserName below. Setting one leaves the
		// other unchanged.
		SharedPreferenceUtil.setStringValue(mContext, ChildUserName, userName);
	}
	
	public static String getChildUserName(Context mContext) {
		return SharedPreferenceUtil.getString(mContext, ChildUserName, "");
	}

	/**
	 * Key for the login user name. It is kept apart from ChildUserName, so the two names can
	 * differ.
	 */
	private static final String ChildLoginUserName = "childLoginUserName"; 
	/**
	 * 子端 登录用户名
	 */
	public static void setChildLoginUserName(Context mContext,String userName) {
		SharedPreferenceUtil.setStringValue(mContext, ChildLoginUserName, userName);
	}
	
	public static String getChildLoginUserName(Context mContext) {
		// Returns an empty string when no login name was stored.
		return SharedPreferenceUtil.getString(mContext, ChildLoginUserName, "");
	}
	
	public static String getChildPwd(Context mContext) {
        // Reads child_pwd, which is separate from real_child_pwd. Setting this value does not
        // update the one returned by getRealChildPassword.
        return SharedPreferenceUtil.getString(mContext, child_pwd, "");
    }
	
	public static void setChildPwd(Context context, String value) {
	    SharedPreferenceUtil.setStringValue(context, child_pwd, value);
	}

	/**
	 * 从服务器取回的真实密码
	 */
	public static String getRealChildPassword(Context context) {
		// Returns an empty string until setRealChildPassword has written a value.
		return SharedPreferenceUtil.getString(context, real_child_pwd, "");
	}

	public static void setRealChildPassword(Context context, String value) {
		SharedPreferenceUtil.setStringValue(context, real_child_pwd, value);
	}
	
    public static int getOemTypeIndex(Context mContext) {
        // The default of -1 tells a never-set index apart from a stored index of 0.
        return SharedPreferenceUtil.getInt(mContext, oemType, -1);
    }
 
	public static void setOemTypeIndex(Context mContext,int value) {
		// Stores the index under the key oemType. This is separate from the OEM type string that
		// getGDTelecom reads from OemConstantSharedPreference.
		SharedPreferenceUtil.setIntValue(mContext, oemType, value);
	}
	
    public static void setIsBlackModel(Context context, int black) {
        SharedPreferenceUtil.setIntValue(context, black_model, black);
    }
    
    public static int getIsBlackModel(Context context) {

        // With no stored value this returns telWhite (0), so every caller starts in that mode
        // until setIsBlackModel writes something else.
        return SharedPreferenceUtil.getInt(context, black_model, telWhite);
    }

	private static final String first_start_desk_guide = "first_start_desk_guide";
	
	public static void setFristStartDeskGuide(Context context, boolean mode) {
		SharedPreferenceUtil.setBooleanValue(context, first_start_desk_guide, mode);
	}
	public static boolean getFristStartDeskGuide(Context context) {
		// Defaults to true, so the desk guide counts as a first start until false is written once.
		return SharedPreferenceUtil.getBoolean(context, first_start_desk_guide, true);
	}
     
  /**
   * The key strings here are short words such as modeSilent and lockMute. A key is unique only
   * while no other constant in the shared store uses the same text.
   */
  private static final String SCREEN_LOCK_MODE_SILENT = "modeSilent";
  private static final String SCREEN_LOCK_MUTE = "lockMute";
  private static final String NEW_SOFT_ENABLE = "newSoftEnable";

	public static void setScreenLockModeSilent(Context context, boolean flag) {
			SharedPreferenceUtil.setBooleanValue(context, SCREEN_LOCK_MODE_SILENT, flag);
	}
	
	public static boolean getScreenLockModeSilent(Context context) {
			// Defaults to true when the silent-mode flag has never been set.
			return SharedPreferenceUtil.getBoolean(context, SCREEN_LOCK_MODE_SILENT, true);
	}
	
	public static void setLockMute(Context context, boolean flag) {
		SharedPreferenceUtil.setBooleanValue(context, SCREEN_LOCK_MUTE, flag);
	}
 
	public static boolean getLockMute(Context context) {
			// Defaults to true, so lock mute is on until it is explicitly turned off.
			return SharedPreferenceUtil.getBoolean(context, SCREEN_LOCK_MUTE, true);
	}
	
	public static void setNewSoftEnable(Context context, boolean flag) {
		SharedPreferenceUtil.setBooleanValue(context, NEW_SOFT_ENABLE, flag);
	}

	public static boolean getNewSoftEnable(Context context) {
		// Defaults to true when the flag has never been written.
		return SharedPreferenceUtil.getBoolean(context, NEW_SOFT_ENABLE, true);
	}
	 
    private static final String SCREEN_LOCK_SHOW_MORE = "showMore";
    private static final String SCREEN_LOCK_MULTIMEDIA = "screenLockMultiMedia";
    /**
     * The ring mode and ring value keys are stored independently. Writing the mode does not reset
     * the value.
     */
    private static final String SCREEN_LOCK_RING_MODE = "screenLockRingMode";
    private static final String SCREEN_LOCK_RING_VALUE = "screenLockRingValue";
	public static void setScreenLockShowMore(Context context, boolean flag) {
	    SharedPreferenceUtil.setBooleanValue(context, SCREEN_LOCK_SHOW_MORE, flag);
	}
	
	public static boolean getScreenLockShowMore(Context context) {
	    // Defaults to true, so the extra screen-lock content counts as shown until set false.
	    return SharedPreferenceUtil.getBoolean(context, SCREEN_LOCK_SHOW_MORE, true);
	}
	
	private static final String PRE_SYNCH_DATETIME = "preSynchDatetime";
	
	public static String getPreSynchDatetime(Context context) {
	    // When nothing is stored this returns a fixed early datetime string instead of null. Any
	    // stored sync time therefore compares as later than the default.
	    return SharedPreferenceUtil.getString(context, PRE_SYNCH_DATETIME, "2000-01-01 12:00:00");
	}
	
	public static void setPreSynchDatetime(Context context, String datetime) {
	    SharedPreferenceUtil.setStringValue(context, PRE_SYNCH_DATETIME, datetime);
	}
	
  private static final String UPLOAD_STATUS = "uploadStatus";
  public static boolean getUploadStatus(Context context) {
      // Defaults to false. The matching setter, setUploadStatus, sits in the upload-switch section
      // further down.
      return SharedPreferenceUtil.getBoolean(context, UPLOAD_STATUS, false);
  }
  
  private static final String APPLICATION_VERIFY_STATUS = "applicationVerifyStatus";
  
  public static boolean getApplicationVerifyStatus(Context context) {
      // Returns false until setApplicationVerifyStatus stores true.
      return SharedPreferenceUtil.getBoolean(context, APPLICATION_VERIFY_STATUS, false);
  }
  
  public static void setApplicationVerifyStatus(Context context, boolean value) {
      SharedPreferenceUtil.setBooleanValue(context, APPLICATION_VERIFY_STATUS, value);
  }
  
  /**
   * Stored under the plain key "lock". Any other constant with the text "lock" in the same store
   * would share this value.
   */
  private static final String EXECUTE_LOCK = "lock";
  
  public static void setExecuteLock(Context context, boolean lock) {
      SharedPreferenceUtil.setBooleanValue(context, EXECUTE_LOCK, lock);
  }
  
   public static boolean getExecuteLock(Context context) {
  	// Defaults to false when no lock flag was written.
  	return SharedPreferenceUtil.getBoolean(context, EXECUTE_LOCK, false);
  }
   
   /**
    * The three school-permission keys are plain words ("courseware", "homework", "score"), each
    * read as an int that defaults to 0.
    */
   private static final String SCHOOL_PURVIEW_COURSEWARE = "courseware";
   private static final String SCHOOL_PURVIEW_HOMEWORK = "homework";
   private static final String SCHOOL_PURVIEW_SCORE = "score";

   public static int getCourseware(Context ctx) {
       // No setter for this key exists in this class, so this returns the default 0 unless
       // something else writes the "courseware" key.
       return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_COURSEWARE, 0);
   }
   
   public static void setHomework(Context ctx, int display) {
       // Stores the homework display value as given. No range check is done.
       SharedPreferenceUtil.setIntValue(ctx, SCHOOL_PURVIEW_HOMEWORK, display);
   }
   
   public static int getHomework(Context ctx) {
       return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_HOMEWORK, 0);
   }
   
   public static void setScore(Context ctx, int display) {
       SharedPreferenceUtil.setIntValue(ctx, SCHOOL_PURVIEW_SCORE, display);
   }
   
   public static int getScore(Context ctx) {
       // Returns 0 when the score value has never been stored.
       return SharedPreferenceUtil.getInt(ctx, SCHOOL_PURVIEW_SCORE, 0);
   }
   
   public static void setScreenLockMultiMediaVolume(Context context, int mode) {
       SharedPreferenceUtil.setIntValue(context, SCREEN_LOCK_MULTIMEDIA, mode);
   }
   
   public static int getScreenLockMultiMediaVolume(Context context) {
       // Defaults to 0 when no multimedia volume was stored for the lock screen.
       return SharedPreferenceUtil.getInt(context, SCREEN_LOCK_MULTIMEDIA, 0);
   }
   
   public static void setScreenLockRingMode(Context context, int mode) {
       SharedPreferenceUtil.setIntValue(context, SCREEN_LOCK_RING_MODE, mode);
   }
   
   public static int getScreenLockRingMode(Context context) {
       // Defaults to 0 when no ring mode was stored.
       return SharedPreferenceUtil.getInt(context, SCREEN_LOCK_RING_MODE, 0);
   }
   
   public static void setScreenLockRingValue(Context context, int value) {
       SharedPreferenceUtil.setIntValue(context, SCREEN_LOCK_RING_VALUE, value);
   }
   
   public static int getScreenLockRingValue(Context context) {
       // Defaults to 7 when no ring value was stored, unlike the other lock-screen ints, which
       // default to 0.
       return SharedPreferenceUtil.getInt(context, SCREEN_LOCK_RING_VALUE, 7);
   }
   
   private static final String MANUALLY_UNLOCK_DATETIME = "manuallyUnlockDatetime";
   private static final String TIME_PERIOD_END_TIME = "timePeriodEndTime";
   
   public static String getManuallyUnlockDatetime(Context context) {
       // Returns an empty string when no manual unlock time was recorded, so callers must handle
       // "" before parsing a datetime.
       return SharedPreferenceUtil.getString(context, MANUALLY_UNLOCK_DATETIME, "");
   }
   
   public static void setManuallyUnlockDatetime(Context context, String datetime) {
       SharedPreferenceUtil.setStringValue(context, MANUALLY_UNLOCK_DATETIME, datetime);
   }
   
   public static void setTimePeriodEndTime(Context context, String endDatetime) {
       SharedPreferenceUtil.setStringValue(context, TIME_PERIOD_END_TIME, endDatetime);
   }
   
   public static String getTimePeriodEndTime(Context context) {
       // Returns an empty string when no end time was stored.
       return SharedPreferenceUtil.getString(context, TIME_PERIOD_END_TIME, "");
   }

   private static final String ONEKEY_LOCK_TIME = "oneKeyLockTime";
   
   public static String getOnekeyLockDatetime(Context context) {
	   // The one-key lock, unlock, connect and disconnect times each have their own key. Each
	   // defaults to an empty string, so any of them can be unset while the others hold values.
	   return SharedPreferenceUtil.getString(context, ONEKEY_LOCK_TIME, "");
   }
   
   public static void setOnekeyLockDatetime(Context context, String datetime) {
       // Stores the datetime text exactly as passed. No format is checked here.
       SharedPreferenceUtil.setStringValue(context, ONEKEY_LOCK_TIME, datetime);
   }
   
   private static final String ONEKEY_UNLOCK_TIME = "oneKeyUnlockTime";
   
   public static String getOnekeyUnlockDatetime(Context context) {
       // Returns "" until setOnekeyUnlockDatetime writes a value.
       return SharedPreferenceUtil.getString(context, ONEKEY_UNLOCK_TIME, "");
   }
   
   public static void setOnekeyUnlockDatetime(Context context, String datetime) {
       SharedPreferenceUtil.setStringValue(context, ONEKEY_UNLOCK_TIME, datetime);
   }
   
   private static final String ONEKEY_CONNECT_TIME = "oneKeyConnectTime";
   
   public static String getOnekeyConnectDatetime(Context context) {
       // Returns "" when no one-key connect time is stored.
       return SharedPreferenceUtil.getString(context, ONEKEY_CONNECT_TIME, "");
   }
   
   public static void setOnekeyConnectDatetime(Context context, String datetime) {
       SharedPreferenceUtil.setStringValue(context, ONEKEY_CONNECT_TIME, datetime);
   }
   
   private static final String ONEKEY_DISCONNECT_TIME = "oneKeyDisconnectTime";
   
   public static String getOnekeyDisconnectDatetime(Context context) {
       // Returns "" when no one-key disconnect time is stored.
       return SharedPreferenceUtil.getString(context, ONEKEY_DISCONNECT_TIME, "");
   }
   
   public static void setOnekeyDisconnectDatetime(Context context, String datetime) {
       SharedPreferenceUtil.setStringValue(context, ONEKEY_DISCONNECT_TIME, datetime);
   }
   
   /**
    * Stored under the short key "disconnect", which is shared with any other constant of the same
    * text in this store.
    */
   private static final String EXECUTE_DISCONNECT = "disconnect";
   
   public static void setExecuteDisconnect(Context context, boolean connect) {
       // The parameter is named connect, but its value is stored unchanged under the disconnect
       // key and returned by getExecuteDisconnect.
       SharedPreferenceUtil.setBooleanValue(context, EXECUTE_DISCONNECT, connect);
   }
   
   public static boolean getExecuteDisconnect(Context context) {
       // Defaults to false when nothing was stored.
       return SharedPreferenceUtil.getBoolean(context, EXECUTE_DISCONNECT, false);
   }
   
  private static final String deviceStatus = "deviceStatus";
   
  public static String getLocalDeviceStatus(Context context) {
      // When the key is missing this returns the literal default string, never null or empty.
      return SharedPreferenceUtil.getString(context, deviceStatus, "-1-1-1");
  }
  
  public static void setLocalDeviceStatus(Context context, String value) {
      // Overwrites the whole stored status string with the given value.
      SharedPreferenceUtil.setStringValue(context, deviceStatus, value);
  }

	private static final String GuideIsUsed = "GuideIsUsed";
	public static void setGuideIsUsed(Context mContext,int value) {
		SharedPreferenceUtil.setIntValue(mContext, GuideIsUsed, value);
	}
	
	public static int getGuideIsUsed(Context mContext) {
		// Returns 0 when the guide flag was never stored.
		int guideIsUsed=SharedPreferenceUtil.getInt(mContext, 
				GuideIsUsed,0);
		return guideIsUsed;
	}


    /**
     * Key holding a long timestamp for the space-location record. The has, get, set and clear
     * methods below all use it.
     */
    private static final String KEY_LASTEST_SPACE_LOCATION = "lastestSpaceLoc";

    public static boolean hasLatestTimeOfSpaceLoc(Context context) {

        // Checks whether the key exists rather than reading it. getLatestTimeOfSpaceLoc returns 0
        // both for a missing key and for a stored 0, so this is the only way to tell the two
        // apart.
        return SharedPreferenceUtil.contain(context, KEY_LASTEST_SPACE_LOCATION);
    }

    public static long getLatestTimeOfSpaceLoc(Context context) {

        // Returns 0L when the key is absent. Use hasLatestTimeOfSpaceLoc to tell that case apart
        // from a stored 0.
        return SharedPreferenceUtil.getLong(context, KEY_LASTEST_SPACE_LOCATION, 0L);
    }

    public static void setLatestTimeOfSpaceLoc(Context context, long lastestTimeOfSpaceLoc) {

        SharedPreferenceUtil.setLongValue(context, KEY_LASTEST_SPACE_LOCATION, lastestTimeOfSpaceLoc);
    }

    public static void clearLastestTimeOfSpaceLoc(Context context) {

        // Removes the key outright, so afterwards hasLatestTimeOfSpaceLoc returns false and the
        // getter falls back to 0.
        SharedPreferenceUtil.remove(context, KEY_LASTEST_SPACE_LOCATION);
    }

    private static final String KEY_LASTEST_EXECUTE_CHILD_LOCATION = "latestExecuteLoc";

    public static void setLatestTimeOfExecuteLoc(Context context, String latestTimeOfExecuteLoc) {

        SharedPreferenceUtil.setStringValue(context, KEY_LASTEST_EXECUTE_CHILD_LOCATION, latestTimeOfExecuteLoc);
    }

    public static String getLatestTimeOfExecuteLoc(Context context) {

        // Returns null, not an empty string, when the key is absent, so callers must null-check
        // before using the value.
        return SharedPreferenceUtil.getString(context, KEY_LASTEST_EXECUTE_CHILD_LOCATION, null);
    }

    public static boolean containLatestTimeOfExecuteLoc(Context context) {

        // True once setLatestTimeOfExecuteLoc has written the key, even if the written value was
        // an empty string.
        return SharedPreferenceUtil.contain(context, KEY_LASTEST_EXECUTE_CHILD_LOCATION);
    }

    public static void clearLatestTimeOfExecuteLoc(Context context) {

        // Removes the key only after checking that it exists, so calling this on a missing key
        // does nothing.
        if (containLatestTimeOfExecuteLoc(context)) {

            SharedPreferenceUtil.remove(context, KEY_LASTEST_EXECUTE_CHILD_LOCATION);
        }
    }

    private static final String SCHOOL_LAST_GET_TIME = "schoolLastGetTime";

    public static void setSchoolLastGetTime(Context context, String datetime) {
        SharedPreferenceUtil.setStringValue(context, SCHOOL_LAST_GET_TIME, datetime);
    }

    public static String getSchoolLastGetTime(Context context) {
        // Returns null when no school fetch time was saved. The holiday and leave getters below
        // behave the same way.
        return SharedPreferenceUtil.getString(context, SCHOOL_LAST_GET_TIME, null);
    }

    private static final String HOLIDAY_LAST_GET_TIME = "holidayLastGetTime";

    public static void setHolidayLastGetTime(Context context, String datetime) {
        SharedPreferenceUtil.setStringValue(context, HOLIDAY_LAST_GET_TIME, datetime);
    }

    public static String getHolidayLastGetTime(Context context) {
        // Returns null until setHolidayLastGetTime stores a datetime.
        return SharedPreferenceUtil.getString(context, HOLIDAY_LAST_GET_TIME, null);
    }

    private static final String LEAVE_LAST_GET_TIME = "leaveLastGetTime";

    public static void setLeaveLastGetTime(Context context, String datetime) {
        SharedPreferenceUtil.setStringValue(context, LEAVE_LAST_GET_TIME, datetime);
    }

    public static String getLeaveLastGetTime(Context context) {
        // Returns null until setLeaveLastGetTime stores a datetime.
        return SharedPreferenceUtil.getString(context, LEAVE_LAST_GET_TIME, null);
    }
    
    private static final String KEY_WEBSITE_PUSH_ALARM = "webPushAlarm";
    
    public static void setChildWebPushTime(Context context, String pushTime) {
        SharedPreferenceUtil.setStringValue(context, KEY_WEBSITE_PUSH_ALARM, pushTime);
    }
    
    public static String getChildWebPushTime(Context context) {
        // Returns an empty string when no push time is stored.
        return SharedPreferenceUtil.getString(context, KEY_WEBSITE_PUSH_ALARM, "");
    }

    private static final String KEY_WEBSITE_LIMIT_TYPE = "webtypelimit";

    public static void setChildWebTypeLimit(Context context, String limitType) {
        SharedPreferenceUtil.setStringValue(context, KEY_WEBSITE_LIMIT_TYPE, limitType);
    }

    public static String getChildWebTypeLimit(Context context) {
        // When nothing is stored this returns a fixed comma-separated default list. Once a value
        // is set, that value replaces the default entirely.
        return SharedPreferenceUtil.getString(context, KEY_WEBSITE_LIMIT_TYPE, "1,2,4,5");
    }
    
    public static void setImsiNum(Context context, String value) {
	    SharedPreferenceUtil.setStringValue(context, PHONE_IMSI, value);
    }
		
	public static String getImsiNum(Context context) {
		// When no IMSI was stored this returns a fixed non-empty marker string instead of "" or
		// null. Callers comparing IMSIs therefore see that marker for an unset value.
		return  SharedPreferenceUtil.getString(context, PHONE_IMSI, "lwtxDefaultImsiValue");
	}
	
	/**
	 * 获取绑定手机状态
	 */
	public static void  setGetBindPhoneSuccess(Context context,boolean mode) {
		// Records whether the bound phone was fetched. It is independent of the bind_phone value
		// itself.
		SharedPreferenceUtil.setBooleanValue(context, get_bind_phone_success, mode);
	}
	public static boolean getGetBindPhoneSuccess(Context context) {
		// Defaults to false until a successful fetch is recorded.
		return SharedPreferenceUtil.getBoolean(context, get_bind_phone_success, false);
	}
	
	/**
	 * 绑定手机
	 * @param mContext
	 * @return
	 */
	public static String getBindPhone(Context mContext) {
		// Returns an empty string when no bound phone is stored.
		return SharedPreferenceUtil.getString(mContext, bind_phone, "");
	}
	
	public  static void  setBindPhone(Context context,String value) {
		SharedPreferenceUtil.setStringValue(context, bind_phone, value);
	}
	
	/**
	 * 是否广东电信
	 * @param mContext
	 * @return
	 */
	public static int getGDTelecom(Context mContext) {
        // Ignores the stored IsGDTelecom key and returns 1 only when the OEM type string equals
        // "GDDX" exactly. Any other value, including null, gives 0, because equals is called on
        // the literal.
        return "GDDX".equals(OemConstantSharedPreference.getOemType(mContext))? 1 : 0;
	}

	public static void setGDTelecom(Context mContext, int value) {
		// Writes the IsGDTelecom key. getGDTelecom derives its result from the OEM type instead,
		// so a value stored here does not change what getGDTelecom returns.
		SharedPreferenceUtil.setIntValue(mContext, IsGDTelecom, value);
	}
	
	
	private static final String FIRST = "first";
	
	
	/**
	 * 是否是第一次
	 * @param context
	 * @return
	 */
	public static boolean getFirst(Context context) {
		// Defaults to true, so every launch counts as the first one until setFirst(context, false)
		// is stored.
		return SharedPreferenceUtil.getBoolean(context, FIRST, true);
	}
	
	public static void setFirst(Context context, boolean first) {
		SharedPreferenceUtil.setBooleanValue(context, FIRST, first);
	}
	

	/**
	 * 最后同步失败时间
	 */
	private static final String PRE_SYNCH_FAILURE_TIME = "preSynchFailureTime";
	
	public static void setPreSynchFailureTime(Context context, String time) {
		SharedPreferenceUtil.setStringValue(context, PRE_SYNCH_FAILURE_TIME, time);
	}
	
	public static String getPreSynchFailureTime(Context context) {
		// Returns null when no sync failure time was recorded.
		return SharedPreferenceUtil.getString(context, PRE_SYNCH_FAILURE_TIME, null);
	}
	/**
	 * 上次获取公告时间
	 */
	private static final String PRE_GET_ANNOUNCEMENT = "preGetAnnouncement";

	public static String getPreGetAnnoucementDate(Context context) {
		// Falls back to the same fixed early datetime string as getPreSynchDatetime, so a first
		// announcement fetch treats everything as newer.
		return SharedPreferenceUtil.getString(context, PRE_GET_ANNOUNCEMENT, "2000-01-01 12:00:00");
	}
	
	public static void setPreGetAnnoucementDate(Context context, String date) {
		SharedPreferenceUtil.setStringValue(context, PRE_GET_ANNOUNCEMENT, date);
	}
	
	/**
	 * 低版本升级是否已经检查
	 */
	private static final String LOW_VERSION_UPGRADE_CHECK = "lowVersionUpgradeCheck";
	
	public static void setLowVersionUpgradeCheck(Context context, boolean flag) {
		SharedPreferenceUtil.setBooleanValue(context, LOW_VERSION_UPGRADE_CHECK, flag);
	}
	
	public static boolean getLowVersionUpgradeCheck(Context context) {
		// Defaults to false, meaning the low-version upgrade check has not run yet.
		return SharedPreferenceUtil.getBoolean(context, LOW_VERSION_UPGRADE_CHECK, false);
	}
	
	/**
	 * 低版本 检测 是否退出
	 */
	private static final String LOW_VERSION_EXIT = "exit";
	
	/**
	 * Name of a separate preferences file. The exit flag is read from it instead of the store that
	 * all other keys here use.
	 */
	private static final String LOW_VERSION_SP_FILENAME = "exitSp";
	
	  public static boolean getLowVersionUserIsLogin(Context context) {
	    // Uses the SharedPreferenceUtil overload that takes a file name, reading key "exit" from
	    // the exitSp file with a default of 0.
	    int exit = SharedPreferenceUtil.getInt(context, LOW_VERSION_SP_FILENAME, LOW_VERSION_EXIT, 0);
	    // Only a stored 1 means logged out. For example, a missing value (0) or a stored 2 both
	    // return true.
	    return !(exit == 1);
	}
	
	

	private static final String HolidayNotifyLastID = "HolidayNotifyLastID";
	public static void setHolidayNotifyLastID(Context mContext,int lastId) {
		SharedPreferenceUtil.setIntValue(mContext, HolidayNotifyLastID, lastId);
	}
	
	public static int getHolidayNotifyLastID(Context mContext) {
		// Returns 0 when no holiday notification id was stored.
		int holidayNotifyLastID=SharedPreferenceUtil.getInt(mContext, HolidayNotifyLastID, 0);
		return holidayNotifyLastID;
	}
  
	
	private static final String LauncherGuidePage = "LauncherGuidePage";
	public static void setLauncherGuidePage(Context mContext,int value) {
		SharedPreferenceUtil.setIntValue(mContext, LauncherGuidePage, value);
	}
	
	public static int getLauncherGuidePage(Context mContext) {
		// Returns 0 when no guide page index was stored.
		return SharedPreferenceUtil.getInt(mContext, LauncherGuidePage, 0);
	}

	private static final String first_start_launcher = "first_start_launcher";

	public static void setFristStartLauncher(Context context, boolean mode) {
		SharedPreferenceUtil.setBooleanValue(context, first_start_launcher, mode);
	}
	public static boolean getFristStartLauncher(Context context) {
		// Defaults to true until set false.
		return SharedPreferenceUtil.getBoolean(context, first_start_launcher, true);
	}
	
	private static final String bind_parent_phone_not_remind = "bind_parent_phone_not_remind";
	public static void setBindParentPhoneNotRemind(Context context, boolean mode) {
		SharedPreferenceUtil.setBooleanValue(context, bind_parent_phone_not_remind, mode);
	}
 
	public static boolean getBindParentPhoneNotRemind(Context context) {
		// Defaults to true, so the not-remind flag is on until explicitly cleared.
		return SharedPreferenceUtil.getBoolean(context, bind_parent_phone_not_remind, true);
	}

	private static final String first_load_launcher = "first_load_launcher";

	public static void setFristLoadLauncher(Context context, boolean mode) {
		SharedPreferenceUtil.setBooleanValue(context, first_load_launcher, mode);
	}
	public static boolean getFristLoadLauncher(Context context) {
		// Defaults to true until setFristLoadLauncher stores false.
		return SharedPreferenceUtil.getBoolean(context, first_load_launcher, true);
	}

	private static final String NotLauncherStartSeting = "NotLauncherStartSeting";
	public static void setNotLauncherStartSeting(Context context,boolean isNotLauncherStartSeting) {
		SharedPreferenceUtil.setBooleanValue(context, NotLauncherStartSeting, isNotLauncherStartSeting);
	}
	public static boolean getNotLauncherStartSeting(Context context) {
		// Defaults to true when the flag has never been written.
		return SharedPreferenceUtil.getBoolean(context, NotLauncherStartSeting, true);
	}
	
	private static final String BrowserShortcut = "BrowserShortcut";
	public static void setIsCreateBrowserShortcut(Context context,boolean IsCreateBrowserShortcut) {
		SharedPreferenceUtil.setBooleanValue(context, BrowserShortcut, IsCreateBrowserShortcut);
	}
	public static boolean getIsCreateBrowserShortcut(Context context) {
		// Defaults to false, meaning no browser shortcut has been recorded as created.
		return SharedPreferenceUtil.getBoolean(context, BrowserShortcut, false);
	}
	
   private static final String PRE_FENCE_STATE = "preFenceState";
   private static final String PRE_FENCE_EXECUTE_DATETIME = "preExecuteFenceDatetime";
   private static final String PRE_FENCE_OUT_INT_DATETIME = "preOutInFenceDatetime";

   public static void setPreFenceState(Context context, int mode) {
       SharedPreferenceUtil.setIntValue(context, PRE_FENCE_STATE, mode);
   }
   
   public static int getPreFenceState(Context context) {
       // Defaults to 3 when no fence state has been stored, unlike most int settings here, which
       // default to 0 or -1.
       return SharedPreferenceUtil.getInt(context, PRE_FENCE_STATE, 3);
   }
    
   public static void setPreFenceExecuteDatetime(Context context, String datetime) {
       SharedPreferenceUtil.setStringValue(context, PRE_FENCE_EXECUTE_DATETIME, datetime);
   }
   
   public static String getPreFenceExecuteDatetime(Context context) {
       // Returns null until a fence execute time is stored. The out/in fence getter below behaves
       // the same way.
       return SharedPreferenceUtil.getString(context, PRE_FENCE_EXECUTE_DATETIME, null);
   }
   
   public static void setPreOutInExecuteDatetime(Context context, String datetime) {
       SharedPreferenceUtil.setStringValue(context, PRE_FENCE_OUT_INT_DATETIME, datetime);
   }
   
   public static String getPreOutInExecuteDatetime(Context context) {
       // Returns null when no fence out/in time was recorded.
       return SharedPreferenceUtil.getString(context, PRE_FENCE_OUT_INT_DATETIME, null);
   }
	
	private static final String PRE_REPORT_BOOT_COMPLETED_DATE = "preReportBootCompleteDate";
	
	public static void setPreReportBootCompletedDate(Context context, String date) {
		SharedPreferenceUtil.setStringValue(context, PRE_REPORT_BOOT_COMPLETED_DATE, date);
	}
	
	public static String getPreReportBootCompletedDate(Context context) {
		// Returns null when no boot-completed report date was stored.
		return SharedPreferenceUtil.getString(context, PRE_REPORT_BOOT_COMPLETED_DATE, null);
	}
	
	private static final String NEED_EXCUTE_SYNCH = "needExcuteSynch";
	public static void setNeedExcuteSynch(Context context, boolean flag) {
        SharedPreferenceUtil.setBooleanValue(context, NEED_EXCUTE_SYNCH, flag);
    }
    public static boolean getNeedExcuteSynch(Context context) {
        // Defaults to false, so no sync is pending until true is written.
        return SharedPreferenceUtil.getBoolean(context, NEED_EXCUTE_SYNCH, false);
    }
    
    private static final String TxtwServiceStartId = "startId";
    public static int getTxtwServiceStartId(Context mContext) {
        // Returns -1 when no start id was stored, so a stored 0 can be told apart from the unset
        // state.
        return SharedPreferenceUtil.getInt(mContext, TxtwServiceStartId, -1);
    }
    public static void setTxtwServiceStartId(Context context, int flag) {
        SharedPreferenceUtil.setIntValue(context, TxtwServiceStartId, flag);
    }
    
    private static final String ORDER_YXT_GZ_APP_CODE = "orderYxtGzAppCode";
    private static final String ORDER_YXT_GZ_PRODUCT_CODE = "orderYxtGzProductCode";
    private static final String ORDER_YXT_GZ_ACCEPT_TYPE = "orderYxtGzAcceptType";
    private static final String ORDER_YXT_GZ_PAY_TYPE = "orderYxtGzPayType";
    private static final String ORDER_YXT_GZ_PAY_MOBILE = "orderYxtGzPayMobile";
    private static final String ORDER_YXT_GZ_ORDER_TOKEN = "orderYxtGzOrderToken";
    
    /**
     * 获取游信通订购功能配置-applicationCode
     * @param mContext
     * @return
     */
    public static String getOrderYxtGzAppCode(Context mContext) {
        // When no app code is stored this returns a fixed literal default. A setter call replaces
        // it for all later reads.
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_APP_CODE, "APP_CODE_PLACEHOLDER");
    }
    
    public static void setOrderYxtGzAppCode(Context context, String str) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_APP_CODE, str);
    }
    /**
     * 获取游信通订购功能配置-productCode
     * @param mContext
     * @return
     */
    public static String getOrderYxtGzProductCode(Context mContext) {
        // Returns a fixed literal default product code until one is stored.
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_PRODUCT_CODE, "200201001001");
    }
    
    public static void setOrderYxtGzProductCode(Context context, String str) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_PRODUCT_CODE, str);
    }
    /**
     * 获取游信通订购功能配置-acceptType
     * @param mContext
     * @return
     */
    public static String getOrderYxtGzAcceptType(Context mContext) {
        // Defaults to the string "1" when no accept type was stored. It is a string, not an int.
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_ACCEPT_TYPE, "1");
    }
    
    public static void setOrderYxtGzAcceptType(Context context, String flag) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_ACCEPT_TYPE, flag);
    }
    /**
     * 获取游信通订购功能配置-payType
     * @param mContext
     * @return
     */
    public static String getOrderYxtGzPayType(Context mContext) {
        // Defaults to the string "6" when no pay type was stored.
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_PAY_TYPE, "6");
    }
    
    public static void setOrderYxtGzPayType(Context context, String flag) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_PAY_TYPE, flag);
    }
    /**
     * 获取游信通订购功能配置-version
     * @param mContext
     * @return
     */
    public static int getOrderYxtGzVersion(Context mContext) {
        // Returns 0 for every call without reading any stored value. The context argument is not
        // used.
        return 0;
    }
    
    /**
     * 获取游信通订购功能配置-payMobile
     * @param mContext
     * @return
     */
    public static String getOrderYxtGzPayMobile(Context mContext) {
        // Returns "" when no pay mobile number was stored.
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_PAY_MOBILE, "");
    }
    
    public static void setOrderYxtGzPayMobile(Context context, String flag) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_PAY_MOBILE, flag);
    }
    
    /**
     * 获取游信通订购功能配置-orderToken
     * @param mContext
     * @return
     */
    public static String getOrderYxtGzOrderToken(Context mContext) {
        // Returns null, not "", when no order token was stored.
        return SharedPreferenceUtil.getString(mContext, ORDER_YXT_GZ_ORDER_TOKEN, null);
    }
    
    public static void setOrderYxtGzOrderToken(Context context, String flag) {
        SharedPreferenceUtil.setStringValue(context, ORDER_YXT_GZ_ORDER_TOKEN, flag);
    }
    
    /**
     * Prefix for per-user order flags. The full key is this prefix followed directly by the user
     * name.
     */
    private static final String ORDER_YXT_GZ = "orderYxtGz_";
    /**
     * 获取游信通订购功能-是否已订购
     * @param mContext
     * @param username
     * @return
     */
    public static int getOrderYxtGz(Context mContext, String username) {
        // Builds the key by string concatenation, so each user name gets its own entry. A null
        // name becomes the text "null" in the key, and an empty name gives the bare prefix.
        // Returns -1 when that user has no entry.
        return SharedPreferenceUtil.getInt(mContext, ORDER_YXT_GZ + username, -1);
    }
    
    public static void setOrderYxtGz(Context context, String username, int flag) {
        // Writes the flag under the same concatenated key as getOrderYxtGz, so both calls must
        // pass exactly the same user name string.
        SharedPreferenceUtil.setIntValue(context, ORDER_YXT_GZ + username, flag);
    }
    
    private static final String RRTSyncUserData = "RRTSyncUserData";
    
    public static boolean getSyncUserData(Context mContext) {
        // Defaults to false until the sync-user-data flag is stored.
        return SharedPreferenceUtil.getBoolean(mContext, RRTSyncUserData, false);
    }
    
    public static void setSyncUserData(Context mContext, boolean isRRTSyncUserData) {
        SharedPreferenceUtil.setBooleanValue(mContext, RRTSyncUserData, isRRTSyncUserData);
    }
    
    private static final String IsShowLauncher = "IsShowLauncher";
	private static final String ParentDownloadGuideIsShow = "ParentDownloadGuideIsShow";
    
    public static boolean getParentDownloadGuideIsShow(Context mContext){
		
    	// Defaults to true, so the parent download guide counts as shown until set false.
    	return SharedPreferenceUtil.getBoolean(mContext, ParentDownloadGuideIsShow, true);
	}
    
    public static void setParentDownloadGuideIsShow(Context mContext,boolean parentDownloadGuideIsShow) {
		
    	SharedPreferenceUtil.setBooleanValue(mContext, ParentDownloadGuideIsShow, parentDownloadGuideIsShow);
	}
    /******************** 子端定位 使用的静态变量定义 开始  ************************/
    private static final String TIME_PERIOD_ENABLED = "timePeriodEnable";
    private static final String REMIND_ALARM_SWITCH = "remindAlarmSwitch";
    
    public static void setTimePeriodEnable(Context context, boolean enabled) {
        SharedPreferenceUtil.setBooleanValue(context, TIME_PERIOD_ENABLED, enabled);
    }
    
    public static boolean getTimePeriodEnable(Context context) {
        // Defaults to true, so the time-period setting is on until turned off.
        return SharedPreferenceUtil.getBoolean(context, TIME_PERIOD_ENABLED, true);
    }
    
    public static void setRemindAlarmSwitch(Context context, boolean enabled) {
        SharedPreferenceUtil.setBooleanValue(context, REMIND_ALARM_SWITCH, enabled);
    }
    
    public static boolean getRemindAlarmSwitch(Context context) {
        // Defaults to false when the remind alarm switch was never stored.
        return SharedPreferenceUtil.getBoolean(context, REMIND_ALARM_SWITCH, false);
    }
    
    private static final String LOCATION_AMAP_SWITCH = "locationAmapSwitch";
    
    public static void setLocationAmapSwitch(Context context, boolean enabled) {
        SharedPreferenceUtil.setBooleanValue(context, LOCATION_AMAP_SWITCH, enabled);
    }
    
    public static boolean getLocationAmapSwitch(Context context) {
        // Defaults to false when the location switch was never stored.
        return SharedPreferenceUtil.getBoolean(context, LOCATION_AMAP_SWITCH, false);
    }
    
    /******************** 子端定位 使用的静态变量 结束  ************************/
    
    /******************** 上传服务端开关配置 开始  ************************/
    
    public static void setUploadStatus(Context context, boolean enabled) {
        // Writes the same UPLOAD_STATUS key that getUploadStatus reads near the top of the class.
        SharedPreferenceUtil.setBooleanValue(context, UPLOAD_STATUS, enabled);
    }

    /******************** 上传服务端开关配置 结束  ************************/
    
    /******************** 强制打开网络开关 开始 ********************/
    private static final String FORCED_OPEN_NET = "forcedOpenNet";
    
    public static void setForcedOpenNetEnable(Context context, boolean enabled) {
        SharedPreferenceUtil.setBooleanValue(context, FORCED_OPEN_NET, enabled);
    }

    public static boolean getForcedOpenNetEnable(Context context) {
        // Defaults to false when the forced-network flag was never stored.
        return SharedPreferenceUtil.getBoolean(context, FORCED_OPEN_NET, false);
    }
    
    /******************** 强制打开网络开关 结束 ********************/
    /*******************  时间策略  *******************************/
    private static final String WisdomStrategyStartActivity = "WisdomStrategyStartActivity";
	
	public static void setWisdomStrategyStartActivity(Context context,boolean enabled) {
		SharedPreferenceUtil.setBooleanValue(context, WisdomStrategyStartActivity, enabled);
	}
	
	public static boolean getWisdomStrategyStartActivity(Context context) {
		// Defaults to false when the strategy-start flag was never stored.
		return SharedPreferenceUtil.getBoolean(context, WisdomStrategyStartActivity, false);
	}
	
	/**
	 * 最后访问网站
	 */
	private static final String LAST_VISIT_WEBSITE = "lastVisitWebsite";
	
	public static String getLastVisitWebsite(Context context) {
		// Returns null when no website has been recorded.
		return SharedPreferenceUtil.getString(context, LAST_VISIT_WEBSITE, null);
	}
	
	public static void setLastVisitWebsite(Context context, String website) {
		SharedPreferenceUtil.setStringValue(context, LAST_VISIT_WEBSITE, website);
	}
	
	/**
	 * 最后访问网站是否允许
	 */
	private static final String LAST_VISIT_ALLOWED = "lastVisitAllowed";
	
	public static int getLastVisitAllowed(Context context) {
		// Defaults to 1 when nothing has been stored for the last visit.
		return SharedPreferenceUtil.getInt(context, LAST_VISIT_ALLOWED, 1);
	}
	
	public static void setLastVisitAllowed(Context context, int allowed) {
		SharedPreferenceUtil.setIntValue(context, LAST_VISIT_ALLOWED, allowed);
	}
	
	/***************** 是否需要执行时间策略 */
	private static final String NEED_EXCUTE_TIME_STRATEGY = "needExcuteTimeStrategy";
	
	public static void setNeedExcuteTimeStrategy(Context context, boolean flag) {
        SharedPreferenceUtil.setBooleanValue(context, NEED_EXCUTE_TIME_STRATEGY, flag);
    }
    
    public static boolean getNeedExcuteTimeStrategy(Context context) {
        // Defaults to true, so the time strategy is treated as needing to run until false is
        // stored.
        return SharedPreferenceUtil.getBoolean(context, NEED_EXCUTE_TIME_STRATEGY, true);
    }
    
    private static final String ONE_KEY_CLEAN_UP = "oneKeyCleanUp";
    private static final String OneKeyCleanUpPositionX = "oneKeyCleanUpPositionX";
    private static final String OneKeyCleanUpPositionY = "oneKeyCleanUpPositionY";
    
    public static void setOneKeyCleanUp(Context context, boolean enabled) {
    	SharedPreferenceUtil.setBooleanValue(context, ONE_KEY_CLEAN_UP, enabled);
	}
	
	public static boolean getOneKeyCleanUp(Context context) {
		// Defaults to true when the clean-up flag was never stored.
		return SharedPreferenceUtil.getBoolean(context, ONE_KEY_CLEAN_UP, true);
	}
	
	public static int getOneKeyCleanUpPositionX(Context context) {
    	// The default is computed on each call from the current screen width, so an unsaved X
    	// position follows the screen size. Once a position is saved, the stored value wins.
    	return SharedPreferenceUtil.getInt(context, OneKeyCleanUpPositionX, ScreenUtil.getScreenWidth(context));
	}
	
	public static void setOneKeyCleanUpPositionX(Context context, int allowed) {
		SharedPreferenceUtil.setIntValue(context, OneKeyCleanUpPositionX, allowed);
	}
	
	public static int getOneKeyCleanUpPositionY(Context context) {
    	// The default is half the screen height using integer division. For example, a height of
    	// 1280 gives 640 and 1279 gives 639.
    	return SharedPreferenceUtil.getInt(context, OneKeyCleanUpPositionY, ScreenUtil.getScreenHeight(context) /2);
	}
	
	public static void setOneKeyCleanUpPositionY(Context context, int allowed) {
		SharedPreferenceUtil.setIntValue(context, OneKeyCleanUpPositionY, allowed);
	}
	
	
	private static final String NEED_RESET_SYNC_TIME = "needResetSyncTime";
	
	public static void setNeedResetSyncTime(Context context, boolean enabled) {
		SharedPreferenceUtil.setBooleanValue(context, NEED_RESET_SYNC_TIME, enabled);
	}
	
	public static boolean getNeedResetSyncTime(Context context) {
		// Defaults to false when the reset flag was never stored.
		return SharedPreferenceUtil.getBoolean(context, NEED_RESET_SYNC_TIME, false);
	}
	
	private static final String SinglePackageKey = "isSinglePackage";
	
	public static void setIsSinglePackage(Context ctx, boolean value) {
            // Opens a preferences file named after the key itself, separate from the store used by
            // SharedPreferenceUtil's default getters, with the helper's MODE_READABLE_WRITEABLE
            // mode.
            SharedPreferences share = ctx.getSharedPreferences(SinglePackageKey, SharedPreferenceUtil.MODE_READABLE_WRITEABLE);
            SharedPreferences.Editor editor = share.edit();
            // Uses the same string as both the file name and the key inside it.
            editor.putBoolean(SinglePackageKey, value);
            // commit() writes synchronously on the calling thread, so the value is on disk when
            // this method returns.
            editor.commit();
    }
	
	private static final String SCREEN_LOCK_SHOW_APP = "screenLockShowApp";
	
	public static void setScreenLockShowApp(Context context, String str) {
	    SharedPreferenceUtil.setStringValue(context, SCREEN_LOCK_SHOW_APP, str);
	}
	
	public static String getScreenLockShowApp(Context context) {
	    // Returns null when no screen-lock app list was stored.
	    return SharedPreferenceUtil.getString(context, SCREEN_LOCK_SHOW_APP, null);
	}
	
	private static final String SCHOOL_ID = "school_id";
	
	public static int getSchoolId(Context context) {
	    // Returns -1 when no school id was stored, so a real id of 0 can be told apart from the
	    // unset state.
	    return SharedPreferenceUtil.getInt(context, SCHOOL_ID, -1);
	}
	
	public static void setSchoolId(Context context, int schoolId) {
	    SharedPreferenceUtil.setIntValue(context, SCHOOL_ID, schoolId);
	}
	
	private static final String SCHOOL_WEBSITE_CATEGORY_LIMIT = "schoolWebsiteCategoryLimit";
	
	public static void setSchoolWebsiteCategoryLimit(Context context, String category) {
	    SharedPreferenceUtil.setStringValue(context, SCHOOL_WEBSITE_CATEGORY_LIMIT, category);
	}
	
	public static String getSchoolWebsiteCategoryLimit(Context context) {
	    // Returns null when no school website category limit was stored.
	    return SharedPreferenceUtil.getString(context, SCHOOL_WEBSITE_CATEGORY_LIMIT, null);
	}
	
	private static final String SCHOOL_WEBSITE_MODE = "schoolWebsiteMode";
	
	public static void setSchoolWebsiteMode(Context context, int mode) {
	    SharedPreferenceUtil.setIntValue(context, SCHOOL_WEBSITE_MODE, mode);
	}
	
	public static int getSchoolWebsiteMode(Context context) {
	    // Defaults to 0 when no school website mode was stored.
	    return SharedPreferenceUtil.getInt(context, SCHOOL_WEBSITE_MODE, 0);
	}
	
	private static final String SCHOOL_SOFT_MODE = "schoolSoftMode";
	
	public static void setSchoolSoftMode(Context context, int mode) {
	    SharedPreferenceUtil.setIntValue(context, SCHOOL_SOFT_MODE, mode);
	}
	
	public static int getSchoolSoftMode(Context context) {
	    // Defaults to 0 when no school software mode was stored.
	    return SharedPreferenceUtil.getInt(context, SCHOOL_SOFT_MODE, 0);
	}	

	
}
