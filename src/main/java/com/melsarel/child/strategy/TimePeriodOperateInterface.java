package com.melsarel.child.strategy;

import android.content.Context;

/**
 * 时间段策略的执行者：锁屏/解屏、断网/联网
 */
public interface TimePeriodOperateInterface {
	/**
	 * @param mode TimeStrategy.PROTECT_MODE_*
	 */
	public void executeTimePeriodStrategy(Context context, int mode);

	public void disconnectNetwork(Context context);

	public void connectNetwork(Context context);
}
