package com.melsarel.library.receiver;

import android.content.Context;

import java.util.TimeZone;

/**
 * 时区矫正：服务器时间为北京时间，本机时区不是东八区时按北京时间计算
 */
public class TimeZoneChangeListener {

	public static final String TIME_ZONE_ID = "Asia/Shanghai";

	public static void rectifyTimeZone(Context context) {
		TimeZone timeZone = TimeZone.getTimeZone(TIME_ZONE_ID);
		if (TimeZone.getDefault().getRawOffset() != timeZone.getRawOffset()) {
			TimeZone.setDefault(timeZone);
		}
	}
}
