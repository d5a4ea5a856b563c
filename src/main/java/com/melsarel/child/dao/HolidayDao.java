/*
 * Reads and writes holiday rows, each with an enable flag and begin and end datetimes, keyed by
 * serviceId. Date arguments go through DateTimeUtil.dateConvertDateTimeString and are compared as
 * text with beginDatetime and endDatetime, so lookups rely on that format sorting in time order.
 * saveOrUpdateByServiceId calls getHolidayEntityByServiceId first, then either addHolidayEntity or
 * updateByServiceId.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.child.entity.HolidayEntity;

import java.util.Date;
import java.util.List;

/**
 * 类功能描述：假期表Dao
 */
public class HolidayDao extends AbstractDataBaseDao<HolidayEntity> {
	private static String tableName = HolidayEntity.class.getSimpleName();

	public HolidayDao(Context context) {
		super(tableName, context);
	}

	public void addHolidayListToDB(List<HolidayEntity> list){
		try {
			addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有的节假日数据
	 */
	public List<HolidayEntity> getHolidayList() {
		// If the query throws, this returns null rather than an empty list.
		List<HolidayEntity> list = null;
		try {
			list = query(null, null, null, null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询某个时间是否在节假日里面
	 * @param date 需要判断的时间
	 * @return 节假日实体
	 */
	public HolidayEntity getHolidayEntityByDate(Date date) {
		String strDate = DateTimeUtil.dateConvertDateTimeString(date);
		return getHolidayEntityByDateString(strDate);
	}
	
	
	
	/**
	 * 查询某个时间是否在节假日里面
	 * @param strDate  需要判断的时间
	 * @return 节假日实体
	 */
	public HolidayEntity getHolidayEntityByDateString(String strDate){
		// Only enabled rows count. A holiday covers beginDatetime up to but not including
		// endDatetime, and when several overlap the first row returned wins.
		List<HolidayEntity> list =  query(null, "enable = 1 AND beginDatetime <= ? AND endDatetime > ?", 
				new String[]{strDate,strDate}, null, null, null, null);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 获取两个时间段之间所有的节假日
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @return 节假日列表
	 */
	public List<HolidayEntity> getHolidayEntitiesBetweenDate(Date startDate,
			Date endDate) {
		String strStartDate = DateTimeUtil.dateConvertDateTimeString(startDate);
		String strEndDate = DateTimeUtil.dateConvertDateTimeString(endDate);
		// Matches enabled holidays starting in [start, end), ending strictly inside (start,
		// end), or covering the whole range. An empty result becomes null, so callers must check for null.
		List<HolidayEntity> list = query(null, "enable = 1 AND ((beginDatetime >= ? AND beginDatetime < ? ) OR (endDatetime > ? AND endDatetime < ?) OR (beginDatetime < ? AND endDatetime >= ?))"
				, new String[]{strStartDate,strEndDate,strStartDate,strEndDate,strStartDate,strEndDate}, null, null, null, null);
		if (list == null || list.isEmpty()) {
			list = null;
		}
		return list;
	}
	
	/**
	 * 获取开始时间之后的最近的节假日
	 * @param date 开始时间
	 * @return 节假日实体
	 */
	public HolidayEntity getNextHolidayEntity(Date date) {
		// Ascending order with LIMIT "0, 1" picks the earliest enabled holiday that starts at or
		// after date, including one starting exactly at date.
		List<HolidayEntity> list = query(null, "enable = 1 AND beginDatetime >= ?"
	 		, new String[]{DateTimeUtil.dateConvertDateTimeString(date)}, null, null, "beginDatetime asc", "0, 1");
	 	if (list != null && !list.isEmpty()) {
	 		return list.get(0);
	 	}
	 	return null;
 	}
	
	/**
	 * 方法功能描述：根据服务号获取节假日
	 *
	 * @param serviceId
	 * @return
	 */
	public HolidayEntity getHolidayEntityByServiceId(int serviceId){
		List<HolidayEntity> list = query(null, "serviceId=?", new String[]{String.valueOf(serviceId)}, null, null, null, null);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 方法功能描述：插入节假日
	 *
	 * @param entity
	 * @return
	 */
	public int addHolidayEntity(HolidayEntity entity){
		int addNum = 0;
		try {
			// The result of add is narrowed to int, and 0 is returned if the insert throws.
			addNum = (int) add(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return addNum;
	}

	/**
	 * 方法功能描述：根据服务号更新节假日
	 *
	 * @param entity
	 * @return
	 */
	public int updateByServiceId(HolidayEntity entity){
		int updNum = 0;
		try {
			// The WHERE clause is built from the numeric serviceId, and 0 is returned if the
			// update throws.
			updNum = update(entity, "serviceId="+entity.getServiceId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updNum;
	}

	/**
	 * 方法功能描述：根据服务号保存或者更新节假日。有则更新，无则保存
	 *
	 * @param entity
	 * @return
	 */
	public int saveOrUpdateByServiceId(HolidayEntity entity){
		int updNum = 0;
		// The lookup and the write are separate calls. The result is add's value for a new
		// serviceId and the update's count for an existing one.
		HolidayEntity entityDB = getHolidayEntityByServiceId(entity.getServiceId());
		if(entityDB == null){
			updNum = addHolidayEntity(entity);
		}else{
			updNum = updateByServiceId(entity);
		}
		return updNum;
	}
	
	/**
	 * 方法功能描述：根据服务号删除节假日
	 *
	 * @param serviceId
	 */
	public int deleteByServiceId(int serviceId){
		int delNum = 0;
		try {
			// 0 is returned if the delete throws.
			delNum = delete("serviceId="+serviceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return delNum;
	}
	
	/**
	 * 方法功能描述：获取一键请假时间段内的节假日
	 *
	 * @param startDate 一键请假查询的开始时间
	 * @param endDate 一键请假查询的结束时间
	 * @return 假期列表
	 */
	public List<HolidayEntity> getHolidayEntitiesForOnekey(Date startDate,
			Date endDate) {
		String strStartDate = DateTimeUtil.dateConvertDateTimeString(startDate);
		String strEndDate = DateTimeUtil.dateConvertDateTimeString(endDate);
		StringBuilder strWhere = new StringBuilder();
		// Matches enabled holidays that begin within [start, end) or end within [start, end),
		// sorted by start. A holiday that starts before the range and ends after it is not
		// matched, and an empty result is returned as it is rather than turned into null.
		strWhere.append("ENABLE = 1 AND ((BEGINDATETIME >= '").append(strStartDate)
				.append("' AND BEGINDATETIME < '").append(strEndDate)
				.append("') OR (ENDDATETIME >= '").append(strStartDate)
				.append("' AND ENDDATETIME < '").append(strEndDate).append("'))");
		List<HolidayEntity> list = query(null, strWhere.toString(), null, null, null, "beginDatetime asc", null);
		return list;
	}
	
}
