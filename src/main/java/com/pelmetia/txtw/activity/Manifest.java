/*
 * Collects permission names as string constants in a nested permission class, so other code can
 * write Manifest.permission.NAME instead of repeating the literal.
 */
package com.pelmetia.txtw.activity;

public final class Manifest {
	public static final class permission {
		/**
		 * 访问状态栏
		 */
		public static final String STATUS_BAR = "android.permission.STATUS_BAR";

		public static final String EnableServiceReceiver = "com.qihoo360.mobile.permission.EnableServiceReceiver";
		public static final String BlockCentralService = "com.qihoo360.mobile.permission.BlockCentralService";

		/**
		 * These four names sit under this app's own package name, unlike the others.
		 */
		public static final String INSTALL_SHORTCUT = "com.pelmetia.txtw.activity.permission.INSTALL_SHORTCUT";
		public static final String UNINSTALL_SHORTCUT = "com.pelmetia.txtw.activity.permission.UNINSTALL_SHORTCUT";

		public static final String READ_SETTINGS = "com.pelmetia.txtw.activity.permission.READ_SETTINGS";
		public static final String WRITE_SETTINGS = "com.pelmetia.txtw.activity.permission.WRITE_SETTINGS";

		public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
	}
}
