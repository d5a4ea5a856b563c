/*
 * Turns app-market server responses into maps for callers. Each method rebuilds a JSONObject from
 * the string form of the RetObj payload and copies the integer "ret" and the string "msg" into the
 * map. Only when ret is 0 does it add the parsed data under LIST, ENTITY or COUNT. Lists are
 * decoded through JsonUtils.parseJson2Object with Gson TypeToken types, and APK addresses are
 * passed through AppMarketUtil.analyLink so relative paths become full server addresses. A
 * JSONException is caught and printed, so callers get only the keys filled before the failing read
 * and must check for the keys they need.
 */
package com.melsarel.app.market.lib.json.parse;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.melsarel.app.market.lib.entity.AdvertEntity;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.entity.AppMarketCategoryEntity;
import com.melsarel.app.market.lib.entity.AppMarketInstalledAppEntity;
import com.melsarel.app.market.lib.entity.AppMarketSecondCategoryEntity;
import com.melsarel.app.market.lib.entity.AppMarketSubjectEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.httputil.JsonUtils;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用市场返回解析
 *
 */
public class AppMarketJsonParse extends RetStatus {
	
	/**
	 * 应用市场模块针对服务器返回总数，总记录数的区别
	 */
	public static final String COUNT = "count";
	/**
	 * Alternative key some responses use for the total. applicationEntitysJsonParse falls back to
	 * it when count is absent, but it still stores the value under COUNT.
	 */
	public static final String RECORD_COUNT = "record_count";
	
	/**
	 * Tag
	 */
	private static final String TAG = "AppMarketJsonParse";

	/**
	 * map集合key list
	 */
	public static final String LIST = "list";
	/**
	 * map集合key Entity
	 */
	public static final String ENTITY = "ENTITY";
	
