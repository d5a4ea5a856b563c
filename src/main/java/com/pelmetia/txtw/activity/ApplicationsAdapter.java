package com.pelmetia.txtw.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsarel.app.market.lib.util.AppMarketUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.image.ImageAsyncTaskCallback;
import com.melsarel.library.entity.ApplicationInfo;

import java.util.ArrayList;

/**
 * 抽屉和文件夹里的图标网格; 预置文件夹中未安装的应用显示服务器上的图标。
 */
public class ApplicationsAdapter extends ArrayAdapter<ApplicationInfo> {

	private final Launcher mLauncher;
	private final LayoutInflater mInflater;
	private final boolean mPreset;
	private int mTextColor = Color.WHITE;

	public ApplicationsAdapter(Launcher launcher, ArrayList<ApplicationInfo> apps, boolean preset) {
		super(launcher, 0, apps);
		mLauncher = launcher;
		mPreset = preset;
		mInflater = LayoutInflater.from(launcher);
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ApplicationInfo info = getItem(position);
		final TextView textView = (TextView) (convertView != null ? convertView
				: mInflater.inflate(R.layout.application, parent, false));
		textView.setTag(info);
		textView.setText(info.title);
		textView.setTextColor(mTextColor);
		if (mLauncher.getThemeFont() != null) {
			textView.setTypeface(mLauncher.getThemeFont());
		}
		Drawable icon = info.icon;
		if (icon == null) {
			icon = mLauncher.getResources().getDrawable(android.R.drawable.sym_def_app_icon);
			if (mPreset && !StringUtil.isEmpty(info.imageUrl)) {
				new ImageAsyncTaskCallback(mLauncher, AppMarketUtil.analyLink(mLauncher, info.imageUrl), new ImageAsyncTaskCallback.ImageCallback() {
					@Override
					public void callback(Bitmap result) {
						if (result != null && textView.getTag() == info) {
							info.icon = Utilities.createIconThumbnail(new BitmapDrawable(mLauncher.getResources(), result), mLauncher);
							textView.setCompoundDrawablesWithIntrinsicBounds(null, info.icon, null, null);
						}
					}
				});
			}
		}
		textView.setCompoundDrawablesWithIntrinsicBounds(null, Utilities.createIconThumbnail(icon, mLauncher), null, null);
		return textView;
	}
}
