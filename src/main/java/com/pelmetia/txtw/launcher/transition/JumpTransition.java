/*
 * Page switch in which the current page slides up by its height times transformAmount, while the
 * next page starts one height above and slides down into place.
 */
package com.pelmetia.txtw.launcher.transition;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Transformation;

public class JumpTransition extends AbstractTransition {

	@Override
	protected void doTransCurrent(Canvas canvas, View view) {
		canvas.translate(0, -view.getHeight() * transformAmount);
	}

	@Override
	protected void doTransNext(Canvas canvas, View view) {
		 canvas.translate(0, -view.getHeight() * (1.0f - transformAmount));
	}

	@Override
	public boolean needStaticTransformation() {
		return true;
	}

	@Override
	public void doStaticTransformation(View child, Transformation transform) {
		float amout = transformAmount;
		if (isTransCurrent) {
			amout = 1.0f - amout;
		}
		
		transform.setTransformationType(Transformation.TYPE_ALPHA);
		// Alpha is doubled: at 0.5 both pages get 1.0; at 0.75 the current page gets 0.5 and the
		// next page 1.5.
		transform.setAlpha(amout * 2);
	}
}
