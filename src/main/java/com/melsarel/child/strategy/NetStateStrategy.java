/*
 * Turns mobile data and Wi-Fi off and on according to a time-period mode, while keeping the
 * connection up whenever a background task is marked busy. executeTimePeriodStrategy sets the
 * disableNetwork switch and registers a connectivity listener that reapplies disconnectNetwork on
 * each change while the user is logged in. connectNetwork turns the radios on if they were off,
 * stamps lastOpenNetTime and posts a main-looper message. After 60 seconds that message runs
 * checkCloseNetwork, which may cut the network again. userNetworkWithSelf reads the static busy
 * flags, VersionUpgrade.versionForceUpgrade and AbstractPushHandler.userNetwork to decide whether
 * the network is still in use.
 */
package com.melsarel.child.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.child.push.AbstractPushHandler;
import com.melsarel.child.receiver.ConnectivityChangeReceiver;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.library.version.upgrade.VersionUpgrade;

/**
 * 记录打开网络时间，接收到执行上传定位命令时，1分钟后再关闭网络
 *
 */
public class NetStateStrategy implements TimePeriodOperateInterface{
	private static final String TAG = NetStateStrategy.class.getSimpleName();
	private Context mContext;	
	/**
	 * 定位和计步执行标识，判断是否请求定位或上传定位过程中，防止过程
	 * 中断网链接导致现象: 上传定位失败
	 */
	public static boolean executeRequestLocation;
	public static boolean executeAmapRequestLocation;
	public static boolean executeUploadLocation;
	public static boolean executeUploadInstalledSoftware;
	/**
	 * Singleton behind a private constructor. The handler is created lazily by the first
	 * connectNetwork call.
	 */
	private static NetStateStrategy mNetStateStrategy = new NetStateStrategy();
	private static Handler handler;
	private static final int CHECK_NETWORK_STATUS = 1;
	/**
	 * Wall-clock milliseconds of the latest connectNetwork call, compared in checkCloseNetwork.
	 */
	public static long lastOpenNetTime;
	/** 是否用户主动打开网络 */
	public static boolean openNetworkSelf;
	/** 是否是用户操作之前的网络状态 */
	public static boolean operateBeforeStatus;
	/** 数据同步是否正在执行网络标识位 */
	public static boolean executeSynch;
	/** 手机当前状态上报是否正在执行网络标识位 */
	public static boolean reportDeviceStatus;
	/**
	 * 在时间段内导致断网的开关
	 */
	private boolean disableNetwork;
	
