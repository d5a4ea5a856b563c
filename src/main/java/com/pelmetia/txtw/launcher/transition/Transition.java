/*
 * Contract for launcher page-switch effects. An effect is prepared with a time and a Direction,
 * then transforms the canvas for the current page, the next page and each child, and supplies a
 * per-child Transformation. The three implementations shown all return true from
 * needStaticTransformation and set an alpha in doStaticTransformation.
 */
package com.pelmetia.txtw.launcher.transition;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Transformation;

public interface Transition {
	
	public static enum Direction {
		LEFT_TO_RIGHT,
		RIGHT_TO_LEFT;
		
		/**
		 * Maps each of the two constants to the other; both are covered, so the result is never
		 * null.
		 */
		public Direction opposite() {
			Direction result = null;
			
			switch (this) {
			case LEFT_TO_RIGHT:
				result = RIGHT_TO_LEFT;
				break;
			case RIGHT_TO_LEFT:
				result = LEFT_TO_RIGHT;
				break;
			default:
				break;
			}
			return result;
		}
	}

	public abstract boolean needTransChild();
	
	public abstract boolean needStaticTransformation();
	public abstract void doStaticTransformation(View child, Transformation transform);
	
	//初始化值
	public abstract void prepare(float time, Direction direction);
	
	//一个动画周期结束
	public abstract void finish(Canvas canvas);
	
	//处理前一个周期
	public abstract void finishChild(Canvas canvas);
	//每个child调用一次
	public abstract int transChild(Canvas canvas, View child);
	
	public abstract void transCurrent(Canvas canvas, View curV);
	
	public abstract void transNext(Canvas canvas, View nextV);
}
