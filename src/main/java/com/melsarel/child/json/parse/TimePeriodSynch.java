/*
 * Downloads one of four kinds of time-period rules from the server and applies them to the local
 * database, choosing the kind by a mode value. downloadTimePeriod runs two steps in order. First,
 * downloadServiceDataByFunction asks TimeStrategyFactory for a parsed result map. Then
 * operateDatabase routes that map to the handler for the same mode. Each handler reads the "ret"
 * status and the entities that TimeStrategyJsonParse put in the map, writes rows through the
 * matching DAO, and clears one-key screen and network locks and manual unlock through TimeStrategy
 * when a written rule covers the current server-adjusted time. It answers with a map holding
 * SYNCH_SUCCESS and RESTART_STRATEGY; for leave, holiday and school, the stored last-get time is
 * sent with the request and replaced by the response's last_update.
 */
package com.melsarel.child.json.parse;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.dao.HolidayDao;
import com.melsarel.child.dao.LeaveDao;
import com.melsarel.child.dao.TimeFamilyDao;
import com.melsarel.child.dao.TimeSchoolDao;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.entity.LeaveEntity;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.child.factory.TimeStrategyFactory;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The only instance is built eagerly in mTimePeriodSynch, and the private constructor keeps
 * callers on getInstance, so the factory and the lock of the synchronized downloadTimePeriod are
 * shared by every caller.
 */
public class TimePeriodSynch extends LibAbstractServiceDataSynch{

    private static final String TAG = TimePeriodSynch.class.getSimpleName();

    /**
     * 请假版
     */
    public static final int TIME_STRATEGY_TYPE_LEAVE = 3;

    /**
     * 节日版
     */
    public static final int TIME_STRATEGY_TYPE_HOLIDAY = 4;

    /**
     * 时间段版（校园版）
     */
    public static final int TIME_STRATEGY_TYPE_SCHOOL = 2;

    /**
     * 功能版
     */
    public static final int TIME_STRATEGY_TYPE_FAMILY = 1;

    /**
     * 时间段
     */
    private static TimePeriodSynch mTimePeriodSynch = new TimePeriodSynch();

    /**
     * Source of the downloaded, already parsed response maps; created once in the constructor and
     * reused for every mode.
     */
    private TimeStrategyFactory mTimeStrategyFactory;
    
    /**
     * Key in each handler's result map; false is put first and is replaced by true only after the
     * response's "ret" equals 0.
     */
    public static final String SYNCH_SUCCESS = "success";
    
    /**
     * Key that handlers only ever set to true, after processing a rule list or a written family
     * entity; an absent key means no restart was asked for.
     */
    public static final String RESTART_STRATEGY = "restartStrategy";

    private TimePeriodSynch() {
        mTimeStrategyFactory = new TimeStrategyFactory();
    }

    public static TimePeriodSynch getInstance() {
        return mTimePeriodSynch;
    }

    /**
     * Returns null for any mode other than the four constants, so an unknown mode gives the caller
     * null rather than a map with SYNCH_SUCCESS false.
     */
    public Map<String, Object> operateDatabase(Context context, Map<String, Object> returnMapLibrary, int mode) {
        Map<String, Object> map = null;
        if (mode == TIME_STRATEGY_TYPE_LEAVE) {
            map = operateDatabaseOfLeave(context, returnMapLibrary);
        } else if (mode == TIME_STRATEGY_TYPE_HOLIDAY) {
            map = operateDatabaseOfHoliday(context, returnMapLibrary);
        } else if (mode == TIME_STRATEGY_TYPE_SCHOOL) {
            map = operateDatabaseOfSchool(context, returnMapLibrary);
        } else if (mode == TIME_STRATEGY_TYPE_FAMILY) {
            map = operateDatabaseOfFamily(context, returnMapLibrary);
        }
        return map;
    }
    
    /**
     * Gives the response's last_update as a string, or null when the key is absent or the text is
     * empty; the parsers only put this key when the rule list has items, so an empty list leaves
     * the stored last-get time untouched.
     */
    private String getLastUpdateFromMap(Map<String, Object> returnMapLibrary) {
        Object lastUpdateObj = returnMapLibrary.get(TimeStrategyJsonParse.LAST_UPDATE);
        if (lastUpdateObj != null) {
            String lastUpdateTime = lastUpdateObj.toString();
            if (!StringUtil.isEmpty(lastUpdateTime)) {
                return lastUpdateTime;
            }
        }
        return null;
    }

