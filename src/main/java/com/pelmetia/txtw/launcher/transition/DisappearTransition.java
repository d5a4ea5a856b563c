/*
 * Page switch in which the current page shrinks about its centre, slides sideways and fades, while
 * the next page is drawn untouched.
 */
package com.pelmetia.txtw.launcher.transition;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Transformation;

public class DisappearTransition extends AbstractTransition {

	@Override
	protected void doTransCurrent(Canvas canvas, View view) {
		// Scale is 1 - transformAmount; for example, 0.25 gives a scale of 0.75 and a shift of a
		// quarter of the width.
		float amout = 1.0f - transformAmount;
		if (direction == Transition.Direction.RIGHT_TO_LEFT) {
			// RIGHT_TO_LEFT shifts the page right; the other direction shifts it left by the same
			// amount.
			canvas.translate(view.getWidth() * transformAmount, 0);	
		}
		else {
			canvas.translate(-view.getWidth() * transformAmount, 0);	
		}
		canvas.scale(amout, amout, view.getLeft() + view.getWidth() * 0.5f, view.getTop() + view.getHeight() * 0.5f);
	}

	@Override
	protected void doTransNext(Canvas canvas, View view) {
	}
	
	@Override
	public boolean needStaticTransformation() {
		return true;
	}

	@Override
	public void doStaticTransformation(View child, Transformation transform) {
		float amout = transformAmount;
		// Only the current page fades, with alpha 1 - transformAmount; the next page gets the
		// identity transformation.
		if (isTransCurrent) {
			amout = 1.0f - amout;
			transform.setTransformationType(Transformation.TYPE_ALPHA);
			transform.setAlpha(amout);
		}
		else {
			transform.setTransformationType(Transformation.TYPE_IDENTITY);
		}
	}
}
