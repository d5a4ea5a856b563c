/*
 * Stores and queries weekly out-of-school time periods in a table named after the entity class.
 * Each row has a week number, "HH:mm" beginTime and endTime strings, an enable flag, a mode, a
 * serviceId and an updateTime. Query methods turn a Date into a week number (Calendar.DAY_OF_WEEK
 * minus one, so Sunday is 0 and Saturday is 6) and a zero-padded time string from
 * getStrHourMinute. SQL then compares those strings as text. Writes are keyed by serviceId:
 * getTimeSchoolEntityByServiceId looks the row up first, then add or update runs. Some lookups use
 * the service time from LibCommonUtil as "now".
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.library.util.LibCommonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 课外时间表 Dao
 */
public class TimeSchoolDao extends AbstractDataBaseDao<TimeSchoolEntity> {

    /**
     * The table name is the entity's simple class name, "TimeSchoolEntity", handed to the base
     * DAO.
     */
    private static final String tableName = TimeSchoolEntity.class.getSimpleName();

    public TimeSchoolDao(Context context) {
        super(tableName, context);
    }

    /**
     * 获取指定时间所处的时间段
     */
    public TimeSchoolEntity getTimePeriodSchoolEntityByDate(Date date) throws Exception {
        TimeSchoolEntity timeSchoolEntity = null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Setting Monday as first day does not change the DAY_OF_WEEK value read below, so Sunday
        // still maps to week 0.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        // Sunday gives 1 - 1 = 0, Monday 1, and so on up to Saturday 6, matching the week column.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String time = getStrHourMinute(hour, minute);

        // The same time fills both bounds, making the range half-open: at 08:00 a 08:00–09:00
        // period matches but a 07:00–08:00 one does not.
        String[] params = {String.valueOf(week), time, time};
        List<TimeSchoolEntity> entities = queryOrThrow(null, "enable = 1 AND week = ? AND beginTime <= ? AND endTime > ?",
                params, null, null, "beginTime asc", null);
        // 取其中开始时间最早的一个
        if (entities != null && !entities.isEmpty()) {
            // Rows come ordered by beginTime ascending, so the first is the earliest-starting
            // period that covers the time; null is returned when none does.
            timeSchoolEntity = entities.get(0);
        }
        return timeSchoolEntity;
    }

