/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib, not served by any
 * registry): two panes in one frame. The activity's content lies above; the menu lies behind it
 * on the left or right, and showing the menu slides the content aside by the menu's width.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout behind;
	private final View shadow;
	private View above;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth;
	private float fadeDegree;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behindWidth = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		shadow = new View(context);
		shadow.setVisibility(View.GONE);
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutPanes();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
		layoutPanes();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** The menu leaves this much of the content in sight. */
	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		behind.getLayoutParams().width = width;
		layoutPanes();
	}

	/** How far the menu fades while the content covers it (0 none, 1 fully). */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** Puts the activity's content above the menu, inside this frame. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		above = contentParent.getChildAt(0);
		contentParent.removeView(above);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, behind, true);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		behind.setAlpha(1f);
		shadow.setVisibility(View.VISIBLE);
		behind.bringToFront();
		shadow.bringToFront();
		if (above != null) {
			above.setTranslationX(mode == RIGHT ? -behindWidth : behindWidth);
		}
	}

	public void showContent() {
		menuShowing = false;
		behind.setAlpha(1f - fadeDegree);
		behind.setVisibility(View.GONE);
		shadow.setVisibility(View.GONE);
		if (above != null) {
			above.setTranslationX(0);
		}
	}

	private void layoutPanes() {
		int side = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		((LayoutParams) behind.getLayoutParams()).gravity = side;
		LayoutParams sp = (LayoutParams) shadow.getLayoutParams();
		sp.gravity = side;
		sp.rightMargin = mode == RIGHT ? behindWidth : 0;
		sp.leftMargin = mode == RIGHT ? 0 : behindWidth;
		requestLayout();
	}
}
