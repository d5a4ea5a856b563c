package com.pelmetia.txtw.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.adapter.AddWidgetAdapter;
import com.pelmetia.txtw.launcher.adapter.LauncherDeskButtomMenuAdapter;
import com.pelmetia.txtw.launcher.adapter.WidgetMarketAdapter;
import com.pelmetia.txtw.launcher.control.AllApplicationControl;
import com.pelmetia.txtw.launcher.control.DeskEffectsControl;
import com.pelmetia.txtw.launcher.control.QuickActionControl;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.SystemInfo;
import com.pelmetia.txtw.launcher.view.ChooseApplicationForUserFolderActivity;
import com.pelmetia.txtw.launcher.view.DragGridScreenEdit;
import com.pelmetia.txtw.launcher.view.FeedBackActivity;
import com.pelmetia.txtw.launcher.view.LauncherSetActivity;
import com.pelmetia.txtw.launcher.view.PopMediaChooseListView;
import com.pelmetia.txtw.launcher.widgetview.WidgetWeather;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadEntity;
import com.melsarel.base.utils.download.DownloadTaskManager;
import com.melsarel.base.utils.download.DownloadTaskUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.service.BootService;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.launcher.theme.ThemeUtils;
import com.melsarel.library.entity.ApplicationInfo;
import com.melsarel.library.entity.ItemInfo;
import com.melsarel.library.util.PhoneInfoUtil;
import com.melsarel.library.version.upgrade.VersionUpgradeQuick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 桌面(HOME): 多屏的应用图标、文件夹和小部件, 应用抽屉, 拖动和删除, 底部菜单与屏幕编辑。
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {

	/** 抽屉列表需要刷新 */
	public interface ReflashDrawDataSet {
		void reflashDrawDataSet();
	}

	/** 桌面内容需要重新载入 */
	public interface ReflashDesk {
		void reflashDesk();
	}

	/** 桌面上的文件夹需要刷新 */
	public interface ReflashDeskAllFolder {
		void reflashDeskAllFolder();
	}

	public static boolean allAppsOpen = false;
	public static ReflashDrawDataSet reflashDrawDataSet;
	public static ReflashDesk reflashDesk;
	public static ReflashDeskAllFolder reflashDeskAllFolder;
	public static ScreensAdapter.ScreenEditOnClickListenerInterface screenEditOnClickListenerInterface;

	static final int REQUEST_CHOOSE_FOLDER_APPS = 14;
	private static final int RECOMMEND_COUNT = 8;
	private static final int APPWIDGET_HOST_ID = 1024;
	/** 自动隐藏页码指示: 切屏动画结束后再过这么久 */
	private static final int INDICATOR_AUTOHIDE_DELAY = 1000;

	/** 底部菜单各项 */
	private static final int MENU_ADD = 0;
	private static final int MENU_WALLPAPER = 1;
	private static final int MENU_SETTINGS = 2;
	private static final int MENU_UPDATE = 3;
	private static final int MENU_EDIT = 4;
	private static final int MENU_DESK_SET = 5;
	private static final int MENU_DESK_EFFECTS = 6;
	private static final int MENU_FEEDBACK = 7;

	public DragLayer mDragLayer;
	/** 打开文件夹时点击的文件夹图标 */
	public View openFolderView;

	private Workspace mWorkspace;
	private AllAppsSlidingView mAllAppsGrid;
	private View mDrawer;
	private View mToolbar;
	private TextView mIndicator;
	private DeleteZone mDeleteZone;
	private PopMediaChooseListView mPopMedia;
	private AppWidgetHost mAppWidgetHost;
	private AppWidgetManager mAppWidgetManager;
	private Dialog mMenuDialog;
	private View mScreenEditor;
	private ScreensAdapter mScreensAdapter;
	private Typeface mThemeFont;
	private final Runnable mHideIndicator = new Runnable() {
		@Override
		public void run() {
			mIndicator.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开机进入桌面时启动守护服务
		ChildCommonUtil.startTxtwService(this, BootService.class);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.launcher);
		mAppWidgetManager = AppWidgetManager.getInstance(this);
		mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
		mAppWidgetHost.startListening();
		setupViews();
		setHooks();

		new LauncherModel().getDisablePackageNamesByDB(this);
		AllApplicationControl.getInstance().startReadingApplications(getApplicationContext());
		if (LauncherConstantSharedPreference.getIsFirstRunLauncherOnCreate(this) == 0) {
			LauncherModel.createDefaultDesk(this);
			LauncherConstantSharedPreference.setFirstRunLauncherOnCreate(this, 1);
		}
		loadDesk();
		mWorkspace.setCurrentScreen(AlmostNexusSettingsHelper.getDefaultScreen(this));
	}

	private void setupViews() {
		mDragLayer = (DragLayer) findViewById(R.id.drag_layer);
		mWorkspace = (Workspace) findViewById(R.id.workspace);
		mAllAppsGrid = (AllAppsSlidingView) findViewById(R.id.all_apps_view);
		mDrawer = findViewById(R.id.lly_drawer);
		mToolbar = findViewById(R.id.toolbar);
		mIndicator = (TextView) findViewById(R.id.tv_page_indicator);
		mDeleteZone = (DeleteZone) findViewById(R.id.delete_zone);

		mWorkspace.setLauncher(this);
		mWorkspace.setOnLongClickListener(this);
		mWorkspace.setOnScreenChangeListener(new Workspace.OnScreenChangeListener() {
			@Override
			public void onScreenChanged(int screen, int count) {
				updateIndicator(screen, count);
			}
		});
		mDeleteZone.setLauncher(this);
		mDragLayer.addDropTarget(mWorkspace);
		mDragLayer.addDropTarget(mDeleteZone);
		mDragLayer.setDragListener(mDeleteZone);
		mDragLayer.setDragScroller(mWorkspace);

		mAllAppsGrid.setLauncher(this);
		mAllAppsGrid.setDragger(mDragLayer);
		mAllAppsGrid.setDragLayer(mDragLayer);
		mPopMedia = new PopMediaChooseListView(this);
		mPopMedia.setPopMediaChooseListView(this, mAllAppsGrid);
		mPopMedia.setDrawerMoreListView(this, mAllAppsGrid);

		findViewById(R.id.iv_all_apps).setOnClickListener(this);
		findViewById(R.id.iv_drawer_media).setOnClickListener(this);
		findViewById(R.id.iv_drawer_more).setOnClickListener(this);
		findViewById(R.id.tv_drawer_all_app).setOnClickListener(this);
		findViewById(R.id.tv_drawer_last_use_app).setOnClickListener(this);
		findViewById(R.id.tv_drawer_runing_app).setOnClickListener(this);
	}

	private void setHooks() {
		reflashDrawDataSet = new ReflashDrawDataSet() {
			@Override
			public void reflashDrawDataSet() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (allAppsOpen) {
							mAllAppsGrid.updateAppGrp();
						}
					}
				});
			}
		};
		reflashDesk = new ReflashDesk() {
			@Override
			public void reflashDesk() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadDesk();
					}
				});
			}
		};
		reflashDeskAllFolder = new ReflashDeskAllFolder() {
			@Override
			public void reflashDeskAllFolder() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (int i = 0; i < mWorkspace.getChildCount(); i++) {
							CellLayout cell = (CellLayout) mWorkspace.getChildAt(i);
							for (int j = 0; j < cell.getChildCount(); j++) {
								if (cell.getChildAt(j).getTag() instanceof UserFolderInfo) {
									updateFolder((UserFolderInfo) cell.getChildAt(j).getTag());
								}
							}
						}
					}
				});
			}
		};
		screenEditOnClickListenerInterface = new ScreensAdapter.ScreenEditOnClickListenerInterface() {
			@Override
			public void screenEditOnClickListenerInterface(int screenId, int actionFlag) {
				if (actionFlag == 0) {
					addScreen(screenId);
				} else {
					deleteScreen(screenId);
				}
			}
		};
	}

	/**
	 * 从桌面数据库重建各屏
	 */
	void loadDesk() {
		if (mDragLayer.getOpenFolder() != null) {
			mDragLayer.closeFolder(false);
		}
		WidgetWeather.removeWidetWeatherBroadCast(this);
		int current = mWorkspace.getCurrentScreen();
		mWorkspace.removeAllViews();
		ArrayList<ItemInfo> items = new LauncherModel().loadDeskItems(this);
		int screens = AlmostNexusSettingsHelper.getDesktopScreens(this);
		for (ItemInfo item : items) {
			screens = Math.max(screens, item.screen + 1);
		}
		screens = Math.min(screens, LauncherModel.MAX_SCREENS);
		for (int i = 0; i < screens; i++) {
			mWorkspace.addView(newCellLayout());
		}
		for (ItemInfo item : items) {
			if (item.screen < 0 || item.screen >= screens) {
				continue;
			}
			View view = createItemView(item, (CellLayout) mWorkspace.getChildAt(item.screen));
			if (view != null) {
				((CellLayout) mWorkspace.getChildAt(item.screen)).addItem(view, item);
			}
		}
		mWorkspace.setCurrentScreen(current);
		updateIndicator(mWorkspace.getCurrentScreen(), mWorkspace.getChildCount());
	}

	private CellLayout newCellLayout() {
		CellLayout cell = new CellLayout(this);
		cell.setOnLongClickListener(this);
		return cell;
	}

	private View createItemView(ItemInfo item, ViewGroup parent) {
		if (item instanceof ApplicationInfo) {
			return createShortcut((ApplicationInfo) item);
		}
		if (item instanceof UserFolderInfo) {
			UserFolderInfo folder = (UserFolderInfo) item;
			folder.contents = new LauncherModel().getPresetFolderContentByID(this, folder.id);
			FolderIcon icon = FolderIcon.fromXml(R.layout.folder_icon, this, parent, folder);
			icon.setOnLongClickListener(this);
			return icon;
		}
		if (item instanceof LauncherAppWidgetInfo) {
			LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) item;
			AppWidgetProviderInfo provider = mAppWidgetManager.getAppWidgetInfo(info.appWidgetId);
			if (provider == null) {
				return null;
			}
			AppWidgetHostView hostView = mAppWidgetHost.createView(this, info.appWidgetId, provider);
			hostView.setAppWidget(info.appWidgetId, provider);
			info.hostView = hostView;
			hostView.setOnLongClickListener(this);
			return hostView;
		}
		Widget widget = (Widget) item;
		View view = LayoutInflater.from(this).inflate(widget.layoutResource, parent, false);
		if (view instanceof Search) {
			((Search) view).setLauncher(this);
		} else if (widget.itemType == 1006) {
			loadRecommendApps((ListView) view.findViewById(R.id.lv_app_recommend));
		} else if (widget.itemType == 1008) {
			setDownloadApp(view, R.string.str_synchronous_classroom_apk_url, R.string.str_synchronous_classroom,
					R.string.str_synchronous_classroom_packagename);
		} else if (widget.itemType == 1009) {
			setDownloadApp(view, R.string.str_campus_social_apk_url, R.string.str_campus_social, R.string.str_campus_social_packagename);
		}
		view.setOnLongClickListener(this);
		return view;
	}

	/**
	 * 人人通的应用小部件: 已安装则打开, 否则下载
	 */
	private void setDownloadApp(View view, final int urlId, final int titleId, final int packageId) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadAppByUrl(getString(urlId), getString(titleId), getString(packageId), null);
			}
		});
	}

	/**
	 * 应用推荐小部件: 应用市场推荐的、尚未安装的应用, 点击下载
	 */
	private void loadRecommendApps(final ListView listView) {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return new AppMarketFactory().downloadAppMarketRecomApplicationEntitys(Launcher.this,
						AppMarketSystemInfo.TYPE_ID_COMMEND[0], 1, RECOMMEND_COUNT, "");
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			@SuppressWarnings("unchecked")
			public void handle(Map<String, Object> result) {
				if (result == null || !Integer.valueOf(0).equals(result.get("ret")) || result.get("list") == null) {
					return;
				}
				final WidgetMarketAdapter adapter = new WidgetMarketAdapter(Launcher.this,
						(ArrayList<AppMarketApplicationEntity>) result.get("list"));
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						AppMarketApplicationEntity app = (AppMarketApplicationEntity) adapter.getItem(position);
						downloadAppByUrl(AppMarketUtil.analyLink(Launcher.this, app.getApkUrl()), app.getTitle(), app.getPackageName(), null);
					}
				});
			}
		}, null);
	}

	/**
	 * 桌面上的应用图标
	 */
	View createShortcut(ApplicationInfo info) {
		BubbleTextView view = (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.application,
				mWorkspace.getCurrentCellLayout(), false);
		if (info.icon == null) {
			info.icon = CommonUtil.isPrefabricatedAppIcon(this, info.title);
		}
		view.setCompoundDrawablesWithIntrinsicBounds(null, Utilities.createIconThumbnail(info.icon, this), null, null);
		if (!AlmostNexusSettingsHelper.getUIHideLabels(this)) {
			view.setText(info.title);
		}
		if (mThemeFont != null) {
			view.setTypeface(mThemeFont);
		}
		view.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(this, R.color.desk_icon_text_color));
		view.setTag(info);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return view;
	}

	private void updateIndicator(int screen, int count) {
		if (!AlmostNexusSettingsHelper.getDesktopIndicator(this)) {
			mIndicator.setVisibility(View.GONE);
			return;
		}
		StringBuilder dots = new StringBuilder();
		for (int i = 0; i < count; i++) {
			dots.append(i == screen ? '●' : '○');
		}
		mIndicator.setVisibility(View.VISIBLE);
		// 指示样式: 1 圆点, 2 数字
		mIndicator.setText(AlmostNexusSettingsHelper.getDesktopIndicatorType(this) == 2 ? (screen + 1) + "/" + count : dots);
		if (AlmostNexusSettingsHelper.getDesktopIndicatorAutohide(this)) {
			mIndicator.removeCallbacks(mHideIndicator);
			mIndicator.postDelayed(mHideIndicator, AlmostNexusSettingsHelper.getDesktopSpeed(this) + INDICATOR_AUTOHIDE_DELAY);
		}
	}

	Workspace getWorkspace() {
		return mWorkspace;
	}

	AllAppsSlidingView getAllAppsGrid() {
		return mAllAppsGrid;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().setFlags(AlmostNexusSettingsHelper.getHideStatusbar(this) ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 屏幕方向: 1 跟随系统, 2 竖屏, 3 横屏
		setRequestedOrientation(new int[] { ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }[AlmostNexusSettingsHelper.getDesktopOrientation(this) - 1]);
		if (LauncherConstantSharedPreference.getIsReflashDesk(this)) {
			LauncherConstantSharedPreference.setIsReflashDesk(this, false);
			loadDesk();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WidgetWeather.removeWidetWeatherBroadCast(this);
		try {
			mAppWidgetHost.stopListening();
		} catch (Exception e) {
			// 小部件服务已不在
		}
		if (reflashDesk != null) {
			reflashDesk = null;
			reflashDrawDataSet = null;
			reflashDeskAllFolder = null;
			screenEditOnClickListenerInterface = null;
		}
		allAppsOpen = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_all_apps:
			showAllApps();
			return;
		case R.id.iv_drawer_media:
			mPopMedia.showPopMediaChoose(v, mDragLayer);
			return;
		case R.id.iv_drawer_more:
			mPopMedia.showPopDrawerMoreSet(v, mDragLayer);
			return;
		case R.id.tv_drawer_all_app:
			mAllAppsGrid.filterItemAdapter(AllAppsSlidingView.MODE_ALL);
			return;
		case R.id.tv_drawer_last_use_app:
			mAllAppsGrid.filterItemAdapter(AllAppsSlidingView.MODE_LAST_USE);
			return;
		case R.id.tv_drawer_runing_app:
			mAllAppsGrid.filterItemAdapter(AllAppsSlidingView.MODE_RUNNING);
			return;
		default:
			break;
		}
		Object tag = v.getTag();
		if (tag instanceof UserFolderInfo) {
			openFolderView = v;
			openFolder((UserFolderInfo) tag, v);
		} else if (tag instanceof ApplicationInfo) {
			startApplication((ApplicationInfo) tag);
		}
	}

	/**
	 * 打开应用: 预置项按名称打开对应的模块; 其它应用须通过审核和家长的限制
	 */
	void startApplication(ApplicationInfo info) {
		if (info.intent == null) {
			if (!CommonUtil.startPreAppActivity(this, info.title) && !StringUtil.isEmpty(info.downloadUrl)) {
				downloadAppByUrl(info.downloadUrl, info.title, info.iconPackage, null);
			}
			return;
		}
		if (ChildCommonUtil.isAllowOpenApp(this, info, info.title, true)) {
			new SoftwareManageSysnch(this).updateApplicationDateTimeAndHitcount(info);
			startActivitySafely(info.intent);
		}
	}

	/**
	 * 与桌面图标和搜索同一规则(ChildCommonUtil.isAllowOpenApp): 未通过家长审核的应用不能打开; 返回 true 表示不能打开
	 */
	public static boolean verifyReviewStatus(android.content.Context context, int reviewStatus, String packageName) {
		ApplicationInfo info = new ApplicationInfo();
		info.reviewStatus = reviewStatus;
		info.iconPackage = packageName;
		// 提示用应用名(包的标签)
		return !ChildCommonUtil.isAllowOpenApp(context, info, StringUtil.isEmpty(packageName) ? "" : ThemeUtils.getThemeName(context, packageName), true);
	}

	public void startActivitySafely(Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.ToastLengthShort(this, getString(R.string.activity_not_found));
		} catch (SecurityException e) {
			ToastUtil.ToastLengthShort(this, getString(R.string.activity_not_found));
		}
	}

	/**
	 * 已安装则打开, 否则交给下载管理下载
	 */
	public void downloadAppByUrl(String url, String title, String packageName, String className) {
		if (!StringUtil.isEmpty(packageName) && ApplicationManageUtil.checkIsIntalledByPkgName(this, packageName)) {
			Intent intent;
			if (!StringUtil.isEmpty(className)) {
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName(packageName, className));
			} else {
				intent = getPackageManager().getLaunchIntentForPackage(packageName);
			}
			if (intent != null) {
				startActivitySafely(intent);
				return;
			}
		}
		DownloadDao dao = new DownloadDao(this);
		if (dao.getDownloadEntityByUrl(url) != null) {
			ToastUtil.ToastLengthShort(this, getString(R.string.str_task_exist));
			return;
		}
		DownloadEntity entity = new DownloadEntity();
		entity.setUrl(url);
		entity.setIsMemory(0);
		entity.setDisplayName(title);
		entity.setPackageName(packageName);
		entity.setAutoChooseFilePath(1);
		DownloadTaskManager.getInstance(this).startDownloadEntitys(entity, DownloadTaskUtil.getDownloadFileCompleteListener(this));
		ToastUtil.ToastLengthShort(this, getString(R.string.str_add_to_download_manager));
	}

	public Typeface getThemeFont() {
		return mThemeFont;
	}

	/**
	 * 长按: 桌面上的项开始拖动, 空白处打开底部菜单
	 */
	@Override
	public boolean onLongClick(View v) {
		if (mDragLayer.isDragging()) {
			return true;
		}
		if (v instanceof CellLayout || v == mWorkspace) {
			showMenu();
			return true;
		}
		View item = v;
		while (item != null && !(item.getParent() instanceof CellLayout)) {
			item = item.getParent() instanceof View ? (View) item.getParent() : null;
		}
		if (item == null || !(item.getTag() instanceof ItemInfo)) {
			return false;
		}
		mDragLayer.startDrag(item, mWorkspace, item.getTag(), DragController.DRAG_ACTION_MOVE);
		return true;
	}

	/**
	 * 桌面应用的快捷操作: 重命名和应用详情
	 */
	void showQuickAction(final ApplicationInfo info) {
		final QuickActionControl control = new QuickActionControl();
		new AlertDialog.Builder(this).setTitle(info.title)
				.setItems(new String[] { getString(R.string.str_rename), getString(R.string.str_app_detail) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									control.showRenameDialog(Launcher.this, info);
								} else {
									control.lookAppDetail(Launcher.this, info);
								}
							}
						}).show();
	}

	// ---------------------------------------------------------------- 文件夹

	public void openFolder(OpenFolderInfo info, View folderView) {
		if (mDragLayer.getOpenFolder() != null) {
			mDragLayer.closeFolder(false);
		}
		Utilities.OpenFolderOptions options = new Utilities.OpenFolderOptions();
		int width = Math.max(mDragLayer.getWidth(), 1);
		int height = Math.max(mDragLayer.getHeight(), 1);
		options.bgWidth = width;
		options.bgHeight = height;
		options.bgBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		mDragLayer.draw(new Canvas(options.bgBmp));
		Rect rect = new Rect(0, 0, folderView.getWidth(), folderView.getHeight());
		if (folderView.getParent() != null) {
			mDragLayer.offsetDescendantRectToMyCoords(folderView, rect);
		}
		options.folderX = rect.left;
		options.folderY = rect.top;
		options.folderH = rect.height();
		options.folderBmp = Bitmap.createBitmap(Math.max(rect.width(), 1), Math.max(rect.height(), 1), Bitmap.Config.ARGB_8888);
		folderView.draw(new Canvas(options.folderBmp));
		options.isArrowUp = rect.centerY() < height / 2;
		options.splitPos = options.isArrowUp ? rect.bottom : rect.top;
		options.arrowX = rect.centerX();
		options.arrowDrawable = getResources().getDrawable(R.drawable.folder_arrow);
		options.arrowDrawable.setBounds(0, 0, options.arrowDrawable.getIntrinsicWidth(), options.arrowDrawable.getIntrinsicHeight());

		OpenUserFolder folder = OpenUserFolder.fromXml(this, mDragLayer, info);
		info.setOpened(true);
		mDragLayer.openFolder(folder);
		folder.open(options);
	}

	public boolean isFolderOpened() {
		OpenUserFolder folder = mDragLayer.getOpenFolder();
		return folder != null && !folder.isClosing();
	}

	/**
	 * 文件夹的名称或内容改变后刷新它的图标
	 */
	public void updateFolder(UserFolderInfo info) {
		ArrayList<ApplicationInfo> contents = new LauncherModel().getPresetFolderContentByID(this, info.id);
		if (info.mFolderIcon != null) {
			if (!AlmostNexusSettingsHelper.getUIHideLabels(this)) {
				info.mFolderIcon.setText(info.title);
			}
			info.mFolderIcon.updateConent(contents);
		}
	}

	/**
	 * 应用改名后刷新桌面上的图标
	 */
	public void updateApp(ApplicationInfo info) {
		for (int i = 0; i < mWorkspace.getChildCount(); i++) {
			CellLayout cell = (CellLayout) mWorkspace.getChildAt(i);
			for (int j = 0; j < cell.getChildCount(); j++) {
				View child = cell.getChildAt(j);
				if (child.getTag() == info && child instanceof TextView
						&& !AlmostNexusSettingsHelper.getUIHideLabels(this)) {
					((TextView) child).setText(info.title);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		OpenUserFolder folder = mDragLayer.getOpenFolder();
		if (requestCode != REQUEST_CHOOSE_FOLDER_APPS || resultCode != RESULT_OK || folder == null
				|| !(folder.mFolderInfo instanceof UserFolderInfo)) {
			return;
		}
		UserFolderInfo info = (UserFolderInfo) folder.mFolderInfo;
		List<ApplicationInfo> chosen = ChooseApplicationForUserFolderActivity.choosedApplicationInfos;
		HashMap<String, ApplicationInfo> existing = new HashMap<String, ApplicationInfo>();
		for (ApplicationInfo app : new LauncherModel().getPresetFolderContentByID(this, info.id)) {
			existing.put(app.title, app);
		}
		for (ApplicationInfo app : chosen) {
			if (existing.remove(app.title) == null) {
				ApplicationInfo item = new ApplicationInfo();
				item.title = app.title;
				item.intent = app.intent;
				item.iconPackage = app.iconPackage;
				item.serialNum = app.serialNum;
				item.reviewStatus = app.reviewStatus;
				LauncherModel.addOrMoveItemInDatabase(this, item, info.id, 0, 0, 0);
			}
		}
		for (ApplicationInfo removed : existing.values()) {
			LauncherModel.deleteItemFromDatabase(this, removed);
		}
		updateFolder(info);
		mDragLayer.closeFolder(false);
		openFolder(info, openFolderView);
	}

	// ---------------------------------------------------------------- 抽屉

	void showAllApps() {
		mAllAppsGrid.setNumColumns(AlmostNexusSettingsHelper.getColumnsPortrait(this));
		mAllAppsGrid.setNumRows(AlmostNexusSettingsHelper.getRowsPortrait(this));
		mAllAppsGrid.setPageHorizontalMargin(AlmostNexusSettingsHelper.getPageHorizontalMargin(this));
		mAllAppsGrid.setBgColor(AlmostNexusSettingsHelper.getDrawerColor(this));
		mAllAppsGrid.setAnimationSpeed(AlmostNexusSettingsHelper.getZoomSpeed(this));
		mDrawer.setVisibility(View.VISIBLE);
		mToolbar.setVisibility(View.VISIBLE);
		mAllAppsGrid.open(AlmostNexusSettingsHelper.getDrawerAnimated(this));
	}

	void closeAllApps() {
		mAllAppsGrid.close(false);
		mDrawer.setVisibility(View.GONE);
	}

	public void showDrawerToolbar() {
		if (allAppsOpen) {
			mToolbar.setVisibility(View.VISIBLE);
		}
	}

	public void setCurrentScreen(int screen) {
		closeScreenEditor();
		mWorkspace.snapToScreen(screen);
	}

	public void showSearchDialog(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
		startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
	}

	// ---------------------------------------------------------------- 底部菜单

	void showMenu() {
		if (mMenuDialog != null && mMenuDialog.isShowing()) {
			mMenuDialog.dismiss();
			return;
		}
		String[] titles = getResources().getStringArray(R.array.arr_launcher_menu);
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		SystemInfo.LauncherButtomMenu.clear();
		for (int i = 0; i < titles.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("icon", SystemInfo.LauncherPopMenuIconArray[i]);
			item.put("title", titles[i]);
			data.add(item);
			SystemInfo.LauncherButtomMenu.put(titles[i], i);
		}
		View content = LayoutInflater.from(this).inflate(R.layout.pop_menu_buttom_main, null);
		GridView grid = (GridView) content.findViewById(R.id.gv_menu);
		grid.setAdapter(new LauncherDeskButtomMenuAdapter(this, data));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mMenuDialog.dismiss();
				onMenuItem(position);
			}
		});
		mMenuDialog = new Dialog(this);
		mMenuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mMenuDialog.setContentView(content);
		mMenuDialog.getWindow().setGravity(Gravity.BOTTOM);
		mMenuDialog.show();
	}

	void onMenuItem(int position) {
		switch (position) {
		case MENU_ADD:
			showAddWidget();
			break;
		case MENU_WALLPAPER:
			startActivitySafely(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
					getResources().getStringArray(R.array.arr_launcher_menu)[MENU_WALLPAPER]));
			break;
		case MENU_SETTINGS:
			ChildCommonUtil.startLauncherSettingsActivity(this);
			break;
		case MENU_UPDATE:
			VersionUpgradeQuick.versionUpgradeChildFore(this, PhoneInfoUtil.getDeviceID(this));
			break;
		case MENU_EDIT:
			showScreenEditor();
			break;
		case MENU_DESK_SET:
			startActivitySafely(new Intent(this, LauncherSetActivity.class));
			break;
		case MENU_DESK_EFFECTS:
			new DeskEffectsControl().showEffectsDialog(this);
			break;
		case MENU_FEEDBACK:
			startActivitySafely(new Intent(this, FeedBackActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 选择内置小部件, 放到当前屏(放不下时放到后面的屏)
	 */
	void showAddWidget() {
		final AddWidgetAdapter adapter = new AddWidgetAdapter(this);
		final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.str_add_widget).create();
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				Widget widget;
				switch (((AddWidgetAdapter.ListItem) adapter.getItem(position)).actionTag) {
				case AddWidgetAdapter.ITEM_WEATHER_CLOCK:
					widget = Widget.makeWidgetWeather();
					break;
				case AddWidgetAdapter.ITEM_CLEANER:
					widget = Widget.makeWidgetClean();
					break;
				case AddWidgetAdapter.ITEM_QUCICKSWITCH:
					widget = Widget.makeWidgetTool();
					break;
				case AddWidgetAdapter.ITEM_SEARCH:
					widget = Widget.makeSearch();
					break;
				default:
					widget = Widget.makeWidgetRecommend();
					break;
				}
				if (LauncherModel.addItemToDesk(Launcher.this, widget, mWorkspace.getCurrentScreen())) {
					loadDesk();
					mWorkspace.setCurrentScreen(widget.screen);
				} else {
					ToastUtil.ToastLengthShort(Launcher.this, getString(R.string.str_desk_full));
				}
			}
		});
		dialog.setView(list);
		dialog.show();
	}

	// ---------------------------------------------------------------- 屏幕编辑

	void showScreenEditor() {
		if (mScreenEditor != null) {
			return;
		}
		mScreenEditor = LayoutInflater.from(this).inflate(R.layout.screens_editor, mDragLayer, false);
		DragGridScreenEdit grid = (DragGridScreenEdit) mScreenEditor.findViewById(R.id.gv_screens);
		ArrayList<CellLayout> screens = new ArrayList<CellLayout>();
		for (int i = 0; i < mWorkspace.getChildCount(); i++) {
			screens.add((CellLayout) mWorkspace.getChildAt(i));
		}
		mScreensAdapter = new ScreensAdapter(this, screens, grid, mWorkspace);
		grid.setAdapter(mScreensAdapter);
		mDragLayer.addView(mScreenEditor);
	}

	void closeScreenEditor() {
		if (mScreenEditor != null) {
			mScreensAdapter.recycleBitmap();
			mDragLayer.removeView(mScreenEditor);
			mScreenEditor = null;
			mScreensAdapter = null;
			AlmostNexusSettingsHelper.setDesktopScreens(this, mWorkspace.getChildCount());
		}
	}

	private void addScreen(int position) {
		CellLayout cell = newCellLayout();
		mWorkspace.addView(cell, position);
		for (int i = position + 1; i < mWorkspace.getChildCount(); i++) {
			mWorkspace.updateApplicationIndex(this, i, (CellLayout) mWorkspace.getChildAt(i));
		}
		int defaultScreen = AlmostNexusSettingsHelper.getDefaultScreen(this);
		if (defaultScreen >= position) {
			AlmostNexusSettingsHelper.setDefaultScreen(this, defaultScreen + 1);
		}
		AlmostNexusSettingsHelper.setDesktopScreens(this, mWorkspace.getChildCount());
		mScreensAdapter.addScreen(cell, position);
		updateIndicator(mWorkspace.getCurrentScreen(), mWorkspace.getChildCount());
	}

	/**
	 * 只能删除空屏, 且至少留一屏
	 */
	private void deleteScreen(int position) {
		CellLayout cell = (CellLayout) mWorkspace.getChildAt(position);
		if (cell.getChildCount() > 0 || mWorkspace.getChildCount() <= 1) {
			ToastUtil.ToastLengthShort(this, getString(R.string.str_screen_not_empty));
			return;
		}
		mWorkspace.removeViewAt(position);
		for (int i = position; i < mWorkspace.getChildCount(); i++) {
			mWorkspace.updateApplicationIndex(this, i, (CellLayout) mWorkspace.getChildAt(i));
		}
		int defaultScreen = AlmostNexusSettingsHelper.getDefaultScreen(this);
		if (defaultScreen > position || defaultScreen >= mWorkspace.getChildCount()) {
			AlmostNexusSettingsHelper.setDefaultScreen(this, Math.max(0, defaultScreen - 1));
		}
		AlmostNexusSettingsHelper.setDesktopScreens(this, mWorkspace.getChildCount());
		mScreensAdapter.removeScreen(position);
		mWorkspace.setCurrentScreen(Math.min(mWorkspace.getCurrentScreen(), mWorkspace.getChildCount() - 1));
	}

	// ---------------------------------------------------------------- 按键

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showMenu();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mDragLayer.getOpenFolder() != null) {
				mDragLayer.closeFolder(true);
			} else if (mScreenEditor != null) {
				closeScreenEditor();
			} else if (allAppsOpen) {
				if (!mAllAppsGrid.backToMediaFolders()) {
					closeAllApps();
				}
			}
			// 桌面是 HOME, 返回键不离开桌面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void deleteAppWidgetId(int appWidgetId) {
		mAppWidgetHost.deleteAppWidgetId(appWidgetId);
	}
}
