package com.melsarel.launcher.theme;

import android.content.Context;

/**
 * 在线资源列表的一行：标题、大小、下载次数、图标地址
 */
public interface Data {
	public String getTitleLine();

	public long getSizeLine(Context c);

	public int getDownloadCountLine(Context c);

	public String getAppIconLine();
}
