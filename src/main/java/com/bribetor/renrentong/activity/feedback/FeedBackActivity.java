package com.bribetor.renrentong.activity.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bribetor.renrentong.R;
import com.bribetor.renrentong.activity.BaseActivity;
import com.bribetor.renrentong.util.CommonURl;
import com.bribetor.renrentong.util.SocketHttpRequester;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈：内容连同账号、省份提交到反馈接口
 */
public class FeedBackActivity extends BaseActivity {
	private EditText edContent;
	private String userAccount;
	private String provinceCode;

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			disProgressDialog();
			if (msg.what == 200) {
				Toast.makeText(FeedBackActivity.this, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(FeedBackActivity.this, "提交失败，请稍后重试.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yxt_feedback);
		userAccount = getIntent().getStringExtra("userAccount");
		provinceCode = getIntent().getStringExtra("provinceCode");
		edContent = (EditText) findViewById(R.id.wentifankui);
		((Button) findViewById(R.id.fb_cancell)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.fb_confirm)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = edContent.getText().toString().trim();
				if (content.equals("")) {
					edContent.setError("请填写反馈内容！");
					return;
				}
				showProgressDialog("请稍候.");
				new Thread(new Runnable() {
					@Override
					public void run() {
						int what = 500;
						try {
							Map<String, String> req = new HashMap<String, String>();
							req.put("userAccount", userAccount);
							req.put("provinceCode", provinceCode);
							req.put("content", content);
							byte[] data = SocketHttpRequester.post(CommonURl.USER_FEEDBACK, req, "UTF-8");
							if (data != null && "200".equals(new JSONObject(new String(data, "utf-8")).getString("code"))) {
								what = 200;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(what);
					}
				}).start();
			}
		});
	}
}
