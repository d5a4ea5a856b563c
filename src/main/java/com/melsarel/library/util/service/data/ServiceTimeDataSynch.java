/*
 * Keeps an estimate of server time on the device. synchServiceTime fetches the server time, and
 * setServiceTime stores it with the local clock reading at that moment. getServiceTime later adds
 * the local time elapsed since then, plus 5 seconds, to the stored value. synchServiceTimeAsync
 * runs the fetch in the background, and the static time-change listener triggers it on every 36th
 * callback.
 */
package com.melsarel.library.util.service.data;

import android.content.Context;
import android.content.Intent;

import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.factory.ServiceTimeFactory;
import com.melsarel.library.receiver.TimeChangedReceiver;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取服务器时间数据
 */
public class ServiceTimeDataSynch {
	private static final String TAG = ServiceTimeDataSynch.class.getSimpleName();
	
	private ServiceTimeDataSynch(){
	}
	
	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to obtain it.
	 */
	private static ServiceTimeDataSynch mServiceTimeDataSynch = new ServiceTimeDataSynch();
	
	public static ServiceTimeDataSynch getInstance(){
		return mServiceTimeDataSynch;
	}
	
	/**
	 * Starts at 0 and is shared through the static listener, so the first resync happens on the
	 * 36th callback.
	 */
	private static int minuteCount = 0;
	
	/**
	 * synchronized, so overlapping syncs run one at a time. The returned map is always empty, and
	 * a missing or empty time leaves the previously stored value in place.
	 */
	public synchronized Map<String,Object> synchServiceTime(Context context) {
		Map<String, Object> result = new HashMap<String,Object>();
		try {
			Map<String,Object> serviceTimeForMap = new ServiceTimeFactory().getServiceTime(context);
			if(null != serviceTimeForMap && serviceTimeForMap.get("time") != null) {
				String strServiceTime = serviceTimeForMap.get("time").toString();
				//记录获取到的服务器时间日志
				if(!StringUtil.isEmpty(strServiceTime)){
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "获取到的服务器时间：" + strServiceTime, true);
					//保存服务器时间
					setServiceTime(context,strServiceTime);
				}else{
					FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "获取到的服务器时间：" + "为空", true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 设置服务器时间
	 * 
	 * @param context 上下文对象
	 * @param strServiceTime 服务器时间
	 */
	public void setServiceTime(Context context,String strServiceTime) {
		// The local reading is taken at save time, and getServiceTime measures the elapsed time
		// from it.
		long getServiceTimeMillis = System.currentTimeMillis();
		LibConstantSharedPreference.setServiceTime(context, strServiceTime);
		LibConstantSharedPreference.setGetServiceTimeMillis(context, getServiceTimeMillis);
	}
	
	/**
	 * 获取服务器时间
	 * 
	 * @param context 上下文对象
	 * @return
	 *      返回推算出的当前服务器时间的日期对象
	 */
	public Date getServiceTime(Context context){
		//获取记录的服务器时间
		String serviceTime = LibConstantSharedPreference.getServiceTime(context);
		//获取当时保存服务器时间时的毫秒数
		long getServiceTimeMillis = LibConstantSharedPreference.getGetServiceTimeMillis(context);
		
		Log.v(TAG, "serviceTime:" + serviceTime + "  getServiceTimeMillis:" + getServiceTimeMillis);
		
		// When there is no stored time, it fails to parse, or no positive saved reading exists,
		// the device's own current time is returned.
		if(!StringUtil.isEmpty(serviceTime)){
			//把字符串日期转换为日期对象
			Date serviceTimeDate = DateTimeUtil.stringConvertDateTime(serviceTime);
			if(null != serviceTimeDate && getServiceTimeMillis > 0){
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(serviceTimeDate);//先把记录的服务器时间转换成日历
				// Elapsed ms since the save, e.g. 90 s gives 90000, so a saved 12:00:00 reads as
				// 12:01:35 with the 5 s added. The span is kept as a long, so long gaps are
				// added in full.
				long millis = System.currentTimeMillis() - getServiceTimeMillis;
				calendar.setTimeInMillis(calendar.getTimeInMillis() + millis);//再加上获取后经过的毫秒数
				calendar.add(Calendar.SECOND, 5);	//再加5秒
				return calendar.getTime();
			}
		}
		return new Date();
	}
	
	/**
	 * 异步  同步服务器时间
	 */
	public void synchServiceTimeAsync(final Context context) {
		// The prepare and post steps do nothing; only the background step fetches and stores the
		// time.
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

			@Override
			public Void call() {
				return null;
			}
			
		},new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				return ServiceTimeDataSynch.getInstance().synchServiceTime(context);
			}
			
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			
			@Override
			public void handle(Map<String, Object> ret) {
				
			}
		}, null);
	}
	
	/**
	 * 系统时间变化监听器
	 */
	public static TimeChangedReceiver.OnTimeChangedListener listener = new TimeChangedReceiver.OnTimeChangedListener() {
		
		@Override
		public void onTimeChanged(Context ctx, Intent intent) {
			minuteCount++;
			if(minuteCount % 36 == 0){	//每36次时间变化同步一次
				FileUtil.FileLogUtil.writeLogtoSdcard(TAG, "矫正获取服务器时间", true);
				//同步服务器时间
				getInstance().synchServiceTimeAsync(ctx);
			}
		}
	};
	
}
