package com.melsarel.child.view.onekeycleanup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.child.R;
import com.melsarel.child.control.CleanMemoryControl;
import com.melsarel.child.entity.CleanMemoryEntity;

/**
 * 小火箭发射：火箭飞出屏幕的同时清理内存，完成后提示清理结果并重新显示悬浮火箭
 */
public class RocketActivity extends Activity {

	/** 火箭飞行时间 */
	private static final int FLY_DURATION = 1000;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rocket);
		ImageView rocket = (ImageView) findViewById(R.id.iv_rocket);
		TranslateAnimation fly = new TranslateAnimation(0, 0, 0, -getResources().getDisplayMetrics().heightPixels);
		fly.setDuration(FLY_DURATION);
		fly.setFillAfter(true);
		rocket.startAnimation(fly);
		final CleanMemoryEntity entity = CleanMemoryControl.cleanMemory(this);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (entity.getCleanMemory() > 0) {
					ToastUtil.ToastLengthShort(RocketActivity.this, getString(R.string.widget_clean_toast_clean_successful,
							getString(R.string.application_name), entity.getCleanMemory()));
				} else {
					ToastUtil.ToastLengthShort(RocketActivity.this, getString(R.string.widget_clean_toast_clean_fail));
				}
				CleanMemoryControl.sendMemoryBroadcase(RocketActivity.this, entity.getUsedMemory());
				RocketService.startRocketService(RocketActivity.this);
				finish();
			}
		}, FLY_DURATION);
	}
}
