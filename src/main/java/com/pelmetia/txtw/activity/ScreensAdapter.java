/*
 * Backs the launcher's screen-editing drag grid with one tile per home screen, each showing a
 * scaled thumbnail, plus a trailing add tile until the grid is full. It keeps two parallel lists,
 * the CellLayout screens and their cached thumbnails, and every add, remove and move updates both
 * at the same index. A drag starts in beginStartDragAndDrop, which stamps each screen with its
 * original index. During the drag, exchange moves entries in both lists. callAfterStopGesture then
 * hands the old and new index orders to the static DragItemChangeInterface, which rebuilds the
 * Workspace and remaps the default screen.
 */
package com.pelmetia.txtw.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmetia.txtw.launcher.view.BaseDragGridAdapter;
import com.pelmetia.txtw.launcher.view.DragGridScreenEdit;
import com.melsarel.base.utils.BitmapUtils;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScreensAdapter extends BaseDragGridAdapter {
	
	private static final String TAG = "ScreensAdapter";
	
	
	/**
	 * 每行3列
	 */
  private static final int NUM_COLUMNS = 3;
	/**
	 * 内部图片的宽度
	 */
	private int mImgWidth;

  /**
   * Pixel size of each thumbnail view and of the drag image. It is fixed by whichever of
   * getScreenShot or init first runs while it is still zero.
   */
  private int itemWidth;
  private int itemHeight;
  
  /**
   * item项与item项之间的间距
   */
  private int horizontalSpacing;
	
  /**
   * 拖拽的位置
   */
  private int dragPosition;
  /**
   * 是否正在拖拽
   */
  private boolean isDrag;
  
  /**
   * 为true时停止拖拽后不进行保存
   */
  private boolean handleSaveActionAfterSwap;
  
  private boolean isHandleSaveAction;
  
  /**
   * 最大容纳的屏幕容量
   */
  private static final int MAX_SIZE = 10;
  
  private boolean isFullScreen;
  
  private LayoutInflater mInflater;
  
  /**
   * Static, so all adapters share it and each new constructor call overwrites it.
   */
  private static Launcher mLauncher;
  
  /**
   * Replaced by every constructor call; saveAfterEditScreens calls whichever instance was set
   * last.
   */
  public static DragItemChangeInterface dragItemChangeInterface;
  
  /**
   * Holds one thumbnail per entry in mScreens, at the same index.
   */
  private List<Bitmap> screenShots;
  
  /**
   * Holds the order 0..n-1 captured at drag start. It stays null until the first
   * beginStartDragAndDrop.
   */
  private List<Integer> cacheIndexes;
  
  /**
   * Cleared by the constructor and set once resetCellLayout has rebuilt the workspace.
   */
  public static boolean isDatabaseChange = false;
  
  private DragGridScreenEdit dragGrid;
  
  /**
   * 截屏的默认缩放值是0.2857143F
   */
  private final float SCALE_FACTOR = 0.2857143F;
  /**
   * 边距稍微白边空间多出部分的宽度，占用和非占用高度的距离 5
   */
  private static final int EXTRA_PADDING_DP = 5;
  /**
   * 额外的一些宽高，这里的计算的做法是基于截屏出来的图片的宽度减去扩展边距部分
   */
  private int extraPaddingPx;
  
  /**
   * Holds the list object handed to the constructor itself, so adds, removes and moves made here
   * change the caller's list too.
   */
  private static List<CellLayout> mScreens;
  
  public interface ScreenEditOnClickListenerInterface {
  	void screenEditOnClickListenerInterface(int screenId,int actionFlag);
  }
  
  public interface DragItemChangeInterface {
  	void resetCellLayout(Integer[] screenPrevious,Integer[] screenNext);
  }
  
  public ScreensAdapter(Launcher launcher, List<CellLayout> screens, DragGridScreenEdit grid, final Workspace workspace) {
  	mLauncher = launcher;
  	isDatabaseChange = false;
  	mScreens = screens;
  	mInflater = LayoutInflater.from(mLauncher);
  	dragGrid = grid;
  	// init reads mScreens and dragGrid, so both must be assigned before it runs.
  	init();
  	dragItemChangeInterface = new DragItemChangeInterface() {
  		@Override
  		public void resetCellLayout(Integer[] screenPrevious, Integer[] screenNext) {
  			isDatabaseChange = true;
  			// Re-adds every screen to the workspace in the new list order. It then looks for the
  			// old default index in screenNext: with previous [0,1,2], next [2,0,1] and default 0,
  			// the match is at i=1, so the default becomes 1.
  			List<CellLayout> currentScreens  = mScreens;
  			workspace.removeAllViews();
  			for (int i = 0; i < currentScreens.size(); i++) {
  				CellLayout cell = currentScreens.get(i);
  				workspace.updateApplicationIndex(mLauncher, i, cell);
  				workspace.addView(cell, i);
				}
  			int defaultScreen = AlmostNexusSettingsHelper.getDefaultScreen(mLauncher);
  			for (int i = 0; i < screenNext.length; i++) {
					if(defaultScreen == screenNext[i]) {//修改默认屏幕对应的索引
						AlmostNexusSettingsHelper.setDefaultScreen(mLauncher, i);
						break;
					}
				}
  			workspace.changeScreens(screenPrevious, screenNext);
  		}
  	};
  }

  /**
   * Example: screen width 1080, density 3, no grid padding gives spacing 30, middle spacing 60,
   * content 1020, mImgWidth 340 and extraPaddingPx 15. The fallback item size is then 325.
   */
  private void init() {
	  float density = ScreenUtil.getScreenDensity(mLauncher);
	  extraPaddingPx = (int)(EXTRA_PADDING_DP * density);
  	int screenWidth = ScreenUtil.getScreenWidth(mLauncher);
  	horizontalSpacing = (int)(10.f*density);
  	int grid_middle_spacing = horizontalSpacing * 2;
  	int wholeContentWidth = screenWidth - dragGrid.getPaddingLeft() - dragGrid.getPaddingRight() - grid_middle_spacing;
		mImgWidth = wholeContentWidth/NUM_COLUMNS;
  	// Thumbnails are taken before the fallbacks below. When at least one screen exists, the item
  	// size therefore comes from the first thumbnail plus padding rather than from mImgWidth.
  	localCacheScreenShot();
  	if(itemWidth == 0) {
  		itemWidth = mImgWidth - extraPaddingPx;
  	}
  	if(itemHeight == 0) {
  		itemHeight = mImgWidth - extraPaddingPx;
  	}
  }
  
  private void localCacheScreenShot(){
	  screenShots = new ArrayList<Bitmap>();
	  int size = mScreens.size();
	  for(int i = 0; i < size; i++){
		  CellLayout tmpCell = mScreens.get(i);
		  screenShots.add(getScreenShot(tmpCell));
	  }
  }
  
  private Bitmap getScreenShot(CellLayout tmpCell){
	  // Only the first thumbnail taken while the size is zero sets the item size, to its own size
	  // plus extraPaddingPx; later thumbnails leave it unchanged.
	  Bitmap bitmap = BitmapUtils.createViewThumbnail(tmpCell, SCALE_FACTOR, Bitmap.Config.ARGB_4444);
	  if(itemWidth == 0 || itemHeight == 0) {
	  	itemWidth = bitmap.getWidth();
	  	itemHeight = bitmap.getHeight();
	  	itemWidth = itemWidth + extraPaddingPx;
	  	itemHeight = itemHeight + extraPaddingPx;
	  }
	  return bitmap;
  }

  
  public void addScreen(CellLayout screen) {
  	if(mScreens == null) {
  		mScreens = new ArrayList<CellLayout>();
  	}
  	// Both lists grow together so each thumbnail index keeps matching its screen. screenShots is
  	// not null-checked and relies on init having created it.
  	dragGrid.setShouldCalculate(true);
  	mScreens.add(screen);
  	screenShots.add(getScreenShot(screen));
  	notifyDataSetChanged();
  }
  
  public void addScreen(CellLayout screen, int position) {
  	if(mScreens == null) {
  		mScreens = new ArrayList<CellLayout>();
  	}
  	dragGrid.setShouldCalculate(true);
  	// position must lie in 0..size, or List.add throws IndexOutOfBoundsException.
  	mScreens.add(position, screen);
  	screenShots.add(position, getScreenShot(screen));
  	notifyDataSetChanged();
  }

  public void removeScreen(int position) {
  	if (mScreens != null) {
  		dragGrid.setShouldCalculate(true);
  		mScreens.remove(position);
  		screenShots.remove(position);
  		notifyDataSetChanged();
  	}
  }

  private boolean swapScreens(int fromPosition, int toPosition) {
  	if (mScreens == null) {
  		return false;
  	}
  	Collections.swap(mScreens, fromPosition, toPosition);
  	notifyDataSetChanged();
  	return true;
  }
  
	/**
	 * Also sets isFullScreen as a side effect. With 5 screens it returns 6, the extra slot being
	 * the add tile. With 9 screens count+1 equals MAX_SIZE, so it returns 9 and shows no add tile.
	 */
	@Override
	public int getCount() {
		int count = mScreens.size();
		if(count + 1 == MAX_SIZE) {
			isFullScreen = true;
			return count;
		}
		isFullScreen = false;
		return count+1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 屏幕缩略图填充像素值设置函数
	 * @param v
	 */
	private void scale(View v){
		// Assumes the view's layout params are FrameLayout params; any other type throws
		// ClassCastException.
		android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) v.getLayoutParams();
		layoutParams.width = itemWidth;
		layoutParams.height = itemHeight;
		v.setLayoutParams(layoutParams);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.screens_editor_item, null);
		final ImageView ivScreenBg = (ImageView)view.findViewById(R.id.iv_screen_bg);
		final RelativeLayout llyScreenPlus = (RelativeLayout)view.findViewById(R.id.lly_screen_plus);
		final LinearLayout llyScreenDelete = (LinearLayout)view.findViewById(R.id.lly_screen_delete);
		ivScreenBg.setBackgroundResource(R.drawable.preview_bg);
		/**设置默认屏幕的图标*/
		ImageView ivDefaultScreen = (ImageView) view.findViewById(R.id.iv_default_screen);
		scale(ivScreenBg);
		llyScreenPlus.setVisibility(View.INVISIBLE);
		llyScreenDelete.setVisibility(View.INVISIBLE);
		// getCount runs before isFullScreen is read, so the flag is current. The add tile is
		// hidden while a drag is in progress.
		if(position == getCount()-1 && !isFullScreen) {
			if(this.isDrag) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				llyScreenPlus.setVisibility(View.VISIBLE);
				llyScreenDelete.setVisibility(View.INVISIBLE);
				ivScreenBg.setBackgroundResource(R.drawable.preview_bg);
				ivDefaultScreen.setVisibility(View.GONE);
			}
		} else {
			// Hides the tile being dragged, leaving a gap where it will drop.
			if(isDrag && this.dragPosition == position) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				llyScreenPlus.setVisibility(View.INVISIBLE);
				llyScreenDelete.setVisibility(View.VISIBLE);
				// Returns null when the thumbnail cache is shorter than the position, as after
				// recycleBitmap, and the tile then keeps only its background.
				Bitmap bitmap = getScreenShot(position);
				if(bitmap != null) {
					ivScreenBg.setImageBitmap(bitmap);
				}
			}
		}
		/**设置默认屏幕的图标 */
		int defaultScreenIndex = AlmostNexusSettingsHelper.getDefaultScreen(mLauncher);
		// The check icon is set only outside a drag. Every other position hides the icon.
		if(!isDrag && defaultScreenIndex == position) {
			ivDefaultScreen.setImageDrawable(mLauncher.getResources().getDrawable(R.drawable.ic_default_screen_check));
		}
		if(defaultScreenIndex != position) {
			ivDefaultScreen.setVisibility(View.INVISIBLE);
		}
		// Each listener captures this tile's position, so clicks report the grid index.
		ivScreenBg.setOnClickListener(new WidgetOnClickListener(position));
		llyScreenPlus.setOnClickListener(new WidgetOnClickListener(position));
		llyScreenDelete.setOnClickListener(new WidgetOnClickListener(position));
		ivDefaultScreen.setOnClickListener(new WidgetOnClickListener(position)); //设置默认桌面的点击事件
		ivScreenBg.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return delegateLongClick(dragGrid, null, position, position);
			}
		});
		return view;
	}
	
	
	/**
	 * 获取正确位置上的截屏图片
	 * @param position
	 */
	private Bitmap getScreenShot(int position){
		int size = screenShots.size();
		if(position >= size){
			return null;
		}
		Bitmap bitmap = screenShots.get(position);
		return bitmap;
	}
	
  public static void updateScreen(){
	  
  }
	  
	/**
	 * Dispatches on the clicked view's id. Delete sends action flag 1 and plus sends 0 to the
	 * launcher's static screenEditOnClickListenerInterface.
	 */
	private class WidgetOnClickListener implements View.OnClickListener {
		
		private int position;
		
		public WidgetOnClickListener(int pos) {
			this.position = pos;
		}
		
		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.iv_screen_bg:
				// The add tile's position equals mScreens.size(), so this guard keeps it from
				// selecting a screen.
				if(position < mScreens.size()) {
					if(isDatabaseChange){
						updateScreen();
					}
					mLauncher.setCurrentScreen(position);
				}
				break;
			case R.id.lly_screen_delete:
				Launcher.screenEditOnClickListenerInterface.screenEditOnClickListenerInterface(position,1);
				break;
			case R.id.lly_screen_plus:
				Launcher.screenEditOnClickListenerInterface.screenEditOnClickListenerInterface(position,0);
				break;
			case R.id.iv_default_screen://设置默认屏幕的点击事件
				notifyDataSetChanged();
				AlmostNexusSettingsHelper.setDefaultScreen(mLauncher, position);	
				ToastUtil.ToastLengthLong(mLauncher,mLauncher.getString(R.string.str_default_screen_set_sucess));
				break;
			}
			
		}

	}  
	
	/**
	 * The add tile cannot start a drag.
	 */
	@Override
	public boolean ignoreLongClick(int position) {
		return !isFullScreen && position == getCount() - 1;
	}

	/**
	 * Recycles and drops every cached thumbnail but leaves mScreens intact, so later getView calls
	 * find no bitmaps.
	 */
	public void recycleBitmap() {
		int size = screenShots.size();
		for(int i = 0; i < size; i++) {
			Bitmap bitmap = getScreenShot(i);
			BitmapUtils.recycleBitmap(bitmap);
		}
		screenShots.clear();
	}

	@Override
	public boolean exchange(int startPostion, int dropPostion) {
		int size = 0;
		if(mScreens == null) {
			size = 0;
		} else {
			size = mScreens.size();
		}
		if(!inner(startPostion, size) || !inner(dropPostion, size)) {
			notifyDataSetChanged();
			return false;
		}
		if(startPostion != dropPostion) {
			// The hidden dragged tile follows the drop slot.
			this.dragPosition = dropPostion;
			Log.v(TAG, "startPostion ==== "+startPostion);
			Log.v(TAG, "dropPosition ==== "+dropPostion);
			CellLayout willSwapCell = mScreens.remove(startPostion);
			mScreens.add(dropPostion, willSwapCell);
			Bitmap willSwapBitmap = screenShots.remove(startPostion);
			screenShots.add(dropPostion, willSwapBitmap);
			notifyDataSetChanged();
			// Outside a drag, the flag is set so callAfterStopGesture skips saving. Inside a drag
			// it is cleared so the move is saved.
			if(!this.isDrag)
				this.handleSaveActionAfterSwap = true;
			else {
				this.handleSaveActionAfterSwap = false;
			}
			return true;
		}
		notifyDataSetChanged();
		return false;
	}
	
	/**
	 * Precondition: beginStartDragAndDrop has run, or cacheIndexes is null. Example: moving screen
	 * 0 to slot 2 of 4 gives cache [0,1,2,3] and current [1,2,0,3].
	 */
	private void saveAfterEditScreens() { //存储
		List<Integer> currentIndexes = this.getScreenIndexes();
		int currentSize = currentIndexes.size();
		int cacheSize = cacheIndexes.size();
		Integer[] current = new Integer[currentSize];
		Integer[] cache = new Integer[cacheSize];
		current = currentIndexes.toArray(current);
		cache = cacheIndexes.toArray(cache);
		testPrint(current, "current");
		testPrint(cache, "cache");
		dragItemChangeInterface.resetCellLayout(cache, current);		
	}
	
	private boolean inner(int postion, int size) {
		return (postion >= 0) && (postion < size);
	}

	/**
	 * Saves only when exchange cleared handleSaveActionAfterSwap during this drag, so a drag with
	 * no move saves nothing.
	 */
	@Override
	public void callAfterStopGesture(boolean canExchange) {
		this.isDrag = false;
		this.notifyDataSetChanged();
		if(handleSaveActionAfterSwap)
			return;
		saveAfterEditScreens();
	}
	
	private void testPrint(Integer[] array, String tag) {
		int size = array.length;
		StringBuffer buff = new StringBuffer();
		for(int i = 0;i < size;i++) {
			buff.append(array[i]);
			buff.append(",");
		}
		Log.v(TAG, tag+":"+buff.toString());
	}

	@Override
	public void beginStartDragAndDrop(int startPosition) {
		saveScreenIndexes();
		this.isDrag = true;
		// Starts true so a drag with no exchange is not saved.
		this.handleSaveActionAfterSwap = true;
		this.isHandleSaveAction = false;
		this.dragPosition = startPosition;
		this.notifyDataSetChanged();
	}

	/**
	 * Stamps each screen with its current slot, so the original index travels with the screen
	 * through later moves.
	 */
	private void saveScreenIndexes() {
		cacheIndexes = new ArrayList<Integer>();
		int size = mScreens.size();
		for(int i=0;i<size;i++) {
			mScreens.get(i).setScreenEditIndex(i);
			cacheIndexes.add(Integer.valueOf(i));
		}
	}
	
	private List<Integer> getScreenIndexes(){
		List<Integer> cacheIndexes = new ArrayList<Integer>();
		int size = mScreens.size();
		for(int i=0;i<size;i++) {
			cacheIndexes.add(mScreens.get(i).getScreenEditIndex());
		}
		return cacheIndexes;
	}
	
	@Override
	public int getNumColumns() {
		return NUM_COLUMNS;
	}

	@Override
	public int getHorizontalSpacing() {
		return horizontalSpacing;
	}

	@Override
	public int getDragImgWidth() {
		return itemWidth;
	}

	@Override
	public int getDragImgHeight() {
		return itemHeight;
	}

  @Override
  public boolean delegateLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    return dragGrid.delegateLongClick(adapterView, view, position, id);
  }

  @Override
  public int getTotalScreen() {
      // Returns the number of real screens, leaving out the add tile.
      return (isFullScreen) ? getCount() : getCount() - 1;
  }
}
