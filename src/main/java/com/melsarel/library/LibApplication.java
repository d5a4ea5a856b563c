package com.melsarel.library;

import android.app.Activity;
import android.app.Application;

import com.melsarel.library.receiver.SystemTimeTickReceiver;
import com.melsarel.library.receiver.TimeChangedReceiver;
import com.melsarel.library.util.service.data.ServiceTimeDataSynch;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用：记录打开的页面以便统一退出，启动时注册时间广播以维护服务器时间
 */
public class LibApplication extends Application {
	private static final String TAG = LibApplication.class.getSimpleName();

	private static LibApplication instance;

	/** 打开着的页面，由BaseActivity/BaseFragmentActivity登记 */
	private final List<Activity> activityAlive = new LinkedList<Activity>();

	public static LibApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 系统时间广播：矫正时间并通知监听器；分钟定时广播：每36次同步一次服务器时间
		SystemTimeTickReceiver.registerReceiver(this, TAG);
		TimeChangedReceiver.registerReceiver(this, TAG);
		TimeChangedReceiver.addTimeChangedInterface(ServiceTimeDataSynch.listener);
	}

	public void addActivity(Activity activity) {
		activityAlive.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityAlive.remove(activity);
	}

	public List<Activity> getActivityAlive() {
		return activityAlive;
	}

	/**
	 * 关闭所有页面
	 */
	public void exit() {
		for (Activity activity : new ArrayList<Activity>(activityAlive)) {
			activity.finish();
		}
		activityAlive.clear();
	}
}
