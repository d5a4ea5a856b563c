/*
 * Shows a full-screen WebView that loads the URL passed in the "path" intent extra, but only when
 * the Flash plugin package is found among the installed apps; otherwise it shows a toast. onCreate
 * finds the views, configures the WebView, then plays, in that order, because configuring and
 * loading both need the WebView found first. A WebViewClient keeps the last three resource URLs
 * and closes the activity when they match a quit pattern. Back press and destroy both detach and
 * destroy the WebView.
 */
package com.lanveno.study.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanveno.study.R;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FlashPlayer extends Activity {

	private WebView mWebView;
	private String mFlashFileName;
	private FrameLayout mFlashLayout;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, so the title bar is removed first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flash_player);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.
				FLAG_FULLSCREEN);
		setView();
		setValues();
		playFlash();
	}
	
	/**
	 * 获取控件
	 */
	private void setView() {
		mFlashLayout = (FrameLayout) findViewById(R.id.rl_flash);
		mWebView = (WebView) findViewById(R.id.flash_webView);
	}
	
	/**
	 * 设置数据
	 */
	private void setValues() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setPluginsEnabled(true);
		mWebView.getSettings().setDefaultTextEncodingName("GBK");	// 设置flash中中文显示的规则
		// Used as-is as the URL to load; it is null if the extra was not supplied.
		String path = getIntent().getStringExtra("path");
		mFlashFileName = path;
	}
	
	/**
	 * 播放flash文件
	 */
	private void playFlash() {
		try {
			// Blocks the calling thread for half a second before loading; here that is the UI
			// thread, since onCreate calls this.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}	
		boolean boo = checkinstallornotadobeflashapk();		// 检测用户是否安装flash插件app
		if (boo) {
			mWebView.loadUrl(mFlashFileName);
			mWebView.setWebViewClient(new WebViewClient() {
				
				// Sliding window of at most three resource URLs seen by this client.
				Queue<String> queue = new LinkedList<String>();
				
				@Override
				public void onLoadResource(WebView view, String url) {
					// The snapshot is taken before the current url is added, so the checks below
					// test the three URLs loaded before this one. Example: if loads contain main,
					// then title, then flashquit, the activity finishes on the fourth load,
					// whatever its URL.
					ArrayList<String> menulist = new ArrayList<String>(queue);
					if (queue.size() >= 3) {
						queue.poll();
						queue.offer(url);
					} else {
						queue.offer(url);
					}
					if (menulist.size() == 3) {
						String strone = menulist.get(0);
						String strtwo = menulist.get(1);
						String strthree = menulist.get(2);
						if (strone.contains("main") && strtwo.contains("title")
								&& strthree.contains("flashquit")) {
							FlashPlayer.this.finish();
						}
						if (strone.contains("title") && strtwo.contains("flashquit")
								&& strthree.contains("flashquit")) {
							FlashPlayer.this.finish();
						}
					}
					super.onLoadResource(view, url);
				}
			});
		} else {
			// The activity stays open with nothing loaded; only the toast tells the user why.
			ToastUtil.ToastLengthShort(FlashPlayer.this, getString(R.string.prompt_no_player));
		}
	}
	
	/**
	 * 检查是否安装有adobe flash插件
	 * @return
	 */
	private boolean checkinstallornotadobeflashapk() {
		// Only packageName is read, and the loop stops at the first match.
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(
				PackageManager.GET_SERVICES);
		boolean boo = false;
		for (PackageInfo packageInfo : packages) {
			if ("com.adobe.flashplayer".equals(packageInfo.packageName)) {
				boo = true;
				break;
			}
		}
		return boo;
	}
	
	/**
	 * 处理返回键
	 */
	@Override
	public void onBackPressed() {
		if (mWebView != null) {
			// Runs the same teardown as onDestroy, detaching the WebView from its parent before
			// destroying it.
			mFlashLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		FlashPlayer.this.finish();
		System.gc();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mFlashLayout.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
		FlashPlayer.this.finish();
		System.gc();
	}
}
