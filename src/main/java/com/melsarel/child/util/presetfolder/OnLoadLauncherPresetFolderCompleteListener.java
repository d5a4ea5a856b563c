package com.melsarel.child.util.presetfolder;

import android.content.Context;

import com.melsarel.app.market.lib.entity.AppMarketCategoryEntity;

import java.util.ArrayList;

/**
 * 预置文件夹信息下载完成的监听
 */
public interface OnLoadLauncherPresetFolderCompleteListener {
	/**
	 * 在后台线程中处理下载到的文件夹（应用市场分类）
	 *
	 * @return 处理是否成功
	 */
	public boolean onCompleteLauncherPresetFolderInfo(Context context, ArrayList<AppMarketCategoryEntity> list);

	/**
	 * 下载并处理完成后在界面线程中回调
	 */
	public void onLoadComplete(boolean isComplete);
}
