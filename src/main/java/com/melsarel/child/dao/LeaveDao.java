/*
 * Reads and writes leave periods in the same shape as HolidayDao: enabled rows with text begin and
 * end datetimes, compared with strings from DateTimeUtil and keyed by serviceId. Lookups by date
 * return the first match or null. saveOrUpdateByServiceId and deleteByServiceId both check first,
 * through getLeaveEntityByServiceId, whether a row already exists.
 */
package com.melsarel.child.dao;

import android.content.Context;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.child.entity.LeaveEntity;

import java.util.Date;
import java.util.List;

/**
 * 类功能描述：请假事件表Dao
 */
public class LeaveDao extends AbstractDataBaseDao<LeaveEntity>{
	private static final String tableName = LeaveEntity.class.getSimpleName();
	
	public LeaveDao(Context context) {
		super(tableName, context);
	}
	
	/**
	 * 查询某个时间是否在请假时间段里面
	 * @param date  需要判断的时间
	 * @return 请假事件表实体
	 */
	public LeaveEntity getLeaveEntityByDate(Date date) {
		String strDate = DateTimeUtil.dateConvertDateTimeString(date);
		// A query failure is caught and returns null, which looks the same to the caller as no
		// leave covering date.
		try {
			List<LeaveEntity> list = query(null, "enable = 1 and beginDatetime <= ? AND endDatetime > ?", 
					new String[]{strDate,strDate}, null, null, null, null);
			if (list != null && !list.isEmpty()) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取两个时间段内的所有的请假时间段
	 * @param startDate 开始时间
	 * @param endDate 结束时间
	 * @return 请假时间段列表
	 */
	public List<LeaveEntity> getLeaveEntitiesBetweenDate(Date startDate,Date endDate) {
		String strStartDate = DateTimeUtil.dateConvertDateTimeString(startDate);
		String strEndDate = DateTimeUtil.dateConvertDateTimeString(endDate);
		try {
			// enable = 1 sits in every branch so that disabled rows cannot enter through any
			// side of the OR. Here endDate is inclusive for the begin test, unlike HolidayDao.
			// Returns null when nothing matches.
			List<LeaveEntity> list = query(null, "(enable = 1 and beginDatetime >= ? AND beginDatetime <= ? ) OR "
					+ "(enable = 1 and endDatetime > ? AND endDatetime < ?) OR "
					+ "(enable = 1 and beginDatetime < ? AND endDatetime >= ?)"
					, new String[]{strStartDate,strEndDate,strStartDate,strEndDate,strStartDate,strEndDate}, null, null, null, null);
			if (list != null && !list.isEmpty()) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取开始时间之后的最近一个请假信息
	 * @param date 开始时间
	 * @return 请假实体
	 */
	public LeaveEntity getNextLeaveEntity(Date date) {
		// The strict > means a leave beginning exactly at date is not the next one, unlike
		// getNextHolidayEntity. Ascending order with LIMIT "0, 1" keeps only the earliest.
		List<LeaveEntity> list = query(null, "enable = 1 and beginDatetime > ?"
		 		, new String[]{DateTimeUtil.dateConvertDateTimeString(date)}, null, null, "beginDatetime asc", "0, 1");
		 	if (list != null && !list.isEmpty()) {
		 		return list.get(0);
		 	}
	 	return null;
	}
	
	/**
	 * 方法功能描述：根据ID查询请假信息
	 *
	 * @param serviceId
	 * @return
	 */
	public LeaveEntity getLeaveEntityByServiceId(int serviceId) {
		List<LeaveEntity> list = query(null, "serviceId=?", new String[]{String.valueOf(serviceId)}, null, null, null, null);
		if (list != null && !list.isEmpty()) {
			return list.get(0);
		}
		return null;
	}

	/**
	 * 方法功能描述：插入请假时间段
	 *
	 * @param entity
	 * @return
	 */
	public int addLeaveEntity(LeaveEntity entity){
		int insertNum = 0;
		try {
			// 0 is returned if the insert throws.
			insertNum = (int) add(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return insertNum;
	}
	
	/**
	 * 方法功能描述：根据服务号更新请假
	 *
	 * @param entity
	 * @return
	 */
	public int updateByServiceId(LeaveEntity entity){
		int updNum = 0;
		try {
			// Rows are matched on serviceId alone, and 0 is returned if the update throws.
			updNum = update(entity, "serviceId="+entity.getServiceId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updNum;
	}

	/**
	 * 方法功能描述：根据服务号保存或者更新请假信息。有则更新，无则保存
	 *
	 * @param entity
	 * @return
	 */
	public int saveOrUpdateByServiceId(LeaveEntity entity){
		int updNum = 0;
		// Whether the row exists decides the branch: a missing serviceId is inserted and an
		// existing one is updated. The returned int comes from whichever call ran.
		LeaveEntity entityDB = getLeaveEntityByServiceId(entity.getServiceId());
		if(entityDB == null){
			updNum = addLeaveEntity(entity);
		}else{
			updNum = updateByServiceId(entity);
		}
		return updNum;
	}

	/**
	 * 方法功能描述：根据服务号删除请假
	 *
	 * @param serviceId
	 */
	public int deleteByServiceId(int serviceId){
		int delNum = 0;
		// Checking first means an unknown serviceId returns 0 without any delete being issued.
		LeaveEntity entityDB = getLeaveEntityByServiceId(serviceId);
		if(entityDB != null){
			try {
				delNum = delete("serviceId="+serviceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return delNum;
	}
	
	/**
	 * 方法功能描述：获取一键请假指定时间范围内的请假事件
	 *
	 * @param startDate 一键请假查询的开始时间
	 * @param endDate 一键请假查询的结束时间
	 * @return 一键请假的列表
	 */
	public List<LeaveEntity> getLeaveEntitiesForOnekey(Date startDate, Date endDate) {
		String strStartDate = DateTimeUtil.dateConvertDateTimeString(startDate);
		String strEndDate = DateTimeUtil.dateConvertDateTimeString(endDate);
		StringBuilder strWhere = new StringBuilder();
		// Uses the same overlap rule as getHolidayEntitiesForOnekey: enabled leaves that begin
		// within [start, end) or end within [start, end), sorted by start. The dates are written
		// into the clause as quoted literals rather than passed as bound arguments.
		strWhere.append("ENABLE = 1 AND ((BEGINDATETIME >= '").append(strStartDate)
				.append("' AND BEGINDATETIME < '").append(strEndDate)
				.append("') OR (ENDDATETIME >= '").append(strStartDate)
				.append("' AND ENDDATETIME < '").append(strEndDate).append("'))");
		List<LeaveEntity> list = query(null, strWhere.toString(), null, null, null, "beginDatetime asc", null);
		return list;
	}
	
	

}
