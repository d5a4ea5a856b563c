/*
 * Wraps the fare and package endpoints. Each public method builds a parameter map, sends it
 * through the inherited downloadServiceDataByFunction and turns the returned RetObj into a result
 * map. A state of 0 sends the RetObj to a FareJsonParse method, or to RetStatus.simpleMessage for
 * an order commit. Any other state goes to FareJsonParse.exceptionMessage. Any Exception thrown
 * along the way goes to this class's own exceptionMessage, so callers receive a failure as a map
 * rather than as an exception.
 */
package com.melsarel.library.factory;

import android.content.Context;

import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.library.entity.FareOrderDetailEntity;
import com.melsarel.library.json.parse.FareJsonParse;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.HashMap;
import java.util.Map;

public class FareFactory extends LibAbstractServiceDataSynch{

	// 资费
	private static final String REQUEST_KEY_BIND_ID = "bind_id";
	/**
	 * Holds the same key string as PACKAGE_ID, so the detail request and the order commit both
	 * send the fare id under "package_id".
	 */
	private static final String REQUEST_KEY_FARE_ID = "package_id";
	private static final String REQUEST_KEY_USER_NAME = "user_name";
	private static final String REQUEST_KEY_SCHOOL_ID = "school_id";
	
	// 提交订单
	private static final String ORDER_USER = "order_user";
	private static final String ORDER_ID = "order_id";
	private static final String ORDER_TIME = "order_time";
	private static final String PACKAGE_ID = "package_id";
	private static final String ORDER_AMOUNT = "order_amount";
	private static final String AMOUNT_UNIT = "amount_unit";
	private static final String ORDER_STATUS = "order_status";
	private static final String PAYMENT_TYPE = "payment_type";
	private static final String TRADE_NO = "trade_no";
	private static final String TRADE_BUYER = "trade_buyer";
	private static final String EXP_TIME = "exp_time";
	
	
	/**
	 * Kept for the object's lifetime and passed to every request and every preference read.
	 */
	private Context mContext;

	/**
	 * Created once per factory and reused by every method.
	 */
	private FareJsonParse mJsonParse;
	
	public FareFactory(Context mContext){
		this.mContext = mContext;
		mJsonParse = new FareJsonParse();
	}
	
	/**
	 * 资费列表
	 * @return
	 */
	public Map<String, Object> getFareList() {
		Map<String, Object> infoMap;
		try{
			Map<String, Object> mapParam = new HashMap<String, Object>();
			// Fixed values that the caller cannot change. The OEM type comes from stored
			// preferences, so the list depends on what this install has saved.
			mapParam.put("package_state", 1);
			mapParam.put("is_fee", 1);
			mapParam.put("isp_name", OemConstantSharedPreference.getOemType(mContext));
            // A response whose runtime type is not RetObj fails this cast with ClassCastException,
            // and the catch below turns that into an error map.
            RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/fare/getlist", mapParam, 1);
			// 0 is the only state treated as success; any other value is handed to the parser's
			// error conversion.
			if(retObj.getState() == 0) {
            	infoMap = mJsonParse.fareListJsonParse(retObj);
            } else{
            	infoMap = mJsonParse.exceptionMessage(retObj);
            }
        }catch(Exception e){
        	// Catches any Exception, including a NullPointerException from getState on a null
        	// response, and returns a map with ret 1.
        	infoMap = exceptionMessage(e);
        }
        return infoMap;
	}
	
	/**
	 * 当前资费信息
	 * @return
	 */
	public Map<String, Object> getFare(String userName) {
		Map<String, Object> infoMap;
		try{
			// Starts from an empty map, unlike the detail methods, so only user_name is sent,
			// without whatever getHttpMapParameter adds.
			Map<String, Object> mapParam = new HashMap<String, Object>();
			mapParam.put(REQUEST_KEY_USER_NAME, userName);
			
            RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/fare/query", mapParam, 1);
			if(retObj.getState() == 0) {
            	infoMap = mJsonParse.fareQueryJsonParse(mContext, retObj);
            } else{
            	infoMap = mJsonParse.exceptionMessage(retObj);
            }
        }catch(Exception e){
        	infoMap = exceptionMessage(e);
        }
        return infoMap;
	}
	
