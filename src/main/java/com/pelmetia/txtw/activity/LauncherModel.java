package com.pelmetia.txtw.activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.pelmetia.txtw.launcher.control.AllApplicationControl;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.pelmetia.txtw.launcher.util.SoftwareUploadUtil;
import com.pelmetia.txtw.launcher.util.SystemInfo;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.pinyin.Pinyin4j;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 桌面数据(launcher.db 的 favorites 表)和已安装应用(应用表)的读写。
 */
public class LauncherModel {

	private static final String TAG = "LauncherModel";

	/** 桌面容器 */
	public static final long CONTAINER_DESKTOP = -100;

	/** 最多的屏幕数 */
	static final int MAX_SCREENS = 9;

	private static SQLiteDatabase db(Context context) {
		return LauncherProvider.getInstance(context).getWritableDatabase();
	}

	/**
	 * 新增一项, 写回 id
	 */
	public static void addItemToDatabase(Context context, ItemInfo item, boolean notify) {
		ContentValues values = new ContentValues();
		item.onAddToDatabase(values);
		item.id = db(context).insert(LauncherProvider.TABLE_FAVORITES, null, values);
		if (notify && Launcher.reflashDesk != null) {
			Launcher.reflashDesk.reflashDesk();
		}
	}

	/**
	 * 移动一项到新的容器和位置, 尚未存储的项则新增
	 */
	public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
		item.container = container;
		item.screen = screen;
		item.cellX = cellX;
		item.cellY = cellY;
		if (item.id <= 0) {
			addItemToDatabase(context, item, false);
		} else {
			ContentValues values = new ContentValues();
			values.put("container", container);
			values.put("screen", screen);
			values.put("cellX", cellX);
			values.put("cellY", cellY);
			db(context).update(LauncherProvider.TABLE_FAVORITES, values, "_id=?", new String[] { String.valueOf(item.id) });
		}
	}

	/**
	 * 删除一项; 文件夹连同其内容一起删除
	 */
	static void deleteItemFromDatabase(Context context, ItemInfo item) {
		String[] args = new String[] { String.valueOf(item.id) };
		db(context).delete(LauncherProvider.TABLE_FAVORITES, "_id=?", args);
		if (item.itemType == 2) {
			db(context).delete(LauncherProvider.TABLE_FAVORITES, "container=?", args);
		}
	}

	public static int deleteDeskItemByField(Context context, String field, String value) {
		return db(context).delete(LauncherProvider.TABLE_FAVORITES, field + "=?", new String[] { value });
	}

	/**
	 * 更新满足条件的行的一个字段, 失败返回 -1
	 */
	public static int updateDatabaseFieldValue(Context context, String field, String value, String where) {
		try {
			ContentValues values = new ContentValues();
			values.put(field, value);
			return db(context).update(LauncherProvider.TABLE_FAVORITES, values, where, null);
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			return -1;
		}
	}

	public static int getFolderServiceIdByID(SQLiteDatabase db, int id) {
		int serviceId = 0;
		Cursor c = db.query(LauncherProvider.TABLE_FAVORITES, new String[] { "serviceId" }, "_id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		if (c.moveToFirst()) {
			serviceId = c.getInt(0);
		}
		c.close();
		return serviceId;
	}

	public void updateDeskAppTitle(Context context, int id, String title) {
		updateDatabaseFieldValue(context, "title", title, "_id=" + id);
	}

	public static void updateDeskAppSerialNumByPackageName(Context context, ApplicationInfo app) {
		ContentValues values = new ContentValues();
		values.put("serialNum", app.serialNum);
		if (app.intent != null) {
			values.put("intent", app.intent.toUri(0));
		}
		db(context).update(LauncherProvider.TABLE_FAVORITES, values, "iconPackage=?", new String[] { app.iconPackage });
	}

	/**
	 * 服务器返回审核结果后, 更新桌面上对应应用的服务器id和审核状态, 返回更新的行数
	 */
	public static int updateDeskAppServiceIdAndReviewStatusBySerialNum(Context context, List<ApplicationInfo> list) {
		int count = 0;
		for (ApplicationInfo app : list) {
			ContentValues values = new ContentValues();
			values.put("serviceId", StringUtil.isEmpty(app.serviceId) ? "0" : app.serviceId);
			values.put("reviewStatus", app.reviewStatus);
			count += db(context).update(LauncherProvider.TABLE_FAVORITES, values, "serialNum=? AND itemType<2",
					new String[] { String.valueOf(app.serialNum) });
		}
		return count;
	}

	/**
	 * 按开关添加或删除预置的桌面应用。type: 1 学习宝典, 2 应用市场, 3 智慧课堂, 4 消息中心, 5 应用推荐小部件, 7 触点阅读。
	 * 返回值 [0]: 0 未变, 1 已添加, 2 已删除; [1]: 新增项的 id
	 */
	public static int[] isAddOrDelPerApp(Context context, int state, int type) {
		int[] result = new int[] { 0, -1 };
		ItemInfo item;
		String field;
		String value;
		if (type == 5) {
			item = Widget.makeWidgetRecommend();
			field = "itemType";
			value = String.valueOf(item.itemType);
		} else {
			String title = context.getString(preAppTitleId(type));
			ApplicationInfo app = new ApplicationInfo();
			app.itemType = 1;
			app.title = title;
			item = app;
			field = "title";
			value = title;
		}
		Cursor c = db(context).query(LauncherProvider.TABLE_FAVORITES, new String[] { "_id" }, field + "=?",
				new String[] { value }, null, null, null);
		boolean exists = c.getCount() > 0;
		c.close();
		if (state == 1) {
			if (!exists && !isUserDeleted(context, type) && addItemToDesk(context, item, 0)) {
				result[0] = 1;
				result[1] = (int) item.id;
			}
		} else if (exists) {
			deleteDeskItemByField(context, field, value);
			result[0] = 2;
		}
		return result;
	}

	private static int preAppTitleId(int type) {
		switch (type) {
		case 1:
			return R.string.str_learning_bible;
		case 2:
			return com.melsarel.library.R.string.str_app_market_widget;
		case 3:
			return R.string.str_wisdom_teach;
		case 4:
			return R.string.str_message_center;
		default:
			return R.string.str_touch_reading;
		}
	}

	private static boolean isUserDeleted(Context context, int type) {
		switch (type) {
		case 1:
			return LauncherConstantSharedPreference.getUserDelBibleStudySate(context);
		case 2:
			return LauncherConstantSharedPreference.getUserDelApkMarketSate(context);
		case 3:
			return LauncherConstantSharedPreference.getUserDelWisdomTeach(context);
		case 4:
			return LauncherConstantSharedPreference.getUserDelMessageCenter(context);
		default:
			return false;
		}
	}

	/**
	 * 用户从桌面删除预置应用后, 计费开关不再把它加回来
	 */
	static void setUserDeleted(Context context, String title) {
		if (context.getString(R.string.str_learning_bible).equals(title)) {
			LauncherConstantSharedPreference.setUserDelBibleStudySate(context, true);
		} else if (context.getString(com.melsarel.library.R.string.str_app_market_widget).equals(title)) {
			LauncherConstantSharedPreference.setUserDelApkMarketSate(context, true);
		} else if (context.getString(R.string.str_wisdom_teach).equals(title)) {
			LauncherConstantSharedPreference.setUserDelWisdomTeach(context, true);
		} else if (context.getString(R.string.str_message_center).equals(title)) {
			LauncherConstantSharedPreference.setUserDelMessageCenter(context, true);
		}
	}

	/**
	 * 从 startScreen 开始找第一个放得下的空位并存储该项; 桌面已满返回 false
	 */
	static boolean addItemToDesk(Context context, ItemInfo item, int startScreen) {
		int columns = AlmostNexusSettingsHelper.getDesktopColumns(context);
		int rows = AlmostNexusSettingsHelper.getDesktopRows(context);
		item.spanX = Math.min(item.spanX, columns);
		item.spanY = Math.min(item.spanY, rows);
		int screens = AlmostNexusSettingsHelper.getDesktopScreens(context);
		for (int n = 0; n < MAX_SCREENS; n++) {
			int screen = (startScreen + n) % MAX_SCREENS;
			boolean[][] occupied = new boolean[columns][rows];
			Cursor c = db(context).query(LauncherProvider.TABLE_FAVORITES, new String[] { "cellX", "cellY", "spanX", "spanY" },
					"container=? AND screen=?", new String[] { String.valueOf(CONTAINER_DESKTOP), String.valueOf(screen) },
					null, null, null);
			while (c.moveToNext()) {
				CellLayout.markCells(occupied, c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), true);
			}
			c.close();
			int[] cell = CellLayout.findVacantCell(occupied, item.spanX, item.spanY);
			if (cell != null) {
				if (screen >= screens) {
					AlmostNexusSettingsHelper.setDesktopScreens(context, screen + 1);
				}
				addOrMoveItemInDatabase(context, item, CONTAINER_DESKTOP, screen, cell[0], cell[1]);
				return true;
			}
		}
		return false;
	}

	/**
	 * 第一次打开桌面时放入的内容: 天气、搜索、预置应用, 工具文件夹和各小部件
	 */
	static void createDefaultDesk(Context context) {
		addItemToDesk(context, Widget.makeWidgetWeather(), 0);
		addItemToDesk(context, Widget.makeSearch(), 0);
		isAddOrDelPerApp(context, OemConstantSharedPreference.getApkMarketSate(context), 2);
		isAddOrDelPerApp(context, OemConstantSharedPreference.getBibleStudySate(context, 2), 1);
		isAddOrDelPerApp(context, OemConstantSharedPreference.getWisdomTeachingSate(context), 3);
		isAddOrDelPerApp(context, OemConstantSharedPreference.getMsgNoticeSate(context), 4);
		ApplicationInfo download = new ApplicationInfo();
		download.itemType = 1;
		download.title = context.getString(R.string.str_download_manager);
		addItemToDesk(context, download, 0);

		UserFolderInfo classic = new UserFolderInfo();
		classic.title = context.getString(R.string.str_classic_application);
		addItemToDesk(context, classic, 1);
		UserFolderInfo tool = new UserFolderInfo();
		tool.title = context.getString(R.string.str_tool);
		addItemToDesk(context, tool, 1);
		PackageManager pm = context.getPackageManager();
		for (String pkg : SystemInfo.ToolFolderArr) {
			if (ApplicationManageUtil.checkIsIntalledByPkgName(context, pkg)) {
				for (ApplicationInfo app : MyApplicationUtils.getApplicationInfoByPackageName(context, pkg)) {
					app.container = tool.id;
					addItemToDatabase(context, app, false);
				}
			}
		}
		addItemToDesk(context, Widget.makeWidgetTool(), 1);
		addItemToDesk(context, Widget.makeWidgetClean(), 1);
		addItemToDesk(context, Widget.makeWidgetGreenNet(), 1);
		addItemToDesk(context, Widget.makeWidgetLearningSpace(), 1);
		addItemToDesk(context, Widget.makeWidgetSynchronousClassroom(), 1);
		addItemToDesk(context, Widget.makeWidgetCampusSocial(), 1);
		isAddOrDelPerApp(context, OemConstantSharedPreference.getApkRecommendSate(context, 2), 5);
	}

	/**
	 * 读出桌面上的全部项
	 */
	ArrayList<ItemInfo> loadDeskItems(Context context) {
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		Cursor c = db(context).query(LauncherProvider.TABLE_FAVORITES, null, "container=?",
				new String[] { String.valueOf(CONTAINER_DESKTOP) }, null, null, "screen, cellY, cellX");
		while (c.moveToNext()) {
			ItemInfo item;
			int itemType = c.getInt(c.getColumnIndex("itemType"));
			if (itemType == 0 || itemType == 1) {
				item = applicationFromCursor(context, c);
			} else if (itemType == 2) {
				UserFolderInfo folder = new UserFolderInfo();
				folder.title = c.getString(c.getColumnIndex("title"));
				folder.canRename = CommonUtil.isTeenagerPrefabricatedApp(context, folder.getDisplayName()) ? 1 : 0;
				item = folder;
			} else if (itemType == 4) {
				item = new LauncherAppWidgetInfo(c.getInt(c.getColumnIndex("appWidgetId")));
			} else {
				Widget widget = Widget.make(itemType);
				if (widget == null) {
					continue;
				}
				item = widget;
			}
			item.id = c.getLong(c.getColumnIndex("_id"));
			item.container = CONTAINER_DESKTOP;
			item.screen = c.getInt(c.getColumnIndex("screen"));
			item.cellX = c.getInt(c.getColumnIndex("cellX"));
			item.cellY = c.getInt(c.getColumnIndex("cellY"));
			item.spanX = c.getInt(c.getColumnIndex("spanX"));
			item.spanY = c.getInt(c.getColumnIndex("spanY"));
			items.add(item);
		}
		c.close();
		return items;
	}

	private static ApplicationInfo applicationFromCursor(Context context, Cursor c) {
		ApplicationInfo app = new ApplicationInfo();
		app.id = c.getLong(c.getColumnIndex("_id"));
		app.itemType = c.getInt(c.getColumnIndex("itemType"));
		app.container = c.getLong(c.getColumnIndex("container"));
		app.title = c.getString(c.getColumnIndex("title"));
		app.iconPackage = c.getString(c.getColumnIndex("iconPackage"));
		app.serialNum = c.getInt(c.getColumnIndex("serialNum"));
		app.serviceId = c.getString(c.getColumnIndex("serviceId"));
		app.reviewStatus = c.getInt(c.getColumnIndex("reviewStatus"));
		app.downloadUrl = c.getString(c.getColumnIndex("downloadUrl"));
		app.imageUrl = c.getString(c.getColumnIndex("imageUrl"));
		String uri = c.getString(c.getColumnIndex("intent"));
		if (uri != null) {
			try {
				app.intent = Intent.parseUri(uri, 0);
			} catch (URISyntaxException e) {
				Log.e(TAG, e.toString(), e);
			}
		}
		MyApplicationUtils.getApplicationIcon(context, app);
		return app;
	}

	private ArrayList<ApplicationInfo> getFolderRows(Context context, long folderId, boolean preset) {
		ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
		Cursor c = db(context).query(LauncherProvider.TABLE_FAVORITES, null, "container=?",
				new String[] { String.valueOf(folderId) }, null, null, "_id");
		while (c.moveToNext()) {
			ApplicationInfo app = applicationFromCursor(context, c);
			if (preset || app.icon != null) {
				list.add(app);
			}
		}
		c.close();
		return list;
	}

	/**
	 * 文件夹中已安装的应用
	 */
	public ArrayList<ApplicationInfo> getFolderContentByID(Context context, long folderId) {
		return getFolderRows(context, folderId, false);
	}

	/**
	 * 预置文件夹中的应用, 包括只有下载地址的应用
	 */
	public ArrayList<ApplicationInfo> getPresetFolderContentByID(Context context, long folderId) {
		return getFolderRows(context, folderId, true);
	}

	public static void updateApplicationInfoTitleAndIcon(PackageManager pm, ResolveInfo info, ApplicationInfo app,
			Context context, boolean loadIcon) {
		CharSequence label = info.loadLabel(pm);
		app.title = label != null ? label.toString() : info.activityInfo.name;
		app.sortKey = Pinyin4j.getChinesePinyin(context, app.title);
		if (loadIcon) {
			Drawable icon = CommonUtil.isPrefabricatedAppIcon(context, app.title);
			if (icon == null) {
				icon = Utilities.getActivityIcon(pm, context, info.activityInfo);
			}
			app.icon = icon;
			app.filtered = true;
			if (app.intent != null) {
				MyApplicationUtils.putApplicationIcon(app.intent.getComponent(), icon);
			}
		}
	}

	/**
	 * 应用表中未删除的应用, 同时刷新 ChildSystemInfo.SysApplicationHashMap
	 */
	public ArrayList<ApplicationInfo> getApplicationInfoListByDB(Context context) {
		List<ApplicationInfo> rows = new SoftwareManageSysnch(context).getInstallApplicationByType(SoftwareManageSysnch.allApplication);
		ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>();
		HashMap<Integer, ApplicationInfo> map = new HashMap<Integer, ApplicationInfo>();
		for (ApplicationInfo app : rows) {
			if (app.intent == null && app.iconPackage != null && app.className != null) {
				app.setActivity(new ComponentName(app.iconPackage, app.className),
						Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}
			if (app.sortKey == null && app.title != null) {
				app.sortKey = Pinyin4j.getChinesePinyin(context, app.title);
			}
			map.put(list.size(), app);
			list.add(app);
		}
		synchronized (ChildSystemInfo.SysApplicationHashMap) {
			ChildSystemInfo.SysApplicationHashMap.clear();
			ChildSystemInfo.SysApplicationHashMap.putAll(map);
		}
		return list;
	}

	public void setSysApplicationLinkMap(Context context) {
		getApplicationInfoListByDB(context);
	}

	public HashMap<String, Integer> getDisablePackageNamesByDB(Context context) {
		HashMap<String, Integer> names = new SoftwareManageSysnch(context).getDisablePackageNames();
		ChildSystemInfo.disablePackageNames.clear();
		ChildSystemInfo.disablePackageNames.putAll(names);
		return names;
	}

	/**
	 * 在后台读取手机上可启动的应用, 存入应用表; 结束时通知 AllApplicationControl
	 */
	public void readSysApplications(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean result = false;
				try {
					LauncherConstantSharedPreference.setAppIsLoading(context, LauncherConstantSharedPreference.satrtRuning);
					PackageManager pm = context.getPackageManager();
					Intent main = new Intent(Intent.ACTION_MAIN, null);
					main.addCategory(Intent.CATEGORY_LAUNCHER);
					List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
					LauncherConstantSharedPreference.setAppIsLoading(context, LauncherConstantSharedPreference.runing);
					ArrayList<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
					for (ResolveInfo info : infos) {
						String pkg = info.activityInfo.packageName;
						if (ChildCommonUtil.isFilter(pkg)) {
							continue;
						}
						ApplicationInfo app = new ApplicationInfo();
						app.setActivity(new ComponentName(pkg, info.activityInfo.name),
								Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						updateApplicationInfoTitleAndIcon(pm, info, app, context, true);
						app.datetime = System.currentTimeMillis();
						app.reviewStatus = SoftwareManageSysnch.approved;
						apps.add(app);
					}
					Pinyin4j.release();
					SoftwareManageSysnch software = new SoftwareManageSysnch(context);
					for (ApplicationInfo app : apps) {
						// 应用表按包名和名称去重
						ArrayList<ApplicationInfo> one = new ArrayList<ApplicationInfo>();
						one.add(app);
						software.addApplicationInfoList(one);
					}
					getApplicationInfoListByDB(context);
					result = true;
				} catch (Exception e) {
					Log.e(TAG, e.toString(), e);
				}
				final boolean complete = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						AllApplicationControl.getInstance().readingApplicationsComplete(context, complete);
						if (complete && ChildConstantSharedPreference.getUserIsLogin(context)) {
							SoftwareUploadUtil.getInstance(context).uploadInstallApplication(null);
						}
						if (Launcher.reflashDrawDataSet != null) {
							Launcher.reflashDrawDataSet.reflashDrawDataSet();
						}
					}
				});
			}
		}).start();
	}
}