    /**
     * 请假版
     * @param context
     * @param returnMapLibrary
     * @return
     */
    private Map<String, Object> operateDatabaseOfLeave(Context context, Map<String, Object> returnMapLibrary) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        // Starting at false means a null map, a missing "ret" and a non-zero "ret" all report
        // failure.
        returnMap.put(SYNCH_SUCCESS, false);
        if (returnMapLibrary == null || returnMapLibrary.get("ret") == null) {
            return returnMap;
        }
        // A "ret" value that is not numeric makes Integer.valueOf throw NumberFormatException
        // here, outside the try block, so it reaches the caller of downloadTimePeriod.
        Integer ret = Integer.valueOf(returnMapLibrary.get("ret").toString());
        if (ret == 0) {
            String lastGetTime = getLastUpdateFromMap(returnMapLibrary);
            //成功
            returnMap.put(SYNCH_SUCCESS, true);
            // Success is already recorded before the try, so an exception while writing still
            // returns SYNCH_SUCCESS true but leaves RESTART_STRATEGY unset and the last-get time
            // unchanged.
            try {
                LeaveDao leaveDao = new LeaveDao(context);
                Object timePeriodObj = returnMapLibrary.get(TimeStrategyJsonParse.LIST);
                if (timePeriodObj != null && timePeriodObj instanceof ArrayList<?>) {
                    // Unchecked cast; it holds because the leave parser builds this list from
                    // LeaveEntity objects only.
                    ArrayList<LeaveEntity> leaveEntities = (ArrayList<LeaveEntity>) timePeriodObj;
                    int result;
                    // Read once so every entity in the batch is compared against the same
                    // server-adjusted time.
                    Date localCurrentDatetime = LibCommonUtil.getServiceTimeOfLocal(context);
                    for (LeaveEntity leaveEntity : leaveEntities) {
                        // enable 0 deletes the row with that service id; any other value inserts
                        // or updates the row matched by service id.
                        if (leaveEntity.getEnable() == 0) {
                            result = leaveDao.deleteByServiceId(leaveEntity.getServiceId());
                        } else {
                            result = leaveDao.saveOrUpdateByServiceId(leaveEntity);
                        }
                        //写入数据库成功
                        if (result > 0) {
                            // Locks are cleared only when the DAO reports at least one affected
                            // row and the leave spans the current time; a delete that matched no
                            // row clears nothing.
                            if (isClearOnekeyOfLeave(leaveEntity, localCurrentDatetime)) {
                                TimeStrategy.getInstance().clearOneKeyScreen(context);
                                TimeStrategy.getInstance().clearOneKeyNetwork(context);
                
                                TimeStrategy.getInstance().clearManuallyUnlock(context);
                            }
                        }
                    }
                    // Set even when the list is empty, so the strategy is restarted whenever a
                    // list was parsed.
                    returnMap.put(RESTART_STRATEGY, true);
                }
                // Saved only when the response carried last_update, which keeps the previous value
                // if the list came back empty.
                if (!StringUtil.isEmpty(lastGetTime)) {
                    ChildConstantSharedPreference.setLeaveLastGetTime(context, lastGetTime);//更新最后一次获取时间
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnMap;
    }
    
    /**
     * 节日版
     * @param context
     * @param returnMapLibrary
     * @return
     */
    private Map<String, Object> operateDatabaseOfHoliday(Context context, Map<String, Object> returnMapLibrary) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        returnMap.put(SYNCH_SUCCESS, false);
        if (returnMapLibrary == null || returnMapLibrary.get("ret") == null) {
            return returnMap;
        }
        Integer ret = Integer.valueOf(returnMapLibrary.get("ret").toString());
        if (ret == 0) {
            // Same flow as the leave handler, with HolidayDao and the holiday last-get time; here
            // SYNCH_SUCCESS is put inside the try, with the same outcome on an exception.
            String lastGetTime = getLastUpdateFromMap(returnMapLibrary);
            try {
                //成功
                returnMap.put(SYNCH_SUCCESS, true);
                HolidayDao holidayDao = new HolidayDao(context);
                Object timePeriodObj = returnMapLibrary.get(TimeStrategyJsonParse.LIST);
                if (timePeriodObj != null && timePeriodObj instanceof ArrayList<?>) {
                    ArrayList<HolidayEntity> leaveEntities = (ArrayList<HolidayEntity>) timePeriodObj;
                    int result;
                    Date localCurrentDatetime = LibCommonUtil.getServiceTimeOfLocal(context);
                    for (HolidayEntity holidayEntity : leaveEntities) {
                        if (holidayEntity.getEnable() == 0) {
                            result = holidayDao.deleteByServiceId(holidayEntity.getServiceId());
                        } else {
                            result = holidayDao.saveOrUpdateByServiceId(holidayEntity);
                        }
                        if (result > 0) {
                            // isClearOnekeyOfHoliday looks only at the holiday's date range; all
                            // three clears run together, as for leave.
                            if (isClearOnekeyOfHoliday(holidayEntity, localCurrentDatetime)) {
                                TimeStrategy.getInstance().clearOneKeyScreen(context);
                                TimeStrategy.getInstance().clearOneKeyNetwork(context);
                
                                TimeStrategy.getInstance().clearManuallyUnlock(context);
                            }
                        }
                    }
                    returnMap.put(RESTART_STRATEGY, true);
                }
                if (!StringUtil.isEmpty(lastGetTime)) {
                    ChildConstantSharedPreference.setHolidayLastGetTime(context, lastGetTime);//更新最后一次获取时间
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnMap;
    }
    
    /**
     * 校园版
     * @param context
     * @param returnMapLibrary
     * @return
     */
    private Map<String, Object> operateDatabaseOfSchool(Context context, 
            Map<String, Object> returnMapLibrary) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        returnMap.put(SYNCH_SUCCESS, false);
        if (returnMapLibrary == null || returnMapLibrary.get("ret") == null) {
            return returnMap;
        }
        Integer ret = Integer.valueOf(returnMapLibrary.get("ret").toString());
        if (ret == 0) {
            String lastGetTime = getLastUpdateFromMap(returnMapLibrary);
            //成功
            returnMap.put(SYNCH_SUCCESS, true);
            try {
                TimeSchoolDao timeSchoolDao = new TimeSchoolDao(context);
                Object timePeriodObj = returnMapLibrary.get(TimeStrategyJsonParse.LIST);
                if (timePeriodObj != null && timePeriodObj instanceof ArrayList<?>) {
                    ArrayList<TimeSchoolEntity> timeSchools = (ArrayList<TimeSchoolEntity>) timePeriodObj;

                    // Splits the server-adjusted current time into weekday, hour and minute once
                    // for the whole batch.
                    Calendar cal = Calendar.getInstance();
                    Date currentDatetime = LibCommonUtil.getServiceTimeOfLocal(context);
                    cal.setTime(currentDatetime);

                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so week becomes 0 for
                    // Sunday through 6 for Saturday, the range compared with each entity's week.
                    int week = cal.get(Calendar.DAY_OF_WEEK) - 1;//1代表星期天...7代表星期六
                    int hour = cal.get(Calendar.HOUR_OF_DAY);
                    int minute = cal.get(Calendar.MINUTE);
                    for (TimeSchoolEntity timeSchoolEntity : timeSchools) {
                        if (timeSchoolEntity.getEnable() == 0) {
                            // Unlike the leave and holiday handlers, the DAO results are not
                            // checked, so the clearing test below runs for every entity, deleted
                            // ones included.
                            timeSchoolDao.deleteByServiceId(timeSchoolEntity.getServiceId());
                        } else {
                            timeSchoolDao.updateOrSaveEntity(context, timeSchoolEntity);
                        }
                        
                        // The entity's mode picks the locks to clear: 0 network only, 1 screen
                        // plus manual unlock, 2 all three; any other mode clears nothing.
                        if (isClearOnekeyOfSchool(context, timeSchoolEntity, week, hour, minute)) {
                            if (timeSchoolEntity.getMode() == 0) {//上网
                                TimeStrategy.getInstance().clearOneKeyNetwork(context);
                            } else if (timeSchoolEntity.getMode() == 1) {//使用手机
                                TimeStrategy.getInstance().clearOneKeyScreen(context);

                                TimeStrategy.getInstance().clearManuallyUnlock(context);
                            } else if (timeSchoolEntity.getMode() == 2) {//上网与使用手机
                                TimeStrategy.getInstance().clearOneKeyNetwork(context);
                                TimeStrategy.getInstance().clearOneKeyScreen(context);

                                TimeStrategy.getInstance().clearManuallyUnlock(context);
                            }
                        }
                    }
                    returnMap.put(RESTART_STRATEGY, true);
                }
                if (!StringUtil.isEmpty(lastGetTime)) {
                    ChildConstantSharedPreference.setSchoolLastGetTime(context, lastGetTime);//更新最后一次获取时间
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the other handlers, a failure here is also written to the file log under
                // TAG.
                FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "校园版时间操作出错", true);
            }
        }
        return returnMap;
    }
    
    /**
     * 功能版
     * @param context
     * @param returnMapLibrary
     * @return
     */
    private Map<String, Object> operateDatabaseOfFamily (Context context, 
            Map<String, Object> returnMapLibrary) {
        Map<String, Object> returnMap = new HashMap<String, Object>();
        returnMap.put(SYNCH_SUCCESS, false);
        if (returnMapLibrary == null || returnMapLibrary.get("ret") == null) {
            return returnMap;
        }
        Integer ret = Integer.valueOf(returnMapLibrary.get("ret").toString());
        if (ret == 0) {
            //成功
            returnMap.put(SYNCH_SUCCESS, true);
            // The family rule is a single entity under ENTITY rather than a list, and no
            // last-update time is read or stored for it.
            TimeFamilyDao timeFamilyEntity = new TimeFamilyDao(context);
            Object timePeriodObj = returnMapLibrary.get(TimeStrategyJsonParse.ENTITY);

            //更新数据库
            int result = 0;
            if (timePeriodObj != null && timePeriodObj instanceof TimeFamilyEntity) {
                TimeFamilyEntity timePeriod = (TimeFamilyEntity) timePeriodObj;
                //当前数据库里的时间段策略
                TimeFamilyEntity oldTimePeriodEntity = timeFamilyEntity.getTimePeriodEntity();

                // An existing row is updated, otherwise the entity is added; only the add is
                // wrapped in a try, and result stays 0 if it throws.
                if (oldTimePeriodEntity != null) {
                    //更新成功
                    result = (int) timeFamilyEntity.updateTimePeriodEntity(timePeriod);

                } else {
                    try {
                        //插入成功
                        result = (int) timeFamilyEntity.add(timePeriod);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //写入数据库成功
                if (result > 0) {
                    // On a first insert oldTimePeriodEntity is null, so isClearOnekeyOfFamily
                    // returns false and no lock is cleared.
                    if (isClearOnekeyOfFamily(context, timePeriod, oldTimePeriodEntity)) {
                        clearOnekeyOfFamily(context, timePeriod);
                    }
                    // Unlike the list handlers, restart is requested only when the write affected
                    // at least one row.
                    returnMap.put(RESTART_STRATEGY, true);
                }
            }
        }
        return returnMap;
    }
    
    /**
     * Public and static so it can be called with any family rule; the mode-to-lock mapping matches
     * the school handler's: 0 network, 1 screen plus manual unlock, 2 all three.
     */
    public static void clearOnekeyOfFamily(Context context, TimeFamilyEntity timePeriod) {
        if (timePeriod.getMode() == 0) {//只有上网
            TimeStrategy.getInstance().clearOneKeyNetwork(context);
        } else if (timePeriod.getMode() == 1) {//只有使用手机
            TimeStrategy.getInstance().clearOneKeyScreen(context);

            TimeStrategy.getInstance().clearManuallyUnlock(context);
        } else if (timePeriod.getMode() == 2) {//上网与使用手机
            TimeStrategy.getInstance().clearOneKeyNetwork(context);
            TimeStrategy.getInstance().clearOneKeyScreen(context);

            TimeStrategy.getInstance().clearManuallyUnlock(context);
        }

    }
    
    /**
     * 判断是否需要清除一键锁屏锁网
     * @return
     */
    private boolean isClearOnekeyOfFamily(Context context, TimeFamilyEntity newTimeFamilyEntity, 
            TimeFamilyEntity oldTimeFamilyEntity) {
        boolean isClear = false;
        // Slot index for the current server-adjusted time, computed by TimeStrategy; both time
        // strings are indexed at it after their commas are removed.
        int timeConvertIndex = TimeStrategy.getInstance().getTimeConvertFamilyTimeIndex(context, LibCommonUtil.getServiceTimeOfLocal(context));
        if (newTimeFamilyEntity != null && oldTimeFamilyEntity != null) {
            // A changed mode clears the locks without looking at the time strings.
            if (oldTimeFamilyEntity.getMode() != newTimeFamilyEntity.getMode()) {
                isClear = true;
            } else {
                // An empty new time string leaves isClear false; the old string is used as stored.
                String oldTimeString = oldTimeFamilyEntity.getTimePeriod().replace(",", "");
                if (!StringUtil.isEmpty(newTimeFamilyEntity.getTimePeriod())) {
                    String newTimeString = newTimeFamilyEntity.getTimePeriod().replace(",", "");
                    char newChar = newTimeString.charAt(timeConvertIndex);
                    char oldChar = oldTimeString.charAt(timeConvertIndex);
                    // Different characters at the current slot clear the locks. With equal
                    // characters, clearing happens only when the character is '0' and the run
                    // bounds differ. For example, old "1000011" and new "1000111" at index 2 give
                    // [0,4] and [0,3], so the locks are cleared.
                    if (oldChar != newChar) {
                        isClear = true;
                    } else {
                        int[] newTimes = getStartEndWithSameChar(timeConvertIndex, newTimeString);
                        int[] oldTimes = getStartEndWithSameChar(timeConvertIndex, oldTimeString);
                        if (newChar == '0' && (newTimes[0] != oldTimes[0] || newTimes[1] != oldTimes[1])) {
                            isClear = true;
                        }
                    }
                }
            }
        }
        return isClear;
    }
    
    /**
     * Returns two indices around the run that contains timeConvertIndex. For "0011100" at index 3
     * the slot holds '1', frontStr "001" gives lastIndexOf('0') = 1, and behindStr "1100" gives 3
     * - 1 + 2 = 4, so the result is [1, 4]. Any character other than '0' is handled like '1'. When
     * one side has no other digit, lastIndexOf or indexOf yields -1 and that value enters the
     * result.
     */
    private int[] getStartEndWithSameChar(int timeConvertIndex, String currentTimePeriod) {
        int[] result = new int[2];
        char currentRestrict = currentTimePeriod.charAt(timeConvertIndex);
        String frontStr = currentTimePeriod.substring(0, timeConvertIndex);
        String behindStr = currentTimePeriod.substring(timeConvertIndex);
        String notSaveChar;
        if ('0' == currentRestrict) {
            notSaveChar = String.valueOf('1');
        } else {
            notSaveChar = String.valueOf('0');
        }
        result[0] = (frontStr.lastIndexOf(notSaveChar));
        result[1] = (frontStr.length() - 1 + behindStr.indexOf(notSaveChar));
        
        return result;
    }
    
    /**
     * 判断是否需要清除一键锁屏锁网
     * @return
     */
    private boolean isClearOnekeyOfSchool(Context context, TimeSchoolEntity timeSchoolEntity, int week, 
            int hour, int minute) {
        boolean isClear = false;
    
        // Only rules for today's weekday can match, with week numbered as in
        // operateDatabaseOfSchool (0 Sunday to 6 Saturday).
        if (timeSchoolEntity.getWeek() == week) {
            int[] beginTimeArr = getHourMinute(timeSchoolEntity.getBeginTime());
            int[] endTimeArr = getHourMinute(timeSchoolEntity.getEndTime());
            
            // Minutes since midnight, with begin inclusive and end exclusive. For example, begin
            // 08:00 is 480, end 11:30 is 690, and 10:15 is 615, which lies inside. A range such as
            // 22:00 to 06:00 never matches because begin is larger than end.
            int currentFullMinute = hour * 60 + minute;//当前时间转化为分钟
            int beginFullMinute = beginTimeArr[0] * 60 + beginTimeArr[1];
            int endFullMinute = endTimeArr[0] * 60 + endTimeArr[1];
            
            if (beginFullMinute <= currentFullMinute && endFullMinute > currentFullMinute) {//当前处于时间段里面，则清除
                isClear = true;
            }
        }
    
        return isClear;
    }
    
    /**
     * Parses "HH:MM" into {hour, minute}; empty text or a length other than 5 gives {0, 0}, the
     * character at index 2 is not checked, and a failed minute parse keeps the hour already
     * parsed.
     */
    private int[] getHourMinute(String timeStr) {
        int[] result = new int[2];
        if (StringUtil.isEmpty(timeStr)) {
            return result;
        }
        if (timeStr.length() == 5) {
            try {
                result[0] = Integer.parseInt(timeStr.substring(0, 2));
                result[1] = Integer.parseInt(timeStr.substring(3, 5));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * True only when the current time lies strictly between begin and end, so a holiday that
     * begins exactly now does not clear locks.
     */
    private boolean isClearOnekeyOfHoliday(HolidayEntity holidayEntity, Date currentDatetime) {
        boolean isClear = false;
        Date beginDate = DateTimeUtil.stringConvertDateTime(holidayEntity.getBeginDatetime());
        Date endDate = DateTimeUtil.stringConvertDateTime(holidayEntity.getEndDatetime());
        if (beginDate.before(currentDatetime) && endDate.after(currentDatetime)) {
            isClear = true;
        }
        return isClear;
    }
    
    /**
     * 判断是否需要清除一键锁屏锁网
     * @return
     */
    private boolean isClearOnekeyOfLeave(LeaveEntity leaveEntity, Date currentDatetime) {
        // Same strict-range test as isClearOnekeyOfHoliday, applied to the leave's begin and end
        // strings.
        boolean isClear = false;
        Date beginDate = DateTimeUtil.stringConvertDateTime(leaveEntity.getBeginDatetime());
        Date endDate = DateTimeUtil.stringConvertDateTime(leaveEntity.getEndDatetime());
        if (beginDate.before(currentDatetime) && endDate.after(currentDatetime)) {
            isClear = true;
        }
        return isClear;
    }

    /**
     * Sends the stored last-get time for leave, holiday and school so only later changes are
     * requested; the family rule is always fetched whole, and an unknown mode returns null.
     */
    public Map<String, Object> downloadServiceDataByFunction(Context context,
            int mode) {
        Map<String, Object> returnMapLibrary = null;
        if (mode == TIME_STRATEGY_TYPE_LEAVE) {
            returnMapLibrary = mTimeStrategyFactory.getLeaveTimeStrategy(context, ChildConstantSharedPreference.getLeaveLastGetTime(context));
        } else if (mode == TIME_STRATEGY_TYPE_HOLIDAY) {
            returnMapLibrary = mTimeStrategyFactory.getHolidayTimeStrategy(context, ChildConstantSharedPreference.getHolidayLastGetTime(context));
        } else if (mode == TIME_STRATEGY_TYPE_SCHOOL) {
            returnMapLibrary = mTimeStrategyFactory.getSchoolTimeStrategy(context, ChildConstantSharedPreference.getSchoolLastGetTime(context));
        } else if (mode == TIME_STRATEGY_TYPE_FAMILY){
            returnMapLibrary = mTimeStrategyFactory.getFamilyTimeStrategy(context);
        }
        return returnMapLibrary;
    }
    
    /**
     * 同步时间段
     * @param context
     */
    public synchronized Map<String, Object> downloadTimePeriod(Context context, int mode) {
        // Synchronized on the single instance, so one call's download and database writes cannot
        // interleave with another call's, whatever modes they use.
        Map<String, Object> returnMapLibrary = downloadServiceDataByFunction(context, mode);
        return operateDatabase(context, returnMapLibrary, mode);
    }
}
