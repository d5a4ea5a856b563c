/*
 * Holds the launcher's shared constants: package and activity names of related apps, broadcast
 * actions, integer codes for widgets, user versions and device modes, lists of packages and
 * activity classes grouped by how they are treated, and path suffixes for server requests. Every
 * member is static, so any class reads the same values without an instance. A few fields are not
 * final or are plain collections, so they act as process-wide state that callers fill and read,
 * and nothing here locks them.
 */
package com.melsarel.child.util;

import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The mutable fields (REPORT_DEVICE_STATUS, SysApplicationHashMap, enablePackageNames,
 * disablePackageNames and the school black and white lists) start out false or empty and are
 * shared by every thread in the process. HashMap and ArrayList give no thread safety, so
 * concurrent writers need outside locking. The separator "|" is a regular-expression
 * metacharacter: "a|b".split("|") yields "a", "|", "b", so splitting on it needs "\\|" or
 * Pattern.quote.
 */
public class ChildSystemInfo {

	/**
	 * 是否上报设备状态
	 */
	public static boolean REPORT_DEVICE_STATUS = false;

	/**
	 * Package name alone, with no class paired with it in this file, unlike the package and class
	 * pairs below.
	 */
	public static final String WISDOM_THACH_PACKAGENAME = "com.melsarel.school";

	/**
	 * The launcher's own package. ForceUpdateUtil reads its installed version and copies its
	 * installed apk by this name, and cleanMemoryExceptPackage embeds it, so renaming it changes
	 * both.
	 */
	public static final String LauncherPackageName = "com.pelmetia.txtw.activity";
	/**
	 * This is a class name only. It sits under com.melsarel.child, not under LauncherPackageName, so
	 * it needs its own package when building a component.
	 */
	public static final String LauncherSelectGuideActivity = "com.melsarel.child.activity.LauncherSelectGuideActivity";
	/**
	 * The settings class on the next line repeats this package as its prefix, so the two must
	 * change together to keep a valid component.
	 */
	public static final String LvSetingPackageName = "com.pelmetia.txtw_lib.activity";
	/**
	 * LockScreenAppNotOpenClassName refers to this constant rather than to a copy, so a change
	 * here carries over to it.
	 */
	public static final String LvSetingClassName = "com.pelmetia.txtw_lib.activity.LauncherSettingsActivity";
	public static final String LEARN_PACKAGENAME = "com.lanveno.study";
	public static final String LEARN_RESOURCES_PACKAGENAME = "com.melsarel.learn.resources.lib";
	/**
	 * The platform's telephony package, not an app that belongs to the launcher.
	 */
	public static final String SYSTEM_PHONE = "com.android.phone";
	/**
	 * 分隔
	 */
	public static final String separator = "|";

	public static final String BROWSER_PACKAGE_NAME = "com.browser.txtw";
	/**
	 * Fully qualified, and it lies inside BROWSER_PACKAGE_NAME. That package's literal is repeated
	 * in unInstallPackageName and VERIFICATION_ALLOW_PACKAGENAME rather than referenced there.
	 */
	public static final String BROWSER_MAIN_POINT = "com.browser.txtw.activity.MainActivity";

	/**
	 * Also the root of WISDOM_CLASSROOM_MAIN_ACTIVITY and WISDOM_CLASSROOM_LOCK_ACTIVITY, and
	 * cleanMemoryExceptPackage includes it through this constant.
	 */
	public static final String wisdomPackageName = "com.lanveno.txtw.classroom";
	public static final String wisdomClassName = "com.lanveno.txtw.classroom.LoginActivity";

	public static final String touchReadingPackageName = "com.melsarel.touch.reading.lib";
	public static final String touchReadingClassName = "com.melsarel.touch.reading.lib.MainActivity";

	/**
	 * The package and the class below have different roots, so the component must be built from
	 * this pair and cannot be derived by taking the class name's prefix.
	 */
	public static final String IREADER_FREE_PACKAGENAME = "com.chaozh.iReaderFree15";
	public static final String IREADER_FREE_CLASSNAME = "com.chaozh.iReader.ui.activity.WelcomeActivity";
	/**
	 * A complete address of an apk file rather than a path suffix, unlike the URL_APPEND_ fields.
	 */
	public static final String LWBookCityUrl = "http://up.zhangyue.com/u/ah/iReader_V2300_109040.apk";

