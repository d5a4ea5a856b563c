/*
 * Handles two broadcast actions. The launcher action starts TxtwService and, if a user is logged
 * in, sends the child to the desk. The fare-complete action re-applies per-feature switch states
 * to the desk when a desk is present or the machine is an ordinary custom one. Any
 * LauncherModel.isAddOrDelPerApp result that signals a change sets reflashDesk, which restarts the
 * desk, saves the refresh flag and may refresh an open app drawer. In the other case it only
 * refreshes the no-launcher management screen's adapter, if one is registered.
 */
package com.pelmetia.txtw.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.activity.LauncherModel;
import com.pelmetia.txtw.activity.LsswNoLauncherManageActivity;
import com.pelmetia.txtw.activity.MyLauncherSettings;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.melsarel.child.service.TxtwService;
import com.melsarel.child.util.ChildCommonUtil;
import com.melsarel.child.util.ChildConstantSharedPreference;
import com.melsarel.launcher.config.Config;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.OemConstantSharedPreference;

public class FareCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The two action checks are separate ifs, but the strings differ, so at most one branch
		// runs per broadcast.
		if (action.equals("com.pelmetia.txtw.launcher.receiver.LauncherBroadcastAction")) {
			TxtwService.startService(context);
			
			if(ChildConstantSharedPreference.getUserIsLogin(context)){
				ChildCommonUtil.childGoToDesk(context);
			}
		}
		
		if(action.equals("com.pelmetia.txtw.launcher.receiver.FareCompleteReceiver")){
			// The desk branch runs when Config.IsSCDX is false and the desk state is 1, or on an
			// ordinary custom machine regardless of those two.
			if ((!Config.IsSCDX&&OemConstantSharedPreference.getHaveDeskSate(context) == 1) || CustomMachineUtil.isOrdinaryCustomMachine(context)) {

				boolean reflashDesk = false;

				//每次计费回来根据开关重新设置软件是否添加
				int apkMarketSate = OemConstantSharedPreference.getApkMarketSate(context);
				// The first three checks need the result's first element to be exactly 1, while
				// the last three accept any positive value. A result of 2 therefore sets
				// reflashDesk only in the last three.
				if (LauncherModel.isAddOrDelPerApp(context, apkMarketSate, 2)[0] == 1) {
					reflashDesk = true;
				}
				//删除桌面格式APK管家ITEM
				if(OemConstantSharedPreference.getApkMarketSate(context)!=1){
					LauncherModel.deleteDeskItemByField(context, "itemType", "1006");
				}

				int bibleStudySate = OemConstantSharedPreference.getBibleStudySate(context, 2);
				if (LauncherModel.isAddOrDelPerApp(context, bibleStudySate, 1)[0] == 1) {
					reflashDesk = true;
				}

				int apkRecommendSate = OemConstantSharedPreference.getApkRecommendSate(context, 2);
				if (LauncherModel.isAddOrDelPerApp(context, apkRecommendSate, 5)[0] == 1) {
					reflashDesk = true;
				}

				if (LauncherModel.isAddOrDelPerApp(context, OemConstantSharedPreference.getWisdomTeachingSate(context), 3)[0] > 0) {
					reflashDesk = true;
				}

				if (LauncherModel.isAddOrDelPerApp(context, OemConstantSharedPreference.getTouchReading(context), 7)[0] > 0) {
					reflashDesk = true;
				}

				if (LauncherModel.isAddOrDelPerApp(context, OemConstantSharedPreference.getMsgNoticeSate(context), 4)[0] > 0) {
					reflashDesk = true;
				}
				
				// The desk is restarted first, and then the refresh flag is saved to preferences.
				if (reflashDesk) {
					MyLauncherSettings.restartMdesk(context);
					LauncherConstantSharedPreference.setIsReflashDesk(context,true);
				}

				// Launcher.allAppsOpen and reflashDrawDataSet are static fields shared with
				// Launcher. If the drawer is open but no refresh callback is set, the child is
				// sent to the desk instead.
				if (Launcher.allAppsOpen && reflashDesk) {
					if (Launcher.reflashDrawDataSet != null) {
						Launcher.reflashDrawDataSet.reflashDrawDataSet();
					} else {
						// 去桌面
						ChildCommonUtil.childGoToDesk(context);
					}
				}
			} else {
				// The static callback is called only when set, so this branch does nothing while
				// that screen has not registered one.
				if (LsswNoLauncherManageActivity.reflashAdapter != null) {
					LsswNoLauncherManageActivity.reflashAdapter.reflashAdapter();
				}
			}
		}

	}

}
