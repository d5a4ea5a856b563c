/*
 * Applies the screen-lock side of a time-period mode: modes 1 and 3 lock the screen, and any other
 * mode unlocks it. Before the first lock it stores the current media volume, ringer volume and
 * ringer mode so recoverRingtone can restore them, and the persisted execute-lock flag records
 * whether a lock is active. Unlocking is announced by a broadcast rather than by closing the lock
 * screen directly. The network methods are empty.
 */
package com.melsarel.child.strategy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.child.activity.ScreenLockActivity;
import com.melsarel.child.control.ScreenLockControl;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.child.view.onekeycleanup.RocketService;

/**
 * 手机管控，暂时只有锁屏
 *
 */
public class PhoneScreenStrategy implements TimePeriodOperateInterface{
	private static PhoneScreenStrategy mPhoneScreenStrategy = new PhoneScreenStrategy();
	
	public static PhoneScreenStrategy getInstance(){
		return mPhoneScreenStrategy;
	}
	
	
	@Override
	public void executeTimePeriodStrategy(Context context, int mode) {
		if(mode==1||mode==3){
			// Audio is saved only on the transition into a lock, so repeated lock calls don't
			// overwrite the original values with lock-time ones.
			boolean isLock = ChildConstantSharedPreference.getExecuteLock(context);
			//尚未锁定时保存铃音
			if(!isLock){
				/** 保存之前的铃音数据 **/
				saveRingtone(context);
			}
			ChildConstantSharedPreference.setExecuteLock(context, true);
			
			startScreenLockActivity(context);
		}else{
			ChildConstantSharedPreference.setExecuteLock(context, false);
			executeUnLockStrategy(context);
		}
	}
	
	/**
	 * 解锁/ 放弃锁屏，发送解锁广播
	 * @param context
	 */
	private void executeUnLockStrategy(Context context){
		// Unlock is signalled only through this broadcast action.
		Intent intent = new Intent("com.pelmetia.txtw_lib.unluck");
		context.sendBroadcast(intent);
	}
	
	/**
	 * 保存当前的媒体音量、铃声音量和铃声模式
	 * @param context
	 */
	public void saveRingtone(Context context) {

		ChildConstantSharedPreference.setScreenLockMultiMediaVolume(context, ChildCommonUtil.getCurrentMultiMediaVolume(context));

		ChildConstantSharedPreference.setScreenLockRingValue(context, ChildCommonUtil.getCurrentRingerVolume(context));

		ChildConstantSharedPreference.setScreenLockRingMode(context, ChildCommonUtil.getRingerMode(context));
	}
	/**
	 * 恢复铃音
	 * @param context
	 */
	public void recoverRingtone(Context context) {
		// Audio is restored only in silent lock mode. Otherwise the saved values are left unused.
		if(ScreenLockControl.isLockModeSilent(context)){
			ChildCommonUtil.setRingerMode(context, 
					ChildConstantSharedPreference.getScreenLockRingMode(context));

			ChildCommonUtil.setStreamVolume(context, AudioManager.STREAM_RING,ChildConstantSharedPreference.getScreenLockRingValue(context), 0);

			ChildCommonUtil.setStreamVolume(context, AudioManager.STREAM_MUSIC,ChildConstantSharedPreference.getScreenLockMultiMediaVolume(context), 0);
		}
	}
	
	/**
	 * 启动锁屏界面
	 */
	public void startScreenLockActivity(Context context) {
		// Inside the package named here, a different lock activity is started by class name.
		if("com.lanveno.txtw.classroom".equals(context.getPackageName())){
			StartActivityUtil.startActivity(context,"com.lanveno.txtw.classroom","com.lanveno.txtw.classroom.activity.ClassroomScreenLockActivity");
		}else{
			Intent intent = new Intent(context.getApplicationContext(), ScreenLockActivity.class);
			// NEW_TASK lets the activity start from a non-Activity context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
		/** 开启一键清理时关闭加速服务 **/
		if(ChildConstantSharedPreference.getOneKeyCleanUp(context)){
			ChildCommonUtil.stopTxtwService(context, RocketService.class);
		}
	}


	/**
	 * Network control is handled elsewhere, so this strategy leaves it untouched.
	 */
	@Override
	public void disconnectNetwork(Context context) {
		
	}


	@Override
	public void connectNetwork(Context context) {
		
	}
}
