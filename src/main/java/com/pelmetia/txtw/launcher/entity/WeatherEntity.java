package com.pelmetia.txtw.launcher.entity;

/**
 * 一个城市当天的天气
 */
public class WeatherEntity {

	private String currentTemp;
	private String lowTemp;
	private String heightTemp;
	private String weatherType;
	private String weatherIconUrl;
	/** 保存到本地的时间, 毫秒 */
	private long updateTime;

	public String getCurrentTemp() {
		return currentTemp;
	}

	public void setCurrentTemp(String currentTemp) {
		this.currentTemp = currentTemp;
	}

	public String getLowTemp() {
		return lowTemp;
	}

	public void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}

	public String getHeightTemp() {
		return heightTemp;
	}

	public void setHeightTemp(String heightTemp) {
		this.heightTemp = heightTemp;
	}

	public String getWeatherType() {
		return weatherType;
	}

	public void setWeatherType(String weatherType) {
		this.weatherType = weatherType;
	}

	public String getWeatherIconUrl() {
		return weatherIconUrl;
	}

	public void setWeatherIconUrl(String weatherIconUrl) {
		this.weatherIconUrl = weatherIconUrl;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
