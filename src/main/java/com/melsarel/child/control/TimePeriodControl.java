/*
 * Decides which time-based restriction applies to the device at a given moment and when that
 * decision next needs recomputing. It also clears stored one-key and manual override timestamps
 * once a scheduled rule has come into play. Four rule sources are consulted in a fixed priority:
 * leave, then holiday, then school period, then the weekly family schedule, each read fresh
 * through its DAO on every call. The family schedule is a string of 15-minute slots, one character
 * per slot starting Sunday 00:00, with commas ignored; getTimeConvertFamilyTimeIndex maps a date
 * to a slot, and the other methods scan the string for changes between '0' and '1'.
 * getNeedExecuteStrategy returns two flags (index 0 network block, index 1 lock) plus the time to
 * re-evaluate, while the clear methods run each stored timestamp through isClear against the
 * server-adjusted current time.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.dao.HolidayDao;
import com.melsarel.child.dao.LeaveDao;
import com.melsarel.child.dao.TimeFamilyDao;
import com.melsarel.child.dao.TimeSchoolDao;
import com.melsarel.child.entity.ExecuteTimeStrategyEntity;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.entity.LeaveEntity;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.util.LibCommonUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Title: TimePeriodControl.java
 * @Package com.melsarel.child.control
 * @Description: 执行定时规则的辅助类,读取规则并计算判断使用
 */
public class TimePeriodControl {
	/**
	 * Log tag for Log.e and for the SD-card log written in getNeedExecuteStrategy.
	 */
	private static final String TAG = TimePeriodControl.class.getSimpleName();
		
	/**
	 * 全业务锁定
	 */
	public static final int TYPE_SCREEN = 1;
	
	/**
	 * 只禁网规则
	 */
	public static final int TYPE_NETWORK = 2;
	
