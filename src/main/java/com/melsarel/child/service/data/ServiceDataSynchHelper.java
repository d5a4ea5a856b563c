package com.melsarel.child.service.data;

import android.content.Context;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.R;
import com.melsarel.child.control.OnekeyControl;
import com.melsarel.child.control.ScreenLockShowAppControl;
import com.melsarel.child.dao.SchoolSoftBlackDao;
import com.melsarel.child.dao.SchoolSoftWhiteDao;
import com.melsarel.child.entity.SchoolSoftBlackEntity;
import com.melsarel.child.entity.SchoolSoftWhiteEntity;
import com.melsarel.child.json.parse.TimePeriodSynch;
import com.melsarel.child.listener.SoftAuditListener;
import com.melsarel.child.listener.TimeSchoolListener;
import com.melsarel.child.strategy.LocationStrategy;
import com.melsarel.child.strategy.NetStateStrategy;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;
import com.melsarel.library.util.service.data.ServiceTimeDataSynch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 与服务器同步孩子端的全部数据：用户信息、家长设置、亲情号码及时间段、时间规则、一键命令、
 * 应用审核状态、学校软件黑白名单、上报开关、锁屏显示应用，完成后重新执行时间策略
 */
public class ServiceDataSynchHelper extends LibAbstractServiceDataSynch {

	private static final String TAG = ServiceDataSynchHelper.class.getSimpleName();

	/** 学校软件规则：1 黑名单，2 白名单 */
	private static final int SCHOOL_SOFT_BLACK = 1;

	private static volatile boolean isSynching = false;

