package com.melsarel.child.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.child.dao.HolidayDao;
import com.melsarel.child.dao.LeaveDao;
import com.melsarel.child.dao.TimeFamilyDao;
import com.melsarel.child.dao.TimeSchoolDao;
import com.melsarel.child.entity.ExecuteTimeStrategyEntity;
import com.melsarel.child.entity.HolidayEntity;
import com.melsarel.child.entity.LeaveEntity;
import com.melsarel.child.entity.TimeFamilyEntity;
import com.melsarel.child.entity.TimeSchoolEntity;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.ServiceTimeDataSynch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

/** The time rules: Leave > Holiday > School period > Family week (672 quarter-hours, '0' restricted). */
@RunWith(RobolectricTestRunner.class)
public class TimePeriodControlTest {
	/** A Monday, 10:05: quarter-hour slot (2-1)*96 + 10*4 + 0 = 136 of the family week. */
	private static final Date NOW = DateTimeUtil.stringConvertDateTime("2026-03-02 10:05:00");
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		char[] week = new char[672];
		Arrays.fill(week, '1');
		week[136] = '0';
		TimeFamilyEntity family = new TimeFamilyEntity();
		family.setMode(0);
		family.setEnabled(1);
		family.setTimePeriod(new String(week));
		new TimeFamilyDao(app).add(family);
	}

	private boolean[] strategyAt(Date date) {
		return new TimePeriodControl().getNeedExecuteStrategy(app, date).getStrategy();
	}

	@Test
	public void theFamilyWeekCutsTheNetworkOnlyInItsRestrictedQuarterHour() {
		assertArrayEquals(new boolean[] { true, false }, strategyAt(NOW));
		assertArrayEquals(new boolean[] { false, false }, strategyAt(DateTimeUtil.stringConvertDateTime("2026-03-02 10:20:00")));
	}

	@Test
	public void afterTodaysOnlySchoolPeriodTheRulesNextChangeAtItsStartNextWeek() throws Exception {
		TimeSchoolDao schoolDao = new TimeSchoolDao(app);
		schoolDao.clear();
		TimeSchoolEntity lesson = new TimeSchoolEntity();
		lesson.setWeek(1);
		lesson.setBeginTime("08:00");
		lesson.setEndTime("08:45");
		lesson.setMode(1);
		lesson.setEnable(1);
		schoolDao.add(lesson);
		try {
			// 周一11:00，当天唯一的一节课已过：下一次变化是下周一8:00上课
			ServiceTimeDataSynch.getInstance().setServiceTime(app, "2026-03-09 11:00:00");
			ExecuteTimeStrategyEntity free = new TimePeriodControl().getNeedExecuteStrategy(app, LibCommonUtil.getServiceTimeOfLocal(app));
			assertEquals("2026-03-16 08:00:00", DateTimeUtil.dateConvertDateTimeString(free.getEndDatetime()));
		} finally {
			schoolDao.clear();
		}
	}

	@Test
	public void aSchoolPeriodOverridesTheFamilyWeekAndALeaveOrHolidayOverridesTheSchool() throws Exception {
		TimeSchoolEntity lesson = new TimeSchoolEntity();
		lesson.setWeek(1);
		lesson.setBeginTime("10:00");
		lesson.setEndTime("10:45");
		lesson.setMode(1);
		lesson.setEnable(1);
		new TimeSchoolDao(app).add(lesson);
		ExecuteTimeStrategyEntity school = new TimePeriodControl().getNeedExecuteStrategy(app, NOW);
		assertArrayEquals(new boolean[] { false, true }, school.getStrategy());
		assertEquals("2026-03-02 10:45:00", DateTimeUtil.dateConvertDateTimeString(school.getEndDatetime()));

		HolidayEntity holiday = new HolidayEntity();
		holiday.setBeginDatetime("2026-03-01 00:00:00");
		holiday.setEndDatetime("2026-03-03 00:00:00");
		holiday.setEnable(1);
		new HolidayDao(app).add(holiday);
		ExecuteTimeStrategyEntity inHoliday = new TimePeriodControl().getNeedExecuteStrategy(app, NOW);
		assertArrayEquals(new boolean[] { true, false }, inHoliday.getStrategy());
		assertEquals("2026-03-03 00:00:00", DateTimeUtil.dateConvertDateTimeString(inHoliday.getEndDatetime()));

		LeaveEntity leave = new LeaveEntity();
		leave.setBeginDatetime("2026-03-02 08:00:00");
		leave.setEndDatetime("2026-03-02 12:00:00");
		leave.setEnable(1);
		new LeaveDao(app).add(leave);
		ExecuteTimeStrategyEntity onLeave = new TimePeriodControl().getNeedExecuteStrategy(app, NOW);
		assertArrayEquals(new boolean[] { true, false }, onLeave.getStrategy());
		assertEquals("2026-03-02 12:00:00", DateTimeUtil.dateConvertDateTimeString(onLeave.getEndDatetime()));
	}
}
