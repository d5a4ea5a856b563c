package com.melsarel.launcher.theme;

/**
 * 主题或壁纸资源：标题和编号
 */
public interface ThemeWallpaperRes {
	public String getResTitle();

	public long getResId();
}
