package com.melsarel.library.util;

import android.content.Context;

import com.melsarel.library.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Description 系统信息
 * 
 * 
 */
public class LibSystemInfo {

    public static final String SN_ANDROID = "sn-android-client"; // 儿童
    public static final String SN_ANDROID_PARENT = "sn-android-parent"; // 家长
    public static final String Connect = "/system/connect";     //测试网络连接
    public static final String URL_APPEND_USER_REGISTER = "/user/manage/register";
    /**
     * This path and the others listed in the static block go to the yxt host, unless the stored
     * product version is PRODUCT_VERSION_ORIGINAL.
     */
    public static final String URL_APPEND_USER_REGISTER_GZ = "/user/register";
    public static final String URL_APPEND_USER_RRTSYNC = "/user/rrtsync";
    public static final String URL_APPEND_VERSION_UPDATE = "/system/upgrade";   //iphone版本更新
    public static final String URL_APPEND_VERSION_UPDATE2 = "/system/upgrade2"; //android版本更新

    public static final String URL_APPEND_FARE_COMMIT = "/fare/order/commit";
    public static final String URL_APPEND_QUERY_FARE_LIST = "/fare/getlist";  //查询流量包列表
    public static final String URL_APPEND_FARE_QUERY = "/fare/query";   //查询是否有流量包
    public static final String URL_APPEND_FARE_DETAIL_QUERY = "/fare/getdetail";	//查询流量包详细信息
    public static final String URL_APPEND_USER_UPDATE_FARE_GZ = "/user/updatefare";
    public static final String URL_APPEND_UPDATE_PHONE = "/user/family/updparent";
    public static final String URL_APPEND_MODIFY_PWD = "/user/manage/changepswd";   //修改用户密码
    public static final String URL_APPEND_GET_SERVICE_TIME = "/time/synchronous";   //获取服务器当前时间
    public static final String URL_APPEND_BIND_PHONE = "/user/bind/phone";
    public static final String URL_APPEND_GET_USER_INFO = "/user/manage/get";

    public static final String URL_APPEND_SSOLOGIN_SXLOGIN = "/ssologin/sxlogin";
    public static final String URL_APPEND_SSOLOGIN_GZLOGIN = "/ssologin/gzyxtlogin";
    
    public static final String LauncherPackageName = "com.pelmetia.txtw.activity"; // 启动器包名
    
    public static final String URL_APPEND_SEND_VERIFYCODE = "/user/verifycode/sendphone";   //发送验证码

    public static final String URL_OME_INFO = "/system/oem/getphone";   //获取oem信息
    public static final String URL_OME_TYPE = "/user/manage/getoem";    //获取oem类型
    public static final String URL_APPEND_GET_AREA = "/user/manage/getphone";
    public static final String URL_APPEND_DEVICE_MANAGE_BINDCHECK = "/device/manage/bindcheck";
    
    public static final String URL_TEACHER_LOGIN = "/user/authorize/schlogin";  // 老师登录
    public static final String URL_APPEND_SCHOOL_ATTACHMENT_TRANSFER = "/school/attachment/transfer";
    public static final String URL_APPEND_SCHOOL_FARE_DETAIL_QUERY = "/school/admin/mobilepower";
    public static final String URL_APPEND_DEVICE_MANAGE_CHECKBIND = "/device/manage/checkbind";

    public static final String Login = "/user/authorize/login";

    public static final String UPLOAD = "/upload";

    /****
     * 有效时间，有效期：三小时
     * **/
	public static final long EFFECTIVE_TIME = 10800000L; 
	/***x日内家长未登录，弹出提示窗 **/
	public static final int RECORD_DAYS = 3;
	/**x日内家长未查看位置信息，弹出提示窗**/
	public static final int LOCATION_RECORD_DAYS = 7;

	public static final String BROWSER_PACKAGE_NAME = "com.browser.txtw";  //浏览器包名
	public static final String BROWSER_PACKAGE_INSTALL = "com.pelmetia.txtw.activity.GREEN_BROWER_INSTALL";
	
