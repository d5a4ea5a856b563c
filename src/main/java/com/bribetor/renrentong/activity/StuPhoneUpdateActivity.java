/*
 * Shows a dialog-style prompt for a new app version, using the "desc" and "url" extras from the
 * launching intent. The confirm button stores the URL in a global field, starts V2UpdateService
 * and closes the prompt. The cancel button only closes it.
 */
package com.bribetor.renrentong.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.update.V2UpdateService;
import com.bribetor.renrentong.constant.GlobalVariables;

/**
 * 手机版本更新
 */
public class StuPhoneUpdateActivity extends Activity{
	
	/**更新按钮*/
	private Button yesBtn;
	/**取消按钮*/
	private Button cancelBtn;
	/**更新内容*/
	private String desc;
	/**更新url*/
	private String url;
	/**版本号*/
	private String version;
	/**更新标题*/
	private TextView title;
	/**更新内容*/
	private TextView updatecontent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yxt_dialog_update);
		// getStringExtra returns null when the extra is absent, so desc or url may be null here.
		desc = this.getIntent().getStringExtra("desc");
		url = this.getIntent().getStringExtra("url");
		version = this.getIntent().getStringExtra("version");
		title = (TextView) findViewById(R.id.title);
		updatecontent = (TextView) findViewById(R.id.updatecontent);
		title.setText("发现新版本");
		// The title is fixed text, and the body shows whatever description the caller supplied.
		updatecontent.setText(desc);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		yesBtn = (Button) findViewById(R.id.yes_btn);
		yesBtn.setOnClickListener(new UpdateOnclickListener());
		cancelBtn.setOnClickListener(new CancelOnclickListener());
	}
  
	/**
	 * 下载新版本并执行更新操作
	 */
	protected void downLoadApkback() {
		try {
			Intent it = new Intent(this, V2UpdateService.class);
			// The service intent carries no extras, so the download URL reaches it only through
			// this shared static field, which is assigned before startService.
			GlobalVariables.downLoadUrl=url;
			this.startService(it);
			// The prompt closes as soon as the service has been requested; it does not wait for
			// the download.
			finish();
		} catch (Exception e) {
			// The failure toast appears only if building the intent or startService throws. Later
			// download errors are not caught here.
			Toast.makeText(StuPhoneUpdateActivity.this, "亲，升级失败，请检查您的网络...", Toast.LENGTH_LONG)
					.show();
			e.printStackTrace();
		}
	}

	/**
	 * 取消更新监听
	 */
	class CancelOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	/**
	 * 确认更新监听
	 */
	class UpdateOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			downLoadApkback();
		}
	}
}
