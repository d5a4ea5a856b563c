package com.melsarel.library.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 快捷操作菜单：在锚点视图附近弹出一列操作项
 */
public class QuickActionWindow extends PopupWindow {
	private final Context mContext;
	private final View mAnchor;
	private final Rect mAnchorRect;
	private final LinearLayout mItems;

	public QuickActionWindow(Context context, View anchor, Rect anchorRect) {
		super(context);
		mContext = context;
		mAnchor = anchor;
		mAnchorRect = anchorRect;
		mItems = new LinearLayout(context);
		mItems.setOrientation(LinearLayout.VERTICAL);
		mItems.setBackgroundColor(Color.WHITE);
		setContentView(mItems);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	/**
	 * 添加一个操作项，icon可为空
	 */
	public void addItem(Drawable icon, String text, View.OnClickListener listener) {
		TextView item = new TextView(mContext);
		item.setText(text);
		item.setTextColor(Color.BLACK);
		item.setPadding(30, 20, 30, 20);
		item.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		item.setOnClickListener(listener);
		mItems.addView(item);
	}

	public void show() {
		showAtLocation(mAnchor, Gravity.TOP | Gravity.LEFT, mAnchorRect.left, mAnchorRect.bottom);
	}
}
