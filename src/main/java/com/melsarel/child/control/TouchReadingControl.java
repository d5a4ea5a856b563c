package com.melsarel.child.control;

import android.content.Context;

import com.melsarel.child.R;
import com.melsarel.child.util.ChildSystemInfo;

/**
 * 触动阅读：已安装时打开，否则下载
 */
public class TouchReadingControl {

	public static void startOrDownload(Context context) {
		WisdomClassroomControl.downloadAppByUrl(context, context.getString(R.string.str_touch_reading_apk_url), context.getString(R.string.str_touch_reading),
				ChildSystemInfo.touchReadingPackageName, ChildSystemInfo.touchReadingClassName);
	}
}