	/**
	 * Response key that holds the advert list. advertisementsJsonParse reads it from here but
	 * stores the result under LIST.
	 */
	private static final String ADVERT_IMAGE="imgs";
	/**
	 * 应用分类信息
	 * @param retObj
	 * @return
	 */
	public Map<String,Object> categoryEntitysJsonParse(RetObj retObj){
		// Each call returns a new map. When ret is not 0 it holds only ret and msg, which the
		// caller can use as the error.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// Logs the whole response body at verbose level before parsing.
			Log.v(TAG, "应用分类信息       "+retObj.getObj().toString());
            JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            int ret = jsonObjRet.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObjRet.getString("msg"));
            if(ret == 0){
            	// getString returns the array's JSON text, which JsonUtils parses again. A missing
            	// list throws and leaves only ret and msg in the map.
            	String jsonList = jsonObjRet.getString(LIST);
            	// The anonymous TypeToken subclass keeps the ArrayList element type at runtime, so
            	// Gson builds AppMarketCategoryEntity objects rather than generic maps.
            	Type category = new TypeToken<ArrayList<AppMarketCategoryEntity>>() {}.getType();
            	ArrayList<AppMarketCategoryEntity> categoryEntityList = (ArrayList<AppMarketCategoryEntity>) JsonUtils.parseJson2Object(jsonList, category);
            	map.put(LIST, categoryEntityList);
            }
        } catch (JSONException e) {
            // The exception is swallowed, so the map returned below keeps only the keys put before
            // the read that failed.
            e.printStackTrace();
        }
		return map;
	}
	
	/**
	 * 二级应用分类信息
	 * @param retObj
	 * @return
	 */
	public Map<String,Object> secondCategoryEntitysJsonParse(RetObj retObj){
		// Same flow as categoryEntitysJsonParse, but it decodes second-level category entities.
		// Its log line uses the same message text.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Log.v(TAG, "应用分类信息       "+retObj.getObj().toString());
            JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            int ret = jsonObjRet.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObjRet.getString("msg"));
            if(ret == 0){
            	String jsonList = jsonObjRet.getString(LIST);
            	Type category = new TypeToken<ArrayList<AppMarketSecondCategoryEntity>>() {}.getType();
            	ArrayList<AppMarketSecondCategoryEntity> categoryEntityList = (ArrayList<AppMarketSecondCategoryEntity>) JsonUtils.parseJson2Object(jsonList, category);
            	map.put(LIST, categoryEntityList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return map;
	}
	
	/**
	 * 应用信息集合
	 * @param retObj
	 * @return
	 */
	public Map<String,Object> applicationEntitysJsonParse(Context context,RetObj retObj){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Log.v(TAG, "应用列表信息      "+retObj.getObj().toString());
            JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            System.out.println();
            int ret = jsonObjRet.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObjRet.getString("msg"));
            if(ret == 0){
            	//容错处理，判断count与record_count
            	if(!jsonObjRet.isNull(COUNT)){
            		map.put(COUNT, jsonObjRet.getInt(COUNT));
            	}else{
            		// isNull is true both when count is missing and when it is JSON null. For
            		// example, {"ret":0,"msg":"","record_count":42,"list":[]} yields COUNT 42. If
            		// neither key exists, getInt throws and the map keeps only ret and msg.
            		map.put(COUNT, jsonObjRet.getInt(RECORD_COUNT));
            	}
            	String jsonList = jsonObjRet.getString(LIST);
            	Type applicationListType = new TypeToken<ArrayList<AppMarketApplicationEntity>>() {}.getType();
            	ArrayList<AppMarketApplicationEntity> applicationEntityList = (ArrayList<AppMarketApplicationEntity>) JsonUtils.parseJson2Object(jsonList, applicationListType);
            	// Rewrites each entity's apkUrl in place. A relative path such as apk/a.apk gets
            	// the server prefix, while an address starting with http is kept.
            	for(int i=0;i<applicationEntityList.size();i++ ){
            		applicationEntityList.get(i).setApkUrl(AppMarketUtil.analyLink(context, applicationEntityList.get(i).getApkUrl()));
            	}
            	map.put(LIST, applicationEntityList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return map;
	}
	
	/**
	 * 家长推荐结果
	 * @param retObj
	 * @param entity
	 * @param type 1 返回添加推荐的结果 else 为取消
	 * @return
	 */
	public Map<String,Object> parentRecommAppStatusJsonParse(RetObj retObj,AppMarketApplicationEntity entity,int type){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// Only ret and msg are read. Nothing is logged, and no list or count is produced.
			JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            int ret = jsonObjRet.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObjRet.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return map;
	}
	
	/**
	 * 应用详情
	 * @param retObj
	 * @return
	 */
	public Map<String,Object> applicationDetailJsonParse(Context context,RetObj retObj){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Log.v(TAG, "软件详情      "+retObj.getObj().toString());
            JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            int ret = jsonObjRet.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObjRet.getString("msg"));
            if(ret == 0){
            	Type entityType = new TypeToken<AppMarketApplicationEntity>() {}.getType();
            	// The whole response object is decoded as the entity, not a nested field, so the
            	// application fields sit at the top level beside ret and msg.
            	AppMarketApplicationEntity  appInfo = (AppMarketApplicationEntity) JsonUtils.parseJson2Object(jsonObjRet.toString(), entityType);
            	// The APK address is completed here, so callers get a full address without calling
            	// analyLink again.
            	appInfo.setApkUrl(AppMarketUtil.analyLink(context, appInfo.getApkUrl()));
            	map.put(ENTITY, appInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return map;
	}
	
	/**
	 * 应用市场广告
	 * @param retObj
	 * @return
	 */
	public Map<String,Object> advertisementsJsonParse(RetObj retObj){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Log.v(TAG, "应用市场广告 \t"+retObj.getObj().toString());
            JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            int ret = jsonObjRet.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObjRet.getString("msg"));
            if(ret == 0){
            	// Adverts are read from the imgs key rather than list, which is the only
            	// difference from the category parsers.
            	String jsonList = jsonObjRet.getString(ADVERT_IMAGE);
            	Type advert = new TypeToken<ArrayList<AdvertEntity>>() {}.getType();
            	ArrayList<AdvertEntity> advertisementEntityList = (ArrayList<AdvertEntity>) JsonUtils.parseJson2Object(jsonList, advert);
            	map.put(LIST, advertisementEntityList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return map;
	}
	
	/**
	 * 获取绿网专题列表
	 * @param retObj
	 * @return
	 */
	public Map<String,Object> applicationSubjectEntitysJsonParse(RetObj retObj){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Log.v(TAG, "绿网市场专题 \t"+retObj.getObj().toString());
            JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            int ret = jsonObjRet.getInt("ret");
            // count is read before ret is stored. A response without count therefore throws here
            // and the returned map is empty, even when ret is non-zero.
            int count = jsonObjRet.getInt("count");
            map.put("ret", ret);
            map.put("msg", jsonObjRet.getString("msg"));
            if(ret == 0){
            	map.put(COUNT, count);
            	String jsonList = jsonObjRet.getString(LIST);
            	Type retObject = new TypeToken<ArrayList<AppMarketSubjectEntity>>() {}.getType();
            	ArrayList<AppMarketSubjectEntity> appSubjectEntityList = (ArrayList<AppMarketSubjectEntity>) JsonUtils.parseJson2Object(jsonList, retObject);
            	map.put(LIST, appSubjectEntityList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return map;
	}

	
	/**
	 * 获取绿网市场应用可安装升级获取
	 * @param retObj
	 * @return
	 */
	public Map<String,Object> applicationInstallEntitysJsonParse(Context context,RetObj retObj){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			Log.v(TAG, "绿网市场可升级应用"+"	"+retObj.getObj().toString());
            JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            int ret = jsonObjRet.getInt("ret");
            map.put("ret", ret);
            map.put("msg", jsonObjRet.getString("msg"));
            if(ret == 0){
            	// Unlike applicationEntitysJsonParse, there is no record_count fallback here. A
            	// missing count ends parsing with only ret and msg in the map.
            	map.put(COUNT, jsonObjRet.getInt(COUNT));
            	String jsonList = jsonObjRet.getString(LIST);
            	Type retObject = new TypeToken<ArrayList<AppMarketInstalledAppEntity>>() {}.getType();
            	ArrayList<AppMarketInstalledAppEntity> appSubjectEntityList = (ArrayList<AppMarketInstalledAppEntity>) JsonUtils.parseJson2Object(jsonList, retObject);
            	for(int i=0;i<appSubjectEntityList.size();i++ ){
            		// As in applicationEntitysJsonParse, each relative apkUrl is prefixed with the
            		// server address before the list is stored.
            		appSubjectEntityList.get(i).setApkUrl(AppMarketUtil.analyLink(context, appSubjectEntityList.get(i).getApkUrl()));
            	}
            	map.put(LIST, appSubjectEntityList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return map;
	}
	
	/**
	 * 获取绿网客户端反馈的结果
	 * @param retObj
	 * @return
	 */
	public Map<String,Object> infoFeedbackStatusJsonParse(RetObj retObj){
		Map<String, Object> map = new HashMap<String, Object>();
		try {
            // This is the shortest path in the class: no logging and no payload, only ret and msg.
            JSONObject jsonObjRet = new JSONObject(retObj.getObj().toString());
            map.put("ret", jsonObjRet.getInt("ret"));
            map.put("msg", jsonObjRet.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return map;
	}
	
}
