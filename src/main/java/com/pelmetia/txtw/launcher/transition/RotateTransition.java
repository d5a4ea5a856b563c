/*
 * Page switch that slides each page sideways by its width times a factor and rotates it by 90
 * degrees times that factor about a top corner. Both pages also get a doubled alpha, as in
 * JumpTransition.
 */
package com.pelmetia.txtw.launcher.transition;

import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Transformation;

public class RotateTransition extends AbstractTransition {

	@Override
	protected void doTransCurrent(Canvas canvas, View view) {
		float factor = transformAmount;	
		int x = view.getLeft();
		int y = view.getTop();
		
		// LEFT_TO_RIGHT negates the factor and pivots on the top-right corner. Example,
		// RIGHT_TO_LEFT at 0.5: shift half a width right and rotate 45 degrees about the top-left
		// corner.
		if (direction == Transition.Direction.LEFT_TO_RIGHT) {
			factor = -factor;
			x = view.getRight();
		}
			
		canvas.translate(view.getWidth() * factor , 0);
		canvas.rotate(90 * factor, x, y);
	}

	@Override
	protected void doTransNext(Canvas canvas, View view) {
		// Mirrors the current page: the factor 1 - transformAmount reaches 0 at 1, leaving the
		// next page unshifted and unrotated; RIGHT_TO_LEFT negates it and pivots on the top-left
		// corner.
		float factor = 1.0f - transformAmount;	
		int x = view.getRight();
		int y = view.getTop();
		
		if (direction == Transition.Direction.RIGHT_TO_LEFT) {
			factor = -factor;
			x = view.getLeft();
		}
			
		canvas.translate(view.getWidth() * factor , 0);
		canvas.rotate(90 * factor, x, y);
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
		
		// At 0.5 both pages get alpha 1.0; the page the factor favours goes above 1.
		transform.setTransformationType(Transformation.TYPE_ALPHA);
		transform.setAlpha(amout * 2);
	}
}
