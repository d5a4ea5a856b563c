/*
 * Keeps the allowed time periods for family numbers and answers whether a moment falls inside any
 * stored period. isTimePeriod turns the date into a weekday digit and an "HH:mm" string, then lets
 * the database match them against each row's week text and begin and end times.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.child.entity.FamilyNumberTimePeriodEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FamilyNumberTimePeriodDao extends AbstractDataBaseDao<FamilyNumberTimePeriodEntity> {

	private static final String tableName = FamilyNumberTimePeriodEntity.class.getSimpleName();
	
	public FamilyNumberTimePeriodDao(Context context){
		super(tableName, context);
	}
	
	public List<FamilyNumberTimePeriodEntity> getEntities(){
		List<FamilyNumberTimePeriodEntity> listAll = query(null, null, null, null, null, null, null);
		return listAll;
	}
	
	public int addEntities(List<FamilyNumberTimePeriodEntity> list){
		int num = 0;
		try {
			num = addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return num;
	}
	
	public boolean isTimePeriod(String number, Date date){
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 to 6. A Wednesday at 9:05 yields
		// 3 and "09:05".
		int weekDay = cal.get(Calendar.DAY_OF_WEEK) - 1;
		String strDate = getStrHourMinute(hour, minute);
		
		// The times are compared as text, which orders correctly only for zero-padded "HH:mm"
		// values. The start is inclusive and the end exclusive, and the week column only has to
		// contain the digit.
		List<FamilyNumberTimePeriodEntity> list = query(null, "beginTime <= ? and endTime > ? and week like'%"+weekDay+"%'", new String[]{strDate, strDate}, null, null, null, null);
		if(list != null && !list.isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * Despite their names, sm holds the padded hour and sh the padded minute, so hour 7 and minute
	 * 5 give "07:05".
	 */
	private String getStrHourMinute(int hour, int minute){
		String sh = String.valueOf(minute);
		String sm = String.valueOf(hour);
		if(hour < 10){
			sm = "0"+sm;
		}
		if(minute< 10){
			sh = "0"+minute;
		}
		return sm + ":"+ sh;
	}

}
