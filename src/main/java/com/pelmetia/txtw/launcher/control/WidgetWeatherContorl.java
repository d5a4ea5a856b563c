/*
 * Reads city names and code lookups from one packed string resource, fetches current weather
 * through WidgetWeatherFactory, and caches one weather snapshot in a SharedPreferences file named
 * after WeatherEntity. The static save, load and remove methods share the six key constants, so a
 * key added to one of them must be added to the other two. Saving stamps the update time itself,
 * and loading returns 0 for that time when nothing is stored.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.entity.CityEntity;
import com.pelmetia.txtw.launcher.entity.WeatherEntity;
import com.pelmetia.txtw.launcher.factory.WidgetWeatherFactory;
import com.melsarel.base.utils.SharedPreferenceUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description 天气功能控制类
 */
public class WidgetWeatherContorl extends LibAbstractServiceDataSynch {

	// 存在本地的文件名
	public static final String SP_WEATHER_FILENAME = WeatherEntity.class
			.getSimpleName();
	// 保存数据的KEY
	public static final String SP_WEATHER_KEY_HEIGHT_TEMP = "heightTemp";
	public static final String SP_WEATHER_KEY_LOW_TEMP = "lowTemp";
	public static final String SP_WEATHER_KEY_WEATHER_TYPE = "weatherType";
	public static final String SP_WEATHER_KEY_UPDATE_TIME = "updateTime";
	/**
	 * These two keys stay private, so outside code reaches them only through the static methods
	 * below.
	 */
	private static final String SP_WEATHER_KEY_ICON_URL = "weatherIconUrl";
	private static final String SP_WEATHER_KEY_CURRENT_TEMP = "currentTemp";

	/**
	 * 获取当前的天气
	 * 
	 * @param mContext
	 * @param cityName
	 * @return
	 */
	public Map<String, Object> getCurrentWeather(Context mContext,
			String cityName) {
		// A new factory is made on each call, and its map is returned unchanged.
		WidgetWeatherFactory factory = new WidgetWeatherFactory();
		return factory.getWeather(mContext, cityName);
	}

	/**
	 * 根据CityCode获取CityName
	 */
	public String getCityNameByCityCode(Context context, String cityCode) {
		// Stays empty when the resource is empty or the code is not found.
		String cityName = "";
		String cityNameList = context.getResources().getString(
				R.string.str_city_info);

		if (!StringUtil.isEmpty(cityNameList)) {
			int start = cityNameList.indexOf(cityCode);
			if (start > -1) {
				// Example with "A,101;B,102" and code 102: start points at 102, cutting at start-1
				// drops the comma and leaves "A,101;B", and the text after the last ';' gives "B".
				// With no ';' before it, as for the first city, the whole prefix is kept.
				cityName = cityNameList.substring(0, start - 1);
				int lastIndexOf = cityName.lastIndexOf(";");
				if (lastIndexOf > -1) {
					cityName = cityName.substring(lastIndexOf + 1,
							cityName.length());
				}
			}
		}

		return cityName;
	}

	/**
	 * 从本地城市获取数据
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<CityEntity> getCityList(Context context) {
		// Only names are filled in; an empty resource yields an empty list.
		ArrayList<CityEntity> cities = new ArrayList<CityEntity>();

		String cityList = context.getResources().getString(
				R.string.str_city_info);

		if (!StringUtil.isEmpty(cityList)) {
			// Each ';' entry is "name,code"; the name is kept.
			String[] citynames = cityList.split(";");
			for (String cityName : citynames) {
				CityEntity cityEntity = new CityEntity();
				cityEntity.setCityName(cityName.split(",")[0]);

				cities.add(cityEntity);
			}
			return cities;
		}

		return cities;
	}

	/**
	 * 保存天气信息到本地
	 * 
	 * @param weather
	 */
	public static void saveWeather2Local(Context ctx, WeatherEntity weather) {
		// Each value is written with its own call under SP_WEATHER_FILENAME, and the update time
		// comes from the device clock at save time, not from the entity.
		SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_HEIGHT_TEMP, weather.getHeightTemp());
		SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_LOW_TEMP, weather.getLowTemp());
		SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_WEATHER_TYPE, weather.getWeatherType());
		// 保存时间
		SharedPreferenceUtil.setLongValue(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_UPDATE_TIME, System.currentTimeMillis());
		SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_ICON_URL, weather.getWeatherIconUrl());
		SharedPreferenceUtil.setStringValue(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_CURRENT_TEMP, weather.getCurrentTemp());

	}

	/**
	 * 获取本地保存的天气信息
	 * 
	 * @param ctx
	 * @return
	 */
	public static WeatherEntity getWeatherFromLoacl(Context ctx) {
		// Keys never saved come back as null strings and an update time of 0, so a 0 time means no
		// snapshot was saved.
		WeatherEntity weather = new WeatherEntity();
		weather.setHeightTemp(SharedPreferenceUtil.getString(ctx,
				SP_WEATHER_FILENAME, SP_WEATHER_KEY_HEIGHT_TEMP, null));
		weather.setLowTemp(SharedPreferenceUtil.getString(ctx,
				SP_WEATHER_FILENAME, SP_WEATHER_KEY_LOW_TEMP, null));
		weather.setWeatherType(SharedPreferenceUtil.getString(ctx,
				SP_WEATHER_FILENAME, SP_WEATHER_KEY_WEATHER_TYPE, null));
		weather.setUpdateTime(SharedPreferenceUtil.getLong(ctx,
				SP_WEATHER_FILENAME, SP_WEATHER_KEY_UPDATE_TIME, 0l));
		weather.setWeatherIconUrl(SharedPreferenceUtil.getString(ctx,
				SP_WEATHER_FILENAME, SP_WEATHER_KEY_ICON_URL, null));
		weather.setCurrentTemp(SharedPreferenceUtil.getString(ctx,
				SP_WEATHER_FILENAME, SP_WEATHER_KEY_CURRENT_TEMP, null));
		return weather;
	}

	/**
	 * 移除本地的天气信息
	 * 
	 * @param ctx
	 */
	public static void removeWeatherFromLoacl(Context ctx) {
		// Removes the same six keys that saveWeather2Local writes.
		SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_HEIGHT_TEMP);
		SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_LOW_TEMP);
		SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_WEATHER_TYPE);
		SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_UPDATE_TIME);
		SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_ICON_URL);
		SharedPreferenceUtil.remove(ctx, SP_WEATHER_FILENAME,
				SP_WEATHER_KEY_CURRENT_TEMP);
	}

}