    /**
     * 获取从指定时间到现在的课外时间段
     */
    public List<TimeSchoolEntity> getTimePeriodSchoolEntitiesFromDate(Context context, Date date) throws Exception {
        // The service time acts as "now"; every period returned lies between the given date and
        // this moment.
        Date serviceDate = LibCommonUtil.getServiceTimeOfLocal(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(serviceDate);
        int serviceDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int serviceWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int serviceHour = calendar.get(Calendar.HOUR_OF_DAY);
        int serviceMin = calendar.get(Calendar.MINUTE);
        String serviceTime = getStrHourMinute(serviceHour, serviceMin);
        // 指定时间
        calendar.setTime(date);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int dateWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        // 指定时间
        String dateTime = getStrHourMinute(hour, min);
        // 当前星期下的时间
        String[] params = {String.valueOf(serviceWeek), dateTime, serviceTime};
        List<TimeSchoolEntity> entities;
        // 非同一天
        if (serviceDayOfYear != dayOfYear) {
            StringBuilder stringBuilder1 = new StringBuilder();
            // 日期间隔
            ArrayList<Date> dates = getBetweenDate(date, LibCommonUtil.getServiceTimeOfLocal(context));
            for (Date d : dates) {
                calendar.setTime(d);
                if (calendar.get(Calendar.DAY_OF_YEAR) == serviceDayOfYear) {
                    continue;
                }
                if (stringBuilder1.length() > 0) {
                    stringBuilder1.append(", ");
                }
                stringBuilder1.append(calendar.get(Calendar.DAY_OF_WEEK) - 1);
            }
            // 指定日期
            String[] params1 = {String.valueOf(dateWeek), dateTime, String.valueOf
                    (serviceWeek), serviceTime};
            // 星期列表只含整数，直接拼入语句
            entities = queryOrThrow(null, "enable = 1 AND (week in (" + stringBuilder1 + ") OR (week = ? AND beginTime >= ?) OR (week = ? " +
                    "AND endTime < ?)) ", params1, null, null, null, null);
        } else {
            // On the same day only periods lying wholly inside the span match: start 09:00 and now
            // 17:00 selects a 10:00–12:00 period but not 16:00–18:00.
            entities = queryOrThrow(null, "enable = 1 AND week = ? AND beginTime >= ? AND endTime < ?", params
                    , null, null, null, null);
        }
        return entities;
    }

    // 获得两个日期之间的所有日期
    private static ArrayList<Date> getBetweenDate(Date d1, Date d2) {
        // Walks forward from d1 one day at a time, keeping d1's time of day, and adds every
        // stepped date. It stops once the day-of-year equals d2's, with that date included. If d1
        // and d2 share a day-of-year, the list is empty.
        ArrayList<Date> list = new ArrayList<Date>();
        Calendar temp = Calendar.getInstance();
        temp.setTime(d2);
        // 当前日期
        int dayOfYear1 = temp.get(Calendar.DAY_OF_YEAR);

        temp.setTime(d1);
        int dayOfYear0 = temp.get(Calendar.DAY_OF_YEAR);
        if (dayOfYear0 != dayOfYear1) {
            while (true) {
                temp.add(Calendar.DAY_OF_YEAR, 1);
                int dayOfYear = temp.get(Calendar.DAY_OF_YEAR);
                if (dayOfYear == dayOfYear1) {
                    list.add(temp.getTime());
                    break;
                } else {
                    list.add(temp.getTime());
                }
                // Ends the walk once the stepped date passes d2, bounding the loop when d2's
                // day-of-year is not reached first.
                if (temp.getTime().after(d2)) {
                    break;
                }
            }
        }
        return list;
    }

    /**
     * 获取指定日期之后的最接近的一个时间段
     *
     * @param date 当前时间
     * @return 下一个时间段
     * @throws Exception 异常
     */
    public TimeSchoolEntity getNextTimePeriodSchoolEntity(Date date) throws Exception {

        // The search has three tiers: later periods on the same weekday, then any period on a
        // later weekday, then wrap to the earliest period of the week (weeks up to and including
        // today). Example: Saturday (6) 20:00 with nothing after it falls through to the third
        // query and returns the first Sunday (0) period.
        TimeSchoolEntity timeSchoolEntity = null;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        String time = getStrHourMinute(calendar.get(Calendar.HOUR_OF_DAY), minute);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 查询开始时间在当前时间之后的第一个时间段
        List<TimeSchoolEntity> entities = queryOrThrow(null,
            "enable = 1 AND week = ? AND beginTime > ? ", new String[]{
                String.valueOf(weekday), time
            }, null, null, "beginTime asc", null);

        if (entities != null && !entities.isEmpty()) {
            timeSchoolEntity = entities.get(0);
        } else {
            // 查询后面几天的时间段
            entities = queryOrThrow(null,
                "enable = 1 AND week > ? ", new String[]{
                    String.valueOf(weekday)
                }, null, null, "week asc, beginTime asc", null);

            if (entities != null && !entities.isEmpty()) {
                timeSchoolEntity = entities.get(0);
            } else {
                // 查询下一个循环下的最近一个时间段
                entities = queryOrThrow(null,
                    "enable = 1 AND week <= ? ", new String[]{
                        String.valueOf(weekday)
                    }, null, null, "week asc, beginTime asc", null);

                if (entities != null && !entities.isEmpty()) {
                    timeSchoolEntity = entities.get(0);
                }
            }
        }

        return timeSchoolEntity;
    }

    /**
     * 通过 serviceId 查询
     */
    public TimeSchoolEntity getTimeSchoolEntityByServiceId(int serviceId) throws Exception {
        // Returns the first row with this serviceId, or null when none exists.
        List<TimeSchoolEntity> timeSchoolEntities = queryOrThrow(null,
            "serviceId=?", new String[]{
                String.valueOf(serviceId)
            }, null, null, null, null);

        if (timeSchoolEntities != null && !timeSchoolEntities.isEmpty()) {
            return timeSchoolEntities.get(0);
        }

        return null;
    }

    /**
     * 插入一条
     */
    public int addTimeSchoolEntity(TimeSchoolEntity timeSchoolEntity) {
        // Returns 0 when add throws; otherwise add's long result cast to int.
        int id = 0;
        try {
            id = (int) add(timeSchoolEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 按 serviceId 更新
     */
    public int updateByServiceId(TimeSchoolEntity timeSchoolEntity) {
        int id = 0;
        try {
            // The where clause matches every row with the entity's serviceId; the result is
            // update's int, or 0 if it throws.
            id = update(timeSchoolEntity, "serviceId=" + timeSchoolEntity.getServiceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 按 serviceId 更新 没有插入
     */
    public int saveOrUpdateByServiceId(TimeSchoolEntity timeSchoolEntity) throws Exception {

        // Looks up first so a serviceId already stored is updated rather than added again.
        TimeSchoolEntity entity = getTimeSchoolEntityByServiceId(timeSchoolEntity.getServiceId());
        // 没有就插入一条新数据
        if (entity == null) {
            return addTimeSchoolEntity(timeSchoolEntity);
        } else {
            // 否则更新数据
            return updateByServiceId(timeSchoolEntity);
        }
    }

    /**
     * 按 serviceId 删除
     */
    public int deleteByServiceId(int serviceId) throws Exception {
        // The delete runs only when a row with this serviceId exists; a missing row or a failed
        // delete returns 0.
        TimeSchoolEntity timeSchoolEntity = getTimeSchoolEntityByServiceId(serviceId);
        if (timeSchoolEntity != null) {
            try {
                return delete("serviceId=" + serviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 查询指定星期下的课外时间
     */
    public List<TimeSchoolEntity> getTimeSchoolEntitiesByWeekday(int weekday) throws Exception {

        // Returns enabled periods for one weekday (0 = Sunday … 6 = Saturday), earliest start
        // first.
        return queryOrThrow(null, "enable = 1 AND week=?", new String[]{String.valueOf(weekday)}, null, null, "beginTime asc", null);
    }

    /**
     * 保存/更新 根据serviceId
     */
    public int updateOrSaveEntity(Context context, TimeSchoolEntity timeSchoolEntity) throws Exception {
        // 通过serviceId查询本地是否有数据
        TimeSchoolEntity localTimeSchoolEntity = getTimeSchoolEntityByServiceId(timeSchoolEntity.getServiceId());
        // 设置数据更新时间
        timeSchoolEntity.setUpdateTime(LibCommonUtil.getServiceTimeOfLocal(context).getTime());
        // updateTime is set before either branch, so both the update and the insert store it. The
        // update targets the local row's id, not its serviceId; 0 is returned if either write
        // throws.
        if (localTimeSchoolEntity != null) {
            try {
                return update(timeSchoolEntity, "id=" + localTimeSchoolEntity.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                return (int) add(timeSchoolEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 查询指定时间所处、且更新时间晚于该时间的时间段
     *
     * @return 符合条件的时间段列表
     */
    public List<TimeSchoolEntity> currentDataIsUpdate(long currentTimes, Date currentTime) throws Exception {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int mint = calendar.get(Calendar.MINUTE);
        String currentTimeStr = getStrHourMinute(hour, mint);
        String[] args = new String[4];
        args[0] = String.valueOf(currentTime.getTime());
        args[1] = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        args[2] = currentTimeStr;
        args[3] = currentTimeStr;
        // Matches rows updated after currentTime (in milliseconds) that cover currentTime on its
        // weekday, using the same half-open range as getTimePeriodSchoolEntityByDate. There is no
        // enable filter here.
        List<TimeSchoolEntity> entities = queryOrThrow(null,
            "updateTime > ? and week = ? and beginTime <= ? and endTime > ?", args, null, null, null, null);
        return entities;
    }

    /**
     * Pads both parts to two digits: (7, 5) gives "07:05" and (13, 30) gives "13:30". Padding
     * keeps text comparison in SQL in time order, since "09:00" < "10:00" but "9:00" > "10:00".
     */
    private String getStrHourMinute(int hour, int minute) {
        String strMin = String.valueOf(minute);
        String strHour = String.valueOf(hour);
        if (hour < 10) {
            strHour = "0" + strHour;
        }
        if (minute < 10) {
            strMin = "0" + minute;
        }
        return new StringBuilder(String.valueOf(strHour)).append(":").append(strMin).toString();
    }

    /**
     * 获取指定日期是否有禁用规则
     *
     * @param date          指定日期的Date对象
     * @param currentTime   当前时间Date对象
     * @param timeSchoolFlg 指定规则
     * @return List
     * @throws Exception Exception
     */
    public List<TimeSchoolEntity> getTimeSchoolEntitiesBetweenDate(Date date, Date currentTime, int timeSchoolFlg) throws Exception {
        // Returns null when either date is missing or date is after currentTime.
        List<TimeSchoolEntity> entities = null;
        // date须不晚于当前时间
        if (date == null || currentTime == null || date.after(currentTime)) {
            return entities;
        }

        // The mode filter always accepts mode 3 as well as timeSchoolFlg, for example "3,2" when
        // the flag is 2.
        String mode = "3," + String.valueOf(timeSchoolFlg);
        java.util.Calendar beginDate = java.util.Calendar.getInstance();
        java.util.Calendar endDate = java.util.Calendar.getInstance();
        beginDate.setTime(date);
        endDate.setTime(currentTime);
        //求出相差天数
        int dayDiff = (int) ((beginDate.getTimeInMillis() + beginDate.get(Calendar.ZONE_OFFSET) + beginDate.get(Calendar.DST_OFFSET)) / 1000 / 60 / 60 / 24);
        int dayEn = (int) ((endDate.getTimeInMillis() + endDate.get(Calendar.ZONE_OFFSET) + endDate.get(Calendar.DST_OFFSET)) / 1000 / 60 / 60 / 24);
        int days = dayEn - dayDiff;
        // 间隔达一周及以上
        if (days >= 7) {
            entities = queryOrThrow(null, "enable = 1 and mode in(" + mode + ")", null, null, null, null, null);
            return entities;
        } else {
            int beginWeek = beginDate.get(Calendar.DAY_OF_WEEK) - 1;
            int endWeek = endDate.get(Calendar.DAY_OF_WEEK) - 1;
            //开始时间
            int beginHour = beginDate.get(Calendar.HOUR_OF_DAY);
            int endHour = endDate.get(Calendar.HOUR_OF_DAY);
            int beginMin = beginDate.get(Calendar.MINUTE);
            int endMin = endDate.get(Calendar.MINUTE);
            String beginTime = getStrHourMinute(beginHour, beginMin);
            String endTime = getStrHourMinute(endHour, endMin);
            //开始当天
            String beginDayRange = beginWeek == endWeek
                ? "((beginTime >= '" + beginTime + "' and beginTime <= '" + endTime + "') or (" + "endTime > '" + beginTime + "' and endTime < '" + endTime + "'))"
                : "(beginTime >= '" + beginTime + "' or endTime > '" + beginTime + "')";
            entities = queryOrThrow(null, "enable = 1 and mode in (" + mode + ") AND week =" + beginWeek + " and " + beginDayRange, null, null, null, null, null);
            // When the weekdays differ, days after the start weekday up to the end weekday are
            // added in full. Monday (1) to Thursday (4) adds weeks 2, 3 and 4 and returns there.
            if (beginWeek != endWeek) {
                List<TimeSchoolEntity> timeSchoolEntities = queryOrThrow(null, "enable = 1 and mode in (" + mode + ") " +
                    "and  (week > " + beginWeek + " and week <= " + endWeek + ")", null, null, null, null, null);
                timeSchoolEntities.addAll(entities);
                if (beginWeek < endWeek) {
                    return timeSchoolEntities;
                }
                // On a wrap across Sunday, for example Friday (5) to Monday (1), the middle query
                // matches nothing. This one takes Saturday (6), Sunday (0) and Monday periods that
                // start or end before the end time.
                List<TimeSchoolEntity> timeSchoolEntities1 = queryOrThrow(null, "enable = 1 and mode in (" + mode + ") and" +
                    " " + "(week > " + beginWeek + " or week < " + endWeek + " or (week = " + endWeek + " and (beginTime < '" + endTime + "' or " +
                    "endTime < '" + endTime + "')))", null, null, null, null, null);
                timeSchoolEntities1.addAll(timeSchoolEntities);
                if (beginWeek > endWeek) {
                    return timeSchoolEntities1;
                }
                return null;
            } else {
                return entities;
            }
        }
    }
}
