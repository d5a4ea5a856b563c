/*
 * Shared static helpers for the library: server address resolution with a time-limited cache,
 * common request parameters, and service start and stop. They also handle top-activity lookup,
 * opening web pages, installing and uninstalling packages, and Base64 storage of the parent
 * password. clearOemSpInfo resets OEM settings to resource defaults. Install, uninstall and
 * keyguard handling branch on CustomMachineUtil. On an Lw device with the helper package
 * installed, requests are sent as broadcasts; otherwise system intents are started directly. The
 * keyguard lock is held in static fields created on first use and reused on later calls.
 */
package com.melsarel.library.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;

import com.melsarel.base.utils.DomainNameParseIp;
import com.melsarel.base.utils.OpenFilesUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.rsautil.Coder;
import com.melsarel.library.LibApplication;
import com.melsarel.library.R;
import com.melsarel.library.util.service.data.ServiceTimeDataSynch;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LibCommonUtil {
	private static final String HTTP_HEAD = "http://";
	/**
	 * 获取Ip
	 * @param context
	 * @param map
	 * @param interval map存入时间间隔
	 * @param resId 服务器host域名配置
	 * @param dnsResId dnsServer服务器配置
	 * @return String
	 */
	public static synchronized String getIpAddress(Context context, Map<String, Long> map, long interval, int resId, int dnsResId) {
		String icAddress = null;
		// The caller's map acts as a one-entry cache from resolved address to the time it was
		// stored. The method is synchronized so concurrent callers sharing a map do not interleave
		// clear and put.
		if(map != null && !map.isEmpty()) {
			Set<String> keySet = map.keySet();					
			Iterator<String> iterator = keySet
					.iterator();
			// Only the first key is examined; the code below keeps at most one entry in the map.
			if (iterator.hasNext()) {
				String next = iterator.next();
				Long putTime = map.get(next);
				// Example: interval 60000 and an entry stored 30000 ms ago gives 30000 < 60000, so
				// the cached address is reused. At 60000 ms or more the map is cleared and the
				// address is resolved again.
				if(System.currentTimeMillis() - putTime < interval) {
					icAddress = next;
				} else {
					map.clear();
				}
			}
		}
		

		// Starts from the configured host name and tries each DNS server in array order, keeping
		// the first non-empty IP. If every lookup fails or throws, icAddress stays the host name
		// from resources.
		if(StringUtil.isEmpty(icAddress)) {
			icAddress = context.getString(resId);
			String[] dnsAddresss = context.getResources().getStringArray(dnsResId);
			for (int i = 0; i < dnsAddresss.length; i++) {
				try {
					String ip = DomainNameParseIp.getIp(icAddress,
							dnsAddresss[i]);					
					if(!StringUtil.isEmpty(ip)) {
						icAddress = ip;
						break;
					} 	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Whatever was chosen, a resolved IP or the raw host name, is cached with the current
			// time. This replaces any earlier entry, so the single-entry invariant holds.
			if(map != null) {
				map.clear();
				map.put(icAddress, System.currentTimeMillis());
			}				
			
			return icAddress;
		} else {
			return icAddress;
		}
	}
	
	/**
	 * 获取公共的请求参数
	 * @return Map<String,Object>
	 */
	public static Map<String, Object> getHttpMapParameter(Context mContext) {
		Map<String, Object> map = new HashMap<String, Object>();	
		map.put("bind_id", LibConstantSharedPreference.getBindId(mContext));
		return map;
	}
	
	/**
	 * 获取翻页带的参数
	 * @param mContext
	 * @param pageNum
	 * @param pageSize
	 * @return Map<String,Object>
	 */
	public static Map<String, Object> getHttpMapParameter(Context mContext, int pageNum, int pageSize) {		
		// Builds on the common map, so paged requests always carry bind_id as well as cur_page and
		// page_size.
		Map<String, Object> map = getHttpMapParameter(mContext);
		map.put("cur_page", pageNum);
		map.put("page_size", pageSize);	
		return map;
	}
	
	/**
	 * 通过传递一个类,Intent方式启动指定服务
	 * @param context
	 * @param className 启动当前服务的继承类
	 */
	public static void startTxtwService(Context context, Class className) {
		Intent intent = new Intent(context, className);
		context.startService(intent);
	}
	
	/**
	 * 通过传递一个类,Intent方式停止指定服务
	 */
	public static void stopTxtwService(Context context, Class className) {
		Intent intent = new Intent(context, className);
		context.stopService(intent);
	}

	
	/**
	 * 获得本地方法服务器时间
	 * @param context
	 * @return Date
	 */
	public static Date getServiceTimeOfLocal(Context context) {
		return ServiceTimeDataSynch.getInstance().getServiceTime(context);
	}
	
	/**
	 * 得到当前Activity类名
	 * @param context
	 * @return String
	 */
	public static String getTopActivity(Context context) {
		try {
			// Returns an empty string rather than null when the top component is unavailable, so
			// callers can compare the result without a null check.
			ComponentName cn = getTopComponentName(context);
			if (cn != null) {
				return cn.getClassName();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获取当前ComponentName
	 * @param context
	 * @return
	 */
	public static ComponentName getTopComponentName(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
			if (manager != null) {
				// Asks for one running task and takes its top activity. An empty task list or a
				// security failure is caught and yields null.
				return manager.getRunningTasks(1).get(0).topActivity;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
			
	//获取学校/公司地址
	public static String getWebUrl(Context context) {
		//学校版
		if(LibConstantSharedPreference.getVersion(context) == 2) {
			return OemConstantSharedPreference.getSchoolAddress(context);
		//公司版
		} else if(LibConstantSharedPreference.getVersion(context) == 1) {
			return OemConstantSharedPreference.getCompanyAddress(context);
		}
		
		return null;
	}
	
	//通过指定浏览器打开网页
	public static void openWebUrlByLwBrower(Context context, String webUri) {
		Uri uri = Uri.parse(webUri); 
		Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		// Restricting the intent to one package means startActivity fails if that browser is not
		// installed. No fallback to another browser is attempted.
		it.setPackage("com.browser.txtw");
		context.startActivity(it);  
	}
	
	//通过默认浏览器打开网页
	public static void openWebUrl(Context context, String webUri) {
		Uri uri = Uri.parse(webUri); 
		Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		context.startActivity(it);  
	}
	
	/**
	 * 获取包versionName
	 */
	public static String getVersionCode(Context mContext,String pkgName) {
		String version = "";	
		try {
			// Returns the versionName, not a version code. An unknown package gives an empty
			// string.
			version = mContext.getPackageManager().getPackageInfo(pkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	/**
	 * 获取系统字体缩放比例
	 * @return float
	 */
	public static float getSystemFontSize() {
		 float fontScale = 1.0f;
		 try {
		 // Reads the global configuration through reflection on ActivityManagerNative. If the
		 // class or any method is unavailable, the default scale of 1.0 is returned.
		 Class<?> amnClass = Class.forName("android.app.ActivityManagerNative");
		 Log.i("ActivityManagerNativ", amnClass.toString());
		 Object amn = amnClass.getMethod("getDefault").invoke(amnClass);
		 Log.i("ActivityManagerNativ", amn.getClass().toString());
		 Object config = amn.getClass().getMethod("getConfiguration").invoke(amn);
		 fontScale = ((Configuration) config).fontScale;
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		 return fontScale;
	}
	
	/**
	 * 全角转半角
	 * @param input
	 * @return String
	 */
	public static String ToDBC(String input) {
		   
		    char[] c = input.toCharArray();
		    for(int i = 0; i < c.length;i++) {
		    	  // The full-width space 12288 (U+3000) becomes an ASCII space. Other full-width
		    	  // forms between 65281 and 65374 are shifted down by 65248; for example 'Ａ'
		    	  // (65313) becomes 'A' (65). input must be non-null.
		    	  if (c[i] == 12288) {                               
		    		  c[i] = (char) 32;  
		    	  } else if(c[i] > 65280&& c[i] < 65375) {                             
		    		  c[i] = (char) (c[i] - 65248);
		    	  }
		    }
		    return new String(c);
	}
	
	/**
	 * 获取解码后的家长登录密码
	 * @param context
	 * @return String
	 */
	public static String getParentLoginPwd(Context context) {
		 String pwd = LibConstantSharedPreference.getParentPwd(context);
		 try {
			 if(!StringUtil.isEmpty(pwd)) {
				 // The stored value is Base64, written by setParentLoginPwd. Surrounding
				 // whitespace is trimmed before decoding. An empty value or a decode failure
				 // returns null.
				 return new String(Coder.decryptBASE64(pwd.trim()));
			 } 
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		return null;
	}
	
	/**
	 * 设置编码后的家长登录密码
	 * @param context
	 * @param newPwd
	 */
	public static void setParentLoginPwd(Context context, String newPwd) {
		if(StringUtil.isEmpty(newPwd)) {
			// An empty password clears the stored value instead of storing encoded empty text.
			LibConstantSharedPreference.setParentPwd(context, null);
		} else {
			try {
				LibConstantSharedPreference.setParentPwd(context, Coder.encryptBASE64(newPwd.getBytes()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	/**
	 * 获取Gif信息
	 * @param is
	 * @return GifFrame[]
	 */
	public static  GifUtil.GifFrame[] getGif(InputStream is) {
        GifUtil gifHelper = new GifUtil();
        // A status of 0 from read is taken as success; any other status returns null.
        if(gifHelper.read(is) == 0) {
                return gifHelper.getFrames();
        }
        return null ;
    }
	
	/**
	 * 判断是否为gif图片
	 * @param is
	 * @return boolean
	 */
	public static boolean isGif(InputStream is) {
        GifUtil gifHelper = new GifUtil();
        return gifHelper.isGif(is);
	}
	
	/**
	 * 获取格式匹配的Url
	 * @param url
	 * @return
	 */
	public static String getUrl(String url) {
		if(!url.startsWith(HTTP_HEAD) && !url.startsWith("https://")) {
			url = new StringBuilder(HTTP_HEAD).append(url).toString();
		}
		return url;
	}
	
	/**
	 * 清理数据
	 * @param context
	 */
	public static void clearOemSpInfo(Context context) {
		//软件市场
		OemConstantSharedPreference.setApkMarketSate(context, 1);
		//推荐应用
		OemConstantSharedPreference.setApkRecommendSate(context, 1, 2);
		// Each two-argument-variant setting is written twice with the same value, once with final
		// argument 2 and once with 1, so both stored variants are reset.
		OemConstantSharedPreference.setApkRecommendSate(context, 1, 1);
		//每日研读
		OemConstantSharedPreference.setBibleStudySate(context, 1, 2);
		OemConstantSharedPreference.setBibleStudySate(context, 1, 1);
		//旧版桌面
		OemConstantSharedPreference.setOldDeskState(context, 0);
		//客户端下载路径
		OemConstantSharedPreference.setClentDownLoadPath(context, context.getString(R.string.str_clien_download_path));
		//技术支持公司
		OemConstantSharedPreference.setCompany(context, context.getString(R.string.str_technical_support_company));
		//公司网站
		OemConstantSharedPreference.setCompanyAddress(context, context.getString(R.string.str_web_default));
		//课件
		OemConstantSharedPreference.setCoursewareState(context, 1);
		//免责协议内容
		OemConstantSharedPreference.setDutyAgreement(context, new StringBuilder(context.getString(R.string.str_duty00)).append(context.getString(R.string.str_duty01)).append(context.getString(R.string.str_duty02)).toString());
		//家庭网站
		OemConstantSharedPreference.setFamilyAddress(context, context.getString(R.string.str_web_site_home));
		//亲情号码管理
		OemConstantSharedPreference.setFamilyPhoneMgrSate(context, 1);
		//强制续费提醒时间
		OemConstantSharedPreference.setFareDate(context, Integer.valueOf(context.getString(R.string.str_fare_expiration_reminder)));
		//桌面
		OemConstantSharedPreference.setHaveDeskSate(context, 1);
		//退出
		OemConstantSharedPreference.setHaveExitSate(context, 1);
		//隐藏模式
		OemConstantSharedPreference.setHideModeSate(context, 1);
		//家庭作业
		OemConstantSharedPreference.setHomeWorkState(context, 1);
		//邀请好友
		OemConstantSharedPreference.setInviteFriendUrl(context, context.getString(R.string.str_invite_friend_path));
		//营业执照网址
		OemConstantSharedPreference.setLicenceAddress(context, new StringBuilder(context.getString(R.string.str_company_licence_net)).append(context.getString(R.string.str_licence_page)).toString());
		//锁屏每日研读
		OemConstantSharedPreference.setLockBibleStudyState(context, 1);
		//锁屏
		OemConstantSharedPreference.setLockState(context, 0);
		//消息告知
		OemConstantSharedPreference.setMsgNoticeSate(context, 0);
		//智慧教育
		OemConstantSharedPreference.setWisdomTeachingSate(context, 0);
		//连续定位
		OemConstantSharedPreference.setLocateContinousSate(context, 1);
		//历史位置
		OemConstantSharedPreference.setLocateHistorySate(context, 1);
		//间隔定位
		OemConstantSharedPreference.setLocateIntervalSate(context, 1);
		//单次定位
		OemConstantSharedPreference.setLocateSingleSate(context, 1);
		//定位查看天数
		OemConstantSharedPreference.setLocateViewDays(context, 7);
		//定位管理 
		OemConstantSharedPreference.setLocationMgrSate(context, 0);
		//管理设备数
		OemConstantSharedPreference.setMaxEquipNum(context, 1);
		//名称
		OemConstantSharedPreference.setOemName(context, context.getString(R.string.application_name));
		//类型
		OemConstantSharedPreference.setOemType(context, context.getString(R.string.str_oem_type));
		//一键控制管理网络
		OemConstantSharedPreference.setOnekeyCtrlNetState(context, 1, 2);
		OemConstantSharedPreference.setOnekeyCtrlNetState(context, 1, 1);
		
		//一键控制屏幕
		OemConstantSharedPreference.setOnekeyCtrlScreenSate(context, 1, 2);
		OemConstantSharedPreference.setOnekeyCtrlScreenSate(context, 1, 1);
		
		//一键控制管理
		OemConstantSharedPreference.setOnekeyMgrSate(context, 1, 2);
		OemConstantSharedPreference.setOnekeyMgrSate(context, 1, 1);
		
		//一键控制屏
		OemConstantSharedPreference.setOneKeyName(context, context.getString(R.string.str_onekey_screen));
		
		//运营商
		OemConstantSharedPreference.setOperators(context, context.getString(R.string.str_company_dianxin));
		
		//订单说明
		OemConstantSharedPreference.setOrderInfo(context, context.getString(R.string.str_order_desc));	
		//学校网站
		OemConstantSharedPreference.setSchoolAddress(context, context.getString(R.string.str_web_site_school));
		
		//积分
		OemConstantSharedPreference.setScoreState(context, 1);
		//截屏管理
		OemConstantSharedPreference.setScreenshotMgrSate(context, 0, 2);
		OemConstantSharedPreference.setScreenshotMgrSate(context, 0, 1);
		
		//截屏查看天数
		OemConstantSharedPreference.setScreenshotViewDaysState(context, 3, 2);
		OemConstantSharedPreference.setScreenshotViewDaysState(context, 3, 1);
		
		//短信作业
		OemConstantSharedPreference.setSmsHomeWork(context, 1);
		//短信消息
		OemConstantSharedPreference.setSmsMsgState(context, 1);
		//软件黑名单
		OemConstantSharedPreference.setSoftBlackListSate(context, 1, 2);
		OemConstantSharedPreference.setSoftBlackListSate(context, 1, 1);
		//软件类别
		OemConstantSharedPreference.setSoftCategorySate(context, 1, 2);
		OemConstantSharedPreference.setSoftCategorySate(context, 1, 1);
		//软件监控
		OemConstantSharedPreference.setSoftMgrSate(context, 1, 2);
		OemConstantSharedPreference.setSoftMgrSate(context, 1, 1);
		//软件记录
		OemConstantSharedPreference.setSoftRecordSate(context, 1, 2);
		OemConstantSharedPreference.setSoftRecordSate(context, 1, 1);
		//软件天数
		OemConstantSharedPreference.setSoftRecordViewDays(context, 1, 2);
		OemConstantSharedPreference.setSoftRecordViewDays(context, 1, 1);
		//时间管理控网络
		OemConstantSharedPreference.setTimeCtrlNetSate(context, 1, 2);
		OemConstantSharedPreference.setTimeCtrlNetSate(context, 1, 1);
		//时间管理控屏幕
		OemConstantSharedPreference.setTimeCtrlScreenSate(context, 1, 2);
		OemConstantSharedPreference.setTimeCtrlScreenSate(context, 1, 1);
		//时间管理
		OemConstantSharedPreference.setTimeMgrSate(context, 1, 2);
		OemConstantSharedPreference.setTimeMgrSate(context, 1, 1);
		//URL记录-网址黑名单
		OemConstantSharedPreference.setUrlBlackListSate(context, 1, 2);
		OemConstantSharedPreference.setUrlBlackListSate(context, 1, 1);
		//URL记录-网址类别
		OemConstantSharedPreference.setUrlCategorySate(context, 1, 2);
		OemConstantSharedPreference.setUrlCategorySate(context, 1, 1);
		//URL记录-关键字监控
		OemConstantSharedPreference.setUrlKeywordSate(context, 1, 2);
		OemConstantSharedPreference.setUrlKeywordSate(context, 1, 1);
		//URL记录-黑白名单管理
		OemConstantSharedPreference.setUrlMgrSate(context, 1, 2);
		OemConstantSharedPreference.setUrlMgrSate(context, 1, 1);
		//URL记录
		OemConstantSharedPreference.setUrlRecordViewDays(context, 1, 2);
		OemConstantSharedPreference.setUrlRecordViewDays(context, 1, 1);
		//URL白名单
		OemConstantSharedPreference.setUrlWhiteListSate(context, 1, 2);
		OemConstantSharedPreference.setUrlWhiteListSate(context, 1, 1);
		//周记
		OemConstantSharedPreference.setWeekRecordReportSate(context, 1);
		//微博网址
		OemConstantSharedPreference.setWeiboAddress(context, context.getString(R.string.str_weibo_address));
		//微信网址
		OemConstantSharedPreference.setWeixinAddress(context, context.getString(R.string.str_weixin_address));
		// Electronic fence and touch reading are reset to 0 last. Every earlier write is already
		// done if either of these throws.
		OemConstantSharedPreference.setElectFence(context, 0);
		OemConstantSharedPreference.setTouchReading(context, 0);
	}
	
	/**
	 * 根据Activity名称，关闭Activity
	 */
	public static void stopActivity(String activity) {
		// Finishes only the first live activity whose class name matches exactly. The loop stops
		// there, so further instances of the same class stay open.
		for (Activity mActivity : LibApplication.getInstance().getActivityAlive()) {
			if (mActivity.getClass().getName().equals(activity)) {
				mActivity.finish();
				break;
			}
		}
	}
	
	/**
	 * 验证Apk是否存在
	 * @return boolean
	 */
	public static boolean checkApkExist(Context context,String packageName) {
		boolean result = false;
		if(!StringUtil.isEmpty(packageName)) {
			try {  
				// GET_UNINSTALLED_PACKAGES also finds packages that were removed with their data
				// kept. A missing package throws NameNotFoundException and leaves result false.
				context.getPackageManager()
						.getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				result = true;
			} catch (PackageManager.NameNotFoundException e) {
			}
		}		
		return result;
	} 
	
	/**
	 * 根据不同的社交平台发送消息
	 * @param context
	 * @param message
	 * @param pkg 第三方包名
	 */
	public static void sendMessageByDifferentPlatform(final Context context,
			final String message, String pkg) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(pkg);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// context must be an Activity, because its title is used as the chooser title. setPackage
		// limits the share target to pkg.
		context.startActivity(Intent.createChooser(intent, ((Activity)context).getTitle()));
	}
	
	/**
	 * APP安装
	 */
	public static void installApplicationByApkFile(Context ctx,String apkFilePath) {		
		boolean lwMachineIsIntalled = ApplicationManageUtil.checkIsIntalledByPkgName(ctx, "com.melsarel.lwmachine.lib");
		
		// The broadcast path is used only when the device is Lw and the helper package is
		// installed. Otherwise the APK is opened through a normal view intent.
		if (CustomMachineUtil.isLwMachine(ctx) && lwMachineIsIntalled) {
			Intent intent = new Intent();
			intent.setAction("com.melsarel.library.receiver.packageInstalled");
			intent.putExtra("apkFilePath", apkFilePath);			
			ctx.sendBroadcast(intent);
		} else {
			openFile(ctx, apkFilePath);
		}
	}

	public static void installPackageByApkFile(Context ctx,String apkFilePath) {
		// Builds a file URI with the package-archive MIME type and starts it as a new task, so a
		// non-Activity context can be used.
		File file = new File(apkFilePath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}
	
	private static void openFile(Context ctx,String apkFilePath) {
		Intent intent = OpenFilesUtil.openFile(apkFilePath);
		try {
			// A failure to start the viewer, for example when no activity handles the file, shows
			// a short toast instead of propagating.
			ctx.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.ToastLengthShort(ctx, ctx.getString(R.string.str_unknow_file));
		}
	}
	
	/**
	 * 卸载包 - 与安装类似
	 * @param ctx
	 * @param packageName
	 */
	public static void unInstallByPackageName(Context ctx,String packageName) {
		// Unlike installation, this branch checks only isLwMachine. The delete broadcast is sent
		// even when the helper package is absent.
		if (CustomMachineUtil.isLwMachine(ctx)) {
			Intent intent = new Intent();
			intent.setAction("com.melsarel.library.receiver.packageDelete");
			intent.putExtra("packageName", packageName);			
			ctx.sendBroadcast(intent);
		} else {
			unInstallPackageByApkFile(ctx,packageName);
		}
	}
	
	/**
	 * 卸载App
	 */	
	public static void unInstallPackageByApkFile(Context ctx,String packageName) {		
		// An empty package name does nothing; otherwise the system uninstall screen opens for that
		// package as a new task.
		if(!StringUtil.isEmpty(packageName)) {
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, Uri.parse( "package:" + packageName));
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(uninstallIntent);			
		}		
	}
	
	/**
	 * Shared across all calls and created lazily by initKeyguardManager. disableKeyguard therefore
	 * always acts on the same lock object.
	 */
	private static KeyguardManager mKeyguardManager = null;
	private static KeyguardManager.KeyguardLock mKeyguardLock = null;
	
	
	/**
	 * 屏幕锁管理
	 * @param context
	 */
	public static void disableKeyguard(Context context) {
		// Customised devices, as judged by CustomMachineUtil.isCustomMachine, are skipped, and the
		// keyguard is left untouched on them.
		if(!CustomMachineUtil.isCustomMachine(context)) {
			initKeyguardManager(context);
			mKeyguardLock.disableKeyguard();
		}
		
	}
	
	/**
	 * 初始化KeyguardManager
	 * @param context
	 */
	private static void initKeyguardManager(Context context) {
		// The manager and lock are created on the first call only. Later calls reuse them even if
		// a different context is passed.
		if(mKeyguardManager == null || mKeyguardLock == null) {
			mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			mKeyguardLock = mKeyguardManager.newKeyguardLock("KeyguardLock");
		}
	}
	
}
