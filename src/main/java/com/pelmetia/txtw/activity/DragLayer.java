package com.pelmetia.txtw.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 桌面的最上层: 拖动时画出被拖动的图标, 把放下的位置交给放置目标; 打开的文件夹也放在这一层。
 */
public class DragLayer extends FrameLayout implements DragController {

	private static final int SCROLL_ZONE_DP = 20;
	private static final int SCROLL_DELAY = 600;

	private final ArrayList<DropTarget> mDropTargets = new ArrayList<DropTarget>();
	private DragListener mListener;
	private DragScroller mDragScroller;

	private boolean mDragging;
	private DragSource mDragSource;
	private Object mDragInfo;
	private ImageView mDragView;
	private int mTouchOffsetX;
	private int mTouchOffsetY;
	private float mLastMotionX;
	private float mLastMotionY;
	private DropTarget mLastDropTarget;
	private boolean mScrollPending;
	private int mScrollZone;

	private OpenUserFolder mOpenFolder;

	public DragLayer(Context context) {
		this(context, null);
	}

	public DragLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScrollZone = (int) (SCROLL_ZONE_DP * context.getResources().getDisplayMetrics().density);
	}

	void addDropTarget(DropTarget target) {
		mDropTargets.add(target);
	}

	void setDragListener(DragListener listener) {
		mListener = listener;
	}

	void setDragScroller(DragScroller scroller) {
		mDragScroller = scroller;
	}

	boolean isDragging() {
		return mDragging;
	}

	@Override
	public void startDrag(View v, DragSource source, Object dragInfo, int dragAction) {
		if (mDragging) {
			return;
		}
		mDragging = true;
		mDragSource = source;
		mDragInfo = dragInfo;
		int[] location = getLocationIn(v);
		mTouchOffsetX = Math.max(0, Math.min((int) mLastMotionX - location[0], v.getWidth()));
		mTouchOffsetY = Math.max(0, Math.min((int) mLastMotionY - location[1], v.getHeight()));

		mDragView = new ImageView(getContext());
		if (v.getWidth() > 0 && v.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(bitmap));
			mDragView.setImageBitmap(bitmap);
		}
		mDragView.setAlpha(0.8f);
		addView(mDragView, new LayoutParams(v.getWidth(), v.getHeight()));
		moveDragView(mLastMotionX, mLastMotionY);

		if (source instanceof Workspace) {
			((Workspace) source).startDrag(v);
		}
		if (mListener != null) {
			mListener.onDragStart(v, source, dragInfo, dragAction);
		}
	}

	private int[] getLocationIn(View v) {
		int[] loc = new int[2];
		Rect rect = new Rect(0, 0, v.getWidth(), v.getHeight());
		if (v.getParent() != null && v != this) {
			offsetDescendantRectToMyCoords(v, rect);
		}
		// 矩形按视图滚动后的内容计算, 视图自身的边界从它的滚动位置开始
		loc[0] = rect.left + v.getScrollX();
		loc[1] = rect.top + v.getScrollY();
		return loc;
	}

	private void moveDragView(float x, float y) {
		mDragView.setTranslationX(x - mTouchOffsetX);
		mDragView.setTranslationY(y - mTouchOffsetY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mLastMotionX = ev.getX();
		mLastMotionY = ev.getY();
		return mDragging || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return super.onTouchEvent(ev);
		}
		float x = ev.getX();
		float y = ev.getY();
		mLastMotionX = x;
		mLastMotionY = y;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			moveDragView(x, y);
			int[] local = new int[2];
			DropTarget target = findDropTarget((int) x, (int) y, local);
			if (target != mLastDropTarget && mLastDropTarget != null) {
				mLastDropTarget.onDragExit(mDragSource, local[0], local[1], mTouchOffsetX, mTouchOffsetY, mDragInfo);
			}
			if (target != null) {
				if (target != mLastDropTarget) {
					target.onDragEnter(mDragSource, local[0], local[1], mTouchOffsetX, mTouchOffsetY, mDragInfo);
				}
				target.onDragOver(mDragSource, local[0], local[1], mTouchOffsetX, mTouchOffsetY, mDragInfo);
			}
			mLastDropTarget = target;
			checkScroll(x);
			break;
		case MotionEvent.ACTION_UP:
			drop((int) x, (int) y);
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragSource.onDropCompleted(null, mDragInfo, mDragInfo, false);
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 拖到屏幕左右边缘时切屏
	 */
	private void checkScroll(float x) {
		if (mDragScroller == null) {
			return;
		}
		final boolean left = x < mScrollZone;
		final boolean right = x > getWidth() - mScrollZone;
		if ((left || right) && !mScrollPending) {
			mScrollPending = true;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mScrollPending = false;
					if (!mDragging) {
						return;
					}
					if (mLastMotionX < mScrollZone) {
						mDragScroller.scrollLeft();
					} else if (mLastMotionX > getWidth() - mScrollZone) {
						mDragScroller.scrollRight();
					}
				}
			}, SCROLL_DELAY);
		}
	}

	private void drop(int x, int y) {
		int[] local = new int[2];
		DropTarget target = findDropTarget(x, y, local);
		boolean success = false;
		if (target != null) {
			target.onDragExit(mDragSource, local[0], local[1], mTouchOffsetX, mTouchOffsetY, mDragInfo);
			if (target.acceptDrop(mDragSource, local[0], local[1], mTouchOffsetX, mTouchOffsetY, mDragInfo)) {
				target.onDrop(mDragSource, local[0], local[1], mTouchOffsetX, mTouchOffsetY, mDragInfo, mDragInfo);
				success = true;
			}
		}
		mDragSource.onDropCompleted((View) target, mDragInfo, mDragInfo, success);
	}

	private void endDrag() {
		mDragging = false;
		mLastDropTarget = null;
		if (mDragView != null) {
			removeView(mDragView);
			mDragView = null;
		}
		if (mListener != null) {
			mListener.onDragEnd();
		}
	}

	/**
	 * 放置目标: 删除区优先, 其次是当前屏上该位置的文件夹, 最后是桌面本身; local 返回目标内的坐标
	 */
	private DropTarget findDropTarget(int x, int y, int[] local) {
		Rect r = new Rect();
		for (int i = mDropTargets.size() - 1; i >= 0; i--) {
			View view = (View) mDropTargets.get(i);
			if (view.getVisibility() != VISIBLE || view.getParent() == null) {
				continue;
			}
			int[] loc = getLocationIn(view);
			r.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
			if (!r.contains(x, y)) {
				continue;
			}
			if (view instanceof Workspace) {
				CellLayout cell = ((Workspace) view).getCurrentCellLayout();
				if (cell != null) {
					int[] cellLoc = getLocationIn(cell);
					int[] c = cell.pointToCell(x - cellLoc[0], y - cellLoc[1]);
					View child = cell.getChildAtCell(c[0], c[1]);
					if (child instanceof DropTarget && child.getVisibility() == VISIBLE && child.getTag() != mDragInfo) {
						int[] childLoc = getLocationIn(child);
						local[0] = x - childLoc[0];
						local[1] = y - childLoc[1];
						return (DropTarget) child;
					}
				}
			}
			local[0] = x - loc[0];
			local[1] = y - loc[1];
			return mDropTargets.get(i);
		}
		return null;
	}

	/**
	 * 显示打开的文件夹
	 */
	void openFolder(OpenUserFolder folder) {
		mOpenFolder = folder;
		addView(folder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	OpenUserFolder getOpenFolder() {
		return mOpenFolder;
	}

	/**
	 * 关闭打开的文件夹
	 */
	public void closeFolder(boolean anim) {
		final OpenUserFolder folder = mOpenFolder;
		if (folder == null) {
			return;
		}
		mOpenFolder = null;
		folder.close(anim, new Runnable() {
			@Override
			public void run() {
				removeView(folder);
				folder.mFolderInfo.setOpened(false);
				folder.clear();
			}
		});
	}
}
