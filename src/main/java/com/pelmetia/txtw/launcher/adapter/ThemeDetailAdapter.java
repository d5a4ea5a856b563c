/*
 * Shows the preview images of one theme, one page for each entry in its content detail path list,
 * each sized to two-thirds of the screen. A theme with an empty download path is local, and its
 * previews come from drawables named by position. The built-in default theme reads them from this
 * app's resources, using a "_child" variant unless the age group is 1. Other local themes read
 * them from their own package through ThemeManager. Downloadable themes load each path from the
 * server asynchronously.
 */
package com.pelmetia.txtw.launcher.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmetia.txtw.activity.R;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

public class ThemeDetailAdapter extends BaseAdapter {
	private ThemeEntity themeEntity;
	private Context mContext;
	private int imageWidth, imageHeight;

	public ThemeDetailAdapter(Context context, ThemeEntity themeEntity) {
		super();
		this.themeEntity = themeEntity;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The count comes from the path list even for local themes, so that list decides how many
		// previews are looked up.
		return themeEntity.getContentDetailPathList().size();
	}

	@Override
	public Object getItem(int position) {
		return themeEntity.getContentDetailPathList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Overwritten on each getView; the listener uses the ImageView handed to its callback, not
	 * this field.
	 */
	private ImageView imageView;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.theme_choose_detail_item, null);
		}

		imageView = (ImageView) convertView.findViewById(R.id.iv_theme_detail_icon);
		// On a 1080×1920 screen: 1080/3*2=720 wide and 1920/3*2=1280 high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext) / 3 * 2, ScreenUtil.getScreenHeight(mContext) / 3 * 2);
		imageView.setLayoutParams(params);
		Drawable drawable = null;
		// no download path: the theme is local, previews come from resources
		if (StringUtil.isEmpty(themeEntity.getDownloadPath())) {
			if ("txtw.Default theme".equals(themeEntity.getPackageName())) {
				int ageGroup = LibConstantSharedPreference.getAgeGroup(mContext);
				if (ageGroup == 1) {
					// The "0" is fixed text, so position 0 gives theme_preview_01 and position 9
					// gives theme_preview_010.
					drawable = mContext.getResources().getDrawable(
							mContext.getResources().getIdentifier("theme_preview_0" + (position + 1), "drawable", mContext.getPackageName()));
				} else {
					drawable = mContext.getResources().getDrawable(
							mContext.getResources().getIdentifier("theme_preview_0" + (position + 1) + "_child", "drawable", mContext.getPackageName()));
				}
			} else {
				// Resource name in "package:type/name" form, looked up inside the theme's own
				// package.
				String path = themeEntity.getPackageName() + ":drawable/theme_preview_0" + (position + 1);
				drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(mContext, path, themeEntity.getPackageName());
			}
		} else {
			// Only loads when a path exists for this position; otherwise drawable stays null and
			// the image is cleared.
			if (themeEntity.getContentDetailPathList() != null && themeEntity.getContentDetailPathList().size() > position) {
				drawable = new AsyncImageLoader(mContext).loadDrawable(imageView,
						LibSystemInfo.getIcServiceAddress(mContext, themeEntity.getContentDetailPathList().get(position))
								+ themeEntity.getContentDetailPathList().get(position), new OnThumbnailImageLoadListener(), null);
			}
		}
		// A null result from the async loader clears the image until onImageLoad sets the
		// downloaded one.
		imageView.setImageDrawable(drawable);
		return convertView;
	}

	class OnThumbnailImageLoadListener implements AsyncImageLoader.OnImageLoadListener {
		@Override
		public void onImageLoad(ImageView imageView, String url, Drawable drawable) {
			imageView.setImageDrawable(drawable);
		}

		@Override
		public void onError(ImageView imageView, String url) {
			
		}
	}
}