	/**
	 * OEM codes come in two types, integers and strings, so each is compared against a value of
	 * its own type. -1 marks that there is no OEM.
	 */
	public static final int OEM_TYPE_NONE = -1;
	public static final int OEM_TYPE_TYLW = 2;
	public static final String OEM_TYPE_LNLWGJ = "LNLT";
	/**
	 * OEM_TYPE_SCDX1 is a separate string, so an exact match against this array does not accept
	 * it: "SCDX1".equals("SCDX") is false.
	 */
	public static final String[] OEM_TYPE_STR_TYLW = new String[] { "TYLW", "SCDX", "HNDX" };
	public static final String OEM_TYPE_SCDX1 = "SCDX1";

	public static final String WISDOM_CLASSROOM_MAIN_ACTIVITY = "com.lanveno.txtw.classroom.activity.ClassMainActivity";
	public static final String WISDOM_CLASSROOM_LOCK_ACTIVITY = "com.lanveno.txtw.classroom.activity.ClassroomScreenLockActivity";

	/**
	 * Widget type ids run from 1 to 7, each used once and declared out of numeric order. A new
	 * widget needs an unused number to stay distinguishable.
	 */
	public static final int LearningBible = 1;// 学习宝典
	public static final int WisdomTeach = 3;// 智慧校园
	public static final int TouchReading = 7;// 触动阅读
	public static final int AppMarketWidget = 2;// 应用市场
	public static final int MessageCenter = 4;// 消息中心
	public static final int RecommendApp = 5;// 实用推荐
	public static final int WisdomClassRoom = 6;// 智慧课堂

	/**
	 * A receiver's intent filter must use these action strings exactly, because Android matches
	 * actions by full string equality.
	 */
	public static final String LauncherBroadcastAction = "com.pelmetia.txtw.launcher.receiver.LauncherBroadcastAction";// 桌面广播过滤字符
	public static final String FareCompleteAction = "com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver";// 广播过滤字符,收费完成
	public static final String ExpireTipReceiver = "com.pelmetia.txtw.launcher.receiver.ExpireTipReceiver";// 广播过滤字符,用来接收提示过期的广播

	public static final int SOFTWARE_FIRST_UPLOAD = 1;// 软件信息第一次上传
	public static final int SOFTWARE_NOT_FIRST_UPLOAD = 0;// 软件信息非第一次上传

	/**
	 * Built from the constants above, so it follows any change to them. The two arrays after it
	 * instead repeat the launcher and browser package names as literals, which must be edited by
	 * hand alongside those constants.
	 */
	public static final String[] cleanMemoryExceptPackage = { LauncherPackageName, wisdomPackageName };// 强力清理时排除的应用包名
	// 卸载应用数据时排除的应用包名
	public static final String[] unInstallPackageName = { IREADER_FREE_PACKAGENAME, "com.browser.txtw", "com.pelmetia.txtw.activity" };
	// 验证允许的应用包名
	public static final String[] VERIFICATION_ALLOW_PACKAGENAME = { "com.pelmetia.txtw.activity", "com.pelmetia.txtw.theme.deepblack", "com.browser.txtw" };
	// 桌面过滤的系统应用
	public static HashMap<Integer, ApplicationInfo> SysApplicationHashMap = new HashMap<Integer, ApplicationInfo>();
	// 根据包名进行拦截的应用
	public static final String[] FILTER_APPLICATION_PACKAGENAMES = { "com.android.settings", "zte.com.cn.HomeSelector", "com.android.lockscreensetting" };

	/**
	 * Matched as whole package names, and the second entry differs only by its suffix, so both
	 * spellings have to be listed.
	 */
	public static final String[] LENOVO_SAFECENTER = { "com.lenovo.safecenter", "com.lenovo.safecenter.hd" };

	/**
	 * 可以使用例外软件包名
	 */
	public static String[] enablePackageNames = { "cn.eshore.renren", "cn.eshore.weibo_zhibo", "com.cn21.ecloud" };
	/**
	 * 应用信息服务中，添加不能显示应用桌面的应用
	 */
	public static HashMap<String, Integer> disablePackageNames = new HashMap<String, Integer>();

