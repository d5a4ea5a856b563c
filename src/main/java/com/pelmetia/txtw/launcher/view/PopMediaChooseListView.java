/*
 * Builds and shows two anchored popup menus for the app drawer: a media list at the bottom left
 * and a more list at the bottom right, both inflated from one layout that holds a list and a small
 * down-pointing triangle. The constructor converts the fixed dip sizes to pixels. Each set method
 * then sizes its window from the measured list plus the triangle height and fixes its X. The
 * matching show method works out Y and the triangle's offset from the anchor view on its first
 * call and keeps them in fields, so a set method has to run before its show method. Clicks from
 * both lists go to one dispatcher, which filters the drawer, opens a sort dialog or starts another
 * screen.
 */
package com.pelmetia.txtw.launcher.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetia.txtw.activity.Drawer;
import com.pelmetia.txtw.activity.Launcher;
import com.pelmetia.txtw.activity.R;
import com.pelmetia.txtw.launcher.adapter.DrawerSortAdapter;
import com.pelmetia.txtw.launcher.adapter.MediaChooseAdapter;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.pelmetia.txtw.launcher.util.component.ViewDialgUtil;
import com.melsarel.app.market.lib.activity.AppMarketMainActivity;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.StartActivityUtil;
import com.melsarel.base.utils.component.ListViewUtil;

/**
 * @Description: 媒体选择弹窗
 */
public class PopMediaChooseListView {
	private Launcher launcher;
	/**
	 * Created in setPopMediaChooseListView, so that method has to run before showPopMediaChoose;
	 * dismissPopMediaChoose tolerates null.
	 */
	private PopupWindow mediaChoosePop;
	// 下三角箭头的宽高
	private int widthOfDownTriangle;
	private int heightOfDownTriangle;
	// 整个弹窗的宽高
	private int widthOfMediaPop;
	private int heightOfMediaPop;
	// 整个弹窗的左上角的X, Y坐标
	private int xCoorOfMediaPop;
	/**
	 * Zero means not yet computed: showPopMediaChoose fills it from the anchor view on its first
	 * call and reuses it afterwards.
	 */
	private int yCoorOfMediaPop;

	private PopupWindow drawerMoreChoosePop;
	// 放下三角的对象
	private ImageView drawerMediaChooseIv;
	private ImageView drawerMoreChooseIv;
	// 弹窗显示的时候, 距离控件的距离
	private int distanceAwayFromChoosePx;
	//弹窗距离屏幕的距离
	private int marginAwayFromScreenPx;
	// 整个屏幕的宽度
	private int screenWidth;
	// 整个弹窗的宽高
	private int widthOfMorePop;
	private int heightOfMorePop;
	// 整个弹窗的左上角的X, Y坐标
	private int xCoorOfMorePop;
	/**
	 * As with yCoorOfMediaPop, zero marks this as not yet computed by showPopDrawerMoreSet.
	 */
	private int yCoorOfMorePop;
	/**
	 * Built on the first sort request and then kept, so later requests only refresh the selected
	 * row and show it again.
	 */
	private ViewDialgUtil sortDialog;
	
	private DrawerSortAdapter sortAdapter;

	/**
	 * Drawer the click dispatcher acts on; each set method overwrites it, so the drawer passed in
	 * the latest set call is used for both lists.
	 */
	private Drawer mAllAppsGrid;
	private static final int MARGIN_AWARY_FROM_SCREEN = 5;
	private static final int DISTANCE_AWAY_FROM_CHOOSE = 10;
	private static final float WIDTH_DOWN_TRIANGLE = 6.7f;
	private static final float HEIGHT_DOWN_TRIANGLE = 13.3f;
	/**
	 * Dispatcher codes: 0 to 2 are media list positions, and 3 to 5 are more list positions
	 * shifted by 3.
	 */
	private static final int image = 0;
	private static final int audio = 1;
	private static final int vedio = 2;
	private static final int sort = 3;
	private static final int appCenter = 4;
	private static final int functionSet = 5;
	
	public PopMediaChooseListView(Launcher launcher) {
		this.launcher = launcher;
		// Runs first because both set methods add heightOfDownTriangle to the window height, and
		// the X calculations need the margin and screen width.
		doPrepareWork(launcher);
	}

