package com.melsarel.rrt.version;

/**
 * 版本配置
 */
public class Config {
	/** 天气插件占用的行数 */
	public static final int WeatherRows = 2;
}
