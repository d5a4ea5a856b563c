/*
 * Backs a list where the user picks applications for a user folder, in single-choice or
 * multi-choice mode. The constructor copies the folder's current contents into contentsChange,
 * which holds the working selection. getView marks a row as chosen when any entry there has the
 * same title, and each row's click listener adds to or removes from that list. The result is read
 * through getContents. A selection is identified by its title string, not by the ApplicationInfo
 * object.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetia.txtw.launcher.util.MyApplicationUtils;
import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

public class ChooseApplicationForUserfolderAdapter extends BaseAdapter {

	private ArrayList<ApplicationInfo> applicationInfos;

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * In single-choice mode, this holds the row last picked on this screen; it is null until the
	 * first click.
	 */
	private ChooseApplicationViewHolder choosedApplicationViewHolder;

	private boolean singleChoose;

	/**
	 * Own list filled from the contents passed in, so adding to or removing from it leaves the
	 * caller's list unchanged.
	 */
	private ArrayList<ApplicationInfo> contentsChange = new ArrayList<ApplicationInfo>();

	private int mItemSoftnameTextColor;

	public ChooseApplicationForUserfolderAdapter(Context context,
			ArrayList<ApplicationInfo> applicationInfos,
			ArrayList<ApplicationInfo> contents, boolean singleChoose) {
		this.applicationInfos = applicationInfos;
		this.context = context;

		if (contents != null) {
			contentsChange.addAll(contents);
		}
		
		this.singleChoose = singleChoose;

		layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mItemSoftnameTextColor = ThemeManager.getLauncherThemeResourceGetter().getColor(context, R.color.choose_application_softname_text_color);
	}

	/**
	 * Returns the live working list, not a copy, so later clicks still change what the caller
	 * holds.
	 */
	public ArrayList<ApplicationInfo> getContents() {
		return contentsChange;
	}

	class ChooseApplicationViewHolder {
		ImageView applicationIcon;// 应用程序图标

		TextView applicationName;// 应用程序名称

		ImageView applicationChoosed;// 用户是否已经选中程序

		ApplicationInfo applicationInfo;

		boolean choosed;
	}

	@Override
	public int getCount() {

		return applicationInfos.size();
	}

	@Override
	public Object getItem(int position) {

		return applicationInfos.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ChooseApplicationViewHolder chooseApplicationViewHolder;
		
		if (convertView == null) {
			chooseApplicationViewHolder = new ChooseApplicationViewHolder();
			convertView = layoutInflater.inflate(
					com.pelmetia.txtw.activity.R.layout.choose_application_userfolder_listitem, null);
			chooseApplicationViewHolder.applicationIcon = (ImageView) convertView
					.findViewById(com.pelmetia.txtw.activity.R.id.iv_app_icon);

			chooseApplicationViewHolder.applicationName = (TextView) convertView
					.findViewById(R.id.tv_app_name);

			chooseApplicationViewHolder.applicationChoosed = (ImageView) convertView
					.findViewById(com.pelmetia.txtw.activity.R.id.iv_app_choosed);
			
			chooseApplicationViewHolder.applicationName.setTextColor(mItemSoftnameTextColor);
			
			convertView.setTag(chooseApplicationViewHolder);
		} else {
			chooseApplicationViewHolder = (ChooseApplicationViewHolder) convertView
					.getTag();
		}

		ApplicationInfo applicationInfo = applicationInfos.get(position);
		
		// Reset first, because a recycled row may still show the mark and flag of the app it
		// displayed before.
		chooseApplicationViewHolder.applicationChoosed.setVisibility(View.GONE);
		chooseApplicationViewHolder.choosed = false;
		
		if (contentsChange != null) {
			for (ApplicationInfo ai : contentsChange) {
				
				// Matched by title, so when either of two apps with the same title is in the list,
				// both rows show as chosen.
				if (ai.title.equals(applicationInfo.title)) {
					
					chooseApplicationViewHolder.applicationChoosed.setVisibility(View.VISIBLE);
					
					chooseApplicationViewHolder.choosed = true;
					
					break;
					
				}
			}
		}
		 
		// An icon is fetched only for entries that do not have one yet.
		if (applicationInfo.icon == null) {

			MyApplicationUtils.getApplicationIcon(context, applicationInfo);

		}

		chooseApplicationViewHolder.applicationInfo = applicationInfo;
		chooseApplicationViewHolder.applicationIcon
				.setImageDrawable(applicationInfo.icon);
		chooseApplicationViewHolder.applicationName
				.setText(applicationInfo.title);

		// A new listener is attached on every bind. It reads the holder from the view's tag at
		// click time, so it acts on the app the row shows now.
		convertView.setOnClickListener(new WidgetOnClickListener());

		return convertView;
	}

	/**
	 * Removes only the last entry whose title matches that of ai; if no entry matches, the list is
	 * left unchanged.
	 */
	private void removeItem(ApplicationInfo ai) {
		
		ApplicationInfo removeInfo = null;
		
		for (int i = 0; i < contentsChange.size(); i++) {
			
			ApplicationInfo info = contentsChange.get(i);
			
			if (info.title.equals(ai.title)) {
				
				removeInfo = info;
				
			}

		}
 
		if (removeInfo != null) {
			
			contentsChange.remove(removeInfo);
			
		}
	}

	private class WidgetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			// Single-choice mode keeps at most one entry: the previous pick is unmarked and the
			// list emptied before the new pick is added.
			if (singleChoose) { 
				
				if (choosedApplicationViewHolder != null) {
					
					choosedApplicationViewHolder.applicationChoosed.setVisibility(View.GONE);
					// Passing the list to its own removeAll empties it.
					contentsChange.removeAll(contentsChange);
					choosedApplicationViewHolder.choosed = false;
					
				} else {
					// The first pick on this screen drops the one the folder came with, and the
					// rows are redrawn from the list.
					contentsChange.clear();
					notifyDataSetChanged();
				}
				
				choosedApplicationViewHolder = (ChooseApplicationViewHolder) v.getTag();
				
				choosedApplicationViewHolder.applicationChoosed.setVisibility(View.VISIBLE);
				
				contentsChange.add(choosedApplicationViewHolder.applicationInfo);
				
				choosedApplicationViewHolder.choosed = true;
				
			} else {
				
				// Multi-choice mode toggles the clicked row: a chosen app is removed by title, and
				// an unchosen one is appended.
				ChooseApplicationViewHolder holder = (ChooseApplicationViewHolder) v.getTag();
				
				if (holder.choosed) {
					
					holder.applicationChoosed.setVisibility(View.GONE);
					
					removeItem(holder.applicationInfo);
					
					holder.choosed = false;
					
				} else {
					
					holder.applicationChoosed.setVisibility(View.VISIBLE);
					
					contentsChange.add(holder.applicationInfo);
					
					holder.choosed = true;
				}
				
				
			}
			
			
		}

	}

}
