package com.melsarel.launcher.theme;

/**
 * 资源名：条目名和类型名，如("settings_bg", "color")
 */
public class ResourceName {
	public final String entryName;
	public final String typeName;

	public ResourceName(String entryName, String typeName) {
		this.entryName = entryName;
		this.typeName = typeName;
	}
}
