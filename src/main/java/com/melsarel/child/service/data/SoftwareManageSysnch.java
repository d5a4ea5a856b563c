/*
 * Ties the child device's installed-application table to the server. Server calls (blacklist
 * checks, the app upload, removal notice) all go through the base class's
 * downloadServiceDataByFunction with connection type 1; state 0 is parsed by
 * SoftwareManagerJsonParse and any other state becomes its exceptionMessage map. Local reads and
 * writes each open a new SoftwareManageDao on the stored context and build SQL selections from the
 * isDel, reviewStatus and bindId columns. verifyApplication joins the two sides: it sends unbound
 * local apps for a blacklist check and writes the returned statuses back, once per device as
 * recorded in shared preferences.
 */
package com.melsarel.child.service.data;

import android.content.Context;

import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.child.dao.SoftwareManageDao;
import com.melsarel.child.factory.SoftwareManagerFactory;
import com.melsarel.child.json.parse.SoftwareManagerJsonParse;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**软件管理的数据处理逻辑类
 */
public class SoftwareManageSysnch extends LibAbstractServiceDataSynch implements SoftwareManageInterface {
	
	public static final String SP_FILENAME_SYNC = "sync";
	public static final String SYNCH_SUCCESS = "success"; //同步是否成功
	public static final String CHANGE_AUDIT_APP_LIST = "changeAuditAppList";//值是安装程序列表所有数据： （List<ApplicationInfo>）
	/**
	 * Values of the isDel column; the queries below treat notDel rows as current apps and del rows
	 * as removed.
	 */
	public static final int del = 1;
	public static final int notDel = 0;
	/**
	 * Values sent as is_top in the upload, chosen by ChildCommonUtil.defaultAvailableApplication.
	 */
	public static final int TOP = 1;
	public static final int NOT_TOP = 0;
	private Context mContext = null;
	
	/**
	 * 暂时不添加这种安装应用验证多加一个是否卸载。
	 */
	public static final int allApplication = 0;
	/**
	 * Values compared with the reviewStatus column by getInstallApplicationByType; allApplication
	 * and notApproved are both 0, so type 0 means no status filter and returns every non-deleted
	 * row.
	 */
	public static final int approved = 1;
	public static final int notApproved = 0;
	public static final int audit = 2;
	public static final int blackApp = 3;
	
	public SoftwareManageSysnch(Context context){
		mContext = context;
	}
	
	
	/**
	 * 游览器黑名单时使用  验证安装应用是否在黑名单中
	 * @param packageName 应用包名
	 * @return
	 */
	public Map<String, Object> applicationIsBlack(String packageName) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the trimmed package name is sent here, without the common parameters from
		// LibCommonUtil used by the upload and removal calls.
		map.put("package_name", packageName.trim());

