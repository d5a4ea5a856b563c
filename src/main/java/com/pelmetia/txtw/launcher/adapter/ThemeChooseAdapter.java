/*
 * Lists themes, each with a name, a thumbnail and a mark on the theme whose package matches the
 * stored selection. Callers fill the list with clearData and addThemeEntities; neither calls
 * notifyDataSetChanged, so the list view redraws only after the caller notifies it. getView takes
 * the thumbnail from one of two sources. For entity type 2 it loads a server URL asynchronously
 * through OnThumbnailImageLoadListener, and for type 1 it asks ThemeControl.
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
import android.widget.TextView;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.control.ThemeControl;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

import java.util.ArrayList;
import java.util.List;

public class ThemeChooseAdapter extends BaseAdapter {
	private List<ThemeEntity> themeList = new ArrayList<ThemeEntity>();
	private int type = 0;
	private Context ctx;
	/**
	 * Static, so the size is shared by every instance; both values stay 0 until an installed theme
	 * is first bound.
	 */
	private static int imageWidth, imageHeight;
	private LayoutInflater inflater;
	private ThemeControl mThemeControl;

	public ThemeChooseAdapter(Context ctx, int type) {
		super();
		this.ctx = ctx;
		this.type = type;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mThemeControl = new ThemeControl();
	}

	public void clearData() {
		themeList.clear();
	}

	public void addThemeEntities(List<ThemeEntity> themeEntities) {
		themeList.addAll(themeEntities);
	}

	@Override
	public int getCount() {
		return themeList.size();
	}

	@Override
	public Object getItem(int position) {
		return themeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.theme_choose_item, null);
			viewHolder.tvThemeName = (TextView) convertView.findViewById(R.id.tv_theme_name);
			viewHolder.ivChooseTheme = (ImageView) convertView.findViewById(R.id.iv_choose_theme);
			viewHolder.ivThumbnails = (ImageView) convertView.findViewById(R.id.iv_thumbnails);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ThemeEntity themeEntity = themeList.get(position);
		viewHolder.tvThemeName.setText(themeEntity.getTitle());
		// Package name of the selected theme, compared below to show or hide the check mark.
		String packageName = ThemeSharedPreference.getThemePackageName(ctx, "txtw.Default theme");
		Drawable drawable = null;
		// Rows bound before the size is known keep the layout's own size.
		if (imageWidth > 0 && imageHeight > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
			viewHolder.ivThumbnails.setLayoutParams(params);
		}

		// A recycled row may still carry an older URL; clearing it stops a late download from an
		// earlier row landing here.
		viewHolder.ivThumbnails.setTag(null);
		// type 2: remote theme, thumbnail loaded from the server; type 1: installed theme
		if (themeEntity.getType() == 2) {
			String path = LibSystemInfo.getIcServiceAddress(ctx, themeEntity.getScreenshotSmall()) + themeEntity.getScreenshotSmall();
			// The listener applies a downloaded image only while the tag still equals this path.
			viewHolder.ivThumbnails.setTag(path);
			drawable = new AsyncImageLoader(ctx).loadDrawable(viewHolder.ivThumbnails, path, new OnThumbnailImageLoadListener(viewHolder), null);
		} else if (themeEntity.getType() == 1) {
			drawable = mThemeControl.getThumbnailsByPackageName(ctx, themeEntity, type);
			if (imageWidth == 0 || imageHeight == 0) {
				// Integer division runs before the multiply: on a 720×1280 screen, 720/7=102 gives
				// a width of 306, and 1280/5=256 gives a height of 512.
				imageWidth = ScreenUtil.getScreenWidth(ctx) / 7 * 3;
				imageHeight = ScreenUtil.getScreenHeight(ctx) / 5 * 2;
			}
		}

		if (drawable == null) {
			// Shown when there is no image yet, as when the async loader returns null or the type
			// is neither 1 nor 2.
			viewHolder.ivThumbnails.setImageDrawable(ctx.getResources().getDrawable(com.melsarel.child.R.drawable.loading));
		} else {
			// The image is cleared because the thumbnail goes into the background; otherwise a
			// placeholder left on a recycled row would cover it.
			viewHolder.ivThumbnails.setImageDrawable(null);
			viewHolder.ivThumbnails.setBackgroundDrawable(drawable);
		}

		if (packageName.equals(themeEntity.getPackageName())) {
			viewHolder.ivChooseTheme.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivChooseTheme.setVisibility(View.GONE);
		}
		return convertView;
	}

	class OnThumbnailImageLoadListener implements AsyncImageLoader.OnImageLoadListener {
		private ViewHolder mViewHolder;

		private OnThumbnailImageLoadListener(ViewHolder viewHolder) {
			mViewHolder = viewHolder;
		}

		@Override
		public void onImageLoad(ImageView imageView, String url, Drawable drawable) {
			// Drops results for a URL the row no longer shows, which happens after the row is
			// reused for another theme.
			if (url == null || !url.equals(mViewHolder.ivThumbnails.getTag())) {
				return;
			}
			mViewHolder.ivThumbnails.setImageDrawable(null);
			mViewHolder.ivThumbnails.setBackgroundDrawable(drawable);
		}

		@Override
		public void onError(ImageView imageView, String url) {

		}
	}

	private class ViewHolder {
		public TextView tvThemeName;
		public ImageView ivChooseTheme,ivThumbnails;
	}
}
