package com.melsarel.library.version.upgrade;

import android.app.Activity;

import com.melsarel.library.util.OemConstantSharedPreference;

/**
 * 手动检查升级
 */
public class VersionUpgradeQuick {

	/** 儿童端的升级场景 */
	public static final int SCENE_CHILD = 1;

	/**
	 * 儿童端前台手动检查升级，有新版本时提示
	 */
	public static void versionUpgradeChildFore(Activity activity, String deviceId) {
		new VersionUpgrade(activity, SCENE_CHILD).startVersionUpgrade(true, OemConstantSharedPreference.getOemType(activity), deviceId);
	}
}