		String url = "/soft/lib/queryapk";
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext,url, map, 1);
		if (retObj.getState() == 0) {// 返回成功
			SoftwareManagerJsonParse modifyPwsJsonParse = new SoftwareManagerJsonParse();
			map = modifyPwsJsonParse.appVerifyJsonParse(retObj);// 解析后的对象放在List中
		} else {
			SoftwareManagerJsonParse modifyPwsJsonParse = new SoftwareManagerJsonParse();
			map = modifyPwsJsonParse.exceptionMessage(retObj);// 返回异常信息
		}
		return map;
	}
	
	
	/**
	 * 验证安装应用是否在黑名单中
	 * @param applicationInfos
	 * @return
	 */
	public Map<String, Object> applicationIsBlack(List<ApplicationInfo> applicationInfos) {
		Map<String, Object> map = new HashMap<String, Object>();
		// The two lists are filled in the same order as applicationInfos, so index i of each
		// refers to the same app; verifyApplication pairs the returned "list" with its input by
		// that index.
		ArrayList<String> mPackageNames = new ArrayList<String>();
		ArrayList<String> mSoftwareNames = new ArrayList<String>();
		for (ApplicationInfo applicationInfo : applicationInfos) {
			mSoftwareNames.add(applicationInfo.title);
			mPackageNames.add(applicationInfo.iconPackage);
		}
		map.put("package_names", mPackageNames);
		map.put("soft_names", mSoftwareNames);

		String url = "/soft/lib/queryapks";
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext,url, map, 1);
		if (retObj.getState() == 0) {// 返回成功
			SoftwareManagerJsonParse modifyPwsJsonParse = new SoftwareManagerJsonParse();
			map = modifyPwsJsonParse.appVerifyJsonParse(retObj);// 解析后的对象放在List中
		} else {
			SoftwareManagerJsonParse modifyPwsJsonParse = new SoftwareManagerJsonParse();
			map = modifyPwsJsonParse.exceptionMessage(retObj);// 返回异常信息
		}
		return map;
	}
	
	
	/**
	 * 上传安装应用信息。
	 * @param listApplictionInfo
	 * @param isFirst
	 * @return
	 */
	@Override
	public Map<String, Object> uploadApplicationInfoList(List<ApplicationInfo> listApplictionInfo, int isFirst) {
		// Starts from the common request parameters and adds the first-upload flag and the app
		// list.
		Map<String, Object> map = LibCommonUtil.getHttpMapParameter(mContext);
		Map<String, Object> appList = null;
		map.put("is_first_upload", isFirst);
		
		ArrayList<Object> mAllApplication = new ArrayList<Object>();
		
		for (int i = 0; i < listApplictionInfo.size(); i++) {
			ApplicationInfo ai = listApplictionInfo.get(i);
			// Apps with no icon are left out of the upload entirely.
			if(ai.icon == null){
				//图标为空的应用不上传。
			}else
			{
				appList = new HashMap<String, Object>();
				appList.put("seri_no", ai.serialNum);
				appList.put("title", ai.title.trim());
				appList.put("package_name", ai.iconPackage.trim());
				appList.put("icon", BitmapUtils.drawable2Base64(ai.icon));
				// The stored datetime in milliseconds is turned into a date-time string as the
				// install time.
				appList.put("installed_time", DateTimeUtil.dateConvertDateTimeString(new Date(ai.datetime)));
				appList.put("version", ai.version);
				appList.put("is_top", ChildCommonUtil.defaultAvailableApplication(ai.iconPackage.trim()) ? TOP : NOT_TOP);
				mAllApplication.add(appList);
			}
		}
		
		map.put("list", mAllApplication);
		SoftwareManagerJsonParse modifyPwsJsonParse;
		RetObj retObj = (RetObj)super.downloadServiceDataByFunction(mContext, "/soft/android/upload", map, 1);
		System.out.println("uploadApplicationInfoList----->"+listApplictionInfo.get(0).title+ "----"+retObj.getObj().toString());
		if (retObj.getState() == 0) {// 返回成功
			modifyPwsJsonParse = new SoftwareManagerJsonParse();
			map = modifyPwsJsonParse.parseSoftwareApp(retObj); // 解析后的对象放在List中
		} else {
			modifyPwsJsonParse = new SoftwareManagerJsonParse();
			map = modifyPwsJsonParse.exceptionMessage(retObj); // 返回异常信息
		}
		return map;
	}
	
	
	/**
	 * 同步所有安装应用的审核状态。
	 * @return
	 */
	public synchronized Map<String, Object> synchAllAppAuditState() {
		// Null from the factory means failure; any non-null map counts as success, even when it
		// has no "list".
		Map<String, Object> newMap = new HashMap<String, Object>();;
		SoftwareManagerFactory softwareManagerFactory = new SoftwareManagerFactory();
		Map<String,Object> newOldMap =  softwareManagerFactory.getAllAppAuditState(mContext);
		if (newOldMap == null) {
			newMap.put(SYNCH_SUCCESS, false);
		} else {
			Object obj = newOldMap.get("list");
			newMap.put(SYNCH_SUCCESS, true);
			
			if (obj != null) {
				ArrayList<ApplicationInfo> list = (ArrayList<ApplicationInfo>) obj;
				ArrayList<ApplicationInfo> mList = updateAppAuditState(list);
				// The value is null when the server list was empty, otherwise the apps whose local
				// status really changed.
				newMap.put(CHANGE_AUDIT_APP_LIST, mList);
			}
		}
		return newMap;
	}
	
	/**
	 * 跟新所有应用审核状态。
	 * @param list
	 * @return
	 */
	private ArrayList<ApplicationInfo> updateAppAuditState(ArrayList<ApplicationInfo> list) {
		ArrayList<ApplicationInfo> mList = null;
		if (list != null && !list.isEmpty()) {
			SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
			int rowAffects = 0;
			ApplicationInfo applicationInfoOld = null;
			mList = new ArrayList<ApplicationInfo>();

			for (ApplicationInfo applicationInfoNow : list) {
				applicationInfoOld = softwareManageDao.getApplicationInfoByServiceId(applicationInfoNow.serviceId);
				if (applicationInfoOld != null && applicationInfoOld.reviewStatus != applicationInfoNow.reviewStatus) {
					rowAffects = softwareManageDao.updateApplicationApproved(applicationInfoNow);
					
					if (rowAffects > 0) {
						int reviewStatus = applicationInfoNow.reviewStatus;
						mList.add(applicationInfoNow);
					}
				}
			}
		}
		return mList;
	}
	
	
	/**
	 * 查询一个尚未上传的安装应用。
	 * @param bindId
	 * @return
	 */
	public List<ApplicationInfo> getInstallApplicationNotUpload(int bindId) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// Picks rows bound to another bindId, whose title is not in the preset list and which are
		// not deleted; the limit " 0, 1 " means offset 0, count 1, so at most one app comes back.
		String selection = "bindId" + " != " + bindId + " and " + "title" + " not in("+ChildCommonUtil.getPreAppTitles(mContext)+") and "+ "isDel" +" = " + notDel;
		List<ApplicationInfo> mList = softwareManageDao.queryApplicationList(selection, null, null, null, " 0, 1 ");
	
		return mList;
	}
	
	
	/**
	 * 获取“未删除但已卸载”的应用。
	 */
	public List<ApplicationInfo> getUninstallApplication(){
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		
		// Rows marked isDel = del, at most 10 per call.
		String selection =  "isDel" +" = " + del;
		List<ApplicationInfo> mList = softwareManageDao.queryApplicationList(selection, null, null, null, " 0, 10 ");
		return mList;
	}

	
	
	/**
	 * 获取表中的所有应用信息
	 * @param type 查询的数据库类型  不选中value等常量定义在<b> SoftwareMamageSysnch类中</b>
	 * @return
	 */
	@Override
	public List<ApplicationInfo> getInstallApplicationByType(int type) {

		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// Deleted rows are always excluded; the status filter is added only for a type other than
		// allApplication.
		String where = " isDel = 0";
		
		if (type != allApplication) {
			where += " and " + "reviewStatus" + " = " + type;
		}
		List<ApplicationInfo> mList = softwareManageDao.queryApplicationList(where, null, null, null, null);
		
		return mList;
	}


	
	/**
	 * 查询安装应用列表中的最近运行的十个应用。
	 * @return
	 */
	public List<ApplicationInfo> getLastRunningApplicationList() {

		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		String where = " isDel = " + notDel;
		// datetime is set by updateApplicationDateTimeAndHitcount, so newest first means most
		// recently touched there; at most 10 rows.
		String orderBy = "datetime" + " desc ";
		return softwareManageDao.queryApplicationList(where, null, null, orderBy, " 0,10 ");
	}
	
	
	/**
	 * 卸载应用的时候连接服务器。
	 * @param applicationInfo
	 * @return
	 */
	public Map<String, Object> unInstallApplication(ApplicationInfo applicationInfo) {
		// Sends the app's serviceId with the common parameters; a successful reply is parsed as a
		// simple message.
		Map<String, Object> map = LibCommonUtil.getHttpMapParameter(mContext);
		map.put("service_id", applicationInfo.serviceId);

		SoftwareManagerJsonParse modifyPwsJsonParse;
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(mContext,"/soft/android/del", map, 1);
		if (retObj.getState() == 0) {// 返回成功
			modifyPwsJsonParse = new SoftwareManagerJsonParse();
			map = modifyPwsJsonParse.simpleMessage(retObj); // 解析后的对象放在List中
		} else {
			modifyPwsJsonParse = new SoftwareManagerJsonParse();
			map = modifyPwsJsonParse.exceptionMessage(retObj); // 返回异常信息
		}
		return map;
	}
	
	
	/**
	 * 根据应用的序列号更新应用。
	 * @param serialNum
	 * @param keysValues
	 * @return
	 */
	public int updateApplicationBySerialNum(int serialNum, Map<String, Object> keysValues) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.updateApplicationBySerialNum(serialNum, keysValues);
	}
	
	/**
	 * 根据应用的包名更新应用。
	 * @param iconPackage
	 * @param keysValues
	 * @return
	 */
	public int updateApplicationByIconPackage(String iconPackage, Map<String, Object> keysValues) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// The column is fixed to "iconPackage"; updateApplicationByField below uses the same DAO
		// method with any column.
		return softwareManageDao.updateApplicationFieldValueByIconPackage("iconPackage", iconPackage, keysValues);
	}
	
	/**
	 * 根据自定义字段的值更新多条记录
	 * @param field         字段的名称。
	 * @param fieldValue  和字段对应的fieldValue
	 * @param keysValues    要更新的字段名和字段对应的值
	 * @return 受影响的行数
	 */
	public int updateApplicationByField(String field, String fieldValue, Map<String, Object> keysValues) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.updateApplicationFieldValueByIconPackage(field, fieldValue, keysValues);
	}
	
	/**
	 * 根据自定义的条件从应用表中获取数据，直接用表达式写字段名field_name=field_value
	 * @param selection  表达式
	 * @return    条件满足的多个应用的列表，或者为null
	 */
	public List<ApplicationInfo> getApplicationInfoBySelection(String selection) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.queryApplicationList(selection, null, null, null, null);
	}

	/**
	 * 按条件取第一个应用，没有时返回null
	 */
	public ApplicationInfo getApplicationBySelection(String selection) {
		List<ApplicationInfo> list = getApplicationInfoBySelection(selection);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 按条件取应用表的行，每行为 列名-值
	 */
	public List<Map<String, Object>> getApplicationListBySelection(String selection) {
		// selection is placed after "where" as written, so it must be a complete SQL condition on
		// ApplicationInfo columns.
		return new SoftwareManageDao(mContext).query("select * from ApplicationInfo where " + selection, null);
	}


	/**
	 * 增加应用到数据库中
	 * @param applicationInfos
	 * @return 增加的ID
	 */
	@Override
	public int addApplicationInfoList(List<ApplicationInfo> applicationInfos) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.addApplicationList(applicationInfos);
	}
	
	
	/**
	 * 获取未删除的安装应用数量
	 * @param params 附加的查询条件
	 * @return 
	 */
	public int getAllInstallApplicationCount(String... params) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// Each extra parameter is added with "and"; for example ("reviewStatus = 1") gives " where
		// isDel = 0 and reviewStatus = 1".
		String where = " where isDel = 0";
		if (params != null && params.length > 0) {
			for (String string : params) {
				where += " and " + string;
			}
		}
		return softwareManageDao.getCount(where);
	}
	
	
	/**
	 * 更新应用的操作时间和点击次数
	 * @param applicationInfo
	 * @return 影响的行数
	 */
	public int updateApplicationDateTimeAndHitcount(ApplicationInfo applicationInfo) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		// The passed object is changed before the write, so the caller sees the new time and count
		// even if no row is updated.
		applicationInfo.datetime = System.currentTimeMillis();
		applicationInfo.hitCount++;
		Map<String, Object> keyValues = new HashMap<String, Object>();
		keyValues.put("datetime", applicationInfo.datetime);
		keyValues.put("hitCount", applicationInfo.hitCount);
		return softwareManageDao.updateApplicationBySerialNum(applicationInfo.serialNum, keyValues);
	}
	
	/** 根据字段的值删除软件
	 * @param field
	 * @param value
	 * @return
	 */
	public int deleteApplicationInfoByFieldValueIsDel(String field , String value) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.deleteApplicationInfoByFieldValueAndIsDel(field , value);
	}
	   
	   /** 根据字段的值删除软件
	   * @param field
	   * @param value
	   */
	  public int deleteApplicationInfoByFieldValue(String field , String value) {
			SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
			return softwareManageDao.deleteApplicationInfoByFieldValue(field , value);
	  }
	
	/**
	 * 更新应用审核状态通过的。
	 * @param applicationInfos
	 */
	@Override
	public int updateApplicationInfoList(List<ApplicationInfo> applicationInfos, int bindId) {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.updateApplicationApprovedBySerialNum(applicationInfos, bindId);
	}
	
	public int deleteAllApplication() {
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		return softwareManageDao.deleteAllApplications();
	}
	
	
	/**
	 * 获取安装程序黑名单和白名单
	 * @return The map with application package name plus title as key and review status as value, empty if no items
	 * 
	 */
	public HashMap<String, Integer> getDisablePackageNames() {
		HashMap<String, Integer> disabledNames = new HashMap<String, Integer>();
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		
		List<ApplicationInfo> applicationInfos = softwareManageDao.queryDisablePackageNames();
		for (ApplicationInfo applicationInfo : applicationInfos) {
			// Key is package name followed directly by title, for example "com.a" and "Maps" give
			// "com.aMaps"; a repeated key keeps the later row's status.
			disabledNames.put(applicationInfo.iconPackage+applicationInfo.title, applicationInfo.reviewStatus);
		}
		return disabledNames;
	}
	
    /**
     * 更新禁用状态到本地数据库中
     * @param applicationInfos 更新的安装程序列表
     * @param reviewStatus  程序对应的状态值，0  不禁用，删除； 1  禁用，不删除
     * @return 成功的个数
     */
	private int updateReviewStatusByPackageNames(List<ApplicationInfo> applicationInfos, List<Integer> reviewStatus) {
		int count = 0;
		SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
		ApplicationInfo applicationInfo;
		for (int i = 0; i < applicationInfos.size() && i < reviewStatus.size(); i++) {
			applicationInfo = applicationInfos.get(i);
			HashMap<String, Object> keyValues = new HashMap<String, Object>();
			keyValues.put("reviewStatus", reviewStatus.get(i));
			count += softwareManageDao.updateApplicationFieldValueByIconPackage("iconPackage", applicationInfo.iconPackage, keyValues);
		}
		return count;
	}
	
    /**
     * 校验数据库中的安装程序数据，一次即可
     */
	public void verifyApplication() {
		// Runs only while the shared-preference flag is false; the flag is set only after a ret of
		// 0 with a status list, so any failed check is tried again on the next call.
		if (!ChildConstantSharedPreference.getApplicationVerifyStatus(mContext)) {
			//获取安装程序列表
			SoftwareManageDao softwareManageDao = new SoftwareManageDao(mContext);
			// Only non-deleted rows with bindId 0 are checked.
			String selection = "bindId" + " = 0 and " + "isDel" + " = " + notDel;//查询条件
			List<ApplicationInfo> applicationInfos = softwareManageDao.queryApplicationList(selection, null, null, null, null);

			//发送安装程序给后台
			if (applicationInfos != null && !applicationInfos.isEmpty()) {
				Map<String, Object> map = applicationIsBlack(applicationInfos);
				List<Integer> disableFlag = null;
				if (map != null && map.containsKey("ret") && map.get("ret").equals(0)) {
					disableFlag = (List<Integer>) map.get("list");
					if (disableFlag != null) {
						updateReviewStatusByPackageNames(applicationInfos, disableFlag);
						ChildConstantSharedPreference.setApplicationVerifyStatus(mContext, true);
					}
				}
			}
		}
	}


	
}
