package com.melsarel.child.float_view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melsarel.child.R;
import com.melsarel.child.activity.BindActivity;

/**
 * 未绑定时显示的悬浮按钮，点击打开绑定界面
 */
public class FloatService extends Service {

	private WindowManager mWindowManager;
	private TextView mFloatView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		mFloatView = new TextView(getApplicationContext());
		mFloatView.setText(R.string.str_bind_account);
		mFloatView.setBackgroundResource(R.drawable.rocket_floating_desktop_tips_rocket_bg);
		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), BindActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowManager.addView(mFloatView, params);
	}

	@Override
	public void onDestroy() {
		mWindowManager.removeView(mFloatView);
		super.onDestroy();
	}
}