	/**
	 * 
	 * @Title: isClear
	 * @Description: 判断当前是否在需要特殊处理的设定中(请假, 假期, 校园时间段, 家庭时间段)
	 * @param context
	 * @param type 需要处理的功能类型(锁屏, 禁网 等...)
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static boolean isClear(Context context, int type, Date startTime, Date endTime) {
		// Starts true, so any leave, holiday or school entry found for the range clears the
		// command at once; only when all three lookups return null or empty does the family
		// schedule decide.
		boolean isClear = true;
		
		// 读取当前功能小于结束时间 && 大于开始时间的第一个个值
		LeaveDao leaveDao = new LeaveDao(context);
		// Leave has the highest priority; a non-empty list skips every later lookup.
		List<LeaveEntity> leaveList = leaveDao.getLeaveEntitiesForOnekey(startTime, endTime);
		if (leaveList == null || leaveList.isEmpty()) {
			HolidayDao holidayDao = new HolidayDao(context);
			List<HolidayEntity> holidayList = holidayDao.getHolidayEntitiesForOnekey(startTime, endTime);
			if (holidayList == null || holidayList.isEmpty()) {
				TimeSchoolDao schoolDao = new TimeSchoolDao(context);
				List<TimeSchoolEntity> schoolList = null;
				// An exception from the school query is printed and treated like an empty list, so
				// control falls through to the family check.
				try {
					schoolList = schoolDao.getTimeSchoolEntitiesBetweenDate(startTime, endTime, type);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (schoolList == null || schoolList.isEmpty()) {
					// A false result here (missing or disabled rule, mode mismatch, no state
					// change in the span) keeps the command.
					isClear = isClearOfFamilyTime(context, type, startTime, endTime);
				}
			}
		}
		
		return isClear;
	}
	
	/**
	 * 
	 * @Title: isClearOfFamilyTime
	 * @Description: 判断是否清空一键命令的家庭时间段判断
	 * @param context
	 * @param type 需要处理的功能类型(锁屏, 禁网等...)
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static boolean isClearOfFamilyTime(Context context, int type, Date startDate, Date endDate) {
		// Returns true only when the family rule exists, is enabled, applies to the given type,
		// and its slot string holds both '0' and '1' within the examined span, meaning the
		// schedule changed state somewhere between the two dates.
		TimeFamilyDao timePeriodDao = new TimeFamilyDao(context);
		TimeFamilyEntity timePeriodEntity = timePeriodDao.getTimePeriodEntity();
		if (timePeriodEntity == null) {
			return false;
		}
		// Only a value of exactly 0 is treated as disabled here.
		if (timePeriodEntity.getEnabled() == 0) {
			// 规则无效
			return false;
		}
		// Mode 0 is the network-only mode, so a screen command is kept; mode 1 below is lock-only
		// and keeps network commands. Any other mode passes for both types.
		if (type == TYPE_SCREEN && timePeriodEntity.getMode() == 0) {
			// 当前只作用于禁网, 不清空锁屏命令
			return false;
		}
		if (type == TYPE_NETWORK && timePeriodEntity.getMode() == 1) {
			// 当前只作用于锁屏, 不清空禁网命令
			return false;
		}
		// Commas are separators only; each remaining character is one 15-minute slot.
		String result = timePeriodEntity.getTimePeriod().replace(",", "");
		if (StringUtil.isEmpty(result)) {
			return false;
		}
		
		// 判断开始和结束时间差, 如果已经超过或等于1星期, 直接判断是否有0和1, 如果有则为真, 否则为假
		Calendar calendarStart =  Calendar.getInstance();
		Calendar calendarEnd =  Calendar.getInstance();
		calendarStart.setTime(startDate);
		calendarEnd.setTime(endDate);
		long startTimeLong = calendarStart.getTimeInMillis();
		long endTimeLong = calendarEnd.getTimeInMillis();
		// Whole days since the epoch, counted on UTC boundaries. A span of seven or more such days
		// skips the slicing and tests the whole week string, since every slot is then covered.
		int startTimeIndex = (int)(startTimeLong / 1000 / 60 / 60 / 24);
		int endTimeIndex = (int)(endTimeLong / 1000 / 60 / 60 / 24);
		if(endTimeIndex - startTimeIndex < 7) {
			// 取开始和结束时间之间的时间段串
			startTimeIndex = getTimeConvertFamilyTimeIndex(context, startDate);
			endTimeIndex = getTimeConvertFamilyTimeIndex(context, endDate);
			// An index equal to the length still passes, because substring accepts it and yields
			// an empty tail or head.
			if (startTimeIndex > result.length() || endTimeIndex > result.length()) {
				return false;
			}
			// A start slot after the end slot means the span crosses Saturday midnight, e.g.
			// Saturday 23:00 to Sunday 01:00, so the tail from the start is joined to the head up
			// to the end.
			if (startTimeIndex > endTimeIndex) {
				// 开始位置大于结束位置, 跨周拼接
				result = result.substring(startTimeIndex) + result.substring(0, endTimeIndex);
			} else {
				// Equal start and end slots give an empty string, which makes the method return
				// false.
				result = result.substring(startTimeIndex, endTimeIndex);
			}
		}
		if (!StringUtil.isEmpty(result) && (result.indexOf('0') > -1 && result.indexOf('1') > -1)) {
			// 当前时间段串既有0也有1, 清空一键命令
			return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @Title: getNeedExecuteStrategy
	 * @Description: 获取当前需要执行的策略信息, 析构返回需要屏蔽/禁网, 以及结束时间
	 * @param context
	 * @param currentDateTime
	 * @return
	 */
	public ExecuteTimeStrategyEntity getNeedExecuteStrategy(Context context, Date currentDateTime) {
		// Both flags start false. The mode switch in the private overload sets flags true only for
		// modes 0 to 2, so a result with no matching rule blocks nothing.
		ExecuteTimeStrategyEntity entity = new ExecuteTimeStrategyEntity();
		boolean[] strategy = new boolean[2];
		entity.setStrategy(strategy);
		
		// The winning rule object, or null, is kept on the result alongside the flags.
		Object obj = getExecuteTimePeriodWithOutOneKey(context, currentDateTime);
		// Seconds and milliseconds are dropped from the computed end; for leave and holiday this
		// value is replaced below.
		Date endDatetime = getDateWithOutSecond(getTimePeriodEndDatetime(context, obj, currentDateTime));
		entity.setEndDatetime(endDatetime);
		entity.setObj(obj);
		
		StringBuilder sb = new StringBuilder();
		if(endDatetime != null) {
			sb.append("判断时间段结束时间：");
			sb.append(DateTimeUtil.dateConvertDateTimeString(endDatetime));
			sb.append("\r\n");
		}else{
			sb.append("判断时间段结束时间：为空");
			sb.append("\r\n");
		}
		
		if (obj != null) {
			if (obj instanceof LeaveEntity) {
				LeaveEntity temp = (LeaveEntity)obj;
				sb.append("当前需要执行请假策略,请假时间段内执行家庭策略");
				// 请假时间内, 除了判断请假时间, 还要判断当前执行家庭策略时间段
				entity.setEndDatetime(DateTimeUtil.stringConvertDateTime(temp.getEndDatetime()));
				// If the current family slot is not '0', the entity returns with mode 5, which
				// sets no flag; so during leave, flags are set only in '0' slots of an enabled
				// family rule.
				TimeFamilyEntity timePeriodEntity = getTimeFamilyEntity(context, currentDateTime);
				if (timePeriodEntity != null) {
					getNeedExecuteStrategy(timePeriodEntity.getMode(), entity.getStrategy());
				}
			} else if (obj instanceof HolidayEntity) {
				// 假期时间内执行家庭策略, 结束时间取假期结束时间
				sb.append("执行假期策略,假期时间段内执行家庭策略");
				
				TimeFamilyEntity timePeriodEntity = getTimeFamilyEntity(context, currentDateTime);
				HolidayEntity temp = (HolidayEntity)obj;
				// Replaces the value from getTimePeriodEndDatetime, which for a holiday was the
				// earlier of the next leave start and this holiday's end.
				entity.setEndDatetime(DateTimeUtil.stringConvertDateTime(temp.getEndDatetime()));
				if (timePeriodEntity != null) {
					getNeedExecuteStrategy(timePeriodEntity.getMode(), entity.getStrategy());
				}
			} else if (obj instanceof TimeSchoolEntity) {
				TimeSchoolEntity timePeriodSchoolEntity = (TimeSchoolEntity)obj;
				// School periods carry their own mode and do not consult the family schedule.
				getNeedExecuteStrategy(timePeriodSchoolEntity.getMode(), entity.getStrategy());
				sb.append("执行校园时间段策略");
			} else if (obj instanceof TimeFamilyEntity){
				// This entity already went through getTimeFamilyEntity, so its mode is 5 unless
				// the current slot is '0'.
				TimeFamilyEntity timePeriodEntity = (TimeFamilyEntity)obj;
				getNeedExecuteStrategy(timePeriodEntity.getMode(), entity.getStrategy());
				sb.append("执行家庭时间段策略");
			}
		}

		// The summary is written through FileUtil's SD-card logger on each call.
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, sb.toString(), true);
		
