/*
 * Fetches homework data from the school server and turns each reply into a Map for the caller.
 * Each of the three methods follows the same steps. It starts from the common HTTP parameters
 * given by LibCommonUtil.getHttpMapParameter and adds its own key, if it has one. It then sends
 * them through the inherited downloadServiceDataByFunction to its own server path. Finally it
 * branches on the returned state, sending the reply either to a matching WorkJsonParse method or
 * to RetStatus.exceptionMessage. Both branches return a Map, so callers must read its contents to
 * tell data from an error.
 */
package com.melsarel.school.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.school.json.parse.WorkJsonParse;

import java.util.Map;

/**
 * @function:作业
 * 
 */
public class WorkFactory extends LibAbstractServiceDataSynch {

	/**
	 * 获取作业列表日期信息
	 * @param mContext
	 * @return
	 */
	public Map<String, Object> getWorkListDateInfo(Context mContext) {
		Map<String, Object> mHashMap = LibCommonUtil.getHttpMapParameter(mContext);
		// The inherited call's result is cast to RetObj, so the state check below relies on the
		// download returning that type.
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/school/homework/datalistformobile", mHashMap, 1);

		Map<String, Object> retMap;
		// Only state 0 goes to the parser; any other value, such as 1 or -1, becomes an error map
		// built by RetStatus.
		if(retObj.getState() == 0) {
			retMap = new WorkJsonParse().workListDateInfoJsonParse(retObj);
		}else {
			retMap = new RetStatus().exceptionMessage(retObj);
		}
		
		return retMap;
	}
	
	/**
	 * 点击作业日期查询作业信息
	 * @param mContext
	 * @param date  作业日期，格式为yyyy-MM-dd
	 * @return
	 */
	public Map<String, Object> getWorkListByDate(Context mContext,String date) {
		Map<String, Object> mHashMap = LibCommonUtil.getHttpMapParameter(mContext);
		// The date goes into the request unchanged and is not checked, so it must already be in
		// the yyyy-MM-dd form the server expects.
		mHashMap.put("workDate", date);
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/school/homework/queryformobile", mHashMap, 1);

		Map<String, Object> retMap;
		if(retObj.getState() == 0) {
			retMap = new WorkJsonParse().getWorkListByDateJsonParse(retObj);
		}else {
			retMap = new RetStatus().exceptionMessage(retObj);
		}
		
		return retMap;
	}
	
	/**
	 * 查询作业详情信息
	 * @param mContext
	 * @param workId 作业id
	 * @return
	 */
	public Map<String, Object> getWorkDetail(Context mContext,String workId) {
		Map<String, Object> mHashMap = LibCommonUtil.getHttpMapParameter(mContext);
		// The workId is put into the request without a null or empty check.
		mHashMap.put("workId", workId);
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/school/homework/detailformobile", mHashMap, 1);

		Map<String, Object> retMap;
		if(retObj.getState() == 0) {
			retMap = new WorkJsonParse().getWorkDetailJsonParse(retObj);
		}else {
			retMap = new RetStatus().exceptionMessage(retObj);
		}
		
		return retMap;
	}
}