	// 学校应用黑白名单
	public static List<String> schoolSoftBlack = new ArrayList<String>();
	/**
	 * Both lists start empty and are plain ArrayLists shared by the whole process. Adding to one
	 * while another thread iterates over it can throw ConcurrentModificationException.
	 */
	public static List<String> schoolSoftWhite = new ArrayList<String>();

	/**
	 * Fully qualified activity class names, not package names, so they are compared against a
	 * component's class.
	 */
	public static final String[] UsbSwitchTest = { "com.zte.emode.UsbSwitchTest", "com.zte.emode.UsbSwitch" };

	/**
	 * Class names in the form a component reports them. The nested settings class uses the binary
	 * form with '$', as in Settings$PrivacySettingsActivity, so a dotted spelling would not match.
	 */
	public static final String[] CrackClassNames = { "com.lenovo.safecenter.AppsManager.PermissionControlTable",
			"com.android.sidekick.SideKickActivity", "com.sec.android.app.controlpanel.activity.JobManagerActivity",
			"com.android.settings.SettingsTabActivity", "com.android.systemui.recent.RecentsActivity", "com.lenovo.safecenter.amg.ui.AppsFreezeActivity",
			"com.android.systemui.recent.RecentAppFxActivity", "com.android.settings.Settings$PrivacySettingsActivity",
			"com.lenovo.safecenter.hd.activity.SafeCenterActivity" };
	/**
	 * Alternative class names for the system settings screen, all under the com.android.settings
	 * prefix.
	 */
	public static final String[] SettingClassNames = { "com.android.settings.HWSettings", "com.android.settings.MiuiSettings",
			"com.android.settings.Settings", "com.android.settings.SettingsTab", "com.android.settings.SettingsEMUI", "com.android.settings.SettingsMain" };
	/**
	 * Mixes a dialog class with settings screens from different packages. Each entry is a full
	 * class name.
	 */
	public static final String[] SecretCodeClassName = { "com.lenovo.SecretCode.DialogActivity", "com.android.settings.MasterClear",
			"com.android.settings.MasterClearSD", "com.android.settings.PrivacySettings" };

	// 锁屏程序中不显示的应用
	public static final String[] LockScreenAppNotOpenPackageName = { "com.android.mms", };
	/**
	 * Holds one entry and references LvSetingClassName, so it stays in step with that constant.
	 * The package array above it is separate, and Java ignores its trailing comma.
	 */
	public static final String[] LockScreenAppNotOpenClassName = { LvSetingClassName };

	// 禁止打开的第三方应用商店
	public static final String[] DisableOpenLWMarket = { "com.hiapk.marketpho", "cn.goapk.market", "com.dragon.android.pandaspace", "com.wandoujia.phoenix2",
			"com.baidu.appsearch", "com.qihoo.appstore", "com.tencent.android.qqdownloader", "com.yingyonghui.market", "com.uc.appstore", "com.xiaomi.market",
			"com.mumayi.market.ui", "com.huawei.appmarket", "com.ijinshan.ShouJiKong.AndroidDaemon", "com.sogou.androidtool", "com.android.vending" };

	/**
	 * Path suffixes start with a slash, so a base address that also ends in a slash would give a
	 * double slash when joined.
	 */
	public static final String URL_APPEND_DEVICE_INFO_UPLOAD = "/device/info/upload";

	/**
	 * The singular queryapk path. URL_APPEND_APP_LIB_QUERYAPKS further down is the plural path.
	 */
	public static final String URL_APPEND_APP_LIB_QUERYAPK = "/soft/lib/queryapk";

	/**
	 * User versions are numbered 1 to 3, and zero is not one of them.
	 */
	public static final int USER_VERSION_FAMILY = 1;

	public static final int USER_VERSION_SCHOOL = 2;

	public static final int USER_VERSION_ENTERPRISE = 3;

	/**
	 * Comma-separated ids: splitting on "," gives 1, 2, 4 and 5, with 3 absent.
	 */
	public static final String DEFAULT_WEB_TYPE_LIMITED = "1,2,4,5";

