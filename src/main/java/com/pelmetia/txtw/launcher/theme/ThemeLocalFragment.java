/*
 * Shows the locally installed themes in a grid and opens a detail screen when one is tapped. When
 * the view is created, it builds the adapter and starts a three-step async load: the prepare step
 * starts a spinner, the background step asks ThemeControl for local themes, and the post step
 * hides the spinner and fills both themeList and the adapter. Two static flags let other code ask
 * for work on the next resume: needReloadData clears and reloads the list, while needRefreshLocal
 * only redraws it. Clicks read themeList by grid position, so themeList and the adapter must hold
 * the same entries in the same order.
 */
package com.pelmetia.txtw.launcher.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.ThemeChooseAdapter;
import com.pelmetia.txtw.launcher.control.ThemeControl;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;
import com.melsarel.child.entity.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地主题类
 */
public class ThemeLocalFragment extends Fragment {
	/**
	 * 主题实例
	 */
	private List<ThemeEntity> themeList = new ArrayList<ThemeEntity>();
	/**
	 * 加载提示图标
	 */
	private ImageView ivLoadingTheme;
	/**
	 * 适配器
	 */
	private ThemeChooseAdapter themeChooseAdapter;
	/**
	 * 加载图标布局
	 */
	private LinearLayout llyThemeLoading;
	/**
	 * 加载动画
	 */
	private Animation loadingAnimation;
	/**
	 * 主题选择网格布局
	 */
	private GridView gvThemeChoose;
	/**
	 * 本地主题列表
	 */
	private static List<ThemeEntity> localThemeEntities;
	/**
	 * 主题控制类
	 */
	private ThemeControl mTheneControl;
	/**
	 * Both flags are reset to false in onResume as soon as they are acted on, so each request is
	 * handled once.
	 */
	public static boolean needRefreshLocal;
	public static boolean needReloadData;
	
	public static List<ThemeEntity> getLocalThemeEntities() {
		return localThemeEntities;
	}

	public static void setLocalThemeEntities(List<ThemeEntity> localThemeEntities) {
		ThemeLocalFragment.localThemeEntities = localThemeEntities;
	}

	public void onResume() {
		super.onResume();
		// If both flags are set, the reload starts first, but the redraw below runs right away,
		// before the async load has delivered its results.
		if (needReloadData) {
			needReloadData = false;
			themeChooseAdapter.clearData();
			getThemeLocal();
		}
		if (needRefreshLocal) {
			needRefreshLocal = false;
			themeChooseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.theme_choose_main, container, false);
		
		// Views, adapter and control are set up only while attached to an activity; otherwise the
		// bare inflated layout is returned.
		if(getActivity() != null){
			ivLoadingTheme = (ImageView) rootView.findViewById(R.id.iv_theme_choose_loading);
			gvThemeChoose = (GridView) rootView.findViewById(R.id.gv_theme_choose);
			llyThemeLoading = (LinearLayout) rootView.findViewById(R.id.lly_theme_choose_loading);
			loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotate);
	
			themeChooseAdapter = new ThemeChooseAdapter(getActivity(), 0);
			gvThemeChoose.setAdapter(themeChooseAdapter);		
			
			mTheneControl = new ThemeControl();
			
			//异步加载主题列表
			getThemeLocal();
			gvThemeChoose.setOnItemClickListener(new WidgetOnItemClickListener());
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 异步加载主题列表
	 * 详见AsyncTaskEmulate
	 */
	private void getThemeLocal() {
		AsyncTaskEmulate.startAsyncTask(
				new AsyncTaskEmulate.PrepareCall<Void>() {

					@Override
					public Void call() {

						// Runs before the background step, so the spinner is turning while the
						// list loads.
						ivLoadingTheme.startAnimation(loadingAnimation);
						
						return null;
					}
					
				}, 
				new AsyncTaskEmulate.BackgroundCall<List<ThemeEntity>>() {

					@Override
					public List<ThemeEntity> call(
							AsyncTaskEmulate.IProgressListener progressListener) {
						List<ThemeEntity> themes;
						try {
							// Any exception is caught and replaced by an empty list, so the post
							// step receives a non-null list and just shows an empty grid.
							themes = mTheneControl.getThemeListForLocal(getActivity());
						} catch (Exception e) {
							e.printStackTrace();
							themes = new ArrayList<ThemeEntity>();
						}
						return themes;
					}
					
				}, 
				new AsyncTaskEmulate.PostCall<List<ThemeEntity>>() {

					@Override
					public void handle(List<ThemeEntity> result) {
						
						llyThemeLoading.setVisibility(View.GONE);
						ivLoadingTheme.clearAnimation();
						// Clearing first keeps a reload from appending duplicates to the
						// click-lookup list.
						themeList.clear();
						for (int i = 0; i < result.size(); i++) {
							themeList.add(result.get(i));
						}
						// The adapter is cleared and refilled from the same result so that its
						// positions match themeList.
						themeChooseAdapter.clearData();
						themeChooseAdapter.addThemeEntities(result);
						themeChooseAdapter.notifyDataSetChanged();
					}
					
				}, 
				null);
	}
	
	/**
	 * 点击本地主题响应方法
	 */
	private class WidgetOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The grid position is used directly as an index into themeList, which the post step
			// filled in the same order as the adapter.
			ThemeEntity theme = themeList.get(position);
			Intent intent = new Intent(getActivity(), ThemeChooseDetailActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			// The chosen entity travels to the detail activity as an intent extra under that
			// activity's key.
			intent.putExtra(ThemeChooseDetailActivity.IntentThemeEntity, theme);
			getActivity().startActivity(intent);
		}
	}
}
