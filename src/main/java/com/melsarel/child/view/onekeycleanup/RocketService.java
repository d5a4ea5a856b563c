/*
 * Shows a floating overlay badge with the free-memory percentage, which the user can long-press
 * into a rocket and drag onto a launch pad at the bottom of the screen. onStartCommand builds the
 * badge with createIcon and starts a timer that checks every 500 ms whether a home app is in
 * front, posting createIcon to the main thread when the badge is gone. The badge's touch listener
 * schedules longPressedRunnable, which swaps in the fire animation and adds the pad; on release,
 * isReadyToLaunch decides between opening RocketActivity and rebuilding the badge. The badge, pad,
 * animations and orientation flag are static, and removeIcon also removes the pad.
 */
package com.melsarel.child.view.onekeycleanup;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarel.base.utils.MemoryUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.child.R;
import com.melsarel.child.activity.CleanDialogActivity;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.util.ChildSystemInfo;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RocketService extends Service {

	protected static final String TAG = "RocketService";

	/**
	 * Milliseconds the finger must stay down before longPressedRunnable turns the badge into a
	 * rocket.
	 */
	private static int LONG_PRESS_TIME = 500;
	/**
	 * Set by longPressedRunnable and cleared on every ACTION_UP; while true, ACTION_MOVE drags the
	 * rocket and release may launch it.
	 */
	private static boolean isLongPress = false;

	private static TextView icon;
	private static AnimationDrawable mFireAnimationDrawable;
	private static AnimationDrawable mLauncherAnimationDrawable;
	private static View rocket_launcher;
	
	private WindowManager mWindowManager;
	private int mWindowWidth;
	private int mWindowHeight;
	/**
	 * Pad size in pixels, filled in by createLauncher.
	 */
	private static int mLauncherHeight;
	private static int mLauncherWidth;
	private WindowManager.LayoutParams iconParams;
	private WindowManager.LayoutParams launcherParams;
	/**
	 * Set after a tap or a launch so the next createIcon restores the saved position instead of
	 * snapping to an edge.
	 */
	private boolean isRocketLancher = false;
	private Vibrator mVibrator;
	
	private Timer timer;
	private RefreshTask task;
	
	/**
	 * Last badge position; after a drag, y holds the badge's bottom edge (top plus height), not
	 * its top.
	 */
	private float x, y;
	
	private Handler mHandler = new Handler();

	/**
	 * 手机是否是竖屏,如果不是竖屏的话不显示火箭
	 */
	private static boolean isOrientationPortrait = true;

	/**
	 * 服务是否在运行
	 */
	private boolean isRunning;
	
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mWindowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(metrics);
		mWindowWidth = metrics.widthPixels;
		mWindowHeight = metrics.heightPixels;

		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);

		// The start position comes from the last saved preference values.
		x = ChildConstantSharedPreference.getOneKeyCleanUpPositionX(this);
		y = ChildConstantSharedPreference.getOneKeyCleanUpPositionY(this);
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Each start assumes portrait; onConfigurationChanged corrects this when the screen turns.
		isOrientationPortrait = true;
		createIcon();
		isRunning = true;
		// Only one timer per service; repeated starts only rebuild the badge.
		if (timer == null) {
			timer = new Timer();
			task = new RefreshTask();
			// First check runs at once, then every 500 ms.
			timer.scheduleAtFixedRate(task, 0, 500);
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Drops a pending long press so it cannot run against a badge removed just below.
		longPressedHandler.removeCallbacks(longPressedRunnable);
		removeIcon();
		removeLauncher();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		isRunning = false;
		isOrientationPortrait = true;
		super.onDestroy();
	}

	/**
	 * 清理内存后获取可用内存百分比
	 * 
	 * @param context
	 */
	public int getProgress(Context context) {
		// Total memory is read first, then the cleanup runs, then free memory is read, so the
		// result is the free share after cleanup. A zero total gives a non-finite double before
		// the int cast.
		long allMemory = MemoryUtil.getInstantce(context).getTotalMemory(context);
		// 清理内存, 获取当前可用内存
		MemoryUtil.getInstantce(context).cleanMemoryExceptPackage(
				ChildSystemInfo.cleanMemoryExceptPackage);
		long lastMemory = MemoryUtil.getInstantce(context).getFreeMemory(context);
		// Example: 2,000,000 total and 700,000 free gives 0.35 × 100 = 35.
		int progress = (int) ((double) lastMemory / (double) allMemory * 100);
		return progress;
	}

	public void createIcon() {
		// Clearing the old badge and pad first keeps at most one badge on screen.
		removeIcon();

		// Outside portrait no new badge is added, so nothing shows until a later portrait change
		// or timer pass.
		if (isOrientationPortrait) {
			iconParams = new WindowManager.LayoutParams();
			
			// 设置LayoutParams(全局变量）相关参数
			icon = new TextView(getApplicationContext());
			icon.setGravity(Gravity.CENTER);
			icon.setTextColor(Color.WHITE);
			// Building the badge triggers a full memory cleanup through getProgress.
			icon.setText(getProgress(getApplicationContext()) + "%");
			icon.setBackgroundResource(R.drawable.rocket_floating_desktop_tips_rocket_bg);
			iconParams.gravity = Gravity.TOP | Gravity.LEFT;
			
			// After a tap or a launch, the saved position is reused as is.
			if(isRocketLancher){
				iconParams.x = ChildConstantSharedPreference.getOneKeyCleanUpPositionX(this);
				iconParams.y = ChildConstantSharedPreference.getOneKeyCleanUpPositionY(this);
				isRocketLancher = false;
			}else{
				// Snaps to the nearer side: on a 1080 px screen, x = 600 goes to 1080 and x = 400
				// goes to 0; the snapped position is then saved.
				iconParams.x = (int) x > mWindowWidth / 2 ? mWindowWidth : 0;
				iconParams.y = (int) y;
				ChildConstantSharedPreference.setOneKeyCleanUpPositionX(this, iconParams.x);
				ChildConstantSharedPreference.setOneKeyCleanUpPositionY(this, iconParams.y);
			}
			iconParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			iconParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			iconParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
			iconParams.format = PixelFormat.TRANSLUCENT;
			iconParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

			// 自定义的view添加到WM上
			mWindowManager.addView(icon, iconParams);

			icon.setOnTouchListener(new OnTouchListener() {
				
				// Finger offset inside the badge at ACTION_DOWN, subtracted while dragging so the
				// badge does not jump under the finger.
				float startX = 0;
				float startY = 0;
				float newX = 0;
				float newY = 0;

				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						longPressedHandler.postDelayed(longPressedRunnable, LONG_PRESS_TIME);

						startX = event.getX();
						startY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// Lifting before 500 ms cancels the pending long press, making this a tap.
						longPressedHandler.removeCallbacks(longPressedRunnable);
						// Launches only when the badge has become a rocket and is released over
						// the pad, using raw screen coordinates.
						if (isLongPress && isReadyToLaunch((int) event.getRawX(), (int) event.getRawY())) {
							Intent intent = new Intent(RocketService.this, RocketActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							removeIcon();
							removeLauncher();
							isRocketLancher = true;
						} else {
							// A short tap opens the cleanup dialog; either way the badge is
							// rebuilt, which also turns a rocket back into the percentage badge.
							if (!isLongPress) {
								isRocketLancher = true;
								CleanDialogActivity.startActivity(RocketService.this);
							}
							createIcon();
						}
						isLongPress = false;
						break;
					case MotionEvent.ACTION_MOVE:
						if (isLongPress) {
							newX = event.getRawX();
							// iconParams.height is WRAP_CONTENT (-2), so subtracting it adds 2 px
							// to the raised position.
							newY = event.getRawY() - icon.getHeight() - iconParams.height;

							iconParams.x = (int) (newX - startX);
							iconParams.y = (int) (newY - startY);
							mWindowManager.updateViewLayout(icon, iconParams);
							x = iconParams.x;
							y = iconParams.y + icon.getHeight();
							// Called here for its effects: switching the pad image and vibrating
							// while over the pad.
							isReadyToLaunch(event.getRawX(), event.getRawY());
						}
						break;
					}

					return true;
				}
			});
		}
	}

	public static TextView getIcon() {
		return icon;
	}

	private void removeIcon() {
		// The parent check skips a badge that was never added to the window manager.
		if (icon != null && icon.getParent() != null) {
			mWindowManager.removeView(icon);
			icon = null;
		}
		removeLauncher();
	}

	/**
	 * 
	 * <h6>需要显示火箭闪烁的图片</h6>
	 * 
	 *
	 */
	private void createLauncher() {
		removeLauncher();

		launcherParams = new WindowManager.LayoutParams();
		rocket_launcher = new ImageView(getApplicationContext());
		// Gives the pad its blinking idle animation before it is added.
		changelauncherState(false);

		// 设置LayoutParams(全局变量）相关参数
		launcherParams.height = (int) ScreenUtil.convertDpToPixel(80,
				getApplicationContext());
		launcherParams.width = (int) ScreenUtil.convertDpToPixel(200,
				getApplicationContext());
		mLauncherHeight = launcherParams.height;
		mLauncherWidth = launcherParams.width;
		// Centres the pad and puts it flush with the bottom: a 1080 px screen and a 600 px pad
		// gives x = 240.
		launcherParams.x = mWindowWidth / 2 - mLauncherWidth / 2;
		launcherParams.y = mWindowHeight - mLauncherHeight;
		launcherParams.gravity = Gravity.TOP | Gravity.LEFT;
		launcherParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		launcherParams.format = PixelFormat.TRANSLUCENT;
		launcherParams.type = WindowManager.LayoutParams.TYPE_TOAST;

		// 自定义的view添加到WM上
		mWindowManager.addView(rocket_launcher, launcherParams);
		
	}

	private void removeLauncher() {
		if (rocket_launcher != null && rocket_launcher.getParent() != null) {
			mWindowManager.removeView(rocket_launcher);
		}
	}

	/**
	 * true shows the ready image and stops the idle animation; false restores and starts it;
	 * nothing happens before createLauncher has made the pad.
	 */
	private void changelauncherState(final boolean isReadFly) {
		if (rocket_launcher != null) {
			if (isReadFly) {
				rocket_launcher.setBackgroundResource(R.drawable.rocket_desktop_bg_tips_3);
				if (mLauncherAnimationDrawable != null) {
					mLauncherAnimationDrawable.stop();
				}
			} else {
				rocket_launcher.setBackgroundResource(R.drawable.rocket_status_tip);
				// The cast needs rocket_status_tip to be an animation drawable.
				mLauncherAnimationDrawable = (AnimationDrawable) rocket_launcher
						.getBackground();
				if (!mLauncherAnimationDrawable.isRunning()) {
					mLauncherAnimationDrawable.start();
				}
			}
		}
	}

	/**
	 * The point must lie strictly between the pad's left and right edges and below its top; there
	 * is no lower bound. Every call inside the zone vibrates for 100 ms, so dragging over the pad
	 * vibrates on each move event.
	 */
	private boolean isReadyToLaunch(final float x, final float y) {
		
		boolean flag  = true;
		// 检测当前的点是不是在火箭区
		if (x > launcherParams.x && x < (launcherParams.x + launcherParams.width)
				&& y > launcherParams.y) {
			changelauncherState(true);
			mVibrator.vibrate(100);
		} else {
			changelauncherState(false);
			flag = false;
		}
		return flag;
	}

	private final Handler longPressedHandler = new Handler();
	private Runnable longPressedRunnable = new Runnable() {
		@Override
		public void run() {
			// Runs on the main thread 500 ms after ACTION_DOWN and replaces the percentage with
			// the fire animation.
			icon.setBackgroundResource(R.drawable.rocket_fire);
			icon.setText("");
			mFireAnimationDrawable = (AnimationDrawable) icon.getBackground();
			mFireAnimationDrawable.start();
			iconParams.width = LayoutParams.WRAP_CONTENT;
			iconParams.height = LayoutParams.WRAP_CONTENT;
			// With height WRAP_CONTENT (-2), this lifts the rocket by twice its height minus 2: a
			// 100 px badge moves up 198 px.
			iconParams.y = iconParams.y - iconParams.height - icon.getHeight() * 2;
			mWindowManager.updateViewLayout(icon, iconParams);
			createLauncher();
			isLongPress = true;
		}
	};

	/**
	 * 判断当前是否显示着桌面
	 * 
	 * @return true:显示桌面
	 */
	private boolean isHome() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked.
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
		// True when the top task's package belongs to any app that answers the home intent.
		return getHomes().contains(rti.get(0).topActivity.getPackageName());
	}

	/**
	 * 获得属于桌面的应用的应用包名称
	 * 
	 * @return 返回包含所有包名的字符串列表
	 */
	private List<String> getHomes() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = getPackageManager();
		// 属性
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Every activity answering MAIN with the HOME category counts as a home app.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}
		return names;
	}

	private class RefreshTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the timer thread, so the view work is posted to the main-thread handler.
			if (isHome()) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// isRunning stops a post queued just before onDestroy from adding the
						// badge again.
						if (icon == null && isRunning) {
							createIcon();
						}
					}
				});
			}
		}
	}
	
	/**
	 * 
	 * 描述：启动一键清理服务
	 */
	public static void startRocketService(final Context context) {
		
		// The service starts only when all four device and preference checks pass.
		if (!CustomMachineUtil.isCustomMachine(context)
				&& OemConstantSharedPreference.getHaveDeskSate(context) == 0
				&& ChildConstantSharedPreference.isBind(context) && ChildConstantSharedPreference.getOneKeyCleanUp(context)) {
			ChildCommonUtil.startTxtwService(context, RocketService.class);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape or undefined hides the badge and portrait shows it; any other value keeps the
		// previous flag. createIcon then removes the badge and rebuilds it only in portrait.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
			
			isOrientationPortrait = false;
		}

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isOrientationPortrait = true;
		}
		createIcon();
	}
}
