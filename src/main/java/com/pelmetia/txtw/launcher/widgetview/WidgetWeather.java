/*
 * Home-screen widget view that shows a city, the current temperature, a temperature range with
 * weather type, a weather icon, and the date, time and weekday. After inflation it binds its child
 * views and registers a time receiver. It then applies theme colours and drawables, loads the
 * saved city, starts an asynchronous weather fetch through WidgetWeatherContorl, and fills in the
 * date and time. Each tick refreshes the date and time, and weather is fetched again on selected
 * whole hours. A static list of instances, guarded by the class lock, lets receivers be released
 * per widget or for every widget owned by one Launcher.
 */
package com.pelmetia.txtw.launcher.widgetview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.control.WidgetWeatherContorl;
import com.pelmetia.txtw.launcher.entity.WeatherEntity;
import com.pelmetia.txtw.launcher.util.CommonUtil;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.image.ImageAsyncTaskCallback;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.util.LibSystemInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class WidgetWeather extends LinearLayout implements WidgetInterface{
	private Context mContext;
	private ImageView ivWeahterBg;
	private TextView tvCityName;
	private TextView tvCurrentTemperature;
	private TextView tvTemperatureScope;
	private ImageView ivCityChoose;
	private TextView tvDate;
	private TextView tvTime;
	private TextView tvWeekday;
	/**
	 * Takes whatever DEFAULT_CITY holds when the instance is built; setValue later replaces it
	 * with the persisted city.
	 */
	private String mCityName = DEFAULT_CITY;
	/**
	 * Public, static and reassigned in setValue from a string resource, so every instance shares
	 * it, and this literal applies only until the first widget runs setValue.
	 */
	public static String DEFAULT_CITY = "厦门";//默认显示
	
	private BroadcastReceiver receiver;
	/**
	 * Holds each widget whose receiver was registered; it is read and changed only under the
	 * WidgetWeather class lock.
	 */
	private static ArrayList<WidgetWeather> weatherList = new ArrayList<WidgetWeather>();
	
	private static final String SP_WEATHER_KEY_CITYNAME = "weatherCityName";

	/**
	 * Used as a modulus on the hour: with 6, weather is refetched at 0:00, 6:00, 12:00 and 18:00.
	 */
	int UPDATE_WEATHER_INTERVAL = 6;// 多长时间更新一次天气,单位（小时）
	
	public WidgetWeather(Context context) {
		super(context);
		mContext = context;
	}

	public WidgetWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setView();
		setListener();
		setValue();
		updateDateTime();
		
	}
	
	private void setView(){
		ivWeahterBg = (ImageView) findViewById(R.id.iv_weahter_bg);
		tvCityName = (TextView) findViewById(R.id.tv_city_name);
		tvCurrentTemperature = (TextView) findViewById(R.id.tv_current_temperature);
		tvTemperatureScope = (TextView) findViewById(R.id.tv_temperature_scope);
		tvDate = (TextView) findViewById(com.melsarel.child.R.id.tv_date);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvWeekday = (TextView) findViewById(R.id.tv_weekday);
		ivCityChoose = (ImageView) findViewById(R.id.iv_city_choose);
		
		// Registration starts at inflation; the owner must later call unregisterBroadCastReceive
		// or removeWidetWeatherBroadCast to release it.
		registerBroadCastReceive();
	}
	
	private void setListener(){
		WidgetOnClickListener widgetOnClickListener = new WidgetOnClickListener();
		WidgetOnLongClick widgetOnLongClick = new WidgetOnLongClick();
		
		tvCityName.setOnClickListener(widgetOnClickListener);
		tvCityName.setOnLongClickListener(widgetOnLongClick);
		tvDate.setOnLongClickListener(widgetOnLongClick);
		tvDate.setOnClickListener(widgetOnClickListener);
		tvTime.setOnLongClickListener(widgetOnLongClick);
		tvTime.setOnClickListener(widgetOnClickListener);
		tvWeekday.setOnLongClickListener(widgetOnLongClick);
		tvWeekday.setOnClickListener(widgetOnClickListener);
		ivWeahterBg.setOnLongClickListener(widgetOnLongClick);
		ivWeahterBg.setOnClickListener(widgetOnClickListener);
		
	}
	
	private void setValue(){
		// Reset before the preference is read, so the fallback passed on the next call is the
		// resource string.
		DEFAULT_CITY = mContext.getString(com.melsarel.child.R.string.str_city_default);
		//背景
		Drawable bg = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.widget_clockweather_choose_city_bg);
		findViewById(R.id.rll_widget_bg).setBackgroundDrawable(bg);
		
		//城市
		mCityName = SharedPreferenceUtil.getString(mContext, WidgetWeatherContorl.SP_WEATHER_FILENAME, SP_WEATHER_KEY_CITYNAME, DEFAULT_CITY);
		tvCityName.setText(mCityName);
		Drawable arrowRightDrawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, com.melsarel.child.R.drawable.desk_ic_appwidget_arrow_right);
		ivCityChoose.setImageDrawable(arrowRightDrawable);
		
		//颜色文字等
		tvCityName.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.widget_weather_text_color));
		tvDate.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.widget_weather_text_color));
		tvTime.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.widget_weather_text_color));
		tvWeekday.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.widget_weather_text_color));
		tvCurrentTemperature.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.widget_weather_text_color));
		tvTemperatureScope.setTextColor(ThemeManager.getLauncherThemeResourceGetter().getColor(mContext, com.melsarel.child.R.color.widget_weather_text_color));
		
		//更新天气
		updateCityAndWeather();
		
	}
	
	private void updateDateTime(){
		tvDate.setText(DateTimeUtil.getNowTime("yyyy-MM-dd"));
		tvTime.setText(DateTimeUtil.getCurrentTime());
		tvWeekday.setText(getWeekday());
	}
	
	public String getCityName(){
		return this.mCityName;
	}
	
	public void setCityName(String cityName){
		// cityName must be non-null because equals is called on it; the same name is a no-op, with
		// no cache clearing and no refetch.
		if(!cityName.equals(mCityName)){
			mCityName = cityName;
			SharedPreferenceUtil.setStringValue(mContext, WidgetWeatherContorl.SP_WEATHER_FILENAME, SP_WEATHER_KEY_CITYNAME, mCityName);
			tvCityName.setText(mCityName);//设置新的城市名称
			//清空旧的天气
			WidgetWeatherContorl.removeWeatherFromLoacl(mContext);
			removeWeather();
			//请求新的天气
			updateCityAndWeather();
		}
	}
	
	private void updateCityAndWeather(){
		final WidgetWeatherContorl widgetWeatherContorl = new WidgetWeatherContorl();
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			
			@Override
			public Void call() {
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
			
			@Override
			public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
				// Runs off the UI thread and reads mCityName at that moment; the result map is
				// read for the keys "ret", "weather" and "msg".
				return widgetWeatherContorl.getCurrentWeather(mContext, mCityName);
			}
		}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
			
			@Override
			public void handle(Map<String, Object> result) {
				// A null or empty result leaves the current display untouched.
				if(result != null && result.size()>0){
					Integer ret = Integer.valueOf(result.get("ret").toString());
					if(ret.equals(0)){
						WeatherEntity weather = (WeatherEntity)result.get("weather");
						setWeather(weather);//本次成功获取数据后更显天气显示
						WidgetWeatherContorl.saveWeather2Local(mContext, weather);
					}else{//更新失败，延用上次更新的旧数据，
						WeatherEntity weather = WidgetWeatherContorl.getWeatherFromLoacl(mContext);
						// Only calendar dates are compared. For example, a cache written at 23:00
						// yesterday and a failed fetch at 01:00 today give different strings, so
						// the cache is not shown.
						Calendar cacheCalendar = Calendar.getInstance();
						cacheCalendar.setTimeInMillis(weather.getUpdateTime());
						String nowDate = DateTimeUtil.dateConvertDateString(new Date());
						String cacheDate = DateTimeUtil.dateConvertDateString(cacheCalendar.getTime());
						if(nowDate.equals(cacheDate)){
							setWeather(weather);//当天更新失败，延用当天本地数据
						}else{
							// Only positive error codes show the "msg" text as a toast; other
							// non-zero codes change nothing on screen.
							if(ret.intValue()>0){
								ToastUtil.ToastLengthLong(mContext, result.get("msg").toString());
							}
						}
					}
				}
			}
		},null);
	}
	
	private String getWeekday(){
		Calendar calendar = Calendar.getInstance();
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		String[] arrWeekday = mContext.getResources().getStringArray(R.array.arr_weekday);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 of the array must be Sunday
		// and it needs seven entries.
		return arrWeekday[weekday-1];
	}
	
	private void setWeather(WeatherEntity weather){
		// The icon URL is a relative path; the service address for it is prepended to form the
		// full image URL.
		String ip = LibSystemInfo.getIcServiceAddress(mContext, weather.getWeatherIconUrl());
		String imageUrl = ip.concat(weather.getWeatherIconUrl());
		
		tvCurrentTemperature.setText(weather.getCurrentTemp());
		String lowTemp = weather.getLowTemp();
		// If the low value contains the no-forecast text, it is shown as it is. Otherwise low
		// "18°" and high "25°" become "18°~25°" plus a space and the weather type.
		if(!StringUtil.isEmpty(lowTemp)){//温度未能及时更新表现形式
			if(!lowTemp.contains(mContext.getString(R.string.str_no_forecast))){
				lowTemp = lowTemp.concat("~").concat(weather.getHeightTemp()).concat(" ").concat(weather.getWeatherType());
			}
		}
		tvTemperatureScope.setText(lowTemp);
		ivWeahterBg.setTag(imageUrl);
		new ImageAsyncTaskCallback(mContext, imageUrl, new ImageAsyncTaskCallback.ImageCallback() {
			@Override
			public void callback(Bitmap result) {
				ivWeahterBg.setImageBitmap(result);
			}
		});
	}
	
	
	/**
	 * These placeholders stay on screen between a city change and the next successful result.
	 */
	private void removeWeather(){
		tvCurrentTemperature.setText("_ _°");
		tvTemperatureScope.setText("_ _");
		ivWeahterBg.setImageBitmap(null);
	}
	
	/**
	 * TIME_TICK arrives each minute, so with an interval of 6 a tick at 12:00 refetches and one at
	 * 13:00 does not. TIME_CHANGED and DATE_CHANGED also refresh the date and run the same hour
	 * check.
	 */
	private class TimeTickReceiver extends BroadcastReceiver {
			public void onReceive(Context context, Intent intent) {
				updateDateTime();
				Time time = new Time();
				time.setToNow();
				if(time.minute==0 && time.hour%UPDATE_WEATHER_INTERVAL==0){
					updateCityAndWeather();
				}
			}
	}
	
	class WidgetOnLongClick implements OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			// The context must be a Launcher; the whole widget, not the touched child, is passed
			// on to it.
			Launcher workspaceScreen = (Launcher) mContext;
			workspaceScreen.onLongClick(WidgetWeather.this);
			return false;
		}
	}
	
	private class WidgetOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_weahter_bg:
			case R.id.tv_city_name:
				// Both the icon and the city name open the city dialog, which receives this widget
				// and is placed at the top centre, 35dp down.
				WidgetCityChooseDialog wccd = new WidgetCityChooseDialog(mContext, WidgetWeather.this);
             	 
            	 Window window = wccd.getWindow();
            	 WindowManager.LayoutParams lp = window.getAttributes();
            	lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.y = ScreenUtil.getSizeOfDip(mContext, 35);
                window.setAttributes(lp);
				wccd.show();
				break;
			// This id comes from the other R class, matching the one used to find tvDate in
			// setView.
			case com.melsarel.child.R.id.tv_date:
			case R.id.tv_weekday:
				CommonUtil.startActivityForCalendar(mContext);
				break;
			case R.id.tv_time:
				// The alarm settings are opened with the application context, while the calendar
				// uses the widget's own context.
				CommonUtil.startActivityForAlarmClockSetting(mContext.getApplicationContext());
				break;
			}
		}
	}
	
	@Override
	public void unregisterBroadCastReceive() {
		// This takes the same lock as registration, and the null check makes repeated calls
		// harmless.
		synchronized (WidgetWeather.class) {
			weatherList.remove(WidgetWeather.this);
			if(receiver!=null){
				mContext.unregisterReceiver(receiver);
				receiver = null;
			}
		}
	}
	
	private void registerBroadCastReceive(){
		synchronized (WidgetWeather.class) {
			weatherList.add(WidgetWeather.this);
			receiver = new TimeTickReceiver();
			IntentFilter filter = new IntentFilter(); 
		    filter.addAction(Intent.ACTION_TIME_TICK);
		    filter.addAction(Intent.ACTION_TIME_CHANGED);
		    filter.addAction(Intent.ACTION_DATE_CHANGED);
		    mContext.registerReceiver(receiver, filter);
		}
	}
		
	/**
	 * A static synchronized method locks the same class object as the instance blocks. Widgets are
	 * matched by context identity with the launcher, and iterator.remove lets entries be dropped
	 * safely during the loop.
	 */
	public synchronized static void removeWidetWeatherBroadCast(Launcher launcher){
		Iterator<WidgetWeather> iterator = weatherList.iterator();
		while(iterator.hasNext()){
			WidgetWeather widgetWeather = iterator.next();
			if(widgetWeather.mContext == launcher){
				if(widgetWeather.receiver!=null){
					widgetWeather.mContext.unregisterReceiver(widgetWeather.receiver);
					widgetWeather.receiver = null;
				}
				iterator.remove();
			}
		}
	}
	
}
