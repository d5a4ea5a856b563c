/*
 * Runs app-market requests and local package and file chores through AsyncTaskEmulate, each split
 * into a prepare step, a background step and a post step. In most async methods the background
 * step calls an AppMarketFactory method and the post step passes the returned map to a
 * DataCallBack. The file-cleanup methods work on disk instead and end with a toast or nothing. The
 * shared progressDialog is created once by showProgressDialog, shown by the category and
 * app-details loads, and dismissed by many post steps. The pendingDetailLoads counter keeps the
 * hot-apps post step from closing the dialog while an app-details load is still pending.
 */
package com.melsarel.app.market.lib.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.data.listener.AppDisablePackageNameListener;
import com.melsarel.app.market.lib.entity.AppBaseEntity;
import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.entity.AppMarketInstalledAppEntity;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.app.market.lib.factory.AppMarketLoginFactory;
import com.melsarel.app.market.lib.util.AppMarketSharedPreference;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.DialogUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.download.DownloadFileUtil;
import com.melsarel.base.utils.download.DownloadTaskUtil;
import com.melsarel.base.utils.image.ImageFileCache;
import com.melsarel.base.utils.image.ImageMemoryCache;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate.IProgressListener;
import com.melsarel.library.util.LibCommonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * Holds per-instance state: the dialog and the pending-load counter. Callers that want one dialog
 * handled across several loads must use the same instance for all of them.
 */
public class AppMarketControl {
	
	/**
	 * Key of the single flag in the map that installAppByApkFileName hands to its callback. It is
	 * true once a matching apk has been passed to the installer, and false otherwise.
	 */
	public static final String IS_DOWNLOADED = "is_downloaded";

	/**
	 * Stays null until showProgressDialog first runs. After that it is reused by every later show
	 * and dismiss on this instance.
	 */
	public ProgressDialog progressDialog;

	/** Number of app details loads whose dialog is still showing. */
	private int pendingDetailLoads = 0;

	/**
	 * Receives, in the post step, the map built by the background step. The map's keys and
	 * null-ness are whatever the factory call returned.
	 */
	public interface DataCallBack{
		void callBack(Map<String, Object> resultMap);
	}
	
	/**
	 * Returns null until showProgressDialog has run on this instance.
	 */
	public ProgressDialog getProgressDialog(){
		return progressDialog;
	}
	