	/**
	 * @param showTip 是否提示同步开始与结果（设置界面手动同步时）
	 */
	public static void executeServiceDateSynch(final Context context, final boolean showTip) {
		if (isSynching) {
			if (showTip) {
				ToastUtil.ToastLengthShort(context, context.getString(R.string.str_synch_date_started));
			}
			return;
		}
		isSynching = true;
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				if (showTip) {
					ToastUtil.ToastLengthShort(context, context.getString(R.string.str_synch_data_start));
				}
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				NetStateStrategy.executeSynch = true;
				try {
					return new ServiceDataSynchHelper().synchAll(context);
				} catch (Exception e) {
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "数据同步异常：" + e, true);
					return null;
				} finally {
					NetStateStrategy.executeSynch = false;
					isSynching = false;
				}
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handle(Map<String, Object> result) {
				boolean success = result != null && Boolean.TRUE.equals(result.get(SoftwareManageSysnch.SYNCH_SUCCESS));
				if (result != null) {
					ArrayList<ApplicationInfo> changed = (ArrayList<ApplicationInfo>) result.get(SoftwareManageSysnch.CHANGE_AUDIT_APP_LIST);
					if (changed != null && !changed.isEmpty()) {
						SoftAuditListener.notifyChanged(changed);
					}
					if (Boolean.TRUE.equals(result.get(TimePeriodSynch.RESTART_STRATEGY))) {
						TimeSchoolListener.notifyChanged();
					}
				}
				if (success) {
					ChildConstantSharedPreference.setNeedExcuteSynch(context, false);
				}
				TimeStrategy.getInstance().executeTimePeriodStrategy(context);
				// 家长设置（定位开关、间隔）已保存，按其开始定位
				LocationStrategy.getInstance(context).startLocationStrategy();
				if (showTip) {
					ToastUtil.ToastLengthShort(context, context.getString(success ? R.string.str_synch_data_complete : R.string.str_synch_data_fail));
				}
			}
		}, null);
	}

	/**
	 * 依次同步各项数据，返回 success(用户信息同步成功)、restartStrategy(时间规则有变化)
	 * 和 changeAuditAppList(审核状态变化的应用)
	 */
	private Map<String, Object> synchAll(Context context) {
		Map<String, Object> result = new HashMap<String, Object>();
		ServiceTimeDataSynch.getInstance().synchServiceTime(context);
		Map<String, Object> userMap = UserInfoDataSynch.getInstance().synchUserInfoMessage(context);
		result.put(SoftwareManageSysnch.SYNCH_SUCCESS, userMap != null && Boolean.TRUE.equals(userMap.get("success")));
		if (!ChildConstantSharedPreference.isBind(context)) {
			return result;
		}
		Map<String, Object> parentSet = ParentSetDataSynch.getInstance(context).synchParentSet(context);
		if (parentSet != null && parentSet.get(ParentSetDataSynch.AGE_GROUP) != null) {
			LibConstantSharedPreference.setAgeGroup(context, Integer.parseInt(parentSet.get(ParentSetDataSynch.AGE_GROUP).toString()));
		}
		FamilyPhoneNumDataSynch.getInstance().synchFamilyPhoneNumber(context, null);
		FamilyNumberTimeDataSynch.getInstance().synchFamilyNumberTime(context, null);
		boolean restart = false;
		int[] modes = { TimePeriodSynch.TIME_STRATEGY_TYPE_FAMILY, TimePeriodSynch.TIME_STRATEGY_TYPE_SCHOOL,
				TimePeriodSynch.TIME_STRATEGY_TYPE_LEAVE, TimePeriodSynch.TIME_STRATEGY_TYPE_HOLIDAY };
		for (int mode : modes) {
			Map<String, Object> map = TimePeriodSynch.getInstance().downloadTimePeriod(context, mode);
			if (map != null && Boolean.TRUE.equals(map.get(TimePeriodSynch.RESTART_STRATEGY))) {
				restart = true;
			}
		}
		result.put(TimePeriodSynch.RESTART_STRATEGY, restart);
		new OnekeyControl().syncServiceOnekeyInfo(context);
		Map<String, Object> audit = new SoftwareManageSysnch(context).synchAllAppAuditState();
		result.put(SoftwareManageSysnch.CHANGE_AUDIT_APP_LIST, audit.get(SoftwareManageSysnch.CHANGE_AUDIT_APP_LIST));
		synchSchoolSoftRule(context);
		synchUserSet(context);
		new ScreenLockShowAppControl().syncScreenLockShowApp(context);
		return result;
	}

	/**
	 * 服务端开关：upload_status 为1时，时间策略执行后上报手机状态
	 */
	private void synchUserSet(Context context) {
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_USER_SET_GET,
				ChildCommonUtil.getHttpMapParameter(context), 1);
		if (retObj == null || retObj.getState() != 0 || retObj.getObj() == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") == 0) {
				ChildConstantSharedPreference.setUploadStatus(context, json.optInt("upload_status") == 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 学校软件黑白名单：list 中每项为 keyword 和 type(1 黑名单，2 白名单)
	 */
	private void synchSchoolSoftRule(Context context) {
		RetObj retObj = (RetObj) downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_SCHOOL_SOFT_RULE,
				ChildCommonUtil.getHttpMapParameter(context), 1);
		if (retObj == null || retObj.getState() != 0 || retObj.getObj() == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			if (json.getInt("ret") != 0) {
				return;
			}
			ArrayList<SchoolSoftBlackEntity> blacks = new ArrayList<SchoolSoftBlackEntity>();
			ArrayList<SchoolSoftWhiteEntity> whites = new ArrayList<SchoolSoftWhiteEntity>();
			JSONArray array = json.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				if (item.getInt("type") == SCHOOL_SOFT_BLACK) {
					SchoolSoftBlackEntity black = new SchoolSoftBlackEntity();
					black.setKeyword(item.getString("keyword"));
					blacks.add(black);
				} else {
					SchoolSoftWhiteEntity white = new SchoolSoftWhiteEntity();
					white.setKeyword(item.getString("keyword"));
					whites.add(white);
				}
			}
			new SchoolSoftBlackDao(context).addSoftBlackList(blacks);
			new SchoolSoftWhiteDao(context).addSoftWhiteList(whites);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
