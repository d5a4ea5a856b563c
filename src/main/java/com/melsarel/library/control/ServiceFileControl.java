package com.melsarel.library.control;

import android.content.Context;

import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.util.LibSystemInfo;

/**
 * 服务器文件地址
 */
public class ServiceFileControl {

	/**
	 * 服务器返回的相对路径加上附件服务器地址，完整地址原样返回
	 */
	public static String getServiceFilePath(Context context, String path) {
		if (StringUtil.isEmpty(path) || path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return LibSystemInfo.getAttachServiceAddress(context) + (path.startsWith("/") ? "" : "/") + path;
	}
}
