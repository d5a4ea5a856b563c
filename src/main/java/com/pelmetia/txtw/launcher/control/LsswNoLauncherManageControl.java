/*
 * Builds the tiles, each a title and an icon, for the no-launcher management screen, and refreshes
 * the recommended-app count that picks the market tile's icon. The constructor fills an ordered
 * map from title string resource to icon drawable resource. getShowEntity removes entries whose
 * stored feature state is off, swaps some icons and turns what remains into ShowControlEntity
 * objects. onLoadRecommApplicationCount fetches the count in the background, saves it and asks the
 * activity to rebuild its adapter, so a later getShowEntity call sees the new count.
 */
package com.pelmetia.txtw.launcher.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.pelmetia.txtw.activity.LsswNoLauncherManageActivity;
import com.pelmetia.txtw.launcher.entity.ShowControlEntity;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.melsarel.app.market.lib.factory.AppMarketFactory;
import com.melsarel.app.market.lib.util.AppMarketSystemInfo;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.library.R;
import com.melsarel.library.util.CustomMachineUtil;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.OemConstantSharedPreference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LsswNoLauncherManageControl {
	/**
	 * The map's insertion order fixes the tile order; removals and icon swaps made by
	 * getShowEntity change this map, so they carry over to later calls on the same instance.
	 */
	@SuppressLint("UseSparseArrays")
	LinkedHashMap<Integer,Integer> hashMap=new LinkedHashMap<Integer,Integer>();
	
	public LsswNoLauncherManageControl(){
		hashMap.put(R.string.str_app_market_widget, com.pelmetia.txtw.activity.R.drawable.img_appmarket);
		hashMap.put(com.pelmetia.txtw.activity.R.string.browser, com.melsarel.child.R.drawable.img_green_brower_installed);
	    hashMap.put(com.melsarel.child.R.string.str_win_exam, com.pelmetia.txtw.activity.R.drawable.img_win);
	    hashMap.put(com.melsarel.child.R.string.str_sync_teach, com.pelmetia.txtw.activity.R.drawable.img_teaching);
	    hashMap.put(com.melsarel.child.R.string.str_emulation_experiment, com.melsarel.child.R.drawable.ic_emulation_experiment);
	    hashMap.put(com.pelmetia.txtw.activity.R.string.str_screenlock_wisdom_teach, com.melsarel.launcher.theme.R.drawable.ic_wisdom_teach_logo);
	    hashMap.put(com.pelmetia.txtw.activity.R.string.str_message_center, com.pelmetia.txtw.activity.R.drawable.img_message);
	    hashMap.put(com.pelmetia.txtw.activity.R.string.str_touch_reading, com.melsarel.child.R.drawable.ic_touch_reading);
	    hashMap.put(com.pelmetia.txtw.activity.R.string.str_audio_tutorials, com.pelmetia.txtw.activity.R.drawable.audio_tutorials);
	    hashMap.put(com.pelmetia.txtw.activity.R.string.str_simulation, com.pelmetia.txtw.activity.R.drawable.simulation);
	    hashMap.put(com.pelmetia.txtw.activity.R.string.str_classical_tours, com.pelmetia.txtw.activity.R.drawable.classical_tours);
	    hashMap.put(com.pelmetia.txtw.activity.R.string.str_limit_application, com.melsarel.child.R.drawable.ic_limit_application);
	}
	
	
	public List<ShowControlEntity> getShowEntity (Context mContext) {	


		// A stored state of 0 hides the tile; any other value leaves it in.
		if(OemConstantSharedPreference.getApkMarketSate(mContext)==0){
			hashMap.remove(R.string.str_app_market_widget);
		}

		// A single state value removes three tiles at once.
		if (OemConstantSharedPreference.getBibleStudySate(mContext, 2) == 0) {
			hashMap.remove(com.melsarel.child.R.string.str_win_exam);
			hashMap.remove(com.melsarel.child.R.string.str_sync_teach);
			hashMap.remove(com.melsarel.child.R.string.str_emulation_experiment);
		}

		if (OemConstantSharedPreference.getWisdomTeachingSate(mContext) == 0) {
			hashMap.remove(com.pelmetia.txtw.activity.R.string.str_screenlock_wisdom_teach);
		}
		if (OemConstantSharedPreference.getMsgNoticeSate(mContext) == 0) {
			hashMap.remove(com.pelmetia.txtw.activity.R.string.str_message_center);
		}
		// This can remove keys already removed by the two checks above; removing an absent key
		// changes nothing.
		if (LibConstantSharedPreference.getVersion(mContext) == 1) { // 版本控制，1为无智教无消息
			hashMap.remove(com.pelmetia.txtw.activity.R.string.str_screenlock_wisdom_teach);
			hashMap.remove(com.pelmetia.txtw.activity.R.string.str_message_center);
		}
		if (OemConstantSharedPreference.getAudioTutorialsState(mContext) == 0) {
			hashMap.remove(com.pelmetia.txtw.activity.R.string.str_audio_tutorials);
		}
		if (OemConstantSharedPreference.getSimulationState(mContext) == 0) {
			hashMap.remove(com.pelmetia.txtw.activity.R.string.str_simulation);
		}
		if (OemConstantSharedPreference.getClassicalToursState(mContext) == 0) {
			hashMap.remove(com.pelmetia.txtw.activity.R.string.str_classical_tours);
		}
		
		if (OemConstantSharedPreference.getTouchReading(mContext) == 0) {
			hashMap.remove(com.pelmetia.txtw.activity.R.string.str_touch_reading);
		}
		
		// The limit-application tile is kept only on machines that pass isLwMachine.
		if(!CustomMachineUtil.isLwMachine(mContext)){
		    hashMap.remove(com.pelmetia.txtw.activity.R.string.str_limit_application);
		}
		
		int i=0;
		List<ShowControlEntity> list = new ArrayList<ShowControlEntity>();
		// The loop never adds or removes keys: put on an existing key only replaces its value, so
		// iteration continues, and the entity built below reads the swapped icon.
		for (Iterator it = hashMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys are compared by their string form; a missing package switches the browser tile
			// to the uninstalled icon, and that swap stays in the map for later calls.
			if(entry.getKey().toString().equals(String.valueOf(com.pelmetia.txtw.activity.R.string.browser))&&!ApplicationManageUtil.checkIsIntalledByPkgName(mContext,"com.browser.txtw")) {
				hashMap.put(com.pelmetia.txtw.activity.R.string.browser, com.melsarel.child.R.drawable.img_green_brower_uninstall);
			}
			// The market count comes from onLoadRecommApplicationCount; any count above 0 gives
			// the market tile its tip icon.
			if(entry.getKey().toString().equals(String.valueOf(R.string.str_app_market_widget))&&LauncherConstantSharedPreference.getMarketCount(mContext)>0) {
				hashMap.put(R.string.str_app_market_widget, com.pelmetia.txtw.activity.R.drawable.img_appmarket_has_tip);
			}
			ShowControlEntity entity=new ShowControlEntity();
			entity.setTitle(mContext.getString((Integer)entry.getKey()));
			entity.setIcon(mContext.getResources().getDrawable((Integer)entry.getValue()));
			list.add(entity);
			i++;
		 }
		return list;
	}
	private boolean isRecommApplicationCount=false;
	/**
	 * 推荐应用数量查询
	 */
	public void onLoadRecommApplicationCount(final Context mContext) {

		// The flag blocks a second request while one is running; the post handler clears it
		// whatever the result.
		if (!isRecommApplicationCount) {
			isRecommApplicationCount = true;
			AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {

				@Override
				public Void call() {
					return null;
				}
			}, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {

				@Override
				public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {

					// Runs in the background call; the returned map is read by handle below.
					Map<String, Object> dataMap = new AppMarketFactory().downloadAppMarketRecomApplicationEntitys(
							mContext, AppMarketSystemInfo.TYPE_ID_COMMEND[1], 1, 0, "");

					return dataMap;
				}

			}, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {

				@Override
				public void handle(Map<String, Object> result) {

					// The stored count changes only when ret equals Integer 0; otherwise the
					// previous count is kept.
					if (result != null && result.containsKey("ret") && result.get("ret").equals(0)) {
							if(result.get("count")!=null){
								// A positive count is stored, and if the context is the management
								// activity its adapter is rebuilt so the market tile can switch
								// icons; a zero or missing count stores 0 without a refresh.
								int count=(Integer) result.get("count");
								if(count>0){
									LauncherConstantSharedPreference.setMarketCount(mContext, count);
									if ((Activity) mContext instanceof LsswNoLauncherManageActivity) {
										((LsswNoLauncherManageActivity) mContext).setAdapter();
									}
								}else{
									LauncherConstantSharedPreference.setMarketCount(mContext,0);
								}
							}else{
								LauncherConstantSharedPreference.setMarketCount(mContext,0);
							}
					}
					isRecommApplicationCount = false;
				}
			}, null);
		}

	}
}
