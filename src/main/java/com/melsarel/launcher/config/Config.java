package com.melsarel.launcher.config;

/**
 * 桌面的版本配置
 */
public class Config {
	/** 是否为四川电信版 */
	public static final boolean IsSCDX = false;
}
