package com.melsarel.child.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.melsarel.child.ChildBaseActivity;
import com.melsarel.child.R;

/**
 * 节假日通知详情
 */
public class NotifyDetailActivity extends ChildBaseActivity {

	/** intent 传递标题的KEY */
	public static final String title = "title";
	/** intent 传递内容的KEY */
	public static final String content = "content";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_detail);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			((TextView) findViewById(R.id.tv_title)).setText(bundle.getString(title));
			String text = bundle.getString(content);
			((TextView) findViewById(R.id.tv_content)).setText(text == null ? null : Html.fromHtml(text));
		}
	}
}
