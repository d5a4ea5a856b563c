package com.melsarel.learn.resources.lib;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示教材的html内容
 */
public class BookReaderWebView extends WebView {

	public BookReaderWebView(Context context, String url) {
		super(context);
		getSettings().setDefaultTextEncodingName("GBK");
		// 页面内的链接仍在本view中打开
		setWebViewClient(new WebViewClient());
		loadUrl(url);
	}
}
