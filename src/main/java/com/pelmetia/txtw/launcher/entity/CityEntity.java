package com.pelmetia.txtw.launcher.entity;

/**
 * 天气小部件可选的城市
 */
public class CityEntity {

	private String cityName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	@Override
	public String toString() {
		return cityName;
	}
}
