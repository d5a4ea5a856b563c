/*
 * Wraps the app-market server calls. Each public method builds a request map, posts it to one
 * fixed endpoint path through the inherited downloadServiceDataByFunction, and turns the returned
 * RetObj into a result map. The map starts from LibCommonUtil.getHttpMapParameter, with paging
 * arguments for list calls, and most calls then add the age group read from
 * LibConstantSharedPreference. A RetObj state of 0 goes to the AppMarketJsonParse method that fits
 * the reply's shape, and any other state goes to exceptionMessage. Request key names come from the
 * constants at the end of the class.
 */
package com.melsarel.app.market.lib.factory;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melsarel.app.market.lib.entity.AppBaseEntity;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.entity.AppMarketInstalledAppEntity;
import com.melsarel.app.market.lib.json.parse.AppMarketJsonParse;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用市场接口工厂
 * 
 */
public class AppMarketFactory extends LibAbstractServiceDataSynch {
	/**
	 * 获取应用市场应用列表
	 * 
	 * @param typeId
	 *            应用分类id
	 * @param cur_page
	 *            当前页
	 * @param page_size
	 *            页数量
	 * @return
	 */
	public Map<String, Object> downloadAppMarketApplicationEntitysByCategory(Context ctx,
			int typeId, int cur_page, int page_size) {
		// The paging overload adds cur_page and page_size to the common parameters, so the server
		// returns only that page.
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(ctx, cur_page, page_size);
		jsonMap.put(TYPE_ID, typeId);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(ctx));
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx,
				"/appmarket3/apklist/get", jsonMap, 1);
		Map<String, Object> map;
		// State 0 is the only success case; every other state, whatever its value, yields the
		// error map from exceptionMessage instead of a parsed list.
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationEntitysJsonParse(ctx, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/*
	 * 获取下载应用的分类信息
	 */
	public Map<String, Object> downloadAppMarketCategoryEntitys(Context ctx) {
		// Uses the overload without paging, so the whole category set comes back in one reply.
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(ctx);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(ctx));
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx,
				"/appmarket3/apklist/categorygetall", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().categoryEntitysJsonParse(retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/*
	 * 获取应用分类的子分类
	 */
	public Map<String, Object> downloadAppMarketSecondCategoryEntitys(Context ctx,
			String categoryName) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(ctx);
		// A null or empty name is sent as "", so the category_name key is present in every
		// request.
		if (!StringUtil.isEmpty(categoryName)) {
			jsonMap.put(CATEGORY_NAME, categoryName);
		} else {
			jsonMap.put(CATEGORY_NAME, "");
		}
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(ctx));
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx,
				"/appmarket3/apklist/categoryget", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			// The reply has its own parse method, because sub-categories differ in shape from the
			// top-level categories.
			map = new AppMarketJsonParse().secondCategoryEntitysJsonParse(retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 获取应用市场相应分类与关键字的应用列表
	 * 
	 * @param typeId
	 *            应用分类id
	 * @param cur_page
	 *            当前页
	 * @param page_size
	 *            页数量
	 * @param keywords
	 *            关键字
	 * @return
	 */
	public Map<String, Object> downloadAppMarketApplicationByKeywordsAndCategory(Context ctx,
			String typeId, int cur_page, int page_size, String keywords) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(ctx, cur_page, page_size);
		// Only the exact empty string leaves type_id out; a null typeId is still put, because
		// "".equals(null) is false.
		if (!"".equals(typeId)) {
			jsonMap.put(TYPE_ID, typeId);
		}
		// Like the other list requests, this one sends the stored age group.
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(ctx));
		// The keyword is put first and then replaced by "" when it is null or empty, so the key is
		// always sent.
		jsonMap.put(KEYWORD, keywords);
		if (StringUtil.isEmpty(keywords)) {
			jsonMap.put(KEYWORD, "");
		}
		// Shares the category list's endpoint; the added keyword narrows the same query.
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx,
				"/appmarket3/apklist/get", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationEntitysJsonParse(ctx, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 获取应用市场广告
	 */
	public Map<String, Object> downloadAppMarketAdvertisements(Context ctx) {
		// Only the common parameters are sent, with no age group and no paging.
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(ctx);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx,
				"/appmarket3/ad/get", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().advertisementsJsonParse(retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;

	}

	/**
	 * 修改应用的家长推荐状态
	 * 
	 * @param ctx
	 * @param applicationEntity
	 *            AppMarketApplicationEntity
	 * @return
	 */
	public Map<String, Object> updateAppMarketParentRecommAppStatus(Context ctx,
			AppMarketApplicationEntity applicationEntity) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(ctx);
		int recomParent = 0;
		// Toggles the parent-recommend flag. A current value of 1 sends 0, and any other value (0,
		// or for example 2) sends 1.
		if (applicationEntity.getRecomParent() != 1) {
			recomParent = 1;
		}
		jsonMap.put(RECOM, recomParent);
		jsonMap.put(ID, applicationEntity.getId());
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx,
				"/appmarket3/recom/parent", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			// Success is parsed by simpleMessage, since this call returns a status and no list.
			map = new AppMarketJsonParse().simpleMessage(retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 获取应用的详情
	 * 
	 * @param ctx
	 * @param applicationId
	 *            应用id
	 * @return
	 */
	public Map<String, Object> downloadAppMarketAppDetails(Context ctx, int applicationId) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(ctx);
		// The app is picked by its id alone; no age group is sent.
		jsonMap.put(ID, applicationId);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx,
				"/appmarket3/details/get", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationDetailJsonParse(ctx, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 
	 * For Launcher 没有关键词依据 只根据当前年龄匹配返回列表
	 * 
	 * @param ctx
	 * @param cur_page
	 * @param page_size
	 * @return
	 */
	public Map<String, Object> downloadAppMarketApplicationEntityForLauncher(Context ctx,
			int cur_page, int page_size) {
		// Sends no keyword or type, only paging and age group, to a separate filter endpoint.
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(ctx, cur_page, page_size);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(ctx));
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(ctx,
				"/appmarket3/softlist/getfilter", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationEntitysJsonParse(ctx, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 好小伙伴都在玩这些应用
	 * 
	 * @param mContext
	 * @param cur_page
	 * @param page_size
	 * @param keywords
	 * @return
	 */
	public Map<String, Object> downloadAppMarketHotApplicationEntitys(Context mContext,
			int cur_page, int page_size, String keywords) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(mContext, cur_page,
				page_size);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(mContext));
		// is_hot is always 1 here. Unlike most list calls, an empty keyword is left out of the map
		// entirely rather than sent as "".
		jsonMap.put(IS_HOT, 1);
		if (!StringUtil.isEmpty(keywords)) {
			jsonMap.put(KEYWORD, keywords);
		}
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(mContext,
				"/appmarket3/apklist/get", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationEntitysJsonParse(mContext, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 家长推荐的相应分类应用
	 * 
	 * @param mContext
	 * @param type_id
	 * @return
	 */
	public Map<String, Object> downloadAppMarketRecomApplicationEntitys(Context mContext,
			String type_id, int cur_page, int page_size, String keywords) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(mContext, cur_page,
				page_size);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(mContext));
		// Keywords are put as given, so a null is passed through as it is; type_id is skipped only
		// for the exact empty string.
		jsonMap.put(KEYWORD, keywords);
		if (!"".equals(type_id)) {
			jsonMap.put(TYPE_ID, type_id);
		}
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(mContext,
				"/appmarket3/apklist/get", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationEntitysJsonParse(mContext, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 获取应用专栏信息
	 * 
	 * @param activity
	 * @param cur_page
	 * @param page_size
	 * @return
	 */
	public Map<String, Object> downloadAppMarketSubjects(Activity activity, int cur_page,
			int page_size) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(activity, cur_page,
				page_size);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(activity));
		// The topic list always sends an empty keyword.
		jsonMap.put(KEYWORD, "");
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(activity,
				"/appmarket3/topic/get", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			// Topic entries are parsed as subjects, not as application entities.
			map = new AppMarketJsonParse().applicationSubjectEntitysJsonParse(retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 获取应用专栏信息
	 * 
	 * @param activity
	 * @param subjectId
	 * @param cur_page
	 * @param page_size
	 * @param keywords
	 * @return
	 */
	public Map<String, Object> downloadAppMarketApplicationBySubject(Activity activity,
			int subjectId, int cur_page, int page_size, String keywords) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(activity, cur_page,
				page_size);
		// The key is a literal here, not one of the class constants.
		jsonMap.put("subject_id", subjectId);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(activity));
		// A null or empty keyword is sent as "".
		if (!StringUtil.isEmpty(keywords)) {
			jsonMap.put(KEYWORD, keywords);
		} else {
			jsonMap.put(KEYWORD, "");
		}
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(activity,
				"/appmarket3/topic/curtopic", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationEntitysJsonParse(activity, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 提交问题反馈信息
	 * 
	 * @param activity
	 * @param contactWayStr
	 * @param problemSuggestStr
	 * @param contactType
	 * @param contact
	 * @return
	 */
	public Map<String, Object> sendInfoFeedback(Activity activity, String contactWayStr,
			String problemSuggestStr, int contactType, String contact) {
		// The feedback fields are put unchanged, with no empty or null checks.
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(activity);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(activity));
		jsonMap.put(CONTACT_WAY, contactWayStr);
		jsonMap.put(OPTION, problemSuggestStr);
		jsonMap.put(CONTACT_TYPE, contactType);
		jsonMap.put(CONTACT, contact);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(activity,
				"/api/feedback/add", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			// The feedback status parser is also used by updateInstallCount below.
			map = new AppMarketJsonParse().infoFeedbackStatusJsonParse(retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 通过二级目录id获取应用列表
	 * 
	 * @param activity
	 * @param typeId
	 * @param cur_page
	 * @param page_size
	 * @param keywords
	 * @return
	 */
	public Map<String, Object> downloadAppMarketApplicationByTypeId(Activity activity, int typeId,
			int cur_page, int page_size, String keywords) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(activity, cur_page,
				page_size);
		// Unlike downloadAppMarketApplicationBySubCategory, only the second-level id is sent, to
		// the "...get2" endpoint.
		jsonMap.put(TYPE_ID, typeId);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(activity));
		if (!StringUtil.isEmpty(keywords)) {
			jsonMap.put(KEYWORD, keywords);
		} else {
			jsonMap.put(KEYWORD, "");
		}
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(activity,
				"/appmarket3/apklist/cursubcategoryget2", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationEntitysJsonParse(activity, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 通过二级、三级目录id获取应用列表
	 * 
	 * @param activity
	 * @param sencondCategoryId
	 * @param thirdCategoryId
	 * @param cur_page
	 * @param page_size
	 * @param keywords
	 * @return
	 */
	public Map<String, Object> downloadAppMarketApplicationBySubCategory(Activity activity,
			int sencondCategoryId, int thirdCategoryId, int cur_page, int page_size, String keywords) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(activity, cur_page,
				page_size);
		// Both levels are always sent; an int id cannot be left out, so callers pass whatever
		// value stands for "none".
		jsonMap.put(SECOND_CATEGORY_ID, sencondCategoryId);
		jsonMap.put(THIRD_CATEGORY_ID, thirdCategoryId);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(activity));
		if (!StringUtil.isEmpty(keywords)) {
			jsonMap.put(KEYWORD, keywords);
		} else {
			jsonMap.put(KEYWORD, "");
		}
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(activity,
				"/appmarket3/apklist/cursubcategoryget", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationEntitysJsonParse(activity, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 获取可以更新的应用
	 * 
	 * @param activity
	 * @param cur_page
	 * @param page_size
	 * @param packageNames
	 * @return
	 */
	public Map<String, Object> downloadAppMarketUpdateApp(Activity activity, int cur_page,
			int page_size, List<AppBaseEntity> packageNames) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(activity, cur_page,
				page_size);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(activity));
		// The list of entities is placed in the map as an object, not joined into a string as in
		// downloadAppMarketInstalledApp.
		jsonMap.put(PACKAGE_LIST, packageNames);
		jsonMap.put(KEYWORD, "");
		
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(activity,
				"/appmarket3/softinstall/updateget", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			// The reply is parsed into installed-app entities, and their list is read back from
			// the "list" entry.
			map = new AppMarketJsonParse().applicationInstallEntitysJsonParse(activity, retObj);
			// This cast relies on the parser storing an ArrayList of AppMarketInstalledAppEntity
			// under "list"; a missing entry would make size() below throw.
			ArrayList<AppMarketInstalledAppEntity> appLists = (ArrayList<AppMarketInstalledAppEntity>) map
					.get("list");
			
			// 填入本机已安装版本
			PackageManager pm = activity.getPackageManager();
			// Each server entry is matched to the package installed on this device, so the screen
			// can show the local version beside the offered one.
			for (int i = 0; i < appLists.size(); i++) {
				String packageName = appLists.get(i).getPackageName();
				PackageInfo packageInfo;
				try {
					packageInfo = pm.getPackageInfo(packageName, 0);
					// The installed versionName string is stored, not the numeric versionCode,
					// despite the setter's name.
					String currentVersionCode = packageInfo.versionName;
					appLists.get(i).setCurrentVersionCode(currentVersionCode);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else {
			// When the state is not 0 the local version step is skipped, and only the error map is
			// returned.
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 获取已安装的应用
	 * 
	 * @param activity
	 * @param cur_page
	 * @param page_size
	 * @param packageNames
	 * @return
	 */
	public Map<String, Object> downloadAppMarketInstalledApp(Activity activity, int cur_page,
			int page_size, String packageNames) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(activity, cur_page,
				page_size);
		jsonMap.put(AGE_GROUP, LibConstantSharedPreference.getAgeGroup(activity));
		// Package names go as one string, unlike the entity list sent by
		// downloadAppMarketUpdateApp.
		jsonMap.put(PACKAGE_NAMES, packageNames);
		jsonMap.put(KEYWORD, "");
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(activity,
				"/appmarket3/softinstall/installget", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().applicationInstallEntitysJsonParse(activity, retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * 更新下载量
	 * 
	 * @param context
	 * @param SoftId
	 * @return
	 */
	public Map<String, Object> updateInstallCount(Context context, int SoftId) {
		Map<String, Object> jsonMap = LibCommonUtil.getHttpMapParameter(context);
		// Only the soft_id is sent, with no age group or paging.
		jsonMap.put(SOFT_ID, SoftId);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context,
				"/appmarket3/details/addcount", jsonMap, 1);
		Map<String, Object> map;
		if (retObj.getState() == 0) {
			map = new AppMarketJsonParse().infoFeedbackStatusJsonParse(retObj);
		} else {
			map = new AppMarketJsonParse().exceptionMessage(retObj);
		}
		return map;
	}

	/**
	 * These are the request key names that all the methods above share; changing one changes what
	 * the server receives in every call that uses it.
	 */
	private static final String TYPE_ID = "type_id";
	private static final String CATEGORY_NAME = "category_name";
	private static final String IS_HOT = "is_hot";
	private static final String KEYWORD = "keyword";
	private static final String SOFT_ID = "soft_id";
	private static final String ID = "id";
	private static final String RECOM = "recom";
	private static final String OPTION = "option";
	private static final String CONTACT = "contact";
	private static final String CONTACT_WAY = "contact_way";
	private static final String CONTACT_TYPE = "contact_type";
	private static final String AGE_GROUP = "age_group";
	private static final String PACKAGE_LIST = "pack_list";
	private static final String PACKAGE_NAMES = "package_names";
	private static final String SECOND_CATEGORY_ID = "second_category_id";
	private static final String THIRD_CATEGORY_ID = "third_category_id";
}
