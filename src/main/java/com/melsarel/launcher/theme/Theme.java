package com.melsarel.launcher.theme;

/**
 * 已安装的主题包
 */
public class Theme {
	private final String packageName;
	private final String title;

	public Theme(String packageName, String title) {
		this.packageName = packageName;
		this.title = title;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getTitle() {
		return title;
	}
}
