package com.melsarel.child.util.presetfolder;

import android.content.Context;

import com.melsarel.app.market.lib.entity.AppMarketCategoryEntity;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.ArrayList;
import java.util.Map;

/**
 * 桌面预置文件夹：文件夹对应应用市场的分类，文件夹中的应用从应用市场下载
 */
public class LauncherPresetFolder {

	/** 经典应用文件夹的编号：按年龄推荐的应用 */
	public static final int CLASSIC_FOLDER_ID = -1;

	/** 每个文件夹取的应用数 */
	private static final int PAGE_SIZE = 20;

	private static LauncherPresetFolder mLauncherPresetFolder;
	private Context mContext;
	private OnLoadLauncherPresetFolderCompleteListener mListener;

	private LauncherPresetFolder(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized LauncherPresetFolder getInstance(Context context) {
		if (mLauncherPresetFolder == null) {
			mLauncherPresetFolder = new LauncherPresetFolder(context);
		}
		return mLauncherPresetFolder;
	}

	public void setOnLoadLauncherPresetFolderLisener(OnLoadLauncherPresetFolderCompleteListener listener) {
		mListener = listener;
	}

	/**
	 * 后台下载文件夹（应用市场分类）信息，交给监听者处理
	 */
	public void downloadFolderInfos() {
		final OnLoadLauncherPresetFolderCompleteListener listener = mListener;
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Boolean>() {
			@SuppressWarnings("unchecked")
			@Override
			public Boolean call(AsyncTaskEmulate.IProgressListener progressListener) {
				Map<String, Object> map = new AppMarketFactory().downloadAppMarketCategoryEntitys(mContext);
				if (map == null || !Integer.valueOf(0).equals(map.get("ret")) || listener == null) {
					return false;
				}
				ArrayList<AppMarketCategoryEntity> list = (ArrayList<AppMarketCategoryEntity>) map.get("list");
				return list != null && listener.onCompleteLauncherPresetFolderInfo(mContext, list);
			}
		}, new AsyncTaskEmulate.PostCall<Boolean>() {
			@Override
			public void handle(Boolean result) {
				if (listener != null) {
					listener.onLoadComplete(Boolean.TRUE.equals(result));
				}
			}
		}, null);
	}

	/**
	 * 下载文件夹中的应用（在后台线程调用）
	 *
	 * @param serviceId 文件夹对应的应用市场分类编号，CLASSIC_FOLDER_ID 为经典应用
	 * @return ret，成功时 list 为应用
	 */
	public Map<String, Object> downloadFolderAppInfos(int serviceId) {
		AppMarketFactory factory = new AppMarketFactory();
		if (serviceId == CLASSIC_FOLDER_ID) {
			return factory.downloadAppMarketApplicationEntityForLauncher(mContext, 1, PAGE_SIZE);
		}
		return factory.downloadAppMarketApplicationEntitysByCategory(mContext, serviceId, 1, PAGE_SIZE);
	}
}
