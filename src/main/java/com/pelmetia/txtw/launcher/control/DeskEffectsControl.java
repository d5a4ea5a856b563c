/*
 * Shows a dialog listing the desktop transition effects from a string array and stores the user's
 * choice. showEffectsDialog builds the adapter and dialog, keeps the dialog in a field, then
 * attaches a click listener to its list. The listener writes the random-effect flag and the chosen
 * position to preferences and closes the dialog through that field. The field is replaced on each
 * call, so the listener dismisses whichever dialog was shown last.
 */
package com.pelmetia.txtw.launcher.control;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmetia.txtw.activity.AlmostNexusSettingsHelper;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.DeskEffectsAdapter;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.component.ListViewDialogUtil;

public class DeskEffectsControl {
	ListViewDialogUtil dialogUtil = null;
	public void showEffectsDialog(Activity mActvity){
		String dialogTitle = mActvity.getResources().getString(R.string.select_desk_effects);
		String[] deskEffects = mActvity.getResources().getStringArray(R.array.desk_effects_array);
		DeskEffectsAdapter adapter = new DeskEffectsAdapter(mActvity, deskEffects);
		dialogUtil = new ListViewDialogUtil(dialogTitle, adapter, mActvity, null);
		dialogUtil.show();
		// The list view is fetched from the dialog helper after show(), and the listener is
		// attached to it there.
		ListView effectsListView = dialogUtil.getListView();
		effectsListView.setOnItemClickListener(new ListViewOnItemClickListener(mActvity,deskEffects));
	}
	
	private class ListViewOnItemClickListener implements AdapterView.OnItemClickListener{
		private Activity activity;
		private String[] deskEffects;
		
		public ListViewOnItemClickListener(Activity mActvity,String[] mDeskEffects){
			this.deskEffects = mDeskEffects;
			this.activity = mActvity;
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// the last entry selects random effects
			if(position != deskEffects.length - 1){
				LauncherConstantSharedPreference.setIsRandomEffect(activity, -1);
			}else{
				LauncherConstantSharedPreference.setIsRandomEffect(activity, 1);
			}
			// The raw position is stored as the style even for the random entry, so the array
			// order defines the style values.
			AlmostNexusSettingsHelper.setScreenTransitionStyle(activity, position);
			dialogUtil.dismissListViewDialog();
		}
		
	}
}