	public static final int CHILD_MODE = 0; //儿童模式
	public static final int PARENT_MODE = 1;//家长模式
	public static final int TEACHER_MODE = 2; //老师模式

	public static final int DEVICE_TYPE_ID = 2;

    public static final int SWITCH_CLOSED = 0;  //开关关闭
    public static final int SWITCH_OPEN = 1;    //开关打开

    /**
     * Pairs with LibConstantSharedPreference.getFareState, whose default is FARE_STATE_UNEXPIRED.
     */
    public static final int FARE_STATE_EXPIRE = 0;
	public static final int FARE_STATE_UNEXPIRED = 1;
	
	/**
	 * Same value as the default of LibConstantSharedPreference.getOemTypeIndex.
	 */
	public static final int OEM_TYPE_NONE = -1;
	
	public static final String OEM_TYPE_TYLW = "TYLW";
	
	/**
	 * This field is mutable, unlike the constants around it.
	 */
	public static boolean UPLOAD_TXTW_SOFT = false;
	
	public static final String OEM_TYPE_STR_LSSW = "LSSW"; //联通少年网   
	/**
	 * LibConstantSharedPreference.getGDTelecom compares OEM values against this string.
	 */
	public static final String OEM_TYPE_STR_GDDX = "GDDX"; //广东电信
	public static final int AgentBusiness = 1;	//代理商业务
	public static final int OperatorBusiness = 0;    //运营商业务
	
	public static final String ACTION_YXTGZ_NORMAL = "com.pelmetia.txtw.activity";		//通用版
	/**
	 * LibConstantSharedPreference.getYxtGzStartAction returns this when nothing has been saved.
	 */
	public static final String ACTION_YXTGZ_STRONG = "com.pelmetia.txtw.activity.strong";	//强制版
	   
	/**
	 * oem落地页图标
	 */
	public static final int[] iconResources = new int[]{R.drawable.lssw_logo, R.drawable.other_account_mobile, R.drawable.app_logo,
		R.drawable.other_account_unicom,R.drawable.other_account_youth_league,R.drawable.other_account_nl};
	
	/**
	 * oem推送图标
	 */
	public static final int[] notifyIconResources = new int[]{R.drawable.lssw_notify_logo, R.drawable.other_account_notify_mobile, 
		R.drawable.tip_logo_small48,R.drawable.other_account_notify_unicom,R.drawable.other_account_notify_youth_league,R.drawable.other_account_notify_nl};
	
	/**
	 * oem关于图标
	 */
	public static final int[] aboutusIconResources = new int[]{R.drawable.lssw_about_logo ,R.drawable.other_account_notify_mobile,
		R.drawable.tylw_about_logo,R.drawable.other_account_notify_unicom,R.drawable.other_account_notify_youth_league,R.drawable.other_account_notify_nl};

    //网络流量统计
    public static final int INDEX_DAIXIN = 1;
    public static final int INDEX_YIDONG = 2;
    public static final int INDEX_LIANTONG = 3;
    
	public static final String VERSION_UPGRADE_DOWNLOADED_SAVEDFILE = "txtwlaunchercache.apk";	//下载程序保存名
	public static final String VERSION_UPGRADE_DOWNLOADED_SAVED_MIX_FILE = "txtwlaunchercacheMix.apk";		//下载的补丁包程序
	public static final String VERSION_UPGRADE_DOWNLOADED_SAVED_PATCH_FILE = "txtwlaunchercachePatch.apk";		//保存合并后的新程序
			
	/**
	 * 天翼来往（新）
	 */
	public static final int PRODUCT_VERSION_ORIGINAL = 0;   
	/**
	 * 天翼随行
	 */
	public static final int PRODUCT_VERSION_YXT_SX = 1;
	
	/**
	 * 天翼来往（广州）
	 */
	public static final int PRODUCT_VERSION_YXT_GZ = 2;
	