		return entity;
	}
	
	private Object getExecuteTimePeriodWithOutOneKey(Context context, Date currentDateTime) {
		// Returns the first rule covering the given moment, trying leave, holiday, school, then
		// family. Null means none applies, including a family rule that is missing, disabled, or
		// whose slot index is out of range.
		Object obj = null;
		
		LeaveDao leaveDao = new LeaveDao(context);
		LeaveEntity temp = leaveDao.getLeaveEntityByDate(currentDateTime);
		if(temp != null) {
			obj = temp;
		} else {
			HolidayDao holidayDao = new HolidayDao(context);
			HolidayEntity holiday = holidayDao.getHolidayEntityByDate(currentDateTime);
			if (holiday != null) {
				obj = holiday;
			} else {
				TimeSchoolDao timePeriodSchoolDao = new TimeSchoolDao(context);
				TimeSchoolEntity schoolEntity = null;
				try {
					// A failing school query is treated as no school period at this moment.
					schoolEntity = timePeriodSchoolDao.getTimePeriodSchoolEntityByDate(currentDateTime);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (schoolEntity != null) {
					obj = schoolEntity;
				} else {
					TimeFamilyEntity timePeriodEntity = getTimeFamilyEntity(context, currentDateTime);
					obj = timePeriodEntity;
				}
			}
		}
		
		return obj;
	}
	
	/**
	 * 
	 * @Title: getTimeFamilyEntity
	 * @Description: 获得家庭时间段信息
	 * @param context
	 * @param currentDateTime
	 * @return
	 */
	private static TimeFamilyEntity getTimeFamilyEntity(Context context, Date currentDateTime) {
		
		// Returns null unless the rule exists, its enabled value equals 1, and the current slot
		// lies inside the slot string.
		TimeFamilyDao timePeriodDao = new TimeFamilyDao(context);
		TimeFamilyEntity timePeriodEntity = timePeriodDao.getTimePeriodEntity();
		
		if(timePeriodEntity == null) {
			return null;
		}
		
		if(timePeriodEntity.getEnabled() != 1) {
			// 规则无效
			return null;
		} 
		
		int nowTimePeriodIndex = getTimeConvertFamilyTimeIndex(context, currentDateTime);
		// Commas are stripped on the entity itself, so the returned object carries the compact
		// string that slot indices refer to.
		timePeriodEntity.setTimePeriod(timePeriodEntity.getTimePeriod().replace(",", ""));
		if (nowTimePeriodIndex < 0 || nowTimePeriodIndex >= timePeriodEntity.getTimePeriod().length()) {
			return null;
		}
		
		char nowTimePeriodState = timePeriodEntity.getTimePeriod().charAt(nowTimePeriodIndex);
		// Mode 5 is not handled by the mode switch, so a slot other than '0' yields no restriction
		// while still returning the entity for end-time calculation.
		if (nowTimePeriodState != '0') {
			timePeriodEntity.setMode(5);
		} 

		return timePeriodEntity;
	}
	
	/**
	 * 
	 * @Title: getTimeConvertFamilyTimeIndex
	 * @Description: 将当前时间转换为家庭时间段字符串的位置
	 * @param context
	 * @param currentDateTime
	 * @return
	 */
	private static int getTimeConvertFamilyTimeIndex(Context context, Date currentDateTime) {
		// Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so slot 0 is Sunday 00:00 and
		// the largest index is 6*96 + 23*4 + 3 = 671, with 96 quarter-hour slots per day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDateTime);
		
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		// Minutes are floored to a quarter: 0-14 gives 0, 15-29 gives 1, 30-44 gives 2, and 45-59
		// gives 3.
		int minuteIndex = 0;
		if (minute >= 0 && minute < 15) {
			minuteIndex = 0;
		} else if (minute >= 15 && minute < 30) {
			minuteIndex = 1;
		} else if (minute >= 30 && minute < 45) {
			minuteIndex = 2;
		} else {
			minuteIndex = 3;
		}
		
		// Example: Wednesday (4) at 14:37 gives 3*96 + 14*4 + 2 = 346. The calendar uses the
		// default time zone, unlike the UTC day count in isClearOfFamilyTime.
		int index = (week - 1) * 24 * 4 + hour * 4 + minuteIndex;
		return index;
	}
	
	/**
	 * 
	 * @Title: getTimePeriodEndDatetime
	 * @Description: 获得当前时间段的下一个结束时间
	 * @param context
	 * @param currentDateTime
	 * @return
	 */
	public Date getTimePeriodEndDatetime(Context context, Object obj, Date currentDateTime) {
		// Returns when the current decision stops holding: the active rule's end, or the start of
		// a rule that outranks it, whichever comes first. Null results when no source yields a
		// date.
		Date endDateTime = null;
		// With no active rule, the next start of any leave, holiday or school period is the next
		// change; the family end is skipped because obj is null.
		if (obj == null) {
			// 没有当前时间的策略, 取下一个请假/假期/校园时间段的开始时间
			endDateTime = getTimeFamilyEndtime(context, obj, currentDateTime);
		} else if (obj instanceof LeaveEntity) {
			LeaveEntity temp = (LeaveEntity)obj;
			// Leave outranks every other source, so only its own end matters.
			endDateTime = DateTimeUtil.stringConvertDateTime(temp.getEndDatetime());
		} else if (obj instanceof HolidayEntity) {
			Date nextLeaveDate = getNextLeaveEntityBeginDate(context, currentDateTime);
			Date holidayEndDate = null;
			HolidayEntity temp = (HolidayEntity)obj;
			holidayEndDate = DateTimeUtil.stringConvertDateTime(temp.getEndDatetime());
			endDateTime = choiceBeforeDate(nextLeaveDate, holidayEndDate);
		} else if (obj instanceof TimeSchoolEntity) {
			Date nextLeaveDate = getNextLeaveEntityBeginDate(context, currentDateTime);
			Date nextHolidayDate = getNextHolidayEntityBeginDate(context, currentDateTime);
			TimeSchoolEntity temp = (TimeSchoolEntity)obj;
			// The school end is taken on the current calendar date at the entity's end time.
			Date schoolDateTime = getSchoolEndDateTime(temp, currentDateTime);
			endDateTime = choiceBeforeDate(nextLeaveDate, nextHolidayDate, schoolDateTime);
		} else if (obj instanceof TimeFamilyEntity){
			endDateTime = getTimeFamilyEndtime(context, obj, currentDateTime);
		}
		
		return endDateTime;
	}
	
	/**
	 * 
	 * @Title: getTimeFamilyEndtime
	 * @Description: 获取家庭时间段的结束时间, 并根据请假等计算结束
	 * @param context
	 * @param obj 当前家庭时间段的实体
	 * @param currentDateTime
	 * @return
	 */
	private Date getTimeFamilyEndtime(Context context, Object obj, Date currentDateTime) {
		
		// Each lookup is timed, and its duration in milliseconds is logged.
		long startTime = System.currentTimeMillis();
		Date nextLeaveDate = getNextLeaveEntityBeginDate(context, currentDateTime);
		long getLeave = System.currentTimeMillis();
		Log.e(TAG, "请假：" + (getLeave - startTime));
		
		Date nextHolidayDate = getNextHolidayEntityBeginDate(context, currentDateTime);
		long getHoliday = System.currentTimeMillis();
		Log.e(TAG, "假期：" + (getHoliday - getLeave));
		
		Date schoolDateTime = getNextSchoolEntityBeginDate(context, currentDateTime);
		long getSchool = System.currentTimeMillis();
		Log.e(TAG, "校园：" + (getSchool - getHoliday));
		
		Date familyDate = null;
		if (obj != null) {
			// The cast is unchecked. Within this class, obj is only null or the entity from
			// getTimeFamilyEntity, whose slot index was already range-checked.
			familyDate = getFamilyTimePeriodEndDatetime(context, (TimeFamilyEntity)obj, currentDateTime);
		}
		long getFamily = System.currentTimeMillis();
		Log.e(TAG, "家庭：" + (getFamily - getSchool));
		
		// The earliest non-null date wins. Example: next leave null, next holiday Friday 08:00,
		// next school Monday 07:30 and family change today 20:00 give today 20:00.
		Date endDate = choiceBeforeDate(nextLeaveDate, nextHolidayDate);
		endDate = choiceBeforeDate(endDate, schoolDateTime);
		return choiceBeforeDate(endDate, familyDate);
	}
	
	/**
	 * 
	 * @Title: getNextLeaveEntityBeginDate
	 * @Description: 获取下一个请假的日期
	 * @param context
	 * @param currentDateTime
	 * @return
	 */
	private Date getNextLeaveEntityBeginDate(Context context, Date currentDateTime) {
		// Null when the DAO returns no next leave; otherwise the leave's begin string is parsed.
		LeaveDao leaveDao = new LeaveDao(context);
		LeaveEntity nextLeaveEntity = leaveDao.getNextLeaveEntity(currentDateTime);
		if (nextLeaveEntity != null) {
			return DateTimeUtil.stringConvertDateTime(nextLeaveEntity.getBeginDatetime());
		}
		
		return null;
	}
	
	/**
	 * 
	 * @Title: getNextHolidayEntityBeginDate
	 * @Description: 获得下一个的假期日期
	 * @param context
	 * @param currentDateTime
	 * @return
	 */
	private Date getNextHolidayEntityBeginDate(Context context, Date currentDateTime) {
		// Same lookup as for leave, for holidays; null when the DAO returns none.
		HolidayDao holidayDao = new HolidayDao(context);
		HolidayEntity nextHolidayEntity = holidayDao.getNextHolidayEntity(currentDateTime);
		if (nextHolidayEntity != null) {
			return DateTimeUtil.stringConvertDateTime(nextHolidayEntity.getBeginDatetime());
		}
		return null;
	}
	
	/**
	 * 
	 * @Title: getNextSchoolEntityBeginDate
	 * @Description: 获得下一个学校时间段的日期
	 * @param context
	 * @param currentDateTime
	 * @return
	 */
	private Date getNextSchoolEntityBeginDate(Context context, Date currentDateTime) {
		// Builds the next occurrence of the school period's begin time from its weekday and its
		// begin string, read by getHour and getMinute. A failing query is treated as no period.
		TimeSchoolDao schoolDao = new TimeSchoolDao(context);
		TimeSchoolEntity tempEntity = null;
		try {
			tempEntity = schoolDao.getNextTimePeriodSchoolEntity(currentDateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempEntity != null) {
			Calendar calendar = Calendar.getInstance();
			// The base day comes from the server-adjusted clock rather than currentDateTime, and
			// that clock's seconds and milliseconds are kept.
			calendar.setTime(LibCommonUtil.getServiceTimeOfLocal(context));
			// 0 means Sunday here, so the entity's week value is compared on the same 0-based
			// scale. For example, if today is Friday (5) and the week is 1, the date moves 7-5+1 =
			// 3 days ahead to Monday. On the same weekday, the date moves a week only when the
			// period has already begun.
			int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;
			int week = tempEntity.getWeek();
			if (week > today) {
				calendar.add(Calendar.DATE, week - today);
			}
			if (week < today) {
				calendar.add(Calendar.DATE, 7 - today + week);
			}
			calendar.set(Calendar.HOUR_OF_DAY, getHour(tempEntity.getBeginTime()));
			calendar.set(Calendar.MINUTE, getMinute(tempEntity.getBeginTime()));
			if (week == today && !calendar.getTime().after(currentDateTime)) {
				calendar.add(Calendar.DATE, 7);
			}
			
			return calendar.getTime();
		}
		return null;
	}
	
	/**
	 * 
	 * @Title: getFamilyTimePeriodEndDatetime
	 * @Description: 从家庭时间段当前的开始时间, 找到0和1的第一个交替点
	 * @param timePeriodEntity
	 * @param currentDateTime
	 * @return
	 */
	private Date getFamilyTimePeriodEndDatetime(Context context, TimeFamilyEntity timePeriodEntity, Date currentDateTime) {
		// Precondition: the slot index must lie inside the comma-free string, or charAt throws;
		// getTimeFamilyEntity checks this before the entity reaches here.
		int index = getTimeConvertFamilyTimeIndex(context, currentDateTime);
		String string = timePeriodEntity.getTimePeriod().replace(",", "");
		char currentTimePeriodState = string.charAt(index);
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDateTime);
		
		Date endDateTime = null;
		int minuteSpace = -1;
		// The search starts at the current slot itself; since that slot holds the current state,
		// any match is at offset 1 or more.
		String aftetChar = string.substring(index, string.length());
		
		Character disChar = null;
		if (currentTimePeriodState == '0') {
			disChar = '1';
		} else {
			disChar = '0';
		}
		
		// 先从当前位置往后找, 没找到则从串头开始找
		minuteSpace = aftetChar.indexOf(disChar);
		if (minuteSpace != -1) {
			// Example: at 14:37 in slot 346 holding '0', a '1' at offset 2 adds 30 minutes to
			// reach 15:07, which passSuperfluousFifteen floors to 15:00, the start of slot 348.
			calendar.add(Calendar.MINUTE, minuteSpace * 15);
			endDateTime = passSuperfluousFifteen(calendar.getTime());
		} else {
			String befortChar = string.substring(0, index);
			int lastIndex = befortChar.indexOf(disChar);
			// A string holding only one character value never changes, so no end time is produced.
			if (lastIndex == -1) {
				endDateTime = null;
			} else {
				// 跨周: 求出当前位置到目标位置的分钟数, 转换为0或1的结果集合时间
				calendar.add(Calendar.MINUTE, (lastIndex + aftetChar.length()) * 15);
				endDateTime = passSuperfluousFifteen(calendar.getTime());
			}
		}
		
		return endDateTime;
	}
	
	private Date choiceBeforeDate(Date... dates) {
		// Returns the earliest non-null date. A null entry never replaces a set value, and a
		// leading null is overwritten by the next entry, so (null, 10:00, 09:30) yields 09:30; all
		// nulls or no arguments yield null.
		Date beforeDate = null;
		
		if (dates == null || dates.length == 0) {
			return beforeDate;
		}
		
		for (Date date : dates) {
			if (beforeDate == null) {
				beforeDate = date;
			} else if (date != null) {
				if (beforeDate.after(date)) {
					beforeDate = date;
				}
			}
		}
		
		return beforeDate;
	}
	
	private int getHour(String minuteString) {
		// Reads the first two characters as the hour when the string has at least four, e.g. 0830
		// gives 8. Shorter or empty strings give 0, and non-digit text makes Integer.parseInt
		// throw NumberFormatException.
		int hour = 0;
		if (!StringUtil.isEmpty(minuteString)) {
			if (minuteString.length() >= 4) {
				String temp = minuteString.substring(0, 2);
				hour = Integer.parseInt(temp);
			}
		}
		
		return hour;
	}
	
	private int getMinute(String minuteString) {
		// Reads the last two characters, so 0830 and 08:30 both give 30; shorter or empty strings
		// give 0.
		int minute = 0;
		if (!StringUtil.isEmpty(minuteString)) {
			if (minuteString.length() >= 4) {
				String temp = minuteString.substring(minuteString.length() - 2, minuteString.length());
				minute = Integer.parseInt(temp);
			}
		}
		
		return minute;
	}
	
	private Date passSuperfluousFifteen(Date currentDateTime) {
		// Floors the minute to 0, 15, 30 or 45 and zeroes the seconds, leaving milliseconds as
		// they were; e.g. 15:07:42 becomes 15:00:00.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDateTime);
		
		int minute = calendar.get(Calendar.MINUTE);
		
		calendar.set(Calendar.SECOND, 0);
		if (minute < 15) {
			calendar.set(Calendar.MINUTE, 0);
		} else if (minute < 30) {
			calendar.set(Calendar.MINUTE, 15);
		} else if (minute < 45) {
			calendar.set(Calendar.MINUTE, 30);
		} else if (minute < 60) {
			calendar.set(Calendar.MINUTE, 45);
		}

		return calendar.getTime();
	}
	
	private Date getSchoolEndDateTime(TimeSchoolEntity timePeriodSchoolEntity, Date currentDateTime) {
		// Keeps the date of currentDateTime and swaps in the end time, with seconds and
		// milliseconds cleared; the result is never moved to another day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDateTime);
		
		calendar.set(Calendar.HOUR_OF_DAY, getHour(timePeriodSchoolEntity.getEndTime()));
		calendar.set(Calendar.MINUTE, getMinute(timePeriodSchoolEntity.getEndTime()));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTime();
	}
	
	/**
	 * 
	 * @Title: getDateWithOutSecond
	 * @Description: 去除时间中的秒和毫秒
	 * @param date
	 * @return
	 */
	public static Date getDateWithOutSecond(Date date) {
		// Null passes through unchanged.
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			date = calendar.getTime();
		}
		return date;
	}
	
	private boolean[] getNeedExecuteStrategy(int mode, boolean[] strategy) {
		// Mutates and returns the same array: index 0 is the network-block flag, index 1 the lock
		// flag. Modes 0 to 2 turn flags on, 3 and 4 each turn one off, and any other value,
		// including 5, leaves the array untouched.
		switch (mode) {
		case 0: // 禁网规则
			strategy[0] = true;
			break;
        case 1: // 锁定规则
        	strategy[1] = true;
        	break;
        case 2: // 全拦截
        	strategy[0] = true;
        	strategy[1] = true;
        	break;
        case 3:
        	strategy[1] =  false;
        	break;
        case 4:
        	strategy[0] = false;
        	break;
		}
		
		return strategy;
	}
	
	/**
	 * 
	 * @Title: clearOnekeyLock
	 * @Description: 清空一键锁屏
	 * @param context
	 */
	public static void clearOnekeyLock(Context context) {
		// Clears the stored one-key lock time once isClear finds a leave, holiday, school period
		// or family change between that time and the server-adjusted now. A value that fails to
		// parse is removed at once; an empty one is left alone.
		String strOnekeyLockDatetime = ChildConstantSharedPreference.getOnekeyLockDatetime(context);
		if (!StringUtil.isEmpty(strOnekeyLockDatetime)) {
			Date date = DateTimeUtil.stringConvertDateTime(strOnekeyLockDatetime);
			if(date == null) {
				setOnekeyLockTime(context, null);
			} else {
				if (isClear(context, TYPE_SCREEN, date, LibCommonUtil.getServiceTimeOfLocal(context))) {
					setOnekeyLockTime(context, null);
				}
			}
		}
	}
	
	public static void clearOnekeyUnlock(Context context) {
		// Same flow as clearOnekeyLock, using the one-key unlock time and the screen type.
		String strOnekeyUnlockDatetime = ChildConstantSharedPreference.getOnekeyUnlockDatetime(context);
		if (!StringUtil.isEmpty(strOnekeyUnlockDatetime)) {
			Date date = DateTimeUtil.stringConvertDateTime(strOnekeyUnlockDatetime);
			if(date == null) {
				setOnekeyUnlockTime(context, null);
			} else {
				if (isClear(context, TYPE_SCREEN, date, LibCommonUtil.getServiceTimeOfLocal(context))) {
					setOnekeyUnlockTime(context, null);
				}
			}
		}
	}
	
	public static void clearOnekeyConnect(Context context) {
		// Same flow for the one-key connect time, checked against network-type rules.
		String strOnekeyConnectDatetime = ChildConstantSharedPreference.getOnekeyConnectDatetime(context);
		if (!StringUtil.isEmpty(strOnekeyConnectDatetime)) {
			Date date = DateTimeUtil.stringConvertDateTime(strOnekeyConnectDatetime);
			if(date == null) {
				setOnekeyConnectTime(context, null);
			} else {
				if (isClear(context, TYPE_NETWORK, date, LibCommonUtil.getServiceTimeOfLocal(context))) {
					setOnekeyConnectTime(context, null);
				}
			}
		}
	}
	
	public static void clearOnekeyDisconnect(Context context) {
		// Network-type check on the one-key disconnect time, cleared under the same conditions.
		String strOnekeyDisconnectDatetime = ChildConstantSharedPreference.getOnekeyDisconnectDatetime(context);
		if (!StringUtil.isEmpty(strOnekeyDisconnectDatetime)) {
			Date date = DateTimeUtil.stringConvertDateTime(strOnekeyDisconnectDatetime);
			if(date == null) {
				setOnekeyDisconnectTime(context, null);
			} else {
				if (isClear(context, TYPE_NETWORK, date, LibCommonUtil.getServiceTimeOfLocal(context))) {
					setOnekeyDisconnectTime(context, null);
				}
			}
		}
	}
	
	public static void clearManuallyUnlock(Context context) {
		// Screen-type check on the manual unlock time, cleared under the same conditions.
		String strManuallyUnlockDatetime = ChildConstantSharedPreference.getManuallyUnlockDatetime(context);
		if (!StringUtil.isEmpty(strManuallyUnlockDatetime)) {
			Date date = DateTimeUtil.stringConvertDateTime(strManuallyUnlockDatetime);
			if(date == null) {
				setManuallyUnlockTime(context, null);
			} else {
				if (isClear(context, TYPE_SCREEN, date, LibCommonUtil.getServiceTimeOfLocal(context))) {
					setManuallyUnlockTime(context, null);
				}
			}
		}
	}
	
	public static void setOnekeyLockTime(Context context, Date date) {
		// Stores the time as a formatted date-time string, or null to clear it; clearOnekeyLock
		// parses it back with DateTimeUtil.
		Log.e(TAG, "setOnekeyLockTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)));
		if (date == null) {
			ChildConstantSharedPreference.setOnekeyLockDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setOnekeyLockDatetime(context,
					DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
	
	public static void setOnekeyUnlockTime(Context context, Date date) {
		// Counterpart for the one-key unlock time, read back by clearOnekeyUnlock.
		Log.e(TAG, "setOnekeyUnlockTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)));
		if (date == null) {
			ChildConstantSharedPreference.setOnekeyUnlockDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setOnekeyUnlockDatetime(context,
					DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
	
	public static void setOnekeyConnectTime(Context context, Date date) {
		// Counterpart for the one-key connect time, read back by clearOnekeyConnect.
		Log.e(TAG, "setOnekeyConnectTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)));
		if (date == null) {
			ChildConstantSharedPreference.setOnekeyConnectDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setOnekeyConnectDatetime(context,
					DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
	
	public static void setOnekeyDisconnectTime(Context context, Date date) {
		// Counterpart for the one-key disconnect time, read back by clearOnekeyDisconnect.
		Log.e(TAG, "setOnekeyDisconnectTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)));
		if (date == null) {
			ChildConstantSharedPreference.setOnekeyDisconnectDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setOnekeyDisconnectDatetime(context,
					DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
	
	public static void setManuallyUnlockTime(Context context, Date date) {
		// Counterpart for the manual unlock time, read back by clearManuallyUnlock.
		Log.e(TAG, "setManuallyUnlockTime" + (date == null ? "date is null" : DateTimeUtil.dateConvertDateTimeString(date)));
		if (date == null) {
			ChildConstantSharedPreference.setManuallyUnlockDatetime(context, null);
		} else {
			ChildConstantSharedPreference.setManuallyUnlockDatetime(context,
					DateTimeUtil.dateConvertDateTimeString(date));
		}
	}
}
