/*
 * Looks up school timetable entries through TimeSchoolDao, either for a given weekday or for the
 * current time, and returns null when a lookup throws.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.dao.TimeSchoolDao;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.library.util.LibCommonUtil;

import java.util.List;

public class ScreenLockScheduleControl {

	/**
	 * 获取指定星期的课程表
	 * @param week 星期
	 * @return 课程列表
	 */
	public List<TimeSchoolEntity> getSchoolSchedule(Context context, int week) {
		TimeSchoolDao timeSchoolDao = new TimeSchoolDao(context);
		try {
			return timeSchoolDao.getTimeSchoolEntitiesByWeekday(week);
		} catch (Exception e) {
			e.printStackTrace();
			// Null here means the query failed, which callers must tell apart from an empty list.
			return null;
		}
	}
	
	public TimeSchoolEntity getCurrentTimeSchool(Context context) {
		TimeSchoolDao timeSchoolDao = new TimeSchoolDao(context);
		try {
			// The match uses the time returned by LibCommonUtil.getServiceTimeOfLocal.
			return timeSchoolDao.getTimePeriodSchoolEntityByDate(LibCommonUtil.getServiceTimeOfLocal(context));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
