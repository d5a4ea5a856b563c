/*
 * Builds the lists of launcher themes shown to the user: installed ones read from ThemeManager,
 * and online ones fetched through ThemeFactory and stored with ThemeDao. Both list paths drop two
 * fixed child-theme packages through filterChildThemeList. The local path also fills each entry's
 * preview drawable names through getThemeEntity. The stored age group decides which items appear,
 * and entries are tagged THEME_TYPE_LOCAL or THEME_TYPE_NET so callers can tell the sources apart.
 * Thumbnails are resolved separately by package name, and the built-in default theme is taken from
 * this app's own resources.
 */
package com.pelmetia.txtw.launcher.control;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.factory.ThemeFactory;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.child.dao.ThemeDao;
import com.melsarel.child.entity.ThemeEntity;
import com.melsarel.launcher.theme.Theme;
import com.melsarel.launcher.theme.ThemeManager;
import com.melsarel.library.util.LibConstantSharedPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeControl {

	// 定义本地文件类型
	public static final int THEME_TYPE_LOCAL = 1;
	// 定义网络资源类型
	public static final int THEME_TYPE_NET = 2;
	// 每页显示的图片数量
	public static final int PAGE_SIZE = 4;
	
	/**
	 * Used only by getThemeListForOnLine.
	 */
	private ThemeFactory mThemeFactory;
	
	public ThemeControl() {
		mThemeFactory = new ThemeFactory();
	}
	
	/**
	 * 获取本地存储的列表缩略图信息
	 * @param ctx
	 * @return
	 */
	public List<ThemeEntity> getThemeListForLocal(Context ctx) {
		List<Theme> themes = ThemeManager.getThemes(ctx);
		
		// Age group 1 gets the default entry plus every installed theme; any other value gets only
		// the child default entry.
		List<ThemeEntity> themeEntities = new ArrayList<ThemeEntity>();
		
		// 确保类型为非青少年版
		if (LibConstantSharedPreference.getAgeGroup(ctx) == 1) {
			// 默认主题
			ThemeEntity defaultThemeEntity = new ThemeEntity();
			defaultThemeEntity.setTitle(ctx.getResources().getString(
					R.string.theme_default));
			// This fixed package name marks the built-in default, and getThumbnailsByPackageName
			// checks the same string to load its preview from local resources.
			defaultThemeEntity.setPackageName("txtw.Default theme");
			
			defaultThemeEntity = getThemeEntity(ctx, defaultThemeEntity);
			defaultThemeEntity.setType(THEME_TYPE_LOCAL);
			themeEntities.add(defaultThemeEntity);
			
			for (Theme entity : themes) {
				ThemeEntity themeEntity = new ThemeEntity();
				themeEntity.setPackageName(entity.getPackageName());
				themeEntity.setTitle(entity.getTitle());
				themeEntity = getThemeEntity(ctx, themeEntity);
				
				themeEntity.setType(THEME_TYPE_LOCAL);
				themeEntities.add(themeEntity);
			}
		} else {
			// 儿童版只有一个固定的默认的主题
			// 默认主题
			ThemeEntity defaultChildThemeEntity = new ThemeEntity();
			defaultChildThemeEntity.setTitle(ctx.getResources().getString(
					R.string.theme_default_child));
			defaultChildThemeEntity.setPackageName("txtw.Default theme");

			defaultChildThemeEntity = getThemeEntity(ctx, defaultChildThemeEntity);
			defaultChildThemeEntity.setType(THEME_TYPE_LOCAL);
			themeEntities.add(defaultChildThemeEntity);
		}
		// The filter also removes the two child-theme packages from the installed list, so they
		// never reach the local list.
		return filterChildThemeList(themeEntities);
	}
	
	/**
	 * 获取网络请求列表信息
	 * @param context
	 */
	public List<ThemeEntity> getThemeListForOnLine(Context context, int page) {
		List<ThemeEntity> themeEntities;
		
		// Age group 0 gets an empty list with no network call; any other value queries the
		// factory, passing the web ids already stored in the database.
		if (LibConstantSharedPreference.getAgeGroup(context) == 0) {
			// 提供的资源为非网络资源
			themeEntities = new ArrayList<ThemeEntity>();
		} else {
			// The response counts only when the map is non-null and its "ret" value parses to 0; a
			// non-numeric "ret" makes parseInt throw NumberFormatException.
			themeEntities = new ArrayList<ThemeEntity>();
			// 获取网络资源
			Map<String, Object> map = mThemeFactory.getNetThemeEntities(
					context, LibConstantSharedPreference.getAgeGroup(context), 
					getAllDBThemeEntityIds(context));
			// 判断是否有网路资源列表或者有则判断请求正确
			if (map != null && map.get("ret") != null
					&& Integer.parseInt(
							map.get("ret").toString()
							) == 0 ) {
				if (map.get("list") != null) {
					// Child themes are filtered out before saving, so they are neither stored nor
					// returned.
					List<ThemeEntity> themeEntitiesOnLine = filterChildThemeList(
							(ArrayList<ThemeEntity>) map.get("list"));
					ThemeDao themeDao = new ThemeDao(context);
					// 添加网络上获取的信息到本地
					themeDao.addOrUpdateThemeEntities(themeEntitiesOnLine);
					// 保存网络上获取的信息
					themeEntities.addAll(themeEntitiesOnLine);
				}
			}
			
			// When the request failed the list is still empty here, so the result is empty.
			for (ThemeEntity entity : themeEntities) {
				entity.setType(THEME_TYPE_NET);
			}
		}
		// 提供网络请求列表
		return themeEntities;
	}

	/**
	 * 获取所有已安装的ThemeEntity的Id集合
	 * @param context
	 * @return
	 */
	private ArrayList<Integer> getAllDBThemeEntityIds(Context context) {
		ThemeDao themeDao = new ThemeDao(context);
		List<ThemeEntity> entities = themeDao.getAllThemeEntities();
		
		ArrayList<Integer> ids = new ArrayList<Integer>();
		
		if (null != entities) {
			for (ThemeEntity themeEntity : entities) {
				// Collects web ids, not row ids; a null result from the DAO yields an empty list.
				ids.add(themeEntity.getWebId());
			}
		}
		
		return ids;
	}
	
	@SuppressWarnings("unused")
	private List<ThemeEntity> getAllDBThemeEntitiesNotInstalled(Context context) {
		List<ThemeEntity> entitiesLocal = getThemeListForLocal(context);
		
		StringBuilder strInstallBuilder = new StringBuilder();
		for (ThemeEntity themeEntity : entitiesLocal) {
			if (strInstallBuilder.length() > 0) {
				strInstallBuilder.append(",");
			}
			// Each package name is single-quoted and comma-joined, e.g. 'a','b', the form handed
			// to the DAO's not-installed query.
			strInstallBuilder.append("'").append(themeEntity.getPackageName()).append("'");
		}
		
		ThemeDao themeDao = new ThemeDao(context);
		String strInstallPackageName = strInstallBuilder.toString();
		if (StringUtil.isEmpty(strInstallPackageName)) {
			// 当前安装的列表未空，可以返回所有的已添加的列表
			return themeDao.getAllThemeEntities();
			
		}
		return themeDao.getAllThemeEntitiesNotInInstalled(strInstallBuilder.toString());
	}
	
	/**
	 * 过滤掉儿童类型主题
	 * @param themes
	 * @return
	 */
	private List<ThemeEntity> filterChildThemeList(List<ThemeEntity> themes) {
		// Matches are gathered first and removed afterwards, because removing inside this index
		// loop would shift later elements. The list passed in is itself changed and returned.
		ArrayList<ThemeEntity> themeEntities = new ArrayList<ThemeEntity>();
		for (int i = 0; i < themes.size(); i++) {
			ThemeEntity themeEntity = themes.get(i); 
			if ("com.pelmetia.txtw.theme.child".equals(
					themeEntity.getPackageName()) 
					|| "com.example.testchildtheme".equals(
							themeEntity.getPackageName())) {
					themeEntities.add(themeEntity);
			}
		}
		themes.removeAll(themeEntities);
		return themes;
	}
	
	/**
	 * 根据包名获取主题的缩略图
	 * 
	 * @param ctx
	 * @param theme
	 * @param index
	 * @return
	 */
	public Drawable getThumbnailsByPackageName(Context ctx, ThemeEntity theme,
			int index) {
		Drawable returnDrawable = null;
		
		// Only index 0 produces a drawable; other indexes, and the default theme when the age
		// group is not 1, return null.
		if (index == 0) {
			if ("txtw.Default theme".equals(theme.getPackageName())) {
				if (LibConstantSharedPreference.getAgeGroup(ctx) == 1) {
					returnDrawable =ctx.getResources().getDrawable(
							com.melsarel.child.R.drawable.theme_preview_01);
				}
			} else {
				// Other themes are looked up by a "package:drawable/theme_preview_01" name inside
				// their own package.
				returnDrawable = ThemeManager.getLauncherThemeResourceGetter()
						.getDrawable(
								ctx,
								new StringBuilder(String.valueOf(theme.getPackageName()))
										.append(":drawable/theme_preview_01")
										.toString(),
										theme.getPackageName());
			}
		}
		
		return returnDrawable;
	}
	
	/**
	 * 获取主题实体信息
	 * @param ctx 上下文
	 * @param themeEntity 主题
	 * @return 更新后的主题
	 */
	private ThemeEntity getThemeEntity(Context ctx, ThemeEntity themeEntity) {
		ArrayList<String> screenshots = new ArrayList<String>();
		// 只能有4张预览图
		for (int i = 0; i < PAGE_SIZE; i++) {
			// For package p this yields p:drawable/theme_preview_01 through
			// p:drawable/theme_preview_04; the single digit after the 0 holds only while PAGE_SIZE
			// stays below 10.
			String drawableName = new StringBuilder(String.valueOf(themeEntity.getPackageName()))
				.append(":drawable/theme_preview_0")
				.append(i + 1)
				.toString();
			screenshots.add(drawableName);
		}
		themeEntity.setContentDetailPathList(screenshots);
		return themeEntity;
	}

}
