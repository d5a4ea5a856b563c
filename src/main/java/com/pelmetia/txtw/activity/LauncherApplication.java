/*
 * On startup, installs the crash handler and resends stored reports, then runs the base
 * application startup. It then registers itself and a shared theme resource getter in two object
 * depositories, and installs a callback that supplies school permissions to user-info sync.
 */
package com.pelmetia.txtw.activity;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import com.pelmetia.txtw.launcher.util.CrashHandler;
import com.melsarel.child.ChildApplication;
import com.melsarel.child.service.data.UserInfoDataSynch;
import com.melsarel.school.control.SchoolMainControl;
import com.melsarel.launcher.theme.LauncherThemeResourceGetter;
import com.melsarel.launcher.theme.ObjectDepository;
import com.melsarel.launcher.theme.ThemeResourceGetter;

public class LauncherApplication extends ChildApplication {

    ObjectDepository depository;

	@Override
    public void onCreate() {
    	
	    // The crash handler is set up and stored reports are sent before super.onCreate, so they
	    // run ahead of the base application's own startup.
	    CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
        // 发送之前存储的错误信息
		crashHandler.sendPreviousReportsToServer();

		super.onCreate();
		initObjectDepository();
		// 校园版同步用户信息时从学校模块取权限
		UserInfoDataSynch.mSchoolPurviewInterface = new UserInfoDataSynch.SchoolPurviewInterface() {
			@Override
			public Map<String, Object> getSchoolPruview(Context context) {
				// Each permission request builds a fresh SchoolMainControl rather than reusing an
				// instance.
				return new SchoolMainControl().synchSchoolPurview(context);
			}
		};
    }

	/**
	 * The local depository is created once and overrides earlier entries, while the global one
	 * uses registerOrThrow. Any exception stops the remaining registrations and is only printed.
	 */
	private void initObjectDepository() {
		try {
			if (depository == null)
				depository = ObjectDepository.newObjectRepository();
			depository.registerOrOverride(Application.class, this);
			depository.registerOrOverride(LauncherApplication.class, this);

			ObjectDepository depo = ObjectDepository.getObjectDepository();
			depo.registerOrThrow(Context.class, this);
			// One getter instance is registered under both the concrete and the base type, so
			// lookups by either class return the same object.
			LauncherThemeResourceGetter themeResourceGetter = new LauncherThemeResourceGetter();
			depo.registerOrThrow(LauncherThemeResourceGetter.class, themeResourceGetter);
			depo.registerOrThrow(ThemeResourceGetter.class, themeResourceGetter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
