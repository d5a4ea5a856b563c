/*
 * Refreshes the local family-number time-period table from the server. When "ret" is 0 it clears
 * the table and inserts each entity whose enable flag equals ENABLE. Any other result, or a null
 * map, leaves the stored periods untouched.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.dao.FamilyNumberTimePeriodDao;
import com.melsarel.child.entity.FamilyNumberTimePeriodEntity;
import com.melsarel.child.factory.FamilyNumberTimePeriodFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * 家人号码时间段控制类
 */
public class FamilyNumberTimePeriodControl {
	/** 可用 */
	public static final int ENABLE = 1;
	/** 不可用 */
	public static final int DISABLE = 0;
	
	/**
	 * 更新家人号码时间段操作
	 * @param mContext 上下文
	 */
	public void updateFamilyNumberTimePeriod(Context mContext) {
		FamilyNumberTimePeriodFactory mFactory = new FamilyNumberTimePeriodFactory();
		Map<String, Object> mMap = mFactory.getFamilyNumberTimePeriod(mContext, null);
		
		if(mMap != null && mMap.get("ret") != null) {
			if(Integer.parseInt(mMap.get("ret").toString()) == 0) {
				FamilyNumberTimePeriodDao mDao = new FamilyNumberTimePeriodDao(mContext);
				// Cleared before the list is checked, so a success with a null or empty list
				// leaves no periods. FamilyNumberControl then allows school numbers at all times.
				mDao.clear();
				
				Object obj = mMap.get("list");
				if(obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<FamilyNumberTimePeriodEntity> allEntities = (ArrayList<FamilyNumberTimePeriodEntity>)obj;
					if(null != allEntities && !allEntities.isEmpty()) {
						for(FamilyNumberTimePeriodEntity entity : allEntities) {
							if(entity.getEnable() == ENABLE) {
								// A failed insert is logged and skipped, and the remaining
								// entities are still added.
								try {
									mDao.add(entity);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}
}
