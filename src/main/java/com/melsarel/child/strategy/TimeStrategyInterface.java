/*
 * Declares operations for a time-based strategy: reading the current strategy as a boolean array,
 * applying it by time period or by a one-key protect mode, and setting or clearing manual unlock,
 * one-key screen and network state.
 */
package com.melsarel.child.strategy;

import android.content.Context;

import java.util.Date;

public interface TimeStrategyInterface {

	public boolean[] getCurrentStrategy();
	public boolean[] getCurrentStrategy(Context context);
	
	public void executeTimePeriodStrategy(Context context);
	
	/**
	 * The current time is passed in by the caller, along with the protect mode as an int.
	 */
	public void executeTimePeriodStrategyOfOneKey(Context context, int oneKeyProtectMode, Date currentTime);
	
	public int getTimeConvertFamilyTimeIndex(Context context, Date date);
	
	public void clearOneKeyScreen(Context context);
	
	public void clearOneKeyNetwork(Context context);
	
	public void notifyNetChanged(Context context, boolean netIsDisconnect);
	
	public void clearManuallyUnlock(Context context);
	
	public void manuallyUnlock(Context context);
	
	public void initCurrentStrategy(Context context);
	
}
