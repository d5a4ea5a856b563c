/*
 * Shows app-market recommendations that are not installed on the device. The constructor filters
 * the given list once, keeping entries whose package name is not found installed, so a later
 * install does not remove a row until a new adapter is built. getView binds each entry's title,
 * HTML description and icon. It loads the icon through an AsyncImageLoader given the resolved link
 * and falls back to a default folder image. The same loader is handed to AsyncImageListView
 * through getImageLoader, which is part of the AsyncImageAdapter interface.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarel.app.market.lib.entity.AppMarketApplicationEntity;
import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.application.ApplicationManageUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.base.utils.image.SyncImageLoader;
import com.melsarel.child.R;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.view.AsyncImageListView;

import java.util.ArrayList;

public class WidgetMarketAdapter extends BaseAdapter implements AsyncImageListView.AsyncImageAdapter{

	private ArrayList<AppMarketApplicationEntity> list;
	
	private Context mContext;
	private AsyncImageLoader imageLoader;
	private Drawable installDrawable;
	private LayoutInflater inflater;
	private Drawable defaultIcon;
	
	public WidgetMarketAdapter(Context ctx, ArrayList<AppMarketApplicationEntity> list) {
		this.mContext = ctx;
		this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This must run after mContext is set, because the install check uses it. The filtered
		// copy becomes this.list, and the caller's list is not kept.
		filterInstalledApplication(list);
		installDrawable = ThemeManager.getLauncherThemeResourceGetter()
									  .getDrawable(ctx, R.drawable.desk_ic_appwidget_app_market_install_icon);
		imageLoader = new AsyncImageLoader(ctx);
		defaultIcon = mContext.getResources().getDrawable(com.pelmetia.txtw.activity.R.drawable.ic_widget_app_market_folder);
	}

	// keeps only the applications that are not installed yet
	private void filterInstalledApplication(ArrayList<AppMarketApplicationEntity> list) {
		// A fresh list is built even when the input is null, so getCount then returns 0.
		this.list = new ArrayList<AppMarketApplicationEntity>();
		
		if (list != null) {
			for (AppMarketApplicationEntity appInfo : list) {
				if (!ApplicationManageUtil.checkIsIntalledByPkgName(mContext, appInfo.getPackageName())) {
					this.list.add(appInfo);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		if ( convertView == null ) {
			convertView = inflater.inflate(com.pelmetia.txtw.activity.R.layout.widget_market_recommend_item, null);
			hold = new ViewHolder();
			hold.ivIcon = (ImageView) convertView.findViewById(com.melsarel.message.R.id.iv_icon);
			hold.tvTitle = (TextView) convertView.findViewById(com.melsarel.message.R.id.tv_title);
			hold.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			hold.ivInstall = (ImageView) convertView.findViewById(com.pelmetia.txtw.activity.R.id.iv_install_icon);
			hold.llyContainer = (LinearLayout) convertView.findViewById(com.pelmetia.txtw.activity.R.id.lly_container);
			
			// The install badge and the themed row background do not change per entry, so they are
			// set only at inflation.
			hold.ivInstall.setBackgroundDrawable(installDrawable);
			hold.llyContainer.setBackgroundDrawable(ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, R.drawable.widget_sms_item_bg));
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		
		AppMarketApplicationEntity info = list.get(position);
		// The icon link is first resolved by AppMarketUtil.analyLink, and that resolved string is
		// both the view's tag and the loader's input.
		String imgUrl = AppMarketUtil.analyLink(mContext, info.getIconUrl());
		hold.ivIcon.setTag(imgUrl);
		Drawable drawable = imageLoader.loadDrawable(hold.ivIcon, imgUrl);
		// Every bind sets either the loaded drawable or the default icon, so a recycled row never
		// keeps the previous entry's image.
		if (drawable == null) {
			hold.ivIcon.setBackgroundDrawable(defaultIcon);
		} else {
			hold.ivIcon.setBackgroundDrawable(drawable);
		}
		
		hold.tvTitle.setText(info.getTitle().trim());
		// An empty description clears text left by a recycled row. Otherwise the description is
		// parsed with Html.fromHtml, so its markup is rendered.
		if (StringUtil.isEmpty(info.getDesc())) {
			hold.tvDesc.setText("");
		} else {
			hold.tvDesc.setText(Html.fromHtml(info.getDesc()));
		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView ivIcon;
		public TextView tvTitle;
		public TextView tvDesc;
		public ImageView ivInstall;
		public LinearLayout llyContainer;
	}

	@Override
	public AsyncImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	public SyncImageLoader getAsyncImageLoader() {
		return null;
	}
}
