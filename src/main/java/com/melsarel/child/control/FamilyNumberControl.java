/*
 * Decides whether a phone number counts as a family number. It looks the number up in the
 * family-number table and, for school-type entries, also checks the time-period table at a given
 * moment. A separate check matches the number against the emergency numbers in resources.
 */
package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.dao.FamilyNumberTimePeriodDao;
import com.melsarel.child.entity.FamilyNumberEntity;
import com.melsarel.child.entity.FamilyNumberTimePeriodEntity;

import java.util.Date;
import java.util.List;

/**
 * 家人号码控制类
 *
 */
public class FamilyNumberControl {
	/**
	 * 学校号码分类
	 */
	public static final int SCHOOL_INDEX= 2;
	/**
	 * 家人号码分类
	 */
	public static final int FAMILY_INDEX = 1;

	/**
	 * intent 传递进入下一个界面的 resultcode KEY值
	 */
	public static final int RESULT_CODE = 20;
	
	/**
	 * 该号码是否已经已被添加
	 * 
	 * @param mlist
	 * @param number
	 * @return
	 */
	protected boolean hasAlreadyFamilyNum(List<FamilyNumberEntity> mlist, String number) {
		// Linear scan with exact string equality, so the same number written in another format
		// counts as not yet added.
		for (FamilyNumberEntity f : mlist) {
			if (f.getNumber().equals(number)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 检测电话号码是否属于家人号码库
	 * @param phoneNum 电话号码
	 * @param mContext 上下文
	 * @param startDate 时间点
	 * @param isOutCall 是否为拨号的时候检测
	 * @return boolean 是否 true 是 否false
	 */
	public boolean isFamilyNumber(String phoneNum, Context mContext, final Date startDate, boolean isOutCall) {
		boolean isFamilyNumber = false;
		FamilyNumberDao mFamilyNumberDao = new FamilyNumberDao(mContext);
		FamilyNumberEntity entity = mFamilyNumberDao.getFamilyNumberByNumber(phoneNum);
		
		// A number absent from the table is never treated as family.
		if(null == entity) {
			return isFamilyNumber;
		}
		
		int type = entity.getType();
		// Family-type numbers are allowed at any time, without consulting periods.
		if (type == FAMILY_INDEX) {
			return true;
		} else if (type == SCHOOL_INDEX) {
			FamilyNumberTimePeriodDao mDao = new FamilyNumberTimePeriodDao(mContext);
			List<FamilyNumberTimePeriodEntity> timePeriodEntities = mDao.getEntities();
			// School numbers are limited only when at least one period exists. With an empty
			// period table they are allowed at all times.
			if(null != timePeriodEntities && !timePeriodEntities.isEmpty()) {
				
				boolean isTimePeriod = mDao.isTimePeriod(phoneNum, startDate);
				
				if (isTimePeriod) {
					return true;
				} else if(isOutCall){
					ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.str_non_family_phone_available_time));
				}
				
			} else {
				return true;
			}
		}
		// Reached for a school number outside its periods, or for any type other than 1 or 2.
		return isFamilyNumber;
	}
	
	/**
	 * 是否为应急电话
	 * @param phoneNum 电话号码
	 * @param mContext 上下文
	 * @return 是否为应急电话
	 */
	public boolean isSpecialPhoneNum(String phoneNum, Context mContext) {
		// Exact match against each entry of the resource array; no normalisation is done.
		String[] urgentNumber = mContext.getResources().getStringArray(R.array.arr_urgent_number);
		for (int i = 0; i < urgentNumber.length; i++) {
			if (phoneNum.equals(urgentNumber[i])) {
				return true;
			}
		}
		return false;
	}
}
