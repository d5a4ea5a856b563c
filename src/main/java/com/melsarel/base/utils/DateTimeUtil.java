package com.melsarel.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具，统一格式 "yyyy-MM-dd HH:mm:ss"
 */
public class DateTimeUtil {

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static String dateConvertDateTimeString(Date date) {
		return date == null ? null : new SimpleDateFormat(DATE_TIME_FORMAT, Locale.getDefault()).format(date);
	}

	public static String dateConvertDateString(Date date) {
		return date == null ? null : new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(date);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"（或只有日期）转为Date，无法解析时为null
	 */
	public static Date stringConvertDateTime(String str) {
		if (StringUtil.isEmpty(str)) {
			return null;
		}
		String pattern = str.trim().length() > DATE_FORMAT.length() ? DATE_TIME_FORMAT : DATE_FORMAT;
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str.trim());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Date millisecondsConvertDate(Long millis) {
		return new Date(millis);
	}

	public static String getNowTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/**
	 * 当前时分 "HH:mm"
	 */
	public static String getCurrentTime() {
		return getNowTime("HH:mm");
	}

	/**
	 * 当前月份 1-12
	 */
	public static int getThisMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/**
	 * 毫秒数换算为天数，不足一天的部分按一天计
	 */
	public static int convertTimeMillsToDays(long millis) {
		return (int) Math.ceil((double) millis / DAY_MILLIS);
	}
}