	/**
	 * get cetegoryId map
	 * @param activity
	 * @param dataCallBack
	 */
	public void downloadAppMarketCategoryEntitys(final Activity activity,final DataCallBack dataCallBack){
		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {
			
			@Override
			public Void call() {
				 // The dialog is shown in the prepare step so that it is up before the background
				 // download starts. The post step below closes it.
				 showProgressDialog(activity, null);
				return null;
			}
		};
		
		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			
			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// The application context is passed, not the activity, unlike most other loads in
				// this class.
				return new AppMarketFactory().downloadAppMarketCategoryEntitys(activity.getApplicationContext());
			}
		};
		
		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			
			@Override
			public void handle(Map<String, Object> result) {
				// The callback runs before the dismiss, so the dialog is still showing while the
				// caller handles the result.
				dataCallBack.callBack(result);
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};
		
		AsyncTaskEmulate.ProgressCall progressCall = null;
		
		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);
	}
	
	/**
	 * get second and third category info
	 * @param activity
	 * @param dataCallBack
	 */
	public void downloadAppMarketSecondCategoryEntitys(
			final Activity activity ,final String categoryName, final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				// This load neither shows nor dismisses the shared dialog. Its prepare step does
				// nothing.
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// The activity itself serves as the context for the factory call.
				return new AppMarketFactory().downloadAppMarketSecondCategoryEntitys(
						activity,categoryName);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}
	
	/**
	 * 
	 * @param activity
	 * @param cur_page
	 * @param page_size
	 * @param keyword
	 * @param dataCallBack
	 */
	public void downloadAppMarketHotApplicationEntitys(
			final Activity activity, final int cur_page,final int page_size,final String keyword,
			final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// Passes the page number, page size and keyword straight to the factory. No paging
				// checks are done here.
				return new AppMarketFactory().downloadAppMarketHotApplicationEntitys(
						activity,cur_page,page_size,keyword);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				// Skips the dismiss while an app-details load has run its prepare step but not its
				// post step. Example: details prepare raises the counter to 1, this post step then
				// sees 1 and leaves the dialog up, and the details post step lowers it to 0 and
				// dismisses.
				if (pendingDetailLoads == 0) {
					DialogUtil.dismissProgressDialog(activity, progressDialog);
				}
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}

	/** graph launcher 首页热门应用 */
	public Map<String, Object> downloadAppMarketHotApplicationEntitys(final Context ctx, final int cur_page,final int page_size) {
		// Runs the factory call synchronously on the caller's thread and returns its map. There is
		// no dialog and no callback.
		return new AppMarketFactory().downloadAppMarketApplicationEntityForLauncher(ctx
				, cur_page, page_size);
	}
	
	/**
	 * 
	 * @param activity
	 * @param categoryID
	 * @param cur_page
	 * @param page_size
	 * @param keyword
	 * @param dataCallBack
	 */
	public void downloadAppMarketRecommApplicationEntitys(
			final Activity activity, final String categoryID ,final int cur_page,final int page_size,final String keyword,final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// The category id, page, size and keyword are forwarded unchanged to the factory's
				// recommended-list call.
				return new AppMarketFactory().downloadAppMarketRecomApplicationEntitys(
						activity,categoryID,cur_page,page_size,keyword);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				// Dismisses the shared dialog even though this method never showed it. It closes a
				// dialog opened by another load on the same instance.
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}
	
	/**
	 * 
	 * @param activity
	 * @param types
	 * @param cur_page
	 * @param page_size
	 * @param keywords
	 * @param dataCallBack
	 */
	public void downloadAppMarketAppEntitysByKeywordsAndCategory(
			final Activity activity, final String types ,final int cur_page,final int page_size,final String keywords,final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// The category string and keywords go to the factory as given. An empty or null
				// keyword is left to the factory to handle.
				return new AppMarketFactory().downloadAppMarketApplicationByKeywordsAndCategory(
						activity,types,cur_page,page_size,keywords);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}

	/**
	 * 
	 * @param context
	 * @param categories
	 * @param cur_page
	 * @param page_size
	 * @param keywords
	 * @param dataCallBack
	 */
	public void downloadAppForWidget(final Context context,
			final String categories, final int cur_page, final int page_size,
			final String keywords, final DataCallBack dataCallBack) {
		// Works from a plain Context and never touches the shared dialog, so it can serve callers
		// that have no activity.
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// Logs in first, using the OEM type string resource. The returned map must hold a
				// "ret" entry, which parseInt reads as an int.
				Map<String, Object> map = new AppMarketLoginFactory().connect(
						context, context.getString(R.string.str_oem_type));
				if (Integer.parseInt(map.get("ret").toString()) == 0) {
					// On a zero ret, the token from the login map is saved and the connected flag
					// is set. The listing request is made only after this.
					String token = map.get("token").toString();
					AppMarketSharedPreference.setTokenStringValue(context,
							token);
					AppMarketSharedPreference.setIsConnected(context, true);
					// Replaces the login map with the listing result. When login fails, the login
					// map itself is returned, so the post step reads the login's ret and msg.
					map = new AppMarketFactory()
							.downloadAppMarketApplicationByKeywordsAndCategory(
									context, categories, cur_page, page_size, keywords);
				} else {
					// A failed login records the not-connected state. No listing request is made.
					AppMarketSharedPreference.setIsConnected(context, false);
				}
				return map;
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				// A null or empty result produces neither a callback nor a toast.
				if (null != result && result.size() > 0) {
					// A zero ret passes the map to the callback. Any other value shows the map's
					// msg as a short toast, and the callback is not called.
					if (Integer.parseInt(result.get("ret")
							.toString()) == 0) {
						dataCallBack.callBack(result);
					} else {
						ToastUtil.ToastLengthShort(context, result.get(
								"msg").toString());
					}
				}
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall,
				progressCall);
	}
	
	/**
	 * 
	 * @param activity
	 * @param dataCallBack
	 */
	public void downloadAppMarketAdvertisements(final Activity activity,
			final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// The factory call takes only the activity; there are no paging arguments.
				return new AppMarketFactory().downloadAppMarketAdvertisements(
						activity);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// Only the callback runs here. The shared dialog is not dismissed.
				dataCallBack.callBack(result);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);
	}

	/** update app status in launcher */
	public Map<String, Object> updateAppMarketParentRecommAppStatus(Context ctx,AppMarketApplicationEntity app) {
		// Synchronous pass-through to the factory on the caller's thread. Its map is returned
		// unchanged.
		return new AppMarketFactory().updateAppMarketParentRecommAppStatus(ctx, app);
	}

	/**
	 * 
	 * @param activity
	 * @param applicationId
	 * @param dataCallBack
	 */
	public void downloadAppMarketAppDetails(final Activity activity,
			final int applicationId, final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				// The counter is raised before the dialog is shown, so a hot-apps post step that
				// runs after this sees a pending details load and leaves the dialog open.
				pendingDetailLoads++;
				showProgressDialog(activity, null);
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// Fetches details for the one application id.
				return new AppMarketFactory().downloadAppMarketAppDetails(
						activity, applicationId);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				// The counter is lowered before the callback runs, so code inside the callback
				// already sees this load as finished.
				pendingDetailLoads--;
				dataCallBack.callBack(result);
				// Dismisses the dialog whatever the counter's value.
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall,
				progressCall);

	}

	
	/**
	 * Builds the dialog on the first call only, using that call's activity and msg. Later calls
	 * show the same dialog again and ignore their own activity and msg.
	 */
	public void showProgressDialog(Activity activity, String msg){
		if (progressDialog == null) {
			progressDialog = DialogUtil.getProgressDialogCancelIsFalse(activity, msg);
			progressDialog.show();
		} else {
			progressDialog.show();
		}
	}

	/**
	 * 
	 * @param activity
	 * @param cur_page
	 * @param page_size
	 * @param dataCallBack
	 */
	public void downloadAppMarketSubjectEntitys(final Activity activity,
			final int cur_page, final int page_size,
			final DataCallBack dataCallBack) {

		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// Subject lists are paged through cur_page and page_size.
				return new AppMarketFactory().downloadAppMarketSubjects(
						activity, cur_page, page_size);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}

	public void downloadAppMarketAppEntitysBySubject(final Activity activity,
			final int id, final int cur_page, final int page_size,final DataCallBack dataCallBack,final String keyword) {

		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// Forwards the subject id, the paging values and the keyword. Note that the
				// keyword is the last parameter here, after the callback.
				return new AppMarketFactory().downloadAppMarketApplicationBySubject(
						activity, id,cur_page, page_size,keyword);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}
	

	/**
	 * 
	 * @param activity
	 * @param cur_page
	 * @param page_size
	 * @param dataCallBack
	 */
	public void downloadAppMarketUpdateAppEntitys(final Activity activity,
			final int cur_page, final int page_size,
			final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// Flag 0 asks for basic package info only.
				List<PackageInfo> packageInfos = activity.getPackageManager()
						.getInstalledPackages(0);
				// 重新定义一个没有系统包的list
				List<PackageInfo> userPackageInfos = new ArrayList<PackageInfo>();
				List<AppMarketInstalledAppEntity> entitys = new ArrayList<AppMarketInstalledAppEntity>();
				// 排除系统应用，放进list
				for (PackageInfo packageInfo : packageInfos) {
					// Keeps only packages without FLAG_SYSTEM. Updated system apps still carry
					// FLAG_SYSTEM, so they are dropped here, unlike in updateInstalledApp.
					if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
						userPackageInfos.add(packageInfo);
					}
				}
				AppMarketInstalledAppEntity entity;
				for (PackageInfo packageInfo : userPackageInfos) {
					// Each user package becomes an entity holding its label, package name, icon
					// and version name. Label and icon are loaded through the package manager.
					entity = new AppMarketInstalledAppEntity();
					entity.setTitle(packageInfo.applicationInfo.loadLabel(
							activity.getPackageManager()).toString());
					entity.setPackageName(packageInfo.packageName);
					entity.setIcon(packageInfo.applicationInfo
							.loadIcon(activity.getPackageManager()));
					// versionName, a display string, is stored in the field named current version
					// code.
					entity.setCurrentVersionCode(packageInfo.versionName);
					entitys.add(entity);
				}
				// Copies only package name, title and version into plain AppBaseEntity objects.
				// The icon is not sent to the factory.
				List<AppBaseEntity> list = new ArrayList<AppBaseEntity>();
				int len = entitys.size();
				for (int i = 0; i < len; i++) {
					AppBaseEntity one = new AppBaseEntity();
					one.setPackageName(entitys.get(i).getPackageName());
					one.setTitle(entitys.get(i).getTitle());
					one.setVersion(entitys.get(i).getCurrentVersionCode());
					list.add(one);
				}
				// The complete installed-app list goes with each page request. Paging is left to
				// the factory.
				Map<String, Object> map = new AppMarketFactory()
						.downloadAppMarketUpdateApp(activity, cur_page,
								page_size, list);

				return map;
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				// Dismisses the shared dialog after the caller has received the update list.
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall,
				progressCall);

	}

	/** 意见反馈 */
	public void sendInfoFeedback(final Activity activity,
			final String contactWayStr, final String problemSuggestStr,
			final int cellType, final String softwareInfoArray) {
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		};
		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// Sends contact, suggestion, cell type and software info to the factory.
				return new AppMarketFactory().sendInfoFeedback(activity,
						contactWayStr, problemSuggestStr, cellType,
						softwareInfoArray);
			}
		};
		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			@Override
			public void handle(Map<String, Object> result) {
				// equals(0) compares with a boxed Integer. It matches only an Integer zero; a
				// String "0" or a Long 0 takes the failure branch.
				if (result.get("ret").equals(0)) {
					ToastUtil.ToastLengthShort(activity, "发送成功！");
				} else {
					// The failure toast appends the map's msg value to a fixed failure text.
					ToastUtil.ToastLengthShort(activity, "发送失败！"
							+ "失败原因：" + result.get("msg"));
				}
			}
		};
		AsyncTaskEmulate.ProgressCall progressCall = null;
		AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall,
				progressCall);
	}

	/**
	 * 删除所有已安装应用安装包
	 */
	public void deleteAllAppInstallApk(final Context context) {
		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Void> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Void>() {
			@Override
			public Void call(IProgressListener progessListener) {
				// Scans the download cache directory for .apk files whose package is installed,
				// and deletes each one it finds.
				File fileCacheDir = DownloadFileUtil.getFileCacheDir(context);
				if (fileCacheDir.exists()) {
					File[] files = fileCacheDir.listFiles();
					for (int j = 0; j < files.length; j++) {
						File tempFile = files[j];
						if (tempFile.getName().endsWith(".apk")) {
							PackageManager pm = context.getPackageManager();
							// Reads the archive's manifest to get its package name. The
							// GET_ACTIVITIES flag also asks for its activities.
							PackageInfo info = pm.getPackageArchiveInfo(
									tempFile.getAbsolutePath(),
									PackageManager.GET_ACTIVITIES);
							// unreadable archives yield no package info
							if (info != null && ApplicationManageUtil.checkIsIntalledByPkgName(
									context, info.packageName)) {
								// The delete's boolean result is ignored, so a file that cannot be
								// removed is silently kept.
								tempFile.delete();
							}
						}
					}
				}
				// Repeats the same installed-package check on apk files in the app's internal
				// files directory.
				File fileMemoryDir = context.getFilesDir();
				if (fileMemoryDir.exists()) {
					File[] files = fileMemoryDir.listFiles();
					for (int m = 0; m < files.length; m++) {
						File tempFile = files[m];
						if (tempFile.getName().endsWith(".apk")) {
							PackageManager pm = context.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(
									tempFile.getAbsolutePath(),
									PackageManager.GET_ACTIVITIES);
							if (info != null && ApplicationManageUtil.checkIsIntalledByPkgName(
									context, info.packageName)) {
								tempFile.delete();
							}
						}
					}
				}
				return null;
			}
		};

		AsyncTaskEmulate.PostCall<Void> postCall = new AsyncTaskEmulate.PostCall<Void>() {

			@Override
			public void handle(Void result) {
				// The toast is shown after the scan however many files were actually removed.
				ToastUtil.ToastLengthShort(context,
						"已安装软件包清除成功");
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;
		AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall,
				progressCall);

	}

	/**
	 * 清除历史缓存数据
	 */
	public void clearHistoryCache(final Context context) {
		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Void> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Void>() {
			@Override
			public Void call(IProgressListener progessListener) {
				// Unlike the apk cleanup, this deletes every top-level entry in the cache
				// directory whatever its type. File.delete removes a directory only when it is
				// empty.
				File fileCacheDir = DownloadFileUtil.getFileCacheDir(context);
				if (fileCacheDir.exists()) {
					File[] files = fileCacheDir.listFiles();
					for (int j = 0; j < files.length; j++) {
						files[j].delete();
					}
				}
				// Clears every top-level entry in the internal files directory the same way.
				File fileMemory = context.getFilesDir();
				if (fileMemory.exists()) {
					File[] files = fileMemory.listFiles();
					for (int i = 0; i < files.length; i++) {
						files[i].delete();
					}
				}
				// Empties the in-memory image cache before the file cache is cleared.
				ImageMemoryCache.clearCache();
				boolean sdCardExist = Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED);
				// The image file cache directory is cleared only when external storage is mounted
				// and an image has made it.
				File file = new File(new ImageFileCache().getDirectory());
				// The files inside the image cache directory are deleted, but the directory itself
				// is kept.
				if (sdCardExist && file.exists()) {
					File[] files = file.listFiles();
					for (int f = 0; f < files.length; f++) {
						files[f].delete();
					}
				}
				return null;
			}
		};

		AsyncTaskEmulate.PostCall<Void> postCall = new AsyncTaskEmulate.PostCall<Void>() {

			@Override
			public void handle(Void result) {
				// The success toast is shown once the background step returns.
				ToastUtil.ToastLengthShort(context,
						"缓存数据清除成功");
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall,
				progressCall);
	}

	/**
	 * 根据包名删除存储应用向导安装包
	 * 
	 * @param context
	 * @param packageName
	 */
	public void deleteAppInstallApkByPackageName(final Context context,
			final String packageName) {
		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Void> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Void>() {
			@Override
			public Void call(IProgressListener progessListener) {
				// Searches only the download cache directory. The internal files directory is not
				// checked here.
				File fileCacheDir = DownloadFileUtil.getFileCacheDir(context);
				if (fileCacheDir.exists()) {
					File[] files = fileCacheDir.listFiles();
					for (int j = 0; j < files.length; j++) {
						File tempFile = files[j];
						if (tempFile.getName().endsWith(".apk")) {
							PackageManager pm = context.getPackageManager();
							PackageInfo info = pm.getPackageArchiveInfo(
									tempFile.getAbsolutePath(),
									PackageManager.GET_ACTIVITIES);
							// Deletes each cached apk whose manifest package name equals the given
							// name, so duplicates under different file names are all removed.
							if (info != null && info.packageName.equals(packageName)) {
								tempFile.delete();
							}
						}
					}
				}
				return null;
			}
		};

		AsyncTaskEmulate.PostCall<Void> postCall = new AsyncTaskEmulate.PostCall<Void>() {

			// The post step is empty, so the caller is not told when deletion ends.
			@Override
			public void handle(Void result) {
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;
		AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall,
				progressCall);
	}

	/**
	 * 根据APK文件名安装应用
	 * 
	 * @param context
	 * @param apkUrl
	 */
	public void installAppByApkFileName(final Context context,
			final String apkUrl, final DataCallBack dataCallBack) {
		// Reads the is_download_install setting (default true) from the app_market_config
		// preferences into a static DownloadTaskUtil field. This happens on the calling thread
		// before the task starts.
		DownloadTaskUtil.isDownloadedInstall = SharedPreferenceUtil.getBoolean(
				context, "app_market_config",
				"is_download_install", true);
		final HashMap<String, Object> resultMap = new HashMap<String, Object>();
		// Starts as false, so the callback reports false when no cached file matches.
		resultMap.put(IS_DOWNLOADED, false);
		// Only the file name of apkUrl is used. Example: "/some/dir/foo.apk" matches a cache entry
		// named "foo.apk", whatever its directory.
		final File apkfile = new File(apkUrl);
		final String apkFileName = apkfile.getName();
		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<HashMap<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<HashMap<String, Object>>() {
			@Override
			public HashMap<String, Object> call(
					IProgressListener progessListener) {
				File fileCacheDir = DownloadFileUtil.getFileCacheDir(context);
				if (fileCacheDir.exists()) {
					File[] files = fileCacheDir.listFiles();
					for (int j = 0; j < files.length; j++) {
						File tempFile = files[j];
						// Names are compared exactly. Since names are unique within one directory,
						// at most one file matches and starts the installer.
						if (tempFile.getName().equals(apkFileName)) {
							LibCommonUtil.installApplicationByApkFile(context,
									tempFile.getAbsolutePath());
							resultMap.put(IS_DOWNLOADED, true);
						}
					}
				}
				return resultMap;
			}
		};

		AsyncTaskEmulate.PostCall<HashMap<String, Object>> postCall = new AsyncTaskEmulate.PostCall<HashMap<String, Object>>() {

			@Override
			public void handle(HashMap<String, Object> result) {
				// Hands over resultMap, whose IS_DOWNLOADED entry tells whether an install was
				// started.
				dataCallBack.callBack(result);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;
		AsyncTaskEmulate.startAsyncTask(prepareCall, backgroundCall, postCall,
				progressCall);
	}
	
	
	/**
	 * 通过子类Id广告应用列表
	 * @param activity
	 * @param typeId
	 * @param pageNum
	 * @param pageSize
	 * @param keywords
	 * @param dataCallBack
	 */
	public void downloadAppMarketAppEntitysByTypeId(final Activity activity,
			final int typeId, final int pageNum, final int pageSize, final String keywords,
			final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				
				// Page number, page size and keywords are forwarded with the type id.
				return new AppMarketFactory().downloadAppMarketApplicationByTypeId(
						activity,typeId,pageNum,pageSize,keywords);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}
	

	/**
	 * 根据二级目录Id或三级目录获取广告应用列表
	 * @param activity
	 * @param sencondCategoryId
	 * @param thirdCategoryId
	 * @param pageNum
	 * @param pageSize
	 * @param keywords
	 * @param dataCallBack
	 */
	public void downloadAppMarketAppEntitysBySubCategory(final Activity activity,
			final int sencondCategoryId, final int thirdCategoryId, final int pageNum, final int pageSize,
			final String keywords, final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				
				// Both the second- and third-level category ids are passed. How the factory
				// chooses between them is up to the factory.
				return new AppMarketFactory().downloadAppMarketApplicationBySubCategory(
						activity,sencondCategoryId,thirdCategoryId,pageNum,pageSize,keywords);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};
		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}
	
	/**
	 * 获取更新已安装应用
	 * @param activity
	 * @param entitys
	 * @param dataCallBack
	 */
	public void updateInstalledApp(final Activity activity,
			final List<AppMarketInstalledAppEntity> entitys, final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// 所有已安装的应用列表
				Map<String, Object> map = new HashMap<String, Object>();
				// An empty list is filled from the package manager. A non-empty list is pruned in
				// place instead. Either way the caller's list is changed.
				if (entitys.size() == 0) {
					List<PackageInfo> packageInfos = activity
							.getPackageManager().getInstalledPackages(
									PackageManager.GET_UNINSTALLED_PACKAGES);
					List<PackageInfo> userPackageInfos = new ArrayList<PackageInfo>();
					// 排除系统应用（查看SDK文档）， 放进list中
					for (PackageInfo packageInfo : packageInfos) {
						// Skips a package only when it has FLAG_SYSTEM and lacks
						// FLAG_UPDATED_SYSTEM_APP. A preinstalled app that has since been updated
						// is kept in the list.
						if ((packageInfo.applicationInfo.flags
								& ApplicationInfo.FLAG_SYSTEM) > 0
								&& (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
							continue;
						}
						userPackageInfos.add(packageInfo);
					}
					AppMarketInstalledAppEntity entity;
					for (PackageInfo packageInfo : userPackageInfos) {
						// eliminate application market
						if (!packageInfo.packageName.equals(packageName)) {
							entity = new AppMarketInstalledAppEntity();
							entity.setTitle(packageInfo.applicationInfo
									.loadLabel(activity.getPackageManager())
									.toString());
							entity.setPackageName(packageInfo.packageName);
							entity.setIcon(packageInfo.applicationInfo
									.loadIcon(activity.getPackageManager()));
							entity.setCurrentVersionCode(packageInfo.versionName);
							entitys.add(entity);
						}
					}
				} else {
					// remove apps which are no longer installed
					Iterator<AppMarketInstalledAppEntity> iterator = entitys.iterator();
					while (iterator.hasNext()) {
						AppMarketInstalledAppEntity item = iterator.next();
						boolean isInstalled = ApplicationManageUtil
								.checkIsIntalledByPkgName(activity, item.getPackageName());
						if (!isInstalled) {
							iterator.remove();
						}
					}
				}
				// Keys in this map are a package name joined directly to a title. Example: package
				// "a.b" with title "Foo" gives the key "a.bFoo".
				HashMap<String, Integer> disablePackageNameHashSet = AppDisablePackageNameListener.onChanged();
				if (entitys != null && entitys.size() > 0) {
					for (int i = 0; i < entitys.size(); i++) {
						AppMarketInstalledAppEntity appMarketInstalledAppEntity = entitys.get(i);
						if (disablePackageNameHashSet != null
								&& disablePackageNameHashSet.size() > 0) {
							for (Map.Entry<String, Integer> obj : disablePackageNameHashSet
									.entrySet()) {
								System.out.println("disablePackageNameHashSet ---" + obj.getKey() + " " + obj.getValue());
								// The same package-plus-title key is built for each entity, with
								// no separator, to match against the map keys.
								String disablePackageName = appMarketInstalledAppEntity.getPackageName() + appMarketInstalledAppEntity.getTitle();
								if (obj.getKey().toString().equals(disablePackageName)) {
									// A matching entity is marked with review status -1. Entities
									// that do not match keep their current status.
									appMarketInstalledAppEntity.setReviewStatus(-1);
								}
							}
						}
					}
				}
				// The returned map is empty. The prepared list reaches the caller only through the
				// entitys list it passed in.
				return map;
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
				DialogUtil.dismissProgressDialog(activity, progressDialog);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}
	
	
	/**
	 * 更新安装次数
	 * @param context
	 * @param softId
	 * @param dataCallBack
	 */
	public void updateInstallCount(final Context context,
			final int softId, final DataCallBack dataCallBack) {

		/** 初始方法 */
		AsyncTaskEmulate.PrepareCall<Void> prepareCall = new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
		};

		AsyncTaskEmulate.BackgroundCall<Map<String, Object>> backgroundCall = new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(IProgressListener progessListener) {
				// Reports the install for softId through the factory and passes the reply to the
				// callback. There is no dialog handling.
				return new AppMarketFactory().updateInstallCount(context,softId);
			}
		};

		AsyncTaskEmulate.PostCall<Map<String, Object>> postCall = new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

			@Override
			public void handle(Map<String, Object> result) {
				dataCallBack.callBack(result);
			}
		};

		AsyncTaskEmulate.ProgressCall progressCall = null;

		AsyncTaskEmulate.startAsyncTask(prepareCall,backgroundCall, postCall,
				progressCall);

	}
	
	/**
	 * Package name that updateInstalledApp leaves out when it builds the installed list.
	 */
	private final static String packageName = "com.pelmetia.txtw.activity";
	/**
	 * 获取指定URL内容
	 * @param path
	 * @return
	 */
	private String getUrlString(String path) {
		String myString = "";
		
		URL myURL;
		try {
			myURL = new URL(path);
			URLConnection ucon = myURL.openConnection();
			InputStream is = ucon.getInputStream();
			ucon.setConnectTimeout( 60 * 1000 );
			BufferedInputStream bis = new BufferedInputStream(is);
			// The buffer starts at 1024 bytes and grows as bytes are appended.
			ByteArrayBuffer baf = new ByteArrayBuffer(1024);
			int current = 0;
			// Reads one byte at a time until read returns -1 at end of stream.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			// Decoding happens only after the whole body has been read, so an error mid-read
			// returns the empty string, not partial text.
			myString = EncodingUtils.getString(baf.toByteArray(),
					"gbk");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return myString;
		
	}
}
