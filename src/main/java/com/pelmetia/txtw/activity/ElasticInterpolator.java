/*
 * Animation interpolator whose curve shape is set by a tension value fixed at construction.
 */
package com.pelmetia.txtw.activity;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    private final float mTension;

    public ElasticInterpolator(float tension) {
        mTension = tension;
    }

    public float getInterpolation(float t) {
        t -= 1.0f;
        // With u = t - 1 this is u^4((T+1)u + T) + 1, so t = 0 gives 0 and t = 1 gives 1; for
        // example T = 0 and t = 0.5 give 0.96875.
        return t * t * t * t * ((mTension + 1) * t + mTension) + 1.0f;
    }
}
