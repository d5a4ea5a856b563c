/*
 * Static helpers that a child-device control app uses to steer what is in the foreground. They
 * read the top task's component from ActivityManager, decide whether the screen-lock activity must
 * cover it, pick which home screen to start, and reset the default-launcher choice through
 * PackageManager. checkScreenlock combines TimeStrategy, the device-admin state, the default-home
 * check and the allow lists in ScreenLockControl; the call, dial and alarm helpers add their
 * target packages to those allow lists before starting their intents. Shared static state is a
 * cached keyguard lock, the status-bar service with the probe flags used by disableStatusBar, and
 * the last launcher list. Other helpers build request parameter maps, clear bound data on unbind
 * or logout, start and stop services, adjust audio, install the bundled browser and read an APK
 * file's label and icon by reflection.
 */
package com.melsarel.child.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melsarel.base.dao.DownloadDao;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.application.ApplicationVersionUtils;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.database.AbstractBaseModel;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.ChildApplication;
import com.melsarel.child.R;
import com.melsarel.child.activity.DeviceAdminActivity;
import com.melsarel.child.activity.LwBrowserShortcutActivity;
import com.melsarel.child.activity.SelecteDefaultLauncher;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.dao.AbstractDataBaseDao;
import com.melsarel.child.dao.FamilyNumberDao;
import com.melsarel.child.dao.HolidayDao;
import com.melsarel.child.dao.LeaveDao;
import com.melsarel.child.dao.TimeSchoolDao;
import com.melsarel.child.receiver.ConnectivityChangeReceiver;
import com.melsarel.child.service.data.SoftwareManageSysnch;
import com.melsarel.child.service.PushService;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.strategy.LocationStrategy;
import com.melsarel.child.strategy.PhoneScreenStrategy;
import com.melsarel.child.strategy.TimeStrategy;
import com.melsarel.library.LibApplication;
import com.melsarel.library.control.FareCheckControl;
import com.melsarel.library.control.TxtwDeviceAdminControl;
import com.melsarel.library.entity.ApplicationEntity;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;
import com.melsarel.library.util.OemConstantSharedPreference;
import com.melsarel.library.version.upgrade.VersionUpgradeUtil;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChildCommonUtil {
    /**
     * Preference key that getLowVersionChildUserName reads first when it looks for a user name
     * stored by earlier versions.
     */
    private static final String childUserName = "ChildUserName";
    /**
     * Keyguard service and lock are created lazily by initKeyguardManager and then reused, so
     * disableKeyguard and reenableKeyguard act on the same KeyguardLock object; the platform only
     * undoes a disable through the lock that made it.
     */
    private static KeyguardManager mKeyguardManager = null;
    private static KeyguardManager.KeyguardLock mKeyguardLock = null;
    /**
     * Base request parameters: a new mutable map holding only bind_id, so callers can add their
     * own keys without affecting later calls.
     */
    public static Map<String, Object> getHttpMapParameter(Context mContext){
        Map<String, Object > mParameterMap = new HashMap<String, Object>();
        mParameterMap.put("bind_id", LibConstantSharedPreference.getBindId(mContext));

        return mParameterMap;
    }
    
    /**
     * Paged variant: starts from the base map and adds the page number and size as given, e.g. (2,
     * 20) yields bind_id, cur_page=2 and page_size=20; no range check is made on either value.
     */
    public static Map<String, Object> getHttpMapParameter(Context mContext,int pageNum,int pageSize){
        Map<String,Object> map = getHttpMapParameter(mContext);
        map.put("cur_page", pageNum);
        map.put("page_size", pageSize);
        return map;
    }
    
    /**
     * 跳转到桌面
     * @param context
     */
    public static void childGoToDesk(Context context) {
        System.out.println("context---->"+context);
        // On a custom machine the full launcher activity is always opened; on other devices
        // nothing happens until the user is logged in, and the class then comes from
        // getLauncherClassName, which depends on the desk state.
        if (CustomMachineUtil.isCustomMachine(context)
               ) {
            StartActivityUtil.startActivity(context, "com.pelmetia.txtw.activity", "com.pelmetia.txtw.activity.Launcher");
        } else {
            if (ChildConstantSharedPreference.getUserIsLogin(context)) {
                StartActivityUtil.startActivity(context, "com.pelmetia.txtw.activity", getLauncherClassName(context));
            }
        }
    }

    /**
     * Sends the user back after an activity was intercepted. Custom machines always get the full
     * launcher class. On other devices, when logged in, a desk state of 0 hands control to the
     * device's own home through startNativeDesk, and any other state opens the launcher class.
     * When not logged in nothing is started.
     */
    public static void interceptActivityGoToSelf(Context context) {
        String className = "com.pelmetia.txtw.activity.Launcher";
        if (CustomMachineUtil.isCustomMachine(context)
               ) {
            StartActivityUtil.startActivity(context, "com.pelmetia.txtw.activity", className);
        } else {
            if (ChildConstantSharedPreference.getUserIsLogin(context)) {
                if (OemConstantSharedPreference.getHaveDeskSate(context) == 0) {
                    startNativeDesk(context);
                } else {
                    StartActivityUtil.startActivity(context, "com.pelmetia.txtw.activity", className);
                }
            }
        }
    }

    /**
     * Chooses the launcher class: the full launcher unless the desk state is 0, in which case
     * business version 1 gets the manage activity and every other business version gets the
     * no-launcher activity.
     */
    public static String getLauncherClassName(Context context) {
        String className = "com.pelmetia.txtw.activity.Launcher";
        if (OemConstantSharedPreference.getHaveDeskSate(context) == 0) {
            if (LibConstantSharedPreference.getBusinessVersion(context) == 1) {
                className = "com.pelmetia.txtw.activity.LsswNoLauncherManageActivity";
            } else {
                className = "com.pelmetia.txtw.activity.NoLauncher";
            }
        }
        return className;
    }

    public static void addLwShortCut(Context mContext) {
        // The flag is set only after createShortCut returns, so the shortcut is created once and
        // later calls skip it for as long as the stored flag stays true.
        if (!ChildConstantSharedPreference.getIsCreateBrowserShortcut(mContext)) {
            ApplicationManageUtil.createShortCut(mContext, R.drawable.hotseat_browser, R.string.browser, LwBrowserShortcutActivity.class);
            ChildConstantSharedPreference.setIsCreateBrowserShortcut(mContext, true);
        }
    }

    public static void startLauncherSettingsActivity(Context context) {
        StartActivityUtil.startActivity(context, "com.pelmetia.txtw.activity", "com.pelmetia.txtw.activity.SettingsActivity");
    }
    /**
     * <p>跳转锁屏界面</p> 
     */
    public static boolean toScreenLockAcitity(Context context) {
        // Reads the top activity class once and lets checkScreenlock decide; true means the lock
        // activity was started or the top screen is one that the lock-time rules block.
        String topClassName = getTopActivity(context);
        return checkScreenlock(context,topClassName);
    }
    /** 
     * <p>判断是否需要弹出锁屏（熄屏）界面</p> 
     */
    public static boolean checkScreenlock(Context mContext, String topClassName) {
        // The checks below run only when the lock tutorial is not showing, the top class is not
        // one ScreenLockControl lets open, and the user is logged in; in every other case the
        // result is false.
        if (!ScreenLockControl.isScreenLockTeach() && !ScreenLockControl.isAllowOpenActivity(topClassName) && ChildConstantSharedPreference.getUserIsLogin(mContext)) {
            // Only when the strategy array exists and its element at index 1 is true do the checks
            // below run; a null array or a false flag returns false. Example: with that flag on
            // and a top class com.melsarel.school.X, none of the blocking branches match and the
            // school-prefix test passes, so the method returns false and nothing is started.
            boolean[] strategys = TimeStrategy.getInstance().getCurrentStrategy();
            if (strategys != null && strategys[1]) {
                // getTopActivityPkg returns an empty string rather than null on failure, so the
                // string calls on topPackageName below cannot throw a NullPointerException.
                String topPackageName = getTopActivityPkg(mContext);
                //判断是否已设置桌面
                if(!checkHome(mContext) && topPackageName.equalsIgnoreCase("android")) {
                    return true;
                }
                // 设备管理器未激活时，拦截激活设备管理器的界面
            	if(new TxtwDeviceAdminControl().isAdminActive(mContext) == false ){
            		// Matches either the system device-admin screen by a substring of its class
            		// name or this app's own DeviceAdminActivity by exact name; once admin is
            		// active, neither is blocked here.
            		if(topClassName.contains("DeviceAdminAdd") || 
            				DeviceAdminActivity.class.getName().equals(topClassName)){
            			return true;
            		}
            	}
                // This single package is blocked outright during lock time, again by returning
                // true without starting the lock activity.
                if("com.sclbxx.wisdombag.smartclass".equals(topPackageName)){
                	return true;
                }
                // Everything else starts the lock activity unless its class name contains the
                // school or learning-resources prefixes (a substring test, so any class containing
                // them passes) or it appears in ScreenLockControl's class or package allow lists,
                // which the call, dial and alarm helpers extend at run time.
                if (!topClassName.contains("com.melsarel.school") && !topClassName.contains("com.melsarel.learn.resources.lib") 
                        && !ScreenLockControl.allowOnScreenLock.contains(topClassName) && !ScreenLockControl.allowOnScreenLockPackage.contains(topPackageName)) {
                    PhoneScreenStrategy.getInstance().startScreenLockActivity(mContext);
                    return true;
                }
            }
        }
        return false;
    }

    /** 
     * <p|>返回是否要过滤的程序</p> 
     * @param packageName
     * @return:true：是的 false：不是
     */
    public static boolean isFilter(String packageName) {
        // The hard-coded launcher package is checked first, then
        // ChildSystemInfo.FILTER_APPLICATION_PACKAGENAMES is scanned by exact, case-sensitive
        // match; a null packageName throws a NullPointerException on this first equals.
        if (packageName.equals("com.pelmetia.txtw.activity")) {
            return true;
        } else {
            for (int i = 0; i < ChildSystemInfo.FILTER_APPLICATION_PACKAGENAMES.length; i++) {
                if (packageName.equals(ChildSystemInfo.FILTER_APPLICATION_PACKAGENAMES[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 
     * <p|>是否要把程序上传通知服务端验证</p> 
     * @param packageName
     * @return:true：是的 false：不是
     */
    public static boolean isVerifyByService(Context ctx,String packageName) {
        // An empty or null name counts as needing verification. Two fixed packages, the
        // defaultAvailableApplication list and any package with a download record are exempt; the
        // DownloadDao lookup is last, so the string checks short-circuit it and no database query
        // runs for them.
        if (StringUtil.isEmpty(packageName)) {
            return true;
        } else {
            if (packageName.equals("com.chaozh.iReaderFree15")
                    || packageName.equals("com.lenovo.safecenter")
                    || defaultAvailableApplication(packageName)
                    || new DownloadDao(ctx).isDownloadEntityExistByPackageName(packageName)) {
                return false;
            }
        }
        return true;
    }

    public static boolean defaultAvailableApplication(String packageName) {
        // Exact, case-sensitive match against a fixed set of package names; a null name returns
        // false because each literal is the receiver of equals.
        return "com.browser.txtw".equals(packageName) ||
                "com.android.contacts".equals(packageName) ||
                "com.android.mms".equals(packageName) ||
                "com.android.contacts".equals(packageName) ||
                "com.android.htccontacts".equals(packageName) ||
                "com.android.htcdialer".equals(packageName) ||
                "com.android.phone".equals(packageName) ||
                "com.lenovo.ideafriend".equals(packageName) ||
                "com.yulong.android.contacts".equals(packageName) ||
                "com.yulong.android.contacts.dial".equals(packageName) ||
                "com.lewa.PIM".equals(packageName) ||
                "com.yulong.android.callhistory".equals(packageName) ||
                "com.huawei.message".equals(packageName) ||
                "com.pelmetia.txtw.activity".equals(packageName);
    }
    /** 
     * <p|>获取当前正在运行activity的ComponentName</p> 
     * @return:ComponentName
     */
    public static ComponentName getTopComponentName(Context ctx) {
        // Asks ActivityManager for one running task, the most recent, and returns its top
        // activity. Any failure, including an empty task list reaching get(0), is printed and
        // yields null, which getTopActivityPkg and getTopActivity turn into an empty string.
        ComponentName runningTopActivityName = null;
        try {
            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
                runningTopActivityName = runningTaskInfo.topActivity;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return runningTopActivityName;
    }
    /** 
     * <p>获取当前在前台运行应用程序的包名</p> 
     */
    public static String getTopActivityPkg(Context ctx) {
        try {
            // Never returns null: a missing component or any exception gives an empty string,
            // which checkScreenlock relies on when it calls string methods on the result.
            ComponentName runningTopActivityName = getTopComponentName(ctx);
            if (runningTopActivityName != null) {
                return runningTopActivityName.getPackageName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
    /** 
     * <p>获取当前正在运行真实的activity的类名</p> 
     */
    public static String getTopActivity(Context ctx) {
        try {
            // Same empty-string fallback as getTopActivityPkg, but yields the fully qualified
            // class name that checkScreenlock tests against allow lists and substrings.
            ComponentName runningTopActivityName = getTopComponentName(ctx);
            if (runningTopActivityName != null) {
                return runningTopActivityName.getClassName();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /** 收起通知栏的方法：Android 4.2 起名为 collapsePanels */
    private static final String COLLAPSE = Build.VERSION.SDK_INT >= 17 ? "collapsePanels" : "collapse";
    /**
     * Status-bar service fetched on the first collapse after a successful probe and reused on
     * every later call.
     */
    private static Object service = null;
    /**
     * Set once the probe in isExistCollapse succeeds; from then on each call goes straight to the
     * reflective collapse.
     */
    private static boolean isExistCollapse = false;
    /**
     * Counts calls made while the probe has not succeeded; only the call that finds it at 0 runs
     * the probe.
     */
    private static int runCount = 0;
    /** 
     * <p|>收起下拉通知栏</p> 
     */
	public static void disableStatusBar(Context context) {
        try {
            // The first call only probes; the probe itself invokes the collapse method once by reflection.
            // If the probe fails, runCount is already past zero, so it is never retried and later
            // calls do nothing.
            if (!isExistCollapse) {
                if (runCount == 0) {
                    isExistCollapse = isExistCollapse(context);
                }
                runCount++;
            } else {
                // Reached only after a successful probe; if the cached service is not a
                // StatusBarManager, statusBarManager stays null, the call below throws, and the
                // catch prints the exception.
                StatusBarManager statusBarManager = null;
                if (service == null) {
                    service = context.getSystemService("statusbar");
                }
                if (service instanceof StatusBarManager) {
                    statusBarManager = (StatusBarManager) service;
                }
                // The no-argument method named by COLLAPSE is looked up again on every call; it is
                // not cached like the service.
                statusBarManager.getClass().getMethod(COLLAPSE).invoke(statusBarManager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @SuppressWarnings({ "rawtypes", "unused" })
	private static boolean isExistCollapse(Context context) {
        // Resolves StatusBarManager by class name, looks up the method named by COLLAPSE and calls
        // it on a freshly fetched service; true only when all three steps finish, e.g. a
        // NoSuchMethodException when the name does not exist on this SDK gives false.
        boolean isExistCollapse = false;
        try {
            Object service = context.getSystemService("statusbar");
            Class statusbarManager = Class.forName("android.app.StatusBarManager");
            Method test = statusbarManager.getMethod(COLLAPSE);
            test.invoke(service);
            isExistCollapse = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isExistCollapse;
    }
    /**
     * 获取当前运行真实的activity的包名以及其标题的拼接
     * @param ctx
     * @return
     */
    public static String getTopActivityPkgAndTitle(Context ctx) {
        // Resolves the top component back through PackageManager to load its label, then joins
        // package name and label with no separator, e.g. package a.b with label Mail gives
        // "a.bMail". No matching activity or any exception returns an empty string.
        try {
            ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName componentName = runningTaskInfo.topActivity;
            if (componentName != null) {
                Intent mainIntent = new Intent();
                mainIntent.setComponent(componentName);
                List<ResolveInfo> apps = ctx.getPackageManager().queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (apps != null && !apps.isEmpty()) {
                    ResolveInfo resolveInfo = apps.get(0);
                    return resolveInfo.activityInfo.applicationInfo.packageName + resolveInfo.loadLabel(ctx.getPackageManager()).toString();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static void selectDefaultLauncher(Context context) {
        // Reads the current default home package and passes it on; clearDefaultLauncher opens the
        // home chooser only when a default exists and always starts the HOME intent afterwards.
        // Exceptions are printed and ignored.
        try {
            String[] defaultPackageNameAndClassName = getDefaultHome(context);
            String curHome = defaultPackageNameAndClassName[0];
            clearDefaultLauncher(context, curHome);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 
     * <p|>获取默认的Launcher的包名与类名</p> 
     * @param context
     * @return
     */
    public static String[] getDefaultHome(Context context) {
        // Returns a two-element array of package and class for the activity that resolves the HOME
        // intent.
        String[] mPackageNameAndClassName = new String[2];
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo res = context.getPackageManager().resolveActivity(intent, 0);
        // When no single default home is set the platform resolves to its own chooser in the
        // android package, so both elements stay null; callers treat a null or empty element 0 as
        // no default home.
        if (res.activityInfo != null && !res.activityInfo.packageName.equals("android")) {
            mPackageNameAndClassName[0] = res.activityInfo.packageName;
            mPackageNameAndClassName[1] = res.activityInfo.name;
        }
        return mPackageNameAndClassName;
    }
    /** 
     * <p|>判断天翼绿网是否已经是默认Launcher</p> 
     * @param context
     * @return:true 是 false 否
     */
    public static boolean checkHome(Context context) {
        // True only when the default home resolves to the hard-coded launcher package; a null
        // first element or any exception gives false.
        try {
            String defaultHomePkg = getDefaultHome(context)[0];
            if ("com.pelmetia.txtw.activity".equals(defaultHomePkg)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 
     * <p|>判断当前是否访问天翼浏览器</p> 
     * @param context
     * @return
     */
    public static boolean isVisitLwBrowser(Context context, String topPackageName) {
        // Starts from true and returns false only when the top package is one of the filtered
        // browsers other than the exempt browser package; a package that is not in the list at all
        // also returns true.
        List<String> list = getAllInstalledBrowserPackage(context);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (topPackageName.equals(list.get(i))) {
                    if (!topPackageName.equals("com.browser.txtw")) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /** 
     * <p|>获取设备中所有可用的浏览器</p> 
     * @param context
     * @return
     */
    public static List<String> getAllInstalledBrowserPackage(Context context) {
        // Keeps a browser's package when its label ends with one of the suffixes in
        // R.array.arr_browser_filter. A package is added once per matching suffix and a null label
        // matches every suffix, so the list can hold duplicates: a null label with three suffixes
        // adds the package three times. The result is never null, only empty when no browser is
        // found.
        List<String> list = new ArrayList<String>();
        List<ResolveInfo> tmp = ApplicationManageUtil.getAllInstalledBrowser(context);
        int size = tmp == null ? 0 : tmp.size();
        if (size > 0) {
            PackageManager pm = context.getPackageManager();
            String[] browser = context.getResources().getStringArray(R.array.arr_browser_filter);
            list = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                CharSequence label = tmp.get(i).activityInfo.loadLabel(pm);
                for (int j = 0; j < browser.length; j++) {
                    if (label == null || label.toString().endsWith(browser[j])) {
                        list.add(tmp.get(i).activityInfo.packageName);
                    }
                }
            }
            return list;
        } else {
            return list;
        }

    }
    /** 
     * <p|>安装默认的Launcher列表</p> 
     */
    public static List<String[]> list = null;
    /** 
     * <p|>检测安装程序包名是否设置过打开动作为桌面</p> 
     * @param context,packageName 安装应用程序包名
     * @return:true 是 false 否
     */
    public static boolean isInstallAppPackageNameDesk(Context context, String packageName) {
        // The launcher list is read again on every call and kept in the static field, so home
        // apps installed later are seen; a null result means no home activities.
        list = getAllTheLauncher(context);
        // The launcher list is read fresh and stored in the static field before this check, so it
        // reflects home apps installed since the last call.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Only the package element of each [package, class] pair is compared, so any home
                // activity in that package counts.
                if (packageName.equals(list.get(i)[0])) {
                    return true;
                }
            }
        }
        return false;
    }
    /** 
     * <p|>获取所有的Launcher程序</p> 
     * @param context
     * @return
     */
    private static List<String[]> getAllTheLauncher(Context context) {
        // Lists every activity that answers the HOME intent as [package, class] pairs in
        // PackageManager's order. Returns null rather than an empty list when there are none; the
        // loop then does not run, so names is never used while null.
        List<String[]> names = null;
        PackageManager pkgMgt = context.getPackageManager();
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> ra = pkgMgt.queryIntentActivities(it, 0);
        if (ra.size() != 0) {
            names =new ArrayList<String[]>();
        }
        for (int i = 0; i < ra.size(); i++) {
            String packageName = ra.get(i).activityInfo.packageName;
            String className = ra.get(i).activityInfo.name;
            String[] mPackageNameAndClassName = { packageName, className };
            names.add(mPackageNameAndClassName);
        }
        return names;
    }

    /** 
     * <p|>启动默认的Launcher</p> 
     * @param context
     */
    public static void startNativeDesk(Context context) {
        // Starts the device's default home unless that default is missing or is the hard-coded
        // launcher package, in which case the first other HOME activity in list order is taken. If
        // no other exists, the array keeps the values from getDefaultHome and StartActivityUtil
        // receives them unchanged, possibly null.
        String[] mPackageNameAndActivity = getDefaultHome(context);
        String packageName = mPackageNameAndActivity[0];
        if (StringUtil.isEmpty(packageName) || "com.pelmetia.txtw.activity".equals(packageName)) {
            List<String[]> list = getAllTheLauncher(context);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (!"com.pelmetia.txtw.activity".equals(list.get(i)[0])) {
                        mPackageNameAndActivity[0] = list.get(i)[0];
                        mPackageNameAndActivity[1] = list.get(i)[1];
                        break;
                    }
                }
            }
        }
        StartActivityUtil.startActivity(context, mPackageNameAndActivity[0], mPackageNameAndActivity[1]);
    }
    /**
     * <p|>清除Launcher设置</p> 
     * @param paramContext
     */
    public static void clearDefaultLauncherByPackageManager(Context paramContext, PackageManager paramPackageManager) {
        //弹出Launch的选择框
        ComponentName localComponentName = new ComponentName("com.pelmetia.txtw.activity", SelecteDefaultLauncher.class.getName());
        // The chooser component is enabled only between these two calls and the HOME intent is
        // started while it is enabled; afterwards it goes back to its manifest default, with
        // DONT_KILL_APP so this process keeps running through both changes.
        paramPackageManager.setComponentEnabledSetting(localComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paramContext.startActivity(localIntent);
        paramPackageManager.setComponentEnabledSetting(localComponentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
    }
    /** 
     * <p|>关闭锁屏</p> 
     * @param context
     */
    public static void disableKeyguard(Context context) {
        initKeyguardManager(context);
        // Acts on the lock cached by initKeyguardManager; only reenableKeyguard on this same lock
        // undoes it.
        mKeyguardLock.disableKeyguard();
    }
    /** 
     * <p|>打开锁屏</p> 
     * @param context
     */
    public static void reenableKeyguard(Context context) {
        initKeyguardManager(context);
        // Works only because initKeyguardManager hands back the same lock that disableKeyguard
        // used.
        mKeyguardLock.reenableKeyguard();
    }
    /** 
     * <p|>初始化锁屏</p> 
     */
    private static void initKeyguardManager(Context context) {
        // Both fields are rebuilt together whenever either is null, so the lock always comes from
        // the stored KeyguardManager; the lock tag is fixed.
        if (mKeyguardManager == null || mKeyguardLock == null) {
            mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            mKeyguardLock = mKeyguardManager.newKeyguardLock("KeyguardLock");
        }
    }
    /** 
     * <p|>根据文件名进行安装</p> 
     * @param mContext
     * @param filePath
     */
    public static void startActivityForInstallApk(Context mContext, String filePath) {
        // Opens the system package installer on a file: URI with the APK MIME type; NEW_TASK lets
        // a non-activity context start it. The file is not checked for existence first.
        File file = new File(filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        mContext.startActivity(intent);
    }
    /** 
     * <p|>设置音量</p> 
     * @param mContext
     * @param streamType
     * @param index
     * @param flags
     */
    public static void setStreamVolume(Context mContext, int streamType, int index, int flags){
        // Stream type, index and flags go straight to AudioManager; no clamping is done here, so
        // the platform's own range for that stream applies.
        AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);

        am.setStreamVolume(streamType, index, flags);
        
        getRingerMode(mContext);
    }
    /** 
     * <p|>获取音频模式</p> 
     * @param mContext
     * @return:
     */
    public static int getRingerMode(Context mContext){
        // Returns one of AudioManager's ringer mode constants as reported by the platform.
        AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        return am.getRingerMode();
    }
    /** 
     * <p|>设置音频模式</p> 
     * @param mContext
     * @param ringerMode
     */
    public static void setRingerMode(Context mContext,int ringerMode){
        // The mode value is passed through unchanged; setRingerMode below does no validation of
        // its own.
        AudioManager am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(ringerMode);
    }
    /**
     * 获取当前媒体的音量
     * @param mContext
     * @return
     */
    public static int getCurrentMultiMediaVolume(Context mContext) {
        // Current index on the music stream in that stream's own scale, not a percentage.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    /**
     * 获取当前铃声的音量
     * @param mContext
     * @return
     */
    public static int getCurrentRingerVolume(Context mContext) {
        // Current index on the ring stream, again in that stream's own scale.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }
    /** 
     * <p>判断如果是定制机，就不需要清楚Launcher设置，否则需要</p> 
     */
    public static void clearDefaultLauncherExceptCustomMachine(Context context, String curHome) {
        // Custom machines keep their launcher choice; every other device goes through the full
        // clear and return-home sequence.
        if (!CustomMachineUtil.isCustomMachine(context)) {
            clearDefaultLauncher(context, curHome);
        }
    }
    
    public static void clearDefaultLauncher(Context context, String curHome) {
        // The chooser is shown only when curHome names a package, then the HOME intent is always
        // started, so the user lands on a home screen whether or not anything was cleared.
        if (!StringUtil.isEmpty(curHome)) {
            PackageManager packageManager = context.getPackageManager();
            clearDefaultLauncherByPackageManager(context, packageManager);
        }
        //返回桌面
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.HOME");
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(localIntent);
    }
    /**
     * 获取绑定的账号用户名
     * @param ctx
     * @return
     */
    public static String getLoginUserName(Context ctx){
        // Prefers the stored child user name and falls back to the login user name when it is
        // empty; getShowUserName follows the same rule.
        String username = ChildConstantSharedPreference.getChildUserName(ctx);
        if(StringUtil.isEmpty(username)){
            username = ChildConstantSharedPreference.getChildLoginUserName(ctx);
        }
        return username;
    }
    /**
     * 发送短信进行订购
     * @param context 上下文
     * @param number 发送的号码
     */
    public static void orderPackage(Context context,String number){
        // Opens an SMS compose screen addressed to number with a fixed body prefilled; the user
        // still sends it from that screen.
        Uri uri=Uri.parse("smsto:"+number);
        Intent ii=new Intent(Intent.ACTION_SENDTO,uri);
        ii.putExtra("sms_body", "dg");//短信内容
        context.startActivity(ii);
    }
    
    /**
     * 初始化服务
     * @param context
     * @param className
     */
    public static void startTxtwService(Context context,Class className) {
        // Starts the given service class by explicit intent; a second call delivers another start
        // to a running instance instead of creating a new one.
        Intent st=new Intent(context,className);
        context.startService(st);
    }

    /**  
     * 停止服务
     * @param context
     * @param className
     */
    public static void stopTxtwService(Context context,Class className) {
        // Stops the service by class; it has no effect when the service is not running.
        Intent st=new Intent(context,className);
        context.stopService(st);
    }

    /**
     * 根据用户版本来进行数据的处理
     * @param context
     * @param oldVersionCode
     * @param newVersionCode
     */
    public static void userVersionChange(Context context, int oldVersionCode, int newVersionCode) {
        // Only a change from user version 2 to 1 clears school data; every other pair, including
        // equal values, does nothing.
        if (oldVersionCode == 2
                && newVersionCode == 1) {
            clearSchoolData(context);

        }
    }
    /**
     * 清除校园数据
     * @param context
     */
    public static void clearSchoolData(Context context) {
        // Empties the four school-related tables, sets the school, leave, holiday and pre-synch
        // times to null, sets two lock-screen preferences to true, and clears the one-key network,
        // one-key screen and manual unlock states in TimeStrategy.
        new TimeSchoolDao(context).clear();
        new HolidayDao(context).clear();
        new LeaveDao(context).clear();
        new FamilyNumberDao(context).clear();
        ChildConstantSharedPreference.setSchoolLastGetTime(context, null);
        ChildConstantSharedPreference.setLeaveLastGetTime(context, null);
        ChildConstantSharedPreference.setHolidayLastGetTime(context, null);
        ChildConstantSharedPreference.setPreSynchDatetime(context, null);
        ChildConstantSharedPreference.setScreenLockModeSilent(context, true);
        ChildConstantSharedPreference.setScreenLockShowMore(context, true);
        TimeStrategy.getInstance().clearOneKeyNetwork(context);
        TimeStrategy.getInstance().clearOneKeyScreen(context);
        TimeStrategy.getInstance().clearManuallyUnlock(context);
    }

    /**
     * 解绑定
     */
    public static void removeBindForChild(Context context, Class<?> className, boolean isLogoutFromMsg) {
        // Wipes all preferences through SharedPreferenceUtil, resets the login client type to 0,
        // then clears every table registered with AbstractDataBaseDao. An exception while clearing
        // stops the remaining tables but not the rest of the method. Only a non-custom machine
        // logged out by message also tears down services and exits the application.
        SharedPreferenceUtil.removeAll(context, null);
        // 当前登录Child的类型为未移动端登录
        LibConstantSharedPreference.setLoginClientType(context, 0);

        ArrayList<Class<? extends AbstractBaseModel>> classes = AbstractDataBaseDao.getmBeanList();
        try {
            if (classes != null && classes.size() > 0) {
                for (Class<? extends AbstractBaseModel> cls : classes) {
                    // Each registered model class maps to a table named after its simple class
                    // name, and a DAO is built per table only to clear it.
                    AbstractDataBaseDao<? extends AbstractBaseModel> abstractDataBaseDao = new AbstractDataBaseDao<AbstractBaseModel>(cls.getSimpleName(), context);
                    abstractDataBaseDao.clear();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if(!CustomMachineUtil.isCustomMachine(context) && isLogoutFromMsg) {
        	destoryTxtwSoft(context);
            ChildApplication.getInstance().exit();
        }
    }
    /**
     * 退出天翼绿网
     */
    public static void exitTxtwSoft(Context context) {
        // Resets the bind id to -1 along with the login, bind-phone and first-start flags, stops
        // both services, opens the home chooser when the hard-coded launcher package is the
        // current default, and then exits the application.
        LibConstantSharedPreference.setBindId(context, -1);
        ChildConstantSharedPreference.setUserIsLogin(context, false);
        ChildConstantSharedPreference.setBindParentPhoneNotRemind(context, false);
        ChildConstantSharedPreference.setChildLoginUserName(context, null);
        ChildConstantSharedPreference.setBindPhone(context, null);
        ChildConstantSharedPreference.setFristStartLauncher(context, true);
        ChildConstantSharedPreference.setFristStartDeskGuide(context, true);
        ChildConstantSharedPreference.setGetBindPhoneSuccess(context, false);
        LibSystemInfo.UPLOAD_TXTW_SOFT = false;

        PushService.stopService(context);
        TxtwService.stopService(context);
        String packageName = getDefaultHome(context)[0];
        if (!StringUtil.isEmpty(packageName) && "com.pelmetia.txtw.activity".equals(packageName)) {
            clearDefaultLauncherByPackageManager(context, context.getPackageManager());
        }
        LibApplication.getInstance().exit();
    }
    public static void destoryTxtwSoft(Context context) {
    	// Stops location tracking, clears the connectivity listeners, stops both services, clears
    	// the launcher choice when the hard-coded launcher package is the default (skipped on
    	// custom machines), and clears TimeStrategy's current strategy. It does not exit the
    	// application; removeBindForChild calls exit after it.
    	LocationStrategy.getInstance(context).destroyLocationStrategy();
        FileUtil.FileLogUtil.writeLogtoSdcard("child_loc", "已经退出天翼绿网", true);
        ConnectivityChangeReceiver.clearListener();
    	PushService.stopService(context);
        TxtwService.stopService(context);
        String packageName = getDefaultHome(context)[0];
        if (!StringUtil.isEmpty(packageName) && "com.pelmetia.txtw.activity".equals(packageName)) {
            clearDefaultLauncherExceptCustomMachine(context, getDefaultHome(context)[0]);
        }
        TimeStrategy.getInstance().clearCurrenStrategy();

        System.out.println("==========================退出天翼绿网=============================");
    }
    /**
     * 启动系统的拨打电话界面
     * @param context
     * @param number 所要拨打的电话号码
     */
    public static void startSystemCallActivity(Context context,String number){
        // Numbers found in R.array.arr_urgent_number by exact string match go to the dialer
        // instead of being called directly.
        String[] strings = context.getResources().getStringArray(R.array.arr_urgent_number);
        for (String str : strings) {
            if(str.equals(number)){
                startSystemDialActivity(context,number);
                return;
            }
        }
        // ACTION_CALL is tried first; if starting it throws, for example a SecurityException
        // without call permission, the dialer is used instead. The handling package is added to
        // the lock allow list before starting, so checkScreenlock lets it stay in front.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            addAllowOnScreenLockPackage(context, intent);
            context.startActivity(intent);
        } catch (Exception e) {
            startSystemDialActivity(context,number);
        }
    }
    /**
     * 启动系统的拨号界面
     * @param context
     * @param number 所要拨打的电话号码
     */
    public static void startSystemDialActivity(Context context,String number){
        // ACTION_DIAL needs no call permission; any failure here is only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            addAllowOnScreenLockPackage(context, intent);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
     /** 
     * <p|>启动系统的闹钟设置</p> 
     * @param context
     */
    public static void startActivityForAlarmClockSetting(Context context) {
        // Picks a clock component by exact Build.MODEL string for a few models and uses the
        // generic SET_ALARM action for the rest. If starting that throws, a second fixed component
        // is tried, and if that also throws, an intent parsed from a URI string resource is used;
        // only a failure in that last step is printed. Each intent's handler joins the lock allow
        // list before it starts.
        try {
            Intent clockIntent = null;
            try {
                if (Build.MODEL.equals("Coolpad 5879") ||
                        Build.MODEL.equals("Coolpad 5891") ||
                        Build.MODEL.equals("Coolpad 5930") ||
                        Build.MODEL.equals("Coolpad 5950")) {
                    clockIntent = new Intent();
                    clockIntent.setComponent(new ComponentName("com.yulong.android.xtime",
                            "yulong.xtime.ui.main.XTimeActivity"));
                } else {
                    if (Build.MODEL.equals("Lenovo A700e")) {
                        clockIntent = new Intent();
                        clockIntent.setComponent(new ComponentName("com.lenovo.deskclock",
                                "com.lenovo.deskclock.AlarmClock"));
                    } else if (Build.MODEL.equals("SCH-I779")) {
                        clockIntent = new Intent("android.intent.action.SET_ALARM");
                        clockIntent.setComponent(new ComponentName("com.sec.android.app.clockpackage",
                                "com.sec.android.app.clockpackage.ClockPackage"));
                    } else {
                        clockIntent = new Intent("android.intent.action.SET_ALARM");
                        System.out.println("clockIntent----" + clockIntent.toUri(0));
                    }
                }

                clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                addAllowOnScreenLockPackage(context, clockIntent);
                context.startActivity(clockIntent);
            } catch (Exception e) {
                try {
                    clockIntent = new Intent();
                    clockIntent.setComponent(new ComponentName("zte.com.cn.alarmclock",
                            "zte.com.cn.alarmclock.AlarmClock"));
                    clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    addAllowOnScreenLockPackage(context, clockIntent);
                    context.startActivity(clockIntent);
                } catch (Exception e2) {
                    clockIntent = Intent.parseUri(context.getString(R.string.short_zte_deskclock_uri), 0);
                    addAllowOnScreenLockPackage(context, clockIntent);
                    context.startActivity(clockIntent);
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
    /** 
     * <p|>增加设定允许解锁的APP</p> 
     * @param context
     * @param clockIntent
     */
    private static void addAllowOnScreenLockPackage(Context context,Intent clockIntent) {
        // Resolves the package that would handle the intent and appends it to
        // ScreenLockControl.allowOnScreenLockPackage at most once; nothing here removes it again.
        String packageName = ApplicationManageUtil.getPackageNameByIntent(context, clockIntent);
        if (!StringUtil.isEmpty(packageName) && !ScreenLockControl.allowOnScreenLockPackage.contains(packageName)) {
            ScreenLockControl.allowOnScreenLockPackage.add(packageName);
        }
    }
    /** 
     * <p>隐藏软键盘</p> 
     * @param context
     * @param view 键盘所依附的View 一般指EditText
     */
    public static void hideSoftInputMethod(Context context, View view) {
        // Hides the keyboard of the view's window; a view not yet attached has no window token,
        // and any exception, including one from a null view, is ignored.
        try {
            InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder windowToken = view.getWindowToken();
            im.hideSoftInputFromWindow(windowToken, 0);
        } catch (Exception e) {
        }
    }
    /** 
     * <p|>获取版本号</p> 
     * @param mContext:
     */
    public static String getVersionCode(Context mContext) {
        // Returns the versionName string of the hard-coded launcher package, or an empty string
        // when that package is not installed.
        String version = "";
        try {
            version = mContext.getPackageManager().getPackageInfo("com.pelmetia.txtw.activity", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    /**
     * 开始或者安装天翼浏览器
     * @param ctx void
     */
    public static void startOrInstallLWBroswser(final Context ctx) {
        // Version names are compared part by part as numbers: an installed "2.9.5" is below "3.0.01"
        // and triggers the bundled install, while "3.0.02" or "10.0" launches the installed browser.
        if (!ApplicationManageUtil.checkIsIntalledByPkgName(ctx, "com.browser.txtw")
                || VersionUpgradeUtil.compareVersion("3.0.01", ApplicationVersionUtils.getVerName(ctx, "com.browser.txtw")) > 0) {
            // When the browser is missing or older, the bundled raw resource is copied to the
            // app's private files as browser.apk on the background call, and the post call
            // installs it only if the copied file parses to a version name; the prepare call does
            // nothing.
            AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
                @Override
                public Void call() {
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<String>() {
                @Override
                public String call(AsyncTaskEmulate.IProgressListener callBack) {
                    FileUtil.writeFileToMemory(ctx, R.raw.browser, "browser.apk");
                    return null;
                }
            }, new AsyncTaskEmulate.PostCall<String>() {
                @Override
                public void handle(String result) {
                    String browserCachePath = ctx.getFileStreamPath("browser.apk").getAbsolutePath();
                    String browserVersion = ApplicationVersionUtils.getVersionNameOfApkFile(ctx, browserCachePath);
                    if (browserVersion != null) {
                        ApplicationManageUtil.installApplicationByApkFile(ctx, browserCachePath);
                    }
                }
            }, null);
        } else {
            // Otherwise the installed browser's main activity is opened directly by package and
            // class.
            StartActivityUtil.startActivity(ctx, "com.browser.txtw", "com.browser.txtw.activity.MainActivity");
        }
    }
    /**
     * 通过APK文件路径获取其内的应用信息
     * @param mContext
     * @param apkPath
     * @return
     */
    @SuppressWarnings("rawtypes")
	public static ApplicationEntity getApplicationEntityFromApkFile(Context mContext, String apkPath) {
        // Reads an uninstalled APK's label and icon through hidden framework classes reached by
        // reflection: PackageParser parses the file, its applicationInfo gives resource ids, and
        // an AssetManager pointed at the APK backs a new Resources object that loads them. Returns
        // null for a path that is not an existing .apk file, when parsing gives nothing, or when
        // any reflective step throws, for example where these constructors or methods are not
        // present.
        ApplicationEntity entity = null;
        File apkFile = new File(apkPath);
        // The extension test is case-insensitive, so a name ending in .APK is accepted.
        if (apkFile.exists() && apkPath.toLowerCase().endsWith(".apk")) {
            final String PATH_PackageParser = "android.content.pm.PackageParser";
            final String PATH_AssetManager = "android.content.res.AssetManager";
            try {
                // 反射得到pkgParserCls对象并实例化,有参数
                Class<?> pkgParserCls = Class.forName(PATH_PackageParser);
                Class<?>[] typeArgs = { String.class };
                Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
                Object[] valueArgs = { apkPath };
                Object pkgParser = pkgParserCt.newInstance(valueArgs);
                DisplayMetrics metrics = new DisplayMetrics();
                metrics.setToDefaults();
                // 反射出parsePackage方法
                typeArgs = new Class[4];
                typeArgs[0] = File.class;
                typeArgs[1] = String.class;
                typeArgs[2] = DisplayMetrics.class;
                typeArgs[3] = int.class;
                // The one-String constructor and the four-argument parsePackage(File, String,
                // DisplayMetrics, int) must both exist on the running platform, or a
                // NoSuchMethodException lands in the catch and null is returned.
                Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod(
                        "parsePackage", typeArgs);
                valueArgs = new Object[4];
                valueArgs[0] = new File(apkPath);
                valueArgs[1] = apkPath;
                valueArgs[2] = metrics;
                valueArgs[3] = 0;
                // 执行pkgParser_parsePackageMtd方法并返回
                Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);
                if (pkgParserPkg == null) {
                    return null;
                }
                // 从返回的对象得到名为"applicationInfo"的字段对象
                Field appInfoFld = pkgParserPkg.getClass().getDeclaredField("applicationInfo");
                if (appInfoFld.get(pkgParserPkg) == null) {
                    return null;
                }
                // 从字段"appInfoFld"获得ApplicationInfo
                ApplicationInfo info = (ApplicationInfo) appInfoFld.get(pkgParserPkg);
                // assetMagCls 实例化
                Class<?> assetMagCls = Class.forName(PATH_AssetManager);
                Object assetMag = assetMagCls.newInstance();
                // 反射得到addAssetPath方法
                typeArgs = new Class[1];
                typeArgs[0] = String.class;
                java.lang.reflect.Method assetMag_addAssetPathMtd = assetMagCls
                        .getDeclaredMethod("addAssetPath", typeArgs);
                valueArgs = new Object[1];
                valueArgs[0] = apkPath;
                assetMag_addAssetPathMtd.invoke(assetMag, valueArgs);

                // 实例化Resource
                Class<Resources> resourcesCls = Resources.class;
                Resources res = mContext.getResources();
                typeArgs = new Class[3];
                // The Resources constructor is looked up from the runtime classes of the asset
                // manager, metrics and configuration objects, so it must take exactly those types.
                typeArgs[0] = assetMag.getClass();
                typeArgs[1] = res.getDisplayMetrics().getClass();
                typeArgs[2] = res.getConfiguration().getClass();
                Constructor<Resources> resCt = resourcesCls.getConstructor(typeArgs);
                valueArgs = new Object[3];
                valueArgs[0] = assetMag;
                valueArgs[1] = res.getDisplayMetrics();
                valueArgs[2] = res.getConfiguration();
                Resources res1 = resCt.newInstance(valueArgs);

                // 从对象"info"中获得icon的id
                if (info != null) {
                    entity = new ApplicationEntity(new com.melsarel.library.entity.ApplicationInfo());
                    // A resource id of 0 means the APK declared no icon or label, so no lookup is
                    // made; without a label the file name minus its last extension is used, e.g.
                    // game.v2.apk gives game.v2.
                    if (info.icon != 0) {
                        entity.getApplicationInfo().icon = res1.getDrawable(info.icon);
                    }
                    if (info.labelRes != 0) {
                        entity.getApplicationInfo().title = (String) res1.getText(info.labelRes);
                    } else {
                        String apkName = apkFile.getName();
                        entity.getApplicationInfo().title = apkName.substring(0, apkName.lastIndexOf("."));
                    }
                    entity.setFilePath(apkPath);
                }
            } catch (Exception e) {
                entity = null;
                e.printStackTrace();
            }
        } else {
            System.out.println("file path is not correct");
        }
        return entity;
    }
    /**
     * 获取显示的用名称
     * @return
     */
    public static String getShowUserName(Context ctx) {
        // Same fallback as getLoginUserName: the stored child user name first, the login user name
        // when that is empty.
        String username = ChildConstantSharedPreference.getChildUserName(ctx);
        if (StringUtil.isEmpty(username)) {
            username = ChildConstantSharedPreference.getChildLoginUserName(ctx);
        }
        return username;
    }
    /**
     * <p|>关闭可用Activity</p> 
     * @param classes
     */
    public static void removeActivitys(Set<String> classes) {
        // Finishes every live activity whose exact class name is in classes and removes it through
        // the iterator, which avoids a ConcurrentModificationException while looping over the
        // list.
        List<Activity> activities = LibApplication.getInstance().getActivityAlive();
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            String strClassName = activity.getClass().getName();
            if (classes.contains(strClassName)) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    /**
     * SharedPreferences迁移
     * @param mContext
     * @return
     */
    public static String getLowVersionChildUserName(Context mContext) {
        // Reads a user name kept by earlier versions: first the ChildUserName key through
        // SharedPreferenceUtil, then the username key in the UsernameSp preference file, else an
        // empty string.
        String username = SharedPreferenceUtil.getString(mContext, childUserName, "");
        if (StringUtil.isEmpty(username)) {
            username = SharedPreferenceUtil.getString(mContext, "UsernameSp", "username", "");
        }
        return username;
    }
    /**
     * <p>取出所有的系统应用程序名称（资源文件取出）</p>
     */
    public static String getPreAppTitles(Context mContext) {
        // Builds a comma-separated list of single-quoted titles, prepending each new one, then
        // drops the trailing comma: titles A, B, C, D give 'D','C','B','A'.
        int[] titlesResources = { R.string.str_learning_bible, R.string.str_app_market_widget, R.string.str_download_manager, R.string.str_family_set };
        String title = "";
        for (int i = 0; i < titlesResources.length; i++) {
            String titlesResource = "'" + mContext.getString(titlesResources[i]) + "'";
            title = titlesResource + "," + title;
        }
        return title.substring(0, title.length() - 1);
    }
    
    /**
     * <p>过滤应用程序是否是默认可用的（资源文件取出）</p>
     * @param mContext
     * @param packageName
     * @return
     */
    public static boolean rrtDefaultAvailableApplication(Context mContext,String packageName) {
        // Compares packageName with each package-name string resource by exact match and stops at
        // the first hit; a null packageName returns false because the resource string is the
        // receiver of equals.
        int[] packageResource = {
                R.string.str_synchronous_classroom_packagename,
                R.string.str_campus_social_packagename,
                R.string.str_learning_space_packagename,
                R.string.str_asked_homework_packagename,
                R.string.str_exam_necessary_packagename,
                R.string.str_steamed_bun_packagename,
                R.string.str_wrong_topic_packagename,
                R.string.str_small_school_packagename,
                R.string.str_learn_math_packagename,
                R.string.str_speak_english_packagename,
                R.string.str_homework_help_packagename,
                R.string.str_learn_see_packagename,
                R.string.str_bing_dictionary_packagename,
                R.string.str_word_housekeeper_packagename,
                R.string.str_calc_plus_packagename,
                R.string.str_youdao_dict_packagename,
                R.string.str_youdao_cloud_notes_packagename,
                R.string.str_xinhua_dict_packagename, };
        for (int i = 0; i < packageResource.length; i++) {
            if (mContext.getString(packageResource[i]).equals(packageName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 锁屏界面取得焦点时：锁屏期间关闭系统锁屏，避免盖住本应用的锁屏界面
     */
    public static void sendLockAction(Context context) {
        if (ScreenLockControl.isScreenLock()) {
            // Only the disable side happens here; restoring the system lock needs
            // reenableKeyguard, which reuses the same cached lock.
            disableKeyguard(context);
        }
    }

    /**
     * 资费提示：在到期提醒期内打开资费提醒界面
     */
    public void showFareRemindDialog(Context context) {
        // Unlike the rest of the class this is an instance method, so callers need a
        // ChildCommonUtil object; the null second argument is passed to FareCheckControl as is.
        FareCheckControl.checkFareExpireDate(context, null);
    }

    /**
     * 按类名打开本应用的界面
     */
    public static void startActivity(Context context, String className) {
        // The package comes from context.getPackageName(), so className must be a component of the
        // running app rather than of the hard-coded launcher package.
        StartActivityUtil.startActivity(context, context.getPackageName(), className);
    }

    /**
     * 是否允许打开应用：本应用及默认可用的应用总是允许；学校白名单允许、黑名单禁止；
     * 其余按家长的审核状态，已通过才允许
     *
     * @param title 应用名，用于提示
     * @param showTip 不允许时是否提示
     */
    public static boolean isAllowOpenApp(Context context, com.melsarel.library.entity.ApplicationInfo info, String title, boolean showTip) {
        // Missing info or an empty package name is let through rather than blocked.
        if (info == null || StringUtil.isEmpty(info.iconPackage)) {
            return true;
        }
        String packageName = info.iconPackage;
        if (isFilter(packageName) || !isVerifyByService(context, packageName)) {
            return true;
        }
        // Both keyword lists match the exact package name or any title that contains the keyword
        // as a substring, so a short keyword can match many titles; the white list is checked
        // first and wins over the black list.
        for (String keyword : ChildSystemInfo.schoolSoftWhite) {
            if (packageName.equals(keyword) || (title != null && title.contains(keyword))) {
                return true;
            }
        }
        int tipId = 0;
        for (String keyword : ChildSystemInfo.schoolSoftBlack) {
            if (packageName.equals(keyword) || (title != null && title.contains(keyword))) {
                tipId = R.string.str_app_disable;
                break;
            }
        }
        if (tipId == 0) {
            // With no black list hit the parent's review status decides; any status other than the
            // three named ones gets the generic disabled message.
            if (info.reviewStatus == SoftwareManageSysnch.approved) {
                return true;
            } else if (info.reviewStatus == SoftwareManageSysnch.blackApp) {
                tipId = R.string.str_application_BLACK_APP;
            } else if (info.reviewStatus == SoftwareManageSysnch.audit) {
                tipId = R.string.str_app_audit_not_open;
            } else {
                tipId = R.string.msg_app_disable;
            }
        }
        if (showTip) {
            // The chosen message resource is formatted with title as its format argument before
            // the short toast is shown.
            ToastUtil.ToastLengthShort(context, context.getString(tipId, title));
        }
        return false;
    }

    private static Set<String> allowOnScreenLock = new HashSet<String>();
    static {
        allowOnScreenLock.add("com.melsarel.child.activity.LauncherSelectGuideActivity");
    }
}
