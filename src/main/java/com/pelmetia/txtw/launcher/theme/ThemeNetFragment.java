/*
 * Shows a grid of online themes that loads one page at a time, with a "more" button that fetches
 * the next page. onCreateView sets up the views and adapter and starts the first fetch.
 * getThemeNet starts a spinner, fetches one page through ThemeControl in the background step, then
 * appends the results to both themeList and the adapter in the same order. Grid positions can
 * therefore index themeList on click. The static flags let other code ask for a clear-and-refetch
 * or a redraw, which takes effect on the next onResume.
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

public class ThemeNetFragment extends Fragment {
	
	/**
	 * Static, so any class can set it; onResume checks it and resets it to false.
	 */
	public static boolean needReloadData; // 是否需要重新加载网络数据
	public static boolean needRefreshLocal; // 是否需要刷新本地数据

	private List<ThemeEntity> themeList = new ArrayList<ThemeEntity>();
	private GridView gvThemeChoose;
	private LinearLayout llyThemeLoading;
	private LinearLayout llyThemeMore;
	private ImageView imgMore;
	private ImageView ivLoadingTheme;
	private ThemeChooseAdapter themeChooseAdapter; // 主题选择适配器
	private Animation loadingAnimation; // 动画
	/**
	 * Page number sent to ThemeControl, starting at 1; it advances only after a page of 4 or more
	 * themes arrives.
	 */
	private int page = 1;
	
	@Override
	public void onResume() {
		super.onResume();
		// Each flag is reset before it is acted on, so one request triggers one reload. The
		// adapter and themeList are cleared together so positions stay aligned.
		if (needReloadData) {
			needReloadData = false;
			// themeChooseAdapter is assigned only in onCreateView, and only when getActivity() was
			// non-null there.
			themeChooseAdapter.clearData();
			themeList.clear();
			getThemeNet();
		}
		if (needRefreshLocal) {
			needRefreshLocal = false;
			themeChooseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.theme_choose_main, container, false);
		if (getActivity() != null) {
			ivLoadingTheme = (ImageView) root.findViewById(R.id.iv_theme_choose_loading);
			gvThemeChoose = (GridView) root.findViewById(R.id.gv_theme_choose);
			
			llyThemeLoading = (LinearLayout) root.findViewById(R.id.lly_theme_choose_loading);
			llyThemeMore = (LinearLayout) root.findViewById(R.id.lly_theme_choose_more);
			imgMore = (ImageView) root.findViewById(R.id.img_more);
			
			loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_rotate);
			themeChooseAdapter = new ThemeChooseAdapter(getActivity(),0);
			gvThemeChoose.setAdapter(themeChooseAdapter);
			
	        // Runs after the adapter is attached to the grid, because the post step writes into
	        // that adapter.
	        getThemeNet();
			gvThemeChoose.setOnItemClickListener(new WidgetOnItemClickListener());
			llyThemeMore.setOnClickListener(new WidgetOnClickListener());
			
		}
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	// 获取网络数据
	private void getThemeNet() {
		AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
			@Override
			public Void call() {
				// The full-screen loading view is hidden after the first result, so later fetches
				// spin the icon on the more button instead.
				if (llyThemeLoading.getVisibility() == View.VISIBLE) {
					ivLoadingTheme.startAnimation(loadingAnimation);
				} else {
					imgMore.startAnimation(loadingAnimation);
				}
				return null;
			}
		}, new AsyncTaskEmulate.BackgroundCall<List<ThemeEntity>>() {
			@Override
			public List<ThemeEntity> call(AsyncTaskEmulate.IProgressListener callback) {
				// Exceptions are printed and swallowed, so a failed request returns null and the
				// post step leaves the list, page and more button unchanged.
				List<ThemeEntity> listDatas = null;
				try {
					listDatas = new ThemeControl().getThemeListForOnLine(getActivity(),page);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				return listDatas;
			}
		}, new AsyncTaskEmulate.PostCall<List<ThemeEntity>>() {
			@Override
			public void handle(List<ThemeEntity> result) {
				// Runs whether or not the result is null, so the spinners stop and the loading
				// view hides even after a failure.
				llyThemeLoading.setVisibility(View.GONE);
				imgMore.clearAnimation();
				ivLoadingTheme.clearAnimation();
				if(result!=null){
				  for (int i = 0; i < result.size(); i++) {
					    themeList.add(result.get(i));
				   }
				  
				   themeChooseAdapter.addThemeEntities(result);
				   themeChooseAdapter.notifyDataSetChanged();
				   
				   //当取得数据小于规定取得数据数时，说明已经取完所有数据了，不用再显示更多按钮
				   if(result.size()<4){
					   llyThemeMore.setVisibility(View.GONE);
				   }else{
					   llyThemeMore.setVisibility(View.VISIBLE);
					   page++;
				   }
				}
			}
		}, null);
	}
	
	//点击方法
	private class WidgetOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Only llyThemeMore gets this listener, so other ids fall through to default.
			switch (v.getId()) {
				case R.id.lly_theme_choose_more:
					// 下一页: 服务器只返回本地还没有的主题
					getThemeNet();
					break;
				default:
					break;
				}
			}

		}
		
	// 点击事件监听
	private class WidgetOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The grid position matches the themeList index because both lists receive the same
			// entries in the same order.
			ThemeEntity themeEntity = themeList.get(position);
			Intent intent = new Intent(getActivity(), ThemeChooseDetailActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			// The detail activity must read the entity back under this same key.
			intent.putExtra("IntentThemeEntity", themeEntity);
			getActivity().startActivity(intent);
		}
	}
}