	/**
	 * 资费详情
	 * @return
	 */
	public Map<String, Object> getFareDetail(int fareId) {
		Map<String, Object> infoMap;
		try{
			// Starts from the shared parameter map from LibCommonUtil and adds the fare id.
			Map<String, Object> mapParam = LibCommonUtil.getHttpMapParameter(mContext);
			mapParam.put(REQUEST_KEY_FARE_ID, fareId);
			
            RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/fare/getdetail", mapParam, 1);
			if(retObj.getState() == 0) {
            	infoMap = mJsonParse.fareDetailQueryJsonParse(mContext, retObj);
            } else{
            	infoMap = mJsonParse.exceptionMessage(retObj);
            }
        }catch(Exception e){
        	infoMap = exceptionMessage(e);
        }
        return infoMap;
	}
	
	/**
	 * 获取学校资费详情
	 * @return
	 */
	public Map<String, Object> getSchoolFareDetail(int bindId) {
		Map<String, Object> infoMap;
		try{
			Map<String, Object> mapParam = LibCommonUtil.getHttpMapParameter(mContext);
			mapParam.put(REQUEST_KEY_BIND_ID, bindId);
			
            // Uses the same endpoint and parser as getTeacherFareDetail; the two differ only in
            // sending bind_id instead of school_id.
            RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/school/admin/mobilepower", mapParam, 1);
			if(retObj.getState() == 0) {
            	infoMap = mJsonParse.schoolFareDetailQueryJsonParse(mContext, retObj);
            } else{
            	infoMap = mJsonParse.exceptionMessage(retObj);
            }
        }catch(Exception e){
        	infoMap = exceptionMessage(e);
        }
        return infoMap;
	}
	
	/**
	 * 获取老师资费详情
	 * @return
	 */
	public Map<String, Object> getTeacherFareDetail(int schoolId) {
		Map<String, Object> infoMap;
		try{
			Map<String, Object> mapParam = LibCommonUtil.getHttpMapParameter(mContext);
			mapParam.put(REQUEST_KEY_SCHOOL_ID, schoolId);
			
            RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/school/admin/mobilepower", mapParam, 1);
			if(retObj.getState() == 0) {
            	infoMap = mJsonParse.schoolFareDetailQueryJsonParse(mContext, retObj);
            } else{
            	infoMap = mJsonParse.exceptionMessage(retObj);
            }
        }catch(Exception e){
        	infoMap = exceptionMessage(e);
        }
        return infoMap;
	}
	
	public Map<String, Object> commitFareOrder(FareOrderDetailEntity fareOrderDetailEntity) {
		Map<String, Object> infoMap;
		try{
			// Each order field is copied exactly as its getter returns it, and null values are put
			// as they are. A null entity throws NullPointerException, which the catch turns into
			// an error map.
			Map<String, Object> mapParam = new HashMap<String, Object>();
			mapParam.put(ORDER_USER, fareOrderDetailEntity.getOrderUser());
			mapParam.put(ORDER_ID, fareOrderDetailEntity.getOrderId());
			mapParam.put(ORDER_TIME, fareOrderDetailEntity.getOrderTime());
			mapParam.put(PACKAGE_ID, fareOrderDetailEntity.getFareId());
			mapParam.put(ORDER_AMOUNT, fareOrderDetailEntity.getOrderAmount());
			mapParam.put(AMOUNT_UNIT, fareOrderDetailEntity.getAmountUnit());
			mapParam.put(ORDER_STATUS, fareOrderDetailEntity.getOrderStatus());
			mapParam.put(PAYMENT_TYPE, fareOrderDetailEntity.getPaymentType());
			mapParam.put(TRADE_NO, fareOrderDetailEntity.getTradeNo());
			mapParam.put(TRADE_BUYER, fareOrderDetailEntity.getTradeBuyer());
			mapParam.put(EXP_TIME, fareOrderDetailEntity.getExpTime());
			
            RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/fare/order/commit", mapParam, 1);
			if(retObj.getState() == 0) {
            	// On success this returns the generic status map from RetStatus, not a
            	// fare-specific parse.
            	infoMap = new RetStatus().simpleMessage(retObj);
            } else{
            	infoMap = mJsonParse.exceptionMessage(retObj);
            }
        }catch(Exception e){
        	infoMap = exceptionMessage(e);
        }
        return infoMap;
	}
	
	/**
	 * 自定义异常信息
	 * @param e
	 * @return
	 */
	public Map<String, Object> exceptionMessage(Exception e) {
		Map<String, Object> mapParam = new HashMap<String, Object>();
		mapParam.put("ret", 1);
		// The message is the fixed prefix plus Throwable.toString(). For example, an IOException
		// with the message "timeout" gives msg "自定义异常信息:java.io.IOException: timeout".
		mapParam.put("msg", "自定义异常信息:"+e.toString());
        return mapParam;
	}
	
}
