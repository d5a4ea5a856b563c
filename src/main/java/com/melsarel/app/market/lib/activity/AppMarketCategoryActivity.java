/*
 * Category screen with three tabs, one per top-level category, backed by a ViewPager. Nothing is
 * shown until AppMarketControl's download returns. On success the callback sorts every entity into
 * two maps, then tags the radio buttons, installs the adapter and attaches the listeners, in that
 * order. Each page looks up its top-level entity by title and hands its id, with the full
 * parent-to-children map, to a category fragment. Radio group and pager follow each other through
 * the button tags. Selecting a page records it in slideFlags under key 2 and broadcasts whether
 * the sliding menu may open.
 */
package com.melsarel.app.market.lib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melsarel.app.market.lib.R;
import com.melsarel.app.market.lib.control.AppMarketControl;
import com.melsarel.app.market.lib.entity.AppMarketCategoryEntity;
import com.melsarel.app.market.lib.fragment_view.AppMarketBaseCategoryFragment;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.library.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppMarketCategoryActivity extends BaseFragmentActivity {

	/**
	 * Array order is page order, and each title must equal an entity's title exactly to be found
	 * in baseTypeMap.
	 */
	private String[] sortTypes = { "教育类", "基础类", "游戏类"};
	public static final String PARENT_CATEGORIE_TITLE = "parent_categorie_title";
	public static final String PARENT_CATEGORIE = "parent_categorie";
	public static final String THIRD_CATEGORIES = "third_categories";
	private RadioGroup radioGroup_category;
	private ViewPager viewPager_category;
	/**
	 * Top-level categories keyed by title; a later entry with the same title replaces an earlier
	 * one.
	 */
	private Map<String, AppMarketCategoryEntity> baseTypeMap;
	/**
	 * Every category keyed by its parent id, so the top-level list sits under key 0.
	 */
	private Map<Integer, ArrayList<AppMarketCategoryEntity>> allTypeMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_market_category_activity);
		
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		setView();
		baseTypeMap = new HashMap<String, AppMarketCategoryEntity>();
		allTypeMap = new HashMap<Integer, ArrayList<AppMarketCategoryEntity>>();
		// The maps are created first so the callback has somewhere to put the downloaded entities.
		new AppMarketControl().downloadAppMarketCategoryEntitys(this, dataCallBack);
	}

	/**
	 * 初始化组件
	 */
	private void setView() {
		radioGroup_category = (RadioGroup) findViewById(R.id.radiogroup_category);
		viewPager_category = (ViewPager) findViewById(R.id.viewPager_category);
	}

	/**
	 * 设置组件数据
	 */
	private void setValue() {
		viewPager_category.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
		// A limit of 4 is above the three pages, so no page is destroyed while swiping.
		viewPager_category.setOffscreenPageLimit(4);// 预加载
	}

	/**
	 * 设置组件监听
	 */
	private void setListener() {
		radioGroup_category.setOnCheckedChangeListener(new CategoryRadioChangeListener());
		viewPager_category.setOnPageChangeListener(new CategoryPagerChangeListener());
	}
	
	private AppMarketControl.DataCallBack dataCallBack = new AppMarketControl.DataCallBack() {
		public void callBack(Map<String, Object> map) {
			// A null or empty result is ignored without any message.
			if (null != map && map.size() > 0) {
				// A ret of 0 means success; any other value shows the server message if there is
				// one.
				if (map.get("ret").equals(0)) {
					ArrayList<AppMarketCategoryEntity> entitys = (ArrayList<AppMarketCategoryEntity>) map
							.get("list");
					for (AppMarketCategoryEntity entity : entitys) {
						addType(entity);
					}
					// Tags must be set before the listeners, since the radio listener reads them,
					// and the adapter only after the maps are filled.
					setBtnTag();
					setValue();
					setListener();
				} else if (map.get("msg") != null) {
					String msg = map.get("msg").toString();
					ToastUtil.ToastLengthShort(AppMarketCategoryActivity.this,msg);
				}
			}
		}
	};

	private void addType(AppMarketCategoryEntity entity) {
		// Example: an entity with id 5 and parent 0 goes into baseTypeMap under its title and into
		// allTypeMap[0]; one with id 9 and parent 5 goes into allTypeMap[5].
		if (entity.getParentId() == 0) {// 一级分类
			String title = entity.getTitle();
			baseTypeMap.put(title, entity);
		}

		int id = entity.getParentId();
		ArrayList<AppMarketCategoryEntity> allTypeList = allTypeMap.get(id);
		if (allTypeList == null) {
			allTypeList = new ArrayList<AppMarketCategoryEntity>();
			allTypeMap.put(id, allTypeList);
		}
		allTypeList.add(entity);
	}

	private void setBtnTag() {
		RadioButton rBtn;
		// Each tag equals the button's position, which matches the page index.
		int len = radioGroup_category.getChildCount();
		for (int i = 0; i < len; i++) {
			rBtn = (RadioButton) radioGroup_category.getChildAt(i);
			rBtn.setTag(i);
		}
	}

	private class CategoryRadioChangeListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton tab = (RadioButton) group.findViewById(checkedId);
			// The tag set in setBtnTag gives the page index to show.
			int tag = (Integer) tab.getTag();
			viewPager_category.setCurrentItem(tag);
		}
	}

	private class CategoryPagerAdapter extends FragmentPagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			AppMarketCategoryEntity entity = baseTypeMap.get(sortTypes[position]);
			// A title missing from the download yields -1 rather than a crash.
			int i = entity==null?-1:entity.getId();
			AppMarketBaseCategoryFragment fragment = new AppMarketBaseCategoryFragment();
			fragment.setData(i, allTypeMap);
			return fragment;
		}

		@Override
		public int getCount() {
			return sortTypes.length;
		}
	}

	private class CategoryPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			RadioButton checkRadioButton = (RadioButton) radioGroup_category
					.getChildAt(arg0);
			// Checking the button fires the radio listener, which calls setCurrentItem with the
			// page already shown.
			if (!checkRadioButton.isChecked()) {
				checkRadioButton.setTag(arg0);
				checkRadioButton.setChecked(true);
			}
			
			AppMarketMainActivity.slideFlags.put(2, arg0);
			// Only the first page lets the sliding menu open; the others turn it off.
			if (arg0==0) {
				Intent intent = new Intent("txtw_app_market_lib.ACTION_SLIDING_MENU");
				intent.putExtra("canSlidingMenu", true);
				sendBroadcast(intent);
			}
			else {
				Intent intent = new Intent("txtw_app_market_lib.ACTION_SLIDING_MENU");
				intent.putExtra("canSlidingMenu", false);
				sendBroadcast(intent);
			}
		}
	}
}
