package com.pelmetia.txtw.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melsarel.library.entity.ItemInfo;

/**
 * 桌面的一屏: 按列数和行数划分的格子, 每个子视图的 tag 是它的 ItemInfo。
 */
public class CellLayout extends ViewGroup {

	private int mColumns;
	private int mRows;

	/**
	 * 编辑屏幕时记录的原位置
	 */
	private int mScreenEditIndex;

	public CellLayout(Context context) {
		this(context, null);
	}

	public CellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mColumns = AlmostNexusSettingsHelper.getDesktopColumns(context);
		mRows = AlmostNexusSettingsHelper.getDesktopRows(context);
		setAlwaysDrawnWithCacheEnabled(false);
	}

	public void setScreenEditIndex(int index) {
		mScreenEditIndex = index;
	}

	public int getScreenEditIndex() {
		return mScreenEditIndex;
	}

	int getCountX() {
		return mColumns;
	}

	int getCountY() {
		return mRows;
	}

	int getCellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
	}

	int getCellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
	}

	/**
	 * 把一项加到它的格子上, 跨度超出网格时截短
	 */
	void addItem(View child, ItemInfo info) {
		info.spanX = Math.min(info.spanX, mColumns);
		info.spanY = Math.min(info.spanY, mRows);
		child.setTag(info);
		addView(child);
	}

	/**
	 * 坐标所在的格子
	 */
	int[] pointToCell(int x, int y) {
		int cellWidth = Math.max(getCellWidth(), 1);
		int cellHeight = Math.max(getCellHeight(), 1);
		int cellX = (x - getPaddingLeft()) / cellWidth;
		int cellY = (y - getPaddingTop()) / cellHeight;
		return new int[] { Math.max(0, Math.min(cellX, mColumns - 1)), Math.max(0, Math.min(cellY, mRows - 1)) };
	}

	/**
	 * 格子被占情况; ignore 的格子算作空
	 */
	boolean[][] getOccupied(View ignore) {
		boolean[][] occupied = new boolean[mColumns][mRows];
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == ignore || !(child.getTag() instanceof ItemInfo)) {
				continue;
			}
			ItemInfo info = (ItemInfo) child.getTag();
			markCells(occupied, info.cellX, info.cellY, info.spanX, info.spanY, true);
		}
		return occupied;
	}

	/**
	 * 离 (cellX, cellY) 最近的能放下 spanX x spanY 的空位, 没有则为 null
	 */
	int[] findNearestVacantCell(int cellX, int cellY, int spanX, int spanY, View ignore) {
		boolean[][] occupied = getOccupied(ignore);
		int[] best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (int y = 0; y + spanY <= mRows; y++) {
			for (int x = 0; x + spanX <= mColumns; x++) {
				if (isVacant(occupied, x, y, spanX, spanY)) {
					int distance = (x - cellX) * (x - cellX) + (y - cellY) * (y - cellY);
					if (distance < bestDistance) {
						bestDistance = distance;
						best = new int[] { x, y };
					}
				}
			}
		}
		return best;
	}

	/**
	 * 在该屏按坐标找到的子视图
	 */
	View getChildAtCell(int cellX, int cellY) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getTag() instanceof ItemInfo) {
				ItemInfo info = (ItemInfo) child.getTag();
				if (cellX >= info.cellX && cellX < info.cellX + info.spanX && cellY >= info.cellY
						&& cellY < info.cellY + info.spanY) {
					return child;
				}
			}
		}
		return null;
	}

	static void markCells(boolean[][] occupied, int cellX, int cellY, int spanX, int spanY, boolean value) {
		for (int x = Math.max(cellX, 0); x < cellX + spanX && x < occupied.length; x++) {
			for (int y = Math.max(cellY, 0); y < cellY + spanY && y < occupied[x].length; y++) {
				occupied[x][y] = value;
			}
		}
	}

	private static boolean isVacant(boolean[][] occupied, int cellX, int cellY, int spanX, int spanY) {
		for (int x = cellX; x < cellX + spanX; x++) {
			for (int y = cellY; y < cellY + spanY; y++) {
				if (occupied[x][y]) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 按行从上到下找第一个空位
	 */
	static int[] findVacantCell(boolean[][] occupied, int spanX, int spanY) {
		int columns = occupied.length;
		int rows = columns > 0 ? occupied[0].length : 0;
		for (int y = 0; y + spanY <= rows; y++) {
			for (int x = 0; x + spanX <= columns; x++) {
				if (isVacant(occupied, x, y, spanX, spanY)) {
					return new int[] { x, y };
				}
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mColumns;
		int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / mRows;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo info = (ItemInfo) child.getTag();
			child.measure(MeasureSpec.makeMeasureSpec(cellWidth * info.spanX, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(cellHeight * info.spanY, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int cellWidth = getCellWidth();
		int cellHeight = getCellHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ItemInfo info = (ItemInfo) child.getTag();
			int left = getPaddingLeft() + info.cellX * cellWidth;
			int top = getPaddingTop() + info.cellY * cellHeight;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
