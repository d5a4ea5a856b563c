/*
 * Copies a bundled raw APK resource into app-private storage in a background callback, then hands
 * the written file to the installer in a post callback, both passed to AsyncTaskEmulate. The
 * prepare step does nothing.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;

import com.pelmetia.txtw.activity.R;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

public class LauncherControl {
	
	/**
	 * 异步安装浏览器
	 * @param ctx
	 */
	public static void asyncInstallBrowser(final Context ctx) {
		
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
				@Override
				public Void call() {
					return null;
				}
		}, new AsyncTaskEmulate.BackgroundCall<String>() {
				@Override
				public String call(AsyncTaskEmulate.IProgressListener callback) {
					// The name "browser.apk" must match the one passed to getFileStreamPath below,
					// which resolves it under the app's files directory.
					FileUtil.writeFileToMemory(ctx, R.raw.browser, "browser.apk");
					// This null arrives as handle's path argument, so the path is rebuilt there
					// instead.
					return null;
				}
		}, new AsyncTaskEmulate.PostCall<String>() {
				@Override
				public void handle(String path) {
					String browserVersion = ApplicationVersionUtils.getVersionName(ctx);
					// Installation is skipped whenever this version lookup returns null.
					if(browserVersion != null)	{
						ApplicationManageUtil.installApplicationByApkFile(ctx, ctx.getFileStreamPath("browser.apk").getAbsolutePath());
					}
				}
		}, null);
	}
}
