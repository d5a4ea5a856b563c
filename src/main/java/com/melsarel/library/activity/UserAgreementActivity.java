/*
 * Shows a web page, such as the user agreement, under the custom title bar, taking both the page
 * address and the title from the starting intent's "url" and "title" extras; the back icon closes
 * the screen.
 */
package com.melsarel.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.library.BaseActivity;
import com.melsarel.library.R;
import com.melsarel.library.util.LibCommonUtil;

/**
 * 用户使用协议
 */
public class UserAgreementActivity extends BaseActivity {

	private ImageView tvTitleBarBack; // 返回
	private TextView tvTitleBarTitle; // 标题
	private WebView webView;
	private String title;
	private String url;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.open_user_agreement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar_main);
		setView();
		setValue();
		setListener();
	}
	private void setListener() {
		WidgetOnClickListener listener = new WidgetOnClickListener();
		tvTitleBarBack.setOnClickListener(listener);
	}
	private void setValue() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");

		// Checked because the extra may be absent; the book-title marks are stripped so the title
		// shows bare text, for example "《Terms》" becomes "Terms".
		if(title != null)
		{
			title = title.replace("《", "").replace("》", "");
		}

		tvTitleBarTitle.setText(title);
		// The address goes through LibCommonUtil.getUrl before loading, the same helper the
		// statement screen uses for its website link.
		webView.loadUrl(LibCommonUtil.getUrl(url));
		
	}
	private void setView() {
		tvTitleBarBack = (ImageView)findViewById(R.id.img_title_bar_main_back);
		tvTitleBarTitle = (TextView)findViewById(R.id.txt_title_bar_main_title);
		webView = (WebView)findViewById(R.id.webView);
	}
	private class WidgetOnClickListener  implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
}