	/**
	 * 教育人人通
	 */
	public static final int PRODUCT_VERSION_EDURRT = 3;
	
	public static final String MD5_ENCODE_URL = "http://www.md5-encode.example";
	
	/**
	 * 需要远程联网的地址
	 */
	private static Set<String> apiLanvenoUrl = new HashSet<String>();
	
	/**
	 * 未付费
	 */
	public static final int USER_VERSION_FAMILY = 1;

	/**
	 * 已付费，学校版
	 */
	public static final int USER_VERSION_SCHOOL = 2;

	/**
	 * 已付费，人人通企业版
	 */
	public static final int USER_VERSION_ENTERPRISE = 3;
	
	/**
	 * The ic host and the yxt host each get their own map. Each map is passed to
	 * LibCommonUtil.getIpAddress along with EFFECTIVE_TIME, which is 10800000 ms (3 × 3600 × 1000,
	 * three hours).
	 */
	private static Map<String, Long> icAddressMap = new HashMap<String, Long>();
	private static Map<String, Long> apiAddressMap = new HashMap<String, Long>();
	
	public static String getAttachServiceAddress(Context ctx) {
		// Uses the ic host with the attach port, so it shares icAddressMap with the else branch of
		// getIcServiceAddress. The result has no trailing slash; callers append a path.
		return "http://" + LibCommonUtil.getIpAddress(ctx, icAddressMap, LibSystemInfo.EFFECTIVE_TIME, R.string.str_ic_address, R.array.str_dns_addresss) 
				+ ":" + ctx.getString(R.string.str_attach_port);
	}
	
	public static String getIcServiceAddress(Context context, String url) {
		String desUrl = "";
		// The product version is read on every call, so a newly stored value takes effect on the
		// next request.
		int productVersion = LibConstantSharedPreference.getProductVersion(context);
		// Both conditions are required. Example: product version 2 with "/ssologin/gzyxtlogin"
		// gives the yxt host and port. The same path with version 0, or "/user/authorize/login"
		// with version 2, gives the ic host and port.
		if(productVersion != PRODUCT_VERSION_ORIGINAL && apiLanvenoUrl.contains(url)) {
		    desUrl = "http://" + LibCommonUtil.getIpAddress(context, apiAddressMap, LibSystemInfo.EFFECTIVE_TIME, R.string.str_yxt_address, 
		            R.array.str_dns_addresss) + ":" + context.getString(R.string.str_yxt_port);
		} else {
		    desUrl = "http://" + LibCommonUtil.getIpAddress(context, icAddressMap, LibSystemInfo.EFFECTIVE_TIME, R.string.str_ic_address, 
                    R.array.str_dns_addresss) + ":" + context.getString(R.string.str_ic_port);
		}
		return desUrl;
	}
	
	static {
		// Runs after the field initializer above, so the set already exists. Adding a path here
		// routes it to the yxt host whenever the product version is not the original one.
		apiLanvenoUrl.add(URL_APPEND_SSOLOGIN_SXLOGIN);
		apiLanvenoUrl.add(URL_APPEND_SSOLOGIN_GZLOGIN);
		apiLanvenoUrl.add(URL_APPEND_USER_REGISTER_GZ);
		apiLanvenoUrl.add(URL_APPEND_USER_UPDATE_FARE_GZ);
		apiLanvenoUrl.add(URL_APPEND_USER_RRTSYNC);
	}
	
	/**
	 * 注册时可选的OEM类型
	 */
	public static final String[] OEM_TYPE_REGISTER = new String[] {"LSSW", "ZJDX", "GDDX", "GSDX", "FJDX", 
	        "HBDX","HNDX","FJYD","SZYD","TLYD","LWXB"};
	    
	
	/**
	 * 天翼来往类的OEM类型
	 */
	public static final String[] OEM_TYPE_STR_TYLW = new String[] {OEM_TYPE_TYLW, "SCDX", "HNDX"};
}