	/**
	 * There are only two modes, 0 for the child device and 1 for the parent device.
	 */
	public static final int DEVICE_STATUS_MODE_CHILD = 0;

	public static final int DEVICE_STATUS_MODE_PARENT = 1;

	/**
	 * URL后缀-绑定检测
	 */
	public static final String URL_APPEND_GET_BIND = "/device/manage/bindcheck";
	/**
	 * URL后缀-获取学校手机信息
	 */
	public static final String URL_APPEND_SCHOOL_MOBILE_GETINFO = "/school/mobile/getinfo";
	/**
	 * URL后缀-获取应用软件市场列表
	 */
	public static final String URL_APPEND_MARKET_LIST = "/soft/android/marketlist";
	/**
	 * URL后缀-上传应用软件信息
	 */
	public static final String URL_APPEND_UPLOAD_SOFT = "/soft/android/upload";
	/**
	 * URL后缀-删除应用软件记录
	 */
	public static final String URL_APPEND_DEL_SOFT = "/soft/android/del";
	/**
	 * URL后缀-更新应用软件状态
	 */
	public static final String URL_APPEND_UPDATE_SOFT_STATE = "/soft/android/updatestate";
	/**
	 * URL后缀-获取应用软件规则
	 */
	public static final String URL_APPEND_GET_SOFT_RULE = "/soft/rule/getandroid";
	/**
	 * URL后缀-获取学校应用软件规则
	 */
	public static final String URL_APPEND_SCHOOL_SOFT_RULE = "/school/rule/soft_list";
	/**
	 * URL后缀-获取锁屏时显示的应用
	 */
	public static final String URL_APPEND_SCREEN_LOCK_SHOW_APP = "/soft/android/screen/getshow";
	/**
	 * URL后缀-查询网址信息
	 */
	public static final String URL_APPEND_QUERY_WEBSITE_INFO = "/url/lib/query";
	/**
	 * URL后缀-在线检查网址
	 */
	public static final String URL_APPEND_ONLINE_CHECK_URL = "/url/rule/check";

	/**
	 * URL后缀-网址放行规则下载接口
	 */
	public static final String URL_APPEND_GET_WEBSITE_BLACK_WHITE = "/url/rule/query";
	/**
	 * URL后缀-网址放行规则分类下载接口
	 */
	public static final String URL_APPEND_GET_WEBSITE_CATEGORY = "/url/lib/getsystype";

	/**
	 * URL后缀-网址关键字规则下载接口
	 */
	public static final String URL_APPEND_GET_WEBSITE_KEYWORDS = "/url/rule/keyword/query";
	/**
	 * URL后缀-网址放行规则分类下载(学校定制)接口
	 */
	public static final String URL_APPEND_SCHOOL_WEBSITE_LIMIT = "/school/rule/url_class_get";
	/**
	 * URL后缀-网址放行规则下载(学校定制)接口
	 */
	public static final String URL_APPEND_SCHOOL_WEBSITE_RULE = "/school/rule/url_list";
	/**
	 * URL后缀-发送验证码的接口
	 */
	public static final String URL_APPEND_SEND_VERIFYCODE = "/user/verifycode/sendphone";
	/**
	 * URL后缀-获取绑定的手机号码
	 */
	public static final String URL_APPEND_CHECK_PHONE = "/device/info/getbindphone";
	/**
	 * URL后缀-获取手机号码黑名单
	 */
	public static final String URL_APPEND_PHONE_BLACK = "/device/info/getphoneblacklist";
	/**
	 * URL后缀-客户端记录网址访问记录的接口
	 */
	public static final String URL_APPEND_ADD_WEBSITE_RECORD = "/url/record/add";

