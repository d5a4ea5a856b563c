package com.melsarel.learn.resources.lib.factory;

import android.content.Context;

import com.melsarel.learn.resources.lib.util.BookUtil;

/**
 * 读取书城上教材的文本文件（大纲、单元、题目）
 */
public class BookInfoFactory {

	/**
	 * 取得网络文本文件的内容, 失败时为null
	 */
	public String getBookTextContent(Context context, String url) {
		return BookUtil.getWebTxtFileContent(context, url);
	}
}
