/*
 * Listens for the system time broadcasts through one shared receiver instance, keeps the locally
 * maintained server time consistent with clock changes and passes each broadcast on to registered
 * listeners. Callers register the receiver with registerReceiver and add OnSystemTimeTickListener
 * objects to a static list. Every broadcast passes through onTimeTick, which corrects the time
 * zone, runs checkTimetick on TIME_SET and DATE_CHANGED, notifies listeners, optionally forwards
 * to TimeChangedReceiver and finally records the current time as the last tick. checkTimetick
 * depends on that stored last-tick time, so the two steps must keep their current order.
 */
package com.melsarel.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.entity.Models;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.service.data.ServiceTimeDataSynch;

import java.util.ArrayList;
import java.util.Date;

/**
 * 侦听系统时间广播，同步服务器时间，同时支持添加监听器
 * android.intent.action.DATE_CHANGED
 * android.intent.action.TIME_SET
 * android.intent.action.TIME_TICK每分钟检验自己的时间
 */
public class SystemTimeTickReceiver extends BroadcastReceiver {
	private static final String TAG = SystemTimeTickReceiver.class.getSimpleName();
	
	/**
	 * 时间被调整
	 */
	public interface OnSystemTimeTickListener{
		public void onTimeTick(Context context, Intent intent);
	}
	
	/**
	 * Single instance shared by register and unregister, so unregistering removes the same object
	 * that was registered; the tag argument of both methods is not used.
	 */
	private static SystemTimeTickReceiver receiver = new SystemTimeTickReceiver();
	
	private static ArrayList<OnSystemTimeTickListener> listeners = new ArrayList<SystemTimeTickReceiver.OnSystemTimeTickListener>();
	
	public static void unregisterReceiver(Context context, String tag){
		// Android throws IllegalArgumentException if this receiver is not currently registered on
		// that context.
		context.unregisterReceiver(receiver);
	}
	
	public static void registerReceiver(Context context, String tag){
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.TIME_TICK");
		filter.addAction("android.intent.action.TIME_SET");
		filter.addAction("android.intent.action.DATE_CHANGED");
		context.registerReceiver(receiver, filter);
	}
	
	public static void addListener(OnSystemTimeTickListener listener){
		// Duplicates are judged with equals, so the same listener is notified at most once per
		// broadcast.
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public static void removeListener(OnSystemTimeTickListener listener){
		if(listeners.contains(listener)){
			listeners.remove(listener);
		}
	}
	
	public static void clearListener(){
		listeners.clear();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		FileUtil.FileLogUtil.writeLogtoSdcard(TAG, TAG + " = "
				+ DateTimeUtil.dateConvertDateTimeString(new Date()), true);
		onTimeTick(context, intent);
	}
	
	public static void onTimeTick(Context context,Intent intent){
		try {
			StringBuilder sb = new StringBuilder();
			//时区的的矫正
			TimeZoneChangeListener.rectifyTimeZone(context);
			//矫正时间
			if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction()) ||
					Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
				checkTimetick(context);
				sb.append("接收到时间变化广播：")
				.append(intent.getAction())
				.append(" 矫正时间,");
				if(NetWorkUtil.isNetworkAvailable(context)){
                	sb.append("手机当前有网络，通过网络矫正");
                	ServiceTimeDataSynch.getInstance().synchServiceTimeAsync(context);
                }
			}
			sb.append("onTimeTick ")
			.append("接受到时间广播手机时间:")
			.append(DateTimeUtil.dateConvertDateTimeString(new Date()))
			.append(" 维护的服务器时间:")
			.append(DateTimeUtil.dateConvertDateTimeString(LibCommonUtil.getServiceTimeOfLocal(context)));
			// 通知时间发生了变化，调用者自主判断工作，和时间同步
			for (OnSystemTimeTickListener listener : listeners) {
				listener.onTimeTick(context, intent);
			}
			if(Models.useSystemTimeTick()){
				TimeChangedReceiver.onTimeTick(context, intent);
			}
			FileUtil.FileLogUtil.writeLogtoSdcard(TAG, sb.toString(), true);
			// Recorded last, after checkTimetick has used the previous value; an exception earlier
			// in the block leaves the old value in place.
			LibConstantSharedPreference.setPreTimetickTimemillis(context, System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 检查TimeTick,如果当前时间和上次广播的TimeTick时间距离超过了10分钟
	 * 则认为手机的时间变化了，需要同步服务器时间
	 * @param context
	 */
	public static void checkTimetick(Context context){
		try {
			// Nothing is adjusted until a server time has been stored.
			if(!StringUtil.isEmpty(LibConstantSharedPreference.getServiceTime(context))){
				long preTimetickTimemillis = LibConstantSharedPreference.getPreTimetickTimemillis(context);
				long currentTimemillis = System.currentTimeMillis();
				long timeInterval = currentTimemillis - preTimetickTimemillis;
				//如果调整的时间大于或等于10分钟
				if (Math.abs(timeInterval) >= 10 * 60 * 1000) {
					long getServiceTimemillis = LibConstantSharedPreference.getGetServiceTimeMillis(context);
					getServiceTimemillis += timeInterval;
					LibConstantSharedPreference.setGetServiceTimeMillis(context, getServiceTimemillis);
					if(NetWorkUtil.isNetworkAvailable(context)){
	                	ServiceTimeDataSynch.getInstance().synchServiceTimeAsync(context);
	                }
					// Resetting the baseline here keeps a second call before the next tick from
					// adding the same interval again.
					LibConstantSharedPreference.setPreTimetickTimemillis(context, System.currentTimeMillis());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