	/**
	 * URL后缀-警情记录上传到服务器
	 */
	public static final String URL_APPEND_ADD_ALARM_NOTIFY = "/message/warning/add";
	/**
	 * URL后缀-获取节假日通知
	 */
	public static final String URL_APPEND_HOLIDAY_NOTIFY = "/message/notice/get";
	/**
	 * URL后缀-获取网址限制分类
	 */
	public static final String URL_APPEND_GET_LIMIT_CATEGORY = "/url/rule/class/query";
	/**
	 * URL后缀-获取已安装软件的接口
	 */
	public static final String URL_APPEND_GET_SOFT_GETINSTALLED = "/soft/android/getinstalled";
	/**
	 * URL后缀-根据包名获取软件图标名称的接口
	 */
	public static final String URL_APPEND_APP_LIB_QUERYAPKS = "/soft/lib/queryapks";
	/**
	 * URL后缀-获取应用商店的分类
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_CATEGORY_GET = "/appmarket/type/get";
	/**
	 * URL后缀-获取应用商店按照关键字/或者分类获取应用信息
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_BY_CATEGORY_OR_KEYWORDS_GET = "/appmarket/softlist/get";
	/**
	 * URL后缀-获取应用商店应用的详情接口
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_DETAILS_GET = "/appmarket/details/get";
	/**
	 * URL后缀-获取学校模式的配置信息
	 */
	public static final String URL_APPEND_SCHOOL_MODE_SETTINGS = "/school/rule/config_get";
	/**
	 * URL后缀-获取亲情号码
	 */
	public static final String URL_APPEND_FAMILY_NUMBER_GET = "/user/family/get";
	/**
	 * URL后缀-获取亲情号码时间段
	 */
	public static final String URL_APPEND_FAMILY_NUMBER_TIME_PERIOD = "/school/family/listtime";
	/**
	 * URL后缀-获取公告
	 */
	public static final String URL_APPEND_GET_ANNOUNCEMENT = "/school/message/get";
	/**
	 * URL后缀-上传位置信息接口
	 */
	public static final String URL_APPEND_LOCATION_UPLOAD = "/location/upload";
	/**
	 * URL后缀-获取家长的设置的定时上报时间
	 */
	public static final String URL_APPEND_LOCATION_CONFIG_GET = "/location/set/get";
	/**
	 * URL后缀-获取家长的设置的定时上报时间(支持高德地图)
	 */
	public static final String URL_APPEND_LOCATION_CONFIG_GET_AMAP = "/location/set/get2";
	/**
	 * URL后缀-更新定位设置
	 */
	public static final String URL_APPEND_LOCATION_CONFIG_UPDATE = "/location/set/update";
	/**
	 * URL后缀-获取电子围栏设置
	 */
	public static final String URL_APPEND_LOCATION_FENCE_GET = "/device/setting/rail/get";
	/**
	 * URL后缀-查询位置信息
	 */
	public static final String URL_APPEND_LOCATION_GET = "/location/query/get";
	/**
	 * URL后缀-获取最近位置信息
	 */
	public static final String URL_APPEND_LOCATION_GET_LASTEST = "/location/query/getlatest";
	/**
	 * URL后缀-获取指令
	 */
	public static final String URL_APPEND_GET_COMMAND = "/message/command/get";

	/**
	 * URL后缀-获取更多设置
	 */
	public static final String URL_APPEND_MORE_SET_GET = "/device/setting/get";

	/**
	 * The older /time/set path. The set2 variant below is a separate endpoint, so switching
	 * between them changes which server path is called.
	 */
	public static final String URL_APPEND_GET_TIME_SCHOOL = "/time/set/getschool";

	/**
	 * URL后缀-获取学校设定的时间段
	 */
	public static final String URL_APPEND_GET_TIME_SCHOOL2 = "/time/set2/getschool";

	/**
	 * URL后缀-获取学校设定的家庭时间段
	 */
	public static final String URL_APPEND_GET_TIME_FAMILY = "/time/set/getfamily";

	/**
	 * URL后缀-获取学校设定的家庭时间段
	 */
	public static final String URL_APPEND_GET_TIME_FAMILY2 = "/time/set2/getfamily";

	/**
	 * URL后缀-获取家庭时间段
	 */
	public static final String URL_APPEND_GET_TIME_REALFAMILY2 = "/time/set2/realfamily";
	/**
	 * URL后缀-获取节假日时间
	 */
	public static final String URL_APPEND_TIME_HOLIDAY_GET = "/time/holiday/get";
	/**
	 * URL后缀-获取请假时间
	 */
	public static final String URL_APPEND_TIME_LEAVE_GET = "/time/leave/get";
	/**
	 * URL后缀-修改家长电话
	 */
	public static final String URL_APPEND_UPDATE_PHONE = "/user/family/updparent";
	/**
	 * URL后缀-添加手机通信录到服务器的接口
	 */
	public static final String URL_APPEND_SOFT_RECORD_ADDPHONE = "/soft/record/addphone";