	/**
	 * 网络变化回调方法
	 */
	ConnectivityChangeReceiver.OnConnectivityChangeListener onConnectivityChangeListener = new ConnectivityChangeReceiver.OnConnectivityChangeListener() {

		@Override
		public boolean onConnectivityChanged(Context context, Intent intent) {
			try {
				// A reconnect during a restricted period is undone at once. Any exception is
				// printed and swallowed so the receiver keeps running.
				if(ChildConstantSharedPreference.getUserIsLogin(context) && disableNetwork){
					disconnectNetwork(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}				
			
			return false;
		}
	};
	
	/**
	 * Checks run in priority order: forced-open wins, then the period switch unless a task is
	 * busy, then a user-opened connection that was off beforehand. Example: not forced, switch
	 * off, connectNetwork called while offline and no busy flags, so the third branch clears
	 * openNetworkSelf and cuts the network.
	 */
	@Override
	public void disconnectNetwork(Context context) {
		/** 优先级最高的是强制联网 **/
		if(ChildConstantSharedPreference.getForcedOpenNetEnable(context)){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "强制联网", true);
		}
		/** 如果不在上网时间段内,断网  **/
		else if(!userNetworkWithSelf(context) && disableNetwork){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "断网标识  disableNetwork "+disableNetwork, true);
			disableNetwork(context);
		}
		/** 如果不在上网时间段内,但是由用户主动打开了网络,断网 **/
		else if(!operateBeforeStatus && openNetworkSelf && !userNetworkWithSelf(context)){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "断网标识  openNetworkSelf operateBeforeStatus "+operateBeforeStatus + openNetworkSelf, true);
			openNetworkSelf = false;
			disableNetwork(context);
		}
	}
	
	/**
	 * 检查是否需要关闭网络，1分钟后执行关闭网络
	 * @param context
	 */
	private void checkCloseNetwork(Context context){
		long currentTime = System.currentTimeMillis();
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "接收到一分钟检查是否需要关闭网络的命令", true);
//		当前时间 - 打开网络时间 > 58秒，避免未到1分钟手机提前唤醒导致断网,可能会延迟断网,延时最多1分钟
		if(currentTime - lastOpenNetTime > 58*1000){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "接收到一分钟检查是否需要关闭网络的命令:时间到达一分钟", true);
			// With no network available, the busy flags are cleared so stale values cannot hold
			// off later disconnects.
			if(!NetWorkUtil.isNetworkAvailable(context)){
				//获取安装软件
				executeUploadInstalledSoftware=false;
				//数据同步是否正在执行网络标识位
				executeSynch=false;
				//手机当前状态上报是否正在执行网络标识位
				reportDeviceStatus=false;
				//版本升级标识
				VersionUpgrade.versionForceUpgrade = false;
			}
			disconnectNetwork(context);
		}
	}
	
	/**
	 * 打开网络
	 * @param context
	 */
	@Override
	public void connectNetwork(Context context) {
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "connectNetwork()连接网络"+context, true);
		// Kept for the delayed handler callback. A later call replaces it.
		mContext = context;
		openNetworkSelf = true;//用户操作打开网络
		// Radios are switched on only when the device was offline, and this value later lets
		// disconnectNetwork leave an already-online device alone.
		operateBeforeStatus = NetWorkUtil.isNetworkAvailable(context);//打开网络前是否是联网状态
		//用户打开网络之前是断网状态，则打开移动网络和WIFI
		if(!operateBeforeStatus){
			NetWorkUtil.setMobileNetworkState(context, true);
			NetWorkUtil.setWifiNetState(context, true);
		}
		//记录打开网络时间
		lastOpenNetTime = System.currentTimeMillis();
		// Created once on the main looper. Earlier messages are not removed, so each call queues
		// one more check.
		if(handler == null){
			handler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == CHECK_NETWORK_STATUS){
						checkCloseNetwork(mContext);
					}
				};
			};
		}
		handler.sendEmptyMessageDelayed(CHECK_NETWORK_STATUS, 60000);
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "发送一分钟关闭网络的命令", true);
	}

	/**
	 * Returns true if any reason applies. Every matching reason is logged, not just the first one.
	 */
	public boolean userNetworkWithSelf(Context context) {
		boolean bUseNetWork = false;
		if(executeRequestLocation){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "未断开网络原因：正在执行请求定位", true);
			bUseNetWork=true;
		}
		if(executeAmapRequestLocation){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "未断开网络原因：AMAP正在执行请求定位", true);
			bUseNetWork=true;
		}
		if(executeUploadLocation){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "未断开网络原因：正在执行上传定位", true);
			bUseNetWork=true;
		}
		if(executeUploadInstalledSoftware){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "未断开网络原因：正在执行上传软件", true);
			bUseNetWork=true;
		}
		if(executeSynch){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "未断开网络原因：正在执行同步", true);
			bUseNetWork=true;
		}
		if(VersionUpgrade.versionForceUpgrade){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "未断开网络原因：正在执行升级等高级任务", true);
			bUseNetWork=true;
		}
		if(reportDeviceStatus){
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "未断开网络原因：正在上报手机状态", true);
			bUseNetWork=true;
		}
		if(AbstractPushHandler.userNetwork(context)){
			bUseNetWork=true;
		}
		//存在其他数据连接,不断网
		return bUseNetWork;
	}
	
	private NetStateStrategy(){
	}
	
	public static TimePeriodOperateInterface getInstance(){
		return mNetStateStrategy;
	}

	@Override
	public void executeTimePeriodStrategy(Context context, int mode) {
		// Modes 2 and 3 are restricted periods. In any other mode the switch is cleared and the
		// listener removed, but the radios are only switched back on below when forced-open was
		// set.
		if(mode==2||mode==3){
			Log.i(TAG, "执行断网");
			ChildConstantSharedPreference.setExecuteDisconnect(context, true);//此时正在执断网
			disableNetwork = true;
			/** 执行断网策略**/
			disconnectNetwork(context);
			// The listener is added after the first disconnect, so later connectivity changes
			// reapply it.
			ConnectivityChangeReceiver.addConnectivityChangeListener(onConnectivityChangeListener);
		}else{
			Log.i(TAG, "执行联网");
			ChildConstantSharedPreference.setExecuteDisconnect(context, false);//此时正在执联网
			disableNetwork = false;
			ConnectivityChangeReceiver.removeConnectivityChangeListener(onConnectivityChangeListener);
		}
		// Any period change clears forced-open and switches both radios back on; a restricted
		// period then applies its disconnect again.
		if(ChildConstantSharedPreference.getForcedOpenNetEnable(context)){
			ChildConstantSharedPreference.setForcedOpenNetEnable(context, false);
			NetWorkUtil.setMobileNetworkState(context, true);
			NetWorkUtil.setWifiNetState(context, true);
			if(disableNetwork){
				disconnectNetwork(context);
			}
		}
	}
	
	/**
	 * Both mobile data and Wi-Fi are switched off together.
	 */
	private void disableNetwork(Context context) {
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "disableNetwork()切断网络"+context, true);
		NetWorkUtil.setMobileNetworkState(context, false);
		NetWorkUtil.setWifiNetState(context, false);
	}
}