	/**
	 * 一些提前要准备好的变量的初始值
	 */
	private void doPrepareWork(Context ctx) {
		// 第一次初始化距离选择控件的距离
		if (distanceAwayFromChoosePx == 0) {
			// Each value is zero in a new instance, so every check passes on the first call; zero
			// doubles as the not-yet-converted marker.
			distanceAwayFromChoosePx = ScreenUtil.getSizeOfDip(ctx, DISTANCE_AWAY_FROM_CHOOSE);
		}
		// 下拉控件小三角的宽度的设置
		if (widthOfDownTriangle == 0) {
			widthOfDownTriangle = ScreenUtil.getSizeOfDip(ctx, WIDTH_DOWN_TRIANGLE);
		}
		// 下拉控件小三角的高度的设置
		if (heightOfDownTriangle == 0) {
			// The height is taken one dip below the constant, while the width uses its constant
			// unchanged.
			heightOfDownTriangle = ScreenUtil.getSizeOfDip(ctx, HEIGHT_DOWN_TRIANGLE - 1);
		}
		// 获取屏幕的宽度
		if (screenWidth == 0) {
			screenWidth = ScreenUtil.getScreenWidth(ctx);
		}
		// 获取弹窗距离屏幕的距离
		if (marginAwayFromScreenPx == 0) {
			marginAwayFromScreenPx = ScreenUtil.getSizeOfDip(ctx, MARGIN_AWARY_FROM_SCREEN);
		}
	}
	/**
	 * 左下角媒体选择显示列表控件
	 * @param ctx Context
	 * @param mAllAppsGrid allAppsGrid
	 */
	public void setPopMediaChooseListView(Context ctx, Drawer mAllAppsGrid) {
		String[] mediaData = ctx.getResources().getStringArray(R.array.drawer_buttom_left_menu_media);

		View mediaChoose = ((LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_media_choose, null);
		drawerMediaChooseIv = (ImageView) mediaChoose
				.findViewById(R.id.iv_down_media);
		ListView mediaChooseListview = (ListView) mediaChoose
				.findViewById(R.id.lv_media_listview);
		MediaChooseAdapter adapter = new MediaChooseAdapter(ctx,	mediaData);
		mediaChooseListview.setAdapter(adapter);
		// The returned array's first entry becomes the window width and its second the list
		// height; the triangle height is added so the window also holds the triangle.
		int[] widthHeight = ListViewUtil.setPopupWindowListViewHeight(mediaChooseListview);
		widthOfMediaPop = widthHeight[0];
		heightOfMediaPop = widthHeight[1] + heightOfDownTriangle;
		// X depends only on the screen margin, so it is fixed here; Y waits for the anchor view at
		// show time.
		calculateMediaPop();
		mediaChoosePop = new PopupWindow(mediaChoose,	widthOfMediaPop, heightOfMediaPop);
		mediaChoosePop.setFocusable(true);
		mediaChoosePop.setOutsideTouchable(true);
		// A background drawable is set together with outside-touchable so that touches outside the
		// window close it.
		mediaChoosePop.setBackgroundDrawable(new BitmapDrawable());
		mediaChoosePop.setAnimationStyle(R.style.animations_popUpMenu_left);
		this.mAllAppsGrid = mAllAppsGrid;
		mediaChooseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Media positions pass through unchanged and reach the image, audio and vedio
				// cases.
				onItemClickPop(position);
			}
		});
	}
	
	/**
	 * 左下角媒体弹窗的X坐标
	 */
	private void calculateMediaPop() {
		xCoorOfMediaPop = marginAwayFromScreenPx;
	}
	
	/**
	 * 右下更多选择显示列表控件
	 * @param ctx Context
	 * @param mAllAppsGrid allAppsGrid 
	 */
	public void setDrawerMoreListView(Context ctx, Drawer mAllAppsGrid) {
		String[] moreData = ctx.getResources().getStringArray(R.array.drawer_buttom_right_menu_more);
		// The second array entry is replaced with the library's app-market string, matching
		// position 1, which the dispatcher treats as appCenter.
		moreData[1] = ctx.getString(com.melsarel.library.R.string.str_app_market_widget);
		
		View drawerMoreChoose = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_media_choose, null);
		ListView mediaChooseListview = (ListView) drawerMoreChoose.findViewById(R.id.lv_media_listview);
		drawerMoreChooseIv = (ImageView) drawerMoreChoose.findViewById(R.id.iv_down_media);
		MediaChooseAdapter adapter = new MediaChooseAdapter(ctx, moreData);
		mediaChooseListview.setAdapter(adapter);
		
		int[] widthHeight = ListViewUtil.setPopupWindowListViewHeight(mediaChooseListview);
		widthOfMorePop = widthHeight[0];
		heightOfMorePop = widthHeight[1] + heightOfDownTriangle;
		calculateChoosePop();
		drawerMoreChoosePop = new PopupWindow(drawerMoreChoose, widthOfMorePop, heightOfMorePop);
		drawerMoreChoosePop.setFocusable(true);
		drawerMoreChoosePop.setOutsideTouchable(true);
		drawerMoreChoosePop.setBackgroundDrawable(new BitmapDrawable());
		drawerMoreChoosePop.setAnimationStyle(R.style.animations_popUpMenu_right);
		this.mAllAppsGrid = mAllAppsGrid;
		mediaChooseListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				// Adding 3 moves these positions into the upper codes: position 0 gives sort (3),
				// 1 gives appCenter (4) and 2 gives functionSet (5).
				onItemClickPop(position+3);
			}
		});
	}
	/**
	 * 右下角更多选择弹窗的X坐标
	 */
	private void calculateChoosePop() {
		// Right-aligns the window and needs widthOfMorePop, so it runs after the list is measured:
		// a 720 px screen, a 200 px window and an 8 px margin give X = 720 - 200 - 8 = 512.
		xCoorOfMorePop = screenWidth - widthOfMorePop - marginAwayFromScreenPx;
	}
	
	/**
	 * 显示下拉更多设置选项弹窗
	 * @param view View
	 * @param parent View
	 */
	public void showPopDrawerMoreSet(View view, View parent) {
		if (yCoorOfMorePop == 0) {
			int[] viewCoordination = new int[2];
			view.getLocationInWindow(viewCoordination);
			int viewX = viewCoordination[0], viewY = viewCoordination[1];
			// The window's bottom edge sits on the anchor's top edge, because the window height
			// already includes the triangle.
			yCoorOfMorePop = viewY - heightOfMorePop;
			int pointXOfOfMoreIcon = viewX + view.getWidth() / 2;
			// Centres the triangle on the icon relative to the window's left edge: anchor X 600
			// and width 80 give centre 640; with window X 512 and a 10 px triangle the margin is
			// 640 - 512 - 5 = 123.
			int marginLeftOfMediaTri = pointXOfOfMoreIcon - xCoorOfMorePop - widthOfDownTriangle / 2;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) drawerMoreChooseIv.getLayoutParams();
			params.leftMargin = marginLeftOfMediaTri;
			drawerMoreChooseIv.setLayoutParams(params);
		}
		// The position is computed only once, so a later move of the anchor view does not change
		// where the window appears.
		drawerMoreChoosePop.showAtLocation(parent, Gravity.NO_GRAVITY, xCoorOfMorePop, yCoorOfMorePop );
	}
	
	/**
	 * 销毁下拉更多设置选项弹窗
	 */
	public void dismissPopDrawerMoreSet() {
		// Does nothing when the window was never created or is already hidden, so the dispatcher
		// can call it for any item.
		if (drawerMoreChoosePop != null && drawerMoreChoosePop.isShowing()) {
			drawerMoreChoosePop.dismiss();
		}
	}
	
	/**
	 * 显示媒体选择弹窗, 同时计算弹窗的位置
	 * @param view View
	 * @param parent View
	 */
	public void showPopMediaChoose(View view, View parent) {
		if (yCoorOfMediaPop == 0) {
			int[] viewCoordination = new int[2];
			view.getLocationInWindow(viewCoordination);
			int viewX = viewCoordination[0], viewY = viewCoordination[1];
			yCoorOfMediaPop = viewY - heightOfMediaPop;
			int pointXOfMediaIcon = viewX + view.getWidth() / 2;
			// The media window starts at the screen margin, so the margin stands in for its X:
			// icon centre 50 (X 20, width 60), margin 8 and a 10 px triangle give 50 - 8 - 5 = 37.
			int marginLeftOfMediaTri = pointXOfMediaIcon - marginAwayFromScreenPx - widthOfDownTriangle / 2;
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) drawerMediaChooseIv.getLayoutParams();
			params.leftMargin = marginLeftOfMediaTri;
			drawerMediaChooseIv.setLayoutParams(params);
		}
		mediaChoosePop.showAtLocation(parent, Gravity.NO_GRAVITY, xCoorOfMediaPop, yCoorOfMediaPop);
	}
	/**
	 * 销毁媒体选择弹窗
	 */
	public void dismissPopMediaChoose() {
		if (mediaChoosePop != null && mediaChoosePop.isShowing()) {
			mediaChoosePop.dismiss();
		}
	}
	/**
	 * 销毁抽屉排序弹窗
	 */
	private void dismissDialogDrawerSort() {
		if (sortDialog != null && sortDialog.isShowing()) {
			sortDialog.dismiss();
		}
	}
	
	/**
	 * 获取抽屉的选择的排序方式
	 */
	private int getSelectedSortWay() {
		return LauncherConstantSharedPreference.getDrawerSortWay(launcher);
	}

	/**
	 * The item listener built on the first call keeps the drawer passed to that call; later calls
	 * only refresh the selection and show the dialog.
	 */
	private void showDrawerSortPop(final Drawer mAllAppsGrid) {
		if (sortDialog == null) {
			sortDialog = new ViewDialgUtil(launcher.getString(R.string.str_drawer_sort_dialog_title),
					launcher, null);
			
			LinearLayout linearLayout = sortDialog.getLinearLayout();

			View convertView = LayoutInflater.from(launcher).inflate(R.layout.pop_drawer_sort, null);
			
			ListView listView = (ListView) convertView.findViewById(R.id.lv_drawer_sort_pop);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			sortAdapter = new DrawerSortAdapter(launcher);
			listView.setAdapter(sortAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
					// The position is saved before filtering, so the same row is selected the next
					// time the dialog opens.
					LauncherConstantSharedPreference.setDrawerSortWay(launcher, position);
					// Positions map to drawer filter codes: 0 gives 10, 1 gives 8, 2 gives 7 and 3
					// gives 9; any other position is saved but applies no filter.
					switch (position) {
					case 0:
						// 按自定义
						mAllAppsGrid.filterItemAdapter(10);
						break;
					case 1:
						// 按下载时间
						mAllAppsGrid.filterItemAdapter(8);
						break;
					case 2:
						// 按首字字母
						mAllAppsGrid.filterItemAdapter(7);
						break;
					case 3:
						// 按使用频率
						mAllAppsGrid.filterItemAdapter(9);
						break;
					}
					dismissDialogDrawerSort();
				}

			});
			
			TextView tvCancel = (TextView) convertView.findViewById(R.id.tv_drawer_sort_pop);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialogDrawerSort();
				}
				
			});
			
			linearLayout.addView(convertView);
		}
		// Runs on every show so that the highlighted row follows the stored preference.
		sortAdapter.selectSortWay(getSelectedSortWay());
		sortDialog.show();
	}


	/**
	 * Single entry point for both lists: media codes filter the drawer, and the other codes first
	 * close the more window, then open the sort dialog or start an activity.
	 */
	private void onItemClickPop(int clickItem) {
		switch (clickItem) {
		case image:
			mAllAppsGrid.filterItemAdapter(4);
			break;
		case audio:
			mAllAppsGrid.filterItemAdapter(6);
			break;
		case vedio:
			mAllAppsGrid.filterItemAdapter(5);
			break;
		case sort:
			dismissPopDrawerMoreSet();
			showDrawerSortPop(mAllAppsGrid);
			break;
		case appCenter:
			dismissPopDrawerMoreSet();
			StartActivityUtil.startActivity(launcher, AppMarketMainActivity.class);
			break;
		case functionSet:
			dismissPopDrawerMoreSet();
			dismissPopDrawerMoreSet();
			StartActivityUtil.startActivity(launcher, LauncherSetActivity.class);
			break;
		}
		// Runs after every case and also closes the media window; it does nothing when that window
		// is not showing.
		dismissPopMediaChoose();
	}

}
