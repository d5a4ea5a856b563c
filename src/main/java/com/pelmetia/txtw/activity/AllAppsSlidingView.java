package com.pelmetia.txtw.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import com.pelmetia.txtw.launcher.runnable.AllApplicationRunnable;
import com.pelmetia.txtw.launcher.runnable.AudioRunnable;
import com.pelmetia.txtw.launcher.runnable.LastUseApplication;
import com.pelmetia.txtw.launcher.runnable.PictureRunnable;
import com.pelmetia.txtw.launcher.runnable.RunningApplication;
import com.pelmetia.txtw.launcher.runnable.VideoRunnbale;
import com.pelmetia.txtw.launcher.util.LauncherConstantSharedPreference;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.library.entity.ApplicationInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用抽屉: 分页的图标网格, 可显示全部应用、最近使用、正在运行的应用和图片、音频、视频。
 */
public class AllAppsSlidingView extends AdapterView<ApplicationsAdapter> implements Drawer, DragSource,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/** filterItemAdapter 的模式 */
	public static final int MODE_ALL = 1;
	public static final int MODE_LAST_USE = 2;
	public static final int MODE_RUNNING = 3;
	public static final int MODE_IMAGE = 4;
	public static final int MODE_VIDEO = 5;
	public static final int MODE_AUDIO = 6;

	/**
	 * 每次开始读取列表时加一; 读取结果带回开始时的值, 不同则丢弃
	 */
	public static int flag = 0;

	private static final ExecutorService sLoader = Executors.newSingleThreadExecutor();

	protected Launcher mLauncher;
	private DragController mDragger;
	private DragLayer mDragLayer;
	private ApplicationsAdapter mAdapter;
	private boolean mDataChanged;

	private int mNumColumns = 4;
	private int mNumRows = 4;
	private int mPageHorizontalMargin;
	private int mPagerHeight;
	private int mCurrentPage;
	private int mBgColor = Color.BLACK;
	private int mBgAlpha = 255;
	private int mAnimationSpeed;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mMode = MODE_ALL;
	private String mMediaPath = "";

	private float mDownX;
	private float mLastX;
	private boolean mScrolling;
	private int mTouchSlop;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}
	};

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 != flag || mLauncher == null) {
				return;
			}
			@SuppressWarnings("unchecked")
			ArrayList<ApplicationInfo> list = new ArrayList<ApplicationInfo>((java.util.List<ApplicationInfo>) msg.obj);
			ApplicationsAdapter adapter = new ApplicationsAdapter(mLauncher, list, false);
			// 不显示名称时名称透明
			adapter.setTextColor(AlmostNexusSettingsHelper.getDrawerLabels(getContext()) ? Color.WHITE : Color.TRANSPARENT);
			setAdapter(adapter);
		}
	};

	public AllAppsSlidingView(Context context) {
		this(context, null);
	}

	public AllAppsSlidingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AllAppsSlidingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		mPagerHeight = (int) (16 * density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
		setWillNotDraw(false);
	}

	/**
	 * 抽屉的排序: 0 自定义, 1 下载时间, 2 首字母, 3 使用频率
	 */
	public static Comparator<ApplicationInfo> getComparator(Context context) {
		final int sortWay = LauncherConstantSharedPreference.getDrawerSortWay(context);
		return new Comparator<ApplicationInfo>() {
			@Override
			public int compare(ApplicationInfo a, ApplicationInfo b) {
				switch (sortWay) {
				case 1:
					return a.datetime == b.datetime ? 0 : (a.datetime > b.datetime ? -1 : 1);
				case 2:
					return String.valueOf(a.sortKey).compareTo(String.valueOf(b.sortKey));
				case 3:
					return b.hitCount - a.hitCount;
				default:
					return a.serialNum - b.serialNum;
				}
			}
		};
	}

	public Launcher getLauncher() {
		return mLauncher;
	}

	@Override
	public void setLauncher(Launcher launcher) {
		mLauncher = launcher;
	}

	@Override
	public void setDragger(DragController dragger) {
		mDragger = dragger;
	}

	public DragController getDragger() {
		return mDragger;
	}

	public void setDragLayer(DragLayer dragLayer) {
		mDragLayer = dragLayer;
	}

	public DragLayer getDragLayer() {
		return mDragLayer;
	}

	@Override
	public ApplicationsAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ApplicationsAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mCurrentPage = 0;
		scrollTo(0, 0);
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		setCurrentLayer(position / Math.max(1, mNumColumns * getDisplayRowCount()));
	}

	public int getNumRows() {
		return mNumRows;
	}

	public int getNumColumns() {
		return mNumColumns;
	}

	@Override
	public void setNumRows(int rows) {
		mNumRows = Math.max(1, rows);
	}

	@Override
	public void setNumColumns(int columns) {
		mNumColumns = Math.max(1, columns);
	}

	public int getPageHorizontalMargin() {
		return mPageHorizontalMargin;
	}

	@Override
	public void setPageHorizontalMargin(int margin) {
		mPageHorizontalMargin = margin;
	}

	/**
	 * 底部页码圆点的高度
	 */
	public int getPagerHeight() {
		return mPagerHeight;
	}

	public void setBgColor(int color) {
		mBgColor = color;
	}

	public void setBgAlpha(int alpha) {
		mBgAlpha = alpha;
	}

	/**
	 * 每页的行数
	 */
	protected int getDisplayRowCount() {
		return mNumRows;
	}

	/**
	 * 生成第 position 项的视图, 点击和长按交给本视图的监听
	 */
	protected View obtainView(final int position) {
		final View child = mAdapter.getView(position, null, this);
		child.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				performItemClick(v, position, mAdapter.getItemId(position));
			}
		});
		child.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return getOnItemLongClickListener().onItemLongClick(AllAppsSlidingView.this, v, position,
						mAdapter.getItemId(position));
			}
		});
		return child;
	}

	private int getPageCount() {
		int perPage = Math.max(1, mNumColumns * getDisplayRowCount());
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		return Math.max(1, (count + perPage - 1) / perPage);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (mDataChanged) {
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = obtainView(i);
				addViewInLayout(child, i, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
			}
			mDataChanged = false;
		}
		int columnWidth = (width - getPaddingLeft() - getPaddingRight() - mPageHorizontalMargin) / mNumColumns;
		int rowHeight = (height - getPaddingTop() - getPaddingBottom() - mPagerHeight) / Math.max(1, getDisplayRowCount());
		int childHeightSpec = rowHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.AT_MOST) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(columnWidth, 0), MeasureSpec.EXACTLY), childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int rows = Math.max(1, getDisplayRowCount());
		int perPage = mNumColumns * rows;
		int columnWidth = (width - getPaddingLeft() - getPaddingRight() - mPageHorizontalMargin) / mNumColumns;
		int rowHeight = (b - t - getPaddingTop() - getPaddingBottom() - mPagerHeight) / rows;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int page = i / perPage;
			int index = i % perPage;
			int left = page * width + getPaddingLeft() + mPageHorizontalMargin + (index % mNumColumns) * columnWidth;
			int top = getPaddingTop() + (index / mNumColumns) * rowHeight;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		scrollTo(mCurrentPage * width, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mBgAlpha > 0) {
			mPaint.setColor(mBgColor);
			mPaint.setAlpha(mBgAlpha);
			canvas.drawRect(getScrollX(), 0, getScrollX() + getWidth(), getHeight(), mPaint);
		}
		super.dispatchDraw(canvas);
		// 页码圆点
		int pages = getPageCount();
		if (pages > 1) {
			float radius = mPagerHeight / 4f;
			float cy = getHeight() - getPaddingBottom() - mPagerHeight / 2f;
			float start = getScrollX() + getWidth() / 2f - (pages - 1) * radius * 2;
			for (int i = 0; i < pages; i++) {
				mPaint.setColor(i == mCurrentPage ? Color.WHITE : Color.GRAY);
				mPaint.setAlpha(255);
				canvas.drawCircle(start + i * radius * 4, cy, radius, mPaint);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			mScrolling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mScrolling = true;
			}
			break;
		default:
			break;
		}
		return mScrolling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollBy((int) (mLastX - ev.getX()), 0);
			mLastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = ev.getX() - mDownX;
			if (dx < -mTouchSlop) {
				setCurrentLayer(mCurrentPage + 1);
			} else if (dx > mTouchSlop) {
				setCurrentLayer(mCurrentPage - 1);
			} else {
				setCurrentLayer(mCurrentPage);
			}
			mScrolling = false;
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public int getCurrentLayer() {
		return mCurrentPage;
	}

	@Override
	public void setCurrentLayer(int layer) {
		mCurrentPage = Math.max(0, Math.min(layer, getPageCount() - 1));
		scrollTo(mCurrentPage * getWidth(), 0);
		invalidate();
	}

	@Override
	public void open(boolean animation) {
		setVisibility(VISIBLE);
		Launcher.allAppsOpen = true;
		filterItemAdapter(mMode);
	}

	@Override
	public void close(boolean animation) {
		setVisibility(GONE);
		Launcher.allAppsOpen = false;
	}

	@Override
	public boolean isOpaque() {
		return mBgAlpha == 255;
	}

	@Override
	public void setAnimationSpeed(int animationSpeed) {
		mAnimationSpeed = animationSpeed;
	}

	@Override
	public void setTextFilterEnabled(boolean textFilter) {
	}

	@Override
	public void clearTextFilter() {
	}

	int getMode() {
		return mMode;
	}

	boolean isMediaMode() {
		return mMode == MODE_IMAGE || mMode == MODE_VIDEO || mMode == MODE_AUDIO;
	}

	/**
	 * 1 全部应用, 2 最近使用, 3 正在运行, 4 图片, 5 视频, 6 音频; 7 至 10 按排序方式重排当前列表
	 */
	@Override
	public void filterItemAdapter(int mode) {
		if (mode >= 7) {
			if (mAdapter != null) {
				mAdapter.sort(getComparator(getContext()));
			}
			return;
		}
		if (mode != mMode) {
			mMediaPath = "";
		}
		mMode = mode;
		load();
	}

	/**
	 * 后台读取当前模式的列表
	 */
	private void load() {
		flag++;
		Context ctx = getContext().getApplicationContext();
		Runnable runnable;
		switch (mMode) {
		case MODE_LAST_USE:
			runnable = new LastUseApplication(ctx, flag, mHandler);
			break;
		case MODE_RUNNING:
			runnable = new RunningApplication(ctx, flag, mHandler);
			break;
		case MODE_IMAGE:
			runnable = new PictureRunnable(ctx, flag, mHandler, mMediaPath);
			break;
		case MODE_VIDEO:
			runnable = new VideoRunnbale(ctx, flag, mHandler, mMediaPath);
			break;
		case MODE_AUDIO:
			runnable = new AudioRunnable(ctx, flag, mHandler, mMediaPath);
			break;
		default:
			runnable = new AllApplicationRunnable(ctx, flag, mHandler);
			break;
		}
		sLoader.execute(runnable);
	}

	/**
	 * 媒体文件夹里返回文件夹列表; 已在文件夹列表时返回 false
	 */
	boolean backToMediaFolders() {
		if (isMediaMode() && !StringUtil.isEmpty(mMediaPath)) {
			mMediaPath = "";
			load();
			return true;
		}
		return false;
	}

	@Override
	public void setDrawerVisibility(int visibility) {
		setVisibility(visibility);
	}

	@Override
	public boolean setDrawerMode(int mode) {
		return false;
	}

	@Override
	public void updateAppGrp() {
		load();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ApplicationInfo info = (ApplicationInfo) getItemAtPosition(position);
		if (isMediaMode()) {
			if (StringUtil.isEmpty(mMediaPath)) {
				mMediaPath = info.dirPath;
				load();
			} else {
				String type = mMode == MODE_IMAGE ? "image/*" : mMode == MODE_VIDEO ? "video/*" : "audio/*";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(info.path)), type);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mLauncher.startActivitySafely(intent);
			}
		} else {
			mLauncher.startApplication(info);
		}
	}

	/**
	 * 长按应用拖到桌面: 拖动的是一份新的桌面项
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		if (isMediaMode() || !v.isInTouchMode()) {
			return false;
		}
		ApplicationInfo app = (ApplicationInfo) getItemAtPosition(position);
		ApplicationInfo item = new ApplicationInfo();
		item.title = app.title;
		item.intent = app.intent;
		item.icon = app.icon;
		item.iconPackage = app.iconPackage;
		item.serialNum = app.serialNum;
		item.reviewStatus = app.reviewStatus;
		mDragger.startDrag(v, this, item, DragController.DRAG_ACTION_COPY);
		mLauncher.closeAllApps();
		return true;
	}

	@Override
	public void onDropCompleted(View target, Object draggItem, Object orgObject, boolean success) {
	}

	@Override
	public void onDropOn(View target, DropTarget dropTarget, Object orgObject) {
	}
}
