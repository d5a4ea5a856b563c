package com.pelmetia.txtw.activity;

import android.content.Context;

/**
 * 桌面内容(预置应用、主题)改变后重新载入桌面。
 */
public class MyLauncherSettings {

	/**
	 * 桌面正在运行时立即重新载入; 否则下次打开时从数据库载入
	 */
	public static void restartMdesk(Context context) {
		if (Launcher.reflashDesk != null) {
			Launcher.reflashDesk.reflashDesk();
		}
	}
}