	/**
	 * URL后缀-修改账号密码
	 */
	public static final String URL_APPEND_MODIFY_PWD = "/user/manage/changepswd";

	/**
	 * URL后缀-更新家长制定时间表
	 */
	public static final String URL_APPEND_UPDATE_TIME_FAMILY = "/time/set/updatefamily";
	/**
	 * URL后缀-上报设备状态
	 */
	public static final String URL_APPEND_DEVICE_STATUS_REPORT = "/device/state/update";
	/**
	 * URL后缀-上报设备状态(新接口)
	 */
	public static final String URL_APPEND_DEVICE_STATUS_REPORT2 = "/device/state/update2";
	/**
	 * URL后缀-获取已安装的软件
	 */
	public static final String URL_APPEND_GET_SOFT_GETINSTALLED2 = "/soft/android/getinstalled2";
	/**
	 * URL后缀-获取锁屏白名单
	 */
	public static final String URL_SCREEN_LOCK_WHITE_LIST = "/soft/android/screen/whitelist";
	/**
	 * URL后缀-推送消息转发
	 */
	public static final String URL_APPEND_ADD_PUSH = "/msgpush/transfer";
	/**
	 * URL后缀-升级so库
	 */
	public static final String URL_APPEND_SYSTEM_UPGRADESO = "/system/upgradeso";
	/**
	 * URL后缀-绑定或者换绑手机号
	 */
	public static final String URL_APPEND_BIND_PHONE = "/user/bind/phone";
	/**
	 * URL后缀-上传位置信息(支持高德地图)
	 */
	public static final String URL_APPEND_LOCATION_UPDATE_AMAP = "/location/upload2";
	/**
	 * URL后缀-获取应用商店列表
	 */
	public static final String URL_APPEND_APP_LIB_SCDXGET = "/appmarket/softlist/scdxget";

	/**
	 * URL后缀-反馈
	 */
	public static final String URL_APPEND_FEED_BACK = "/api/feedback/add";
	/**
	 * URL后缀-获取主题
	 */
	public static final String URL_APPEND_THEME_GET = "/api/theme/get";
	/**
	 * URL后缀-获取天气
	 */
	public static final String URL_APPEND_WEATHER = "/api/weather/get";

	/**
	 * URL后缀-获取应用所属分类
	 */
	public static final String URL_APPEND_LAUNCHER_APPPLICATION_CATEGORY_GET = "/appmarket/type/getbelong";

	/**
	 * URL后缀-获取过滤后的应用列表
	 */
	public static final String URL_APPEND_APP_MAREKT_APPLICATION_FOR_LAUNCHER = "/appmarket/softlist/getfilter";
	/**
	 * URL后缀-检查token
	 */
	public static final String URL_APPEND_CHECK_TOKEN = "/system/check_token";

	/**
	 * URL后缀-获取家长推荐的应用
	 */
	public static final String URL_APPEND_APP_MARKET_RECOMMEND_APPLICATION = "/appmarket/softlist/getparent";

	/**
	 * URL后缀-获取专题应用列表
	 */
	public static final String URL_APPEND_APP_MARKET_APPLICATION_SPECIALGET = "/appmarket/softlist/specialget";

	/**
	 * URL后缀-更新家长推荐应用
	 */
	public static final String URL_APPEND_APP_MARKET_PARENT_RECOMMEND_UPDATE = "/appmarket/recom/parent";

	/**
	 * URL后缀-获取应用商店的广告
	 */
	public static final String URL_APPEND_APP_MARKET_ADVERT_GET = "/appmarket/ad/get";

	/**
	 * Unlike most suffixes this one lacks the URL_APPEND_ prefix, as does
	 * URL_SCREEN_LOCK_WHITE_LIST, so a search by that prefix misses both.
	 */
	public static final String URL_MESSAGE_UNREAD_COUNT = "/school/message/unreadcount";

	/**
	 * URL后缀-获取用户设置
	 */
	public static final String URL_APPEND_USER_SET_GET = "/user/set/get";

}
