/*
 * Builds one page that shows a theme's preview image, chosen by a position and a serialized theme
 * entity passed in the fragment arguments. With no download path, the default package gets a
 * bundled drawable picked by age group, and any other package gets the preview from its installed
 * theme resources. With a download path, the image is fetched asynchronously, and the inner
 * listener swaps it in when it arrives. Every resource lookup goes through the static context, so
 * it must be assigned before the view is created.
 */
package com.pelmetia.txtw.launcher.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmetia.txtw.activity.R;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.image.AsyncImageLoader;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.util.LibConstantSharedPreference;
import com.melsarel.library.util.LibSystemInfo;

/**
 * 主题选择详情界面
 */
public class ThemeChooseDetailFragment extends Fragment {

	/**
	 * Argument keys: an int position under "index" and a Serializable ThemeEntity under "entity".
	 */
	public static final String BUNDLE_KEY_INDEX = "index";
	public static final String BUNDLE_KEY_ENTITY = "entity";
	
	/**
	 * Shared by every instance and assigned from outside this class; onCreateView reads it for all
	 * resource and loader calls.
	 */
	public static Context context;
	/**
	 * 选择图标
	 */
	private ImageView ivThemeDetailIcon;
	/**
	 * Zero-based position; resource names use index + 1, so index 2 builds "theme_preview_03".
	 */
	private int index = 0;
	private ThemeEntity mThemeEntity;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.theme_choose_detail_item, container, false);
		ivThemeDetailIcon = (ImageView) rootView.findViewById(R.id.iv_theme_detail_icon);
		
		Bundle bundle = getArguments();
		index = bundle.getInt(BUNDLE_KEY_INDEX);
		mThemeEntity = (ThemeEntity) bundle.getSerializable(BUNDLE_KEY_ENTITY);
		
		Drawable drawable = null;
		
		if (StringUtil.isEmpty(mThemeEntity.getDownloadPath())) {
			if ("txtw.Default theme".equals(mThemeEntity.getPackageName())) {
				// Age group 1 selects the plain preview name; any other value selects the "_child"
				// variant, e.g. "theme_preview_01_child".
				if (LibConstantSharedPreference.getAgeGroup(context) == 1) {
					drawable = context.getResources().getDrawable(context.getResources().getIdentifier("theme_preview_0" + (index + 1), "drawable", context.getPackageName()));
				} else {
					drawable = context.getResources().getDrawable(context.getResources().getIdentifier("theme_preview_0" + (index + 1) + "_child", "drawable", context.getPackageName()));
				}
			} else {
				// 已安装的主题，显示其内置的预览图
				String drawableName = mThemeEntity.getPackageName() + ":drawable/theme_preview_0" + (index + 1);
				drawable = ThemeManager.getLauncherThemeResourceGetter().getDrawable(context, drawableName, mThemeEntity.getPackageName());
			}
		} else {
			// The size check keeps index inside the list; if it fails, drawable stays null and the
			// view is cleared.
			if (mThemeEntity.getContentDetailPathList() != null && mThemeEntity.getContentDetailPathList().size() > index) {
				AsyncImageLoader imageLoader = new AsyncImageLoader(context);
				// The URL is the service address for the path followed by the path itself;
				// whatever loadDrawable returns is shown at once, and the listener may replace it
				// later.
				drawable = imageLoader.loadDrawable(ivThemeDetailIcon, 
						LibSystemInfo.getIcServiceAddress(context, mThemeEntity.getContentDetailPathList().get(index)) + mThemeEntity.getContentDetailPathList().get(index),
						new OnThumbnailImageLoadListener(), null);
			}
		}
		ivThemeDetailIcon.setImageDrawable(drawable);
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 图片异步加载监听器
	 */
	class OnThumbnailImageLoadListener implements AsyncImageLoader.OnImageLoadListener {

		@Override
		public void onImageLoad(ImageView imageView, String imageUrl,
				Drawable drawable) {
			// Updates the fragment's own image view rather than the imageView argument.
			ivThemeDetailIcon.setImageDrawable(drawable);
		}

		/**
		 * On failure the image already set in onCreateView stays.
		 */
		@Override
		public void onError(ImageView imageView, String imageUrl) {
		}
	}
}
