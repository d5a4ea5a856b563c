package com.pelmetia.txtw.launcher.factory;

import android.content.Context;

import com.pelmetia.txtw.launcher.entity.WeatherEntity;
import com.melsarel.base.utils.httputil.RetObj;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.LibCommonUtil;
import com.melsarel.library.util.service.data.LibAbstractServiceDataSynch;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 向服务器请求一个城市的天气: 返回 ret、msg, 成功时还有 weather(WeatherEntity)
 */
public class WidgetWeatherFactory extends LibAbstractServiceDataSynch {

	public Map<String, Object> getWeather(Context context, String cityName) {
		Map<String, Object> params = LibCommonUtil.getHttpMapParameter(context);
		params.put("city", cityName);
		RetObj retObj = (RetObj) super.downloadServiceDataByFunction(context, ChildSystemInfo.URL_APPEND_WEATHER, params, 1);
		RetStatus status = new RetStatus();
		if (retObj.getState() != 0 || retObj.getObj() == null) {
			return status.exceptionMessage(retObj);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(retObj.getObj().toString());
			map.put("ret", json.getInt("ret"));
			map.put("msg", json.optString("msg"));
			JSONObject w = json.optJSONObject("weather");
			if (json.getInt("ret") == 0 && w != null) {
				WeatherEntity weather = new WeatherEntity();
				weather.setCurrentTemp(w.optString("current_temp"));
				weather.setLowTemp(w.optString("low_temp"));
				weather.setHeightTemp(w.optString("height_temp"));
				weather.setWeatherType(w.optString("weather_type"));
				weather.setWeatherIconUrl(w.optString("icon_url"));
				weather.setUpdateTime(System.currentTimeMillis());
				map.put("weather", weather);
			}
		} catch (JSONException e) {
			return status.exceptionMessage(retObj);
		}
		return map;
	}
}
