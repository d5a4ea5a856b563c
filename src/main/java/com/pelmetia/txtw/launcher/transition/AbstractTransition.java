package com.pelmetia.txtw.launcher.transition;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Transformation;

/**
 * 切屏动画的基类: prepare 给出进度(0 到 1)和方向, 子类按进度变换当前屏和下一屏的画布。
 */
public abstract class AbstractTransition implements Transition {

	/** 切屏进度, 0 为刚开始, 1 为已切到下一屏 */
	protected float transformAmount;

	protected Transition.Direction direction;

	/** 正在画的是当前屏(true)还是下一屏 */
	protected boolean isTransCurrent;

	protected abstract void doTransCurrent(Canvas canvas, View view);

	protected abstract void doTransNext(Canvas canvas, View view);

	@Override
	public boolean needTransChild() {
		return false;
	}

	@Override
	public boolean needStaticTransformation() {
		return false;
	}

	@Override
	public void doStaticTransformation(View child, Transformation transform) {
	}

	@Override
	public void prepare(float time, Direction direction) {
		this.transformAmount = Math.max(0f, Math.min(time, 1f));
		this.direction = direction;
	}

	@Override
	public void finish(Canvas canvas) {
	}

	@Override
	public void finishChild(Canvas canvas) {
		canvas.restore();
	}

	@Override
	public int transChild(Canvas canvas, View child) {
		return canvas.save();
	}

	@Override
	public void transCurrent(Canvas canvas, View curV) {
		canvas.save();
		isTransCurrent = true;
		doTransCurrent(canvas, curV);
	}

	@Override
	public void transNext(Canvas canvas, View nextV) {
		canvas.save();
		isTransCurrent = false;
		doTransNext(canvas, nextV);
	}
}
