/*
 * Animation interpolator that scales input by STEEPNESS and follows a two-piece exponential curve.
 * The curve is normalised so that input 1 yields 1 and input 0 yields 0.
 */
package com.hn.xlib.widget.refresh.util;

import android.view.animation.Interpolator;

public class SmoothEdgeInterpolator implements Interpolator {

    private static final float STEEPNESS    = 8.0f;
    private static final float NORMALIZER   = 1.0f / easeCurve(1.0f);
    private static final float OFFSET       = 1.0f - (NORMALIZER * easeCurve(1.0f));

    /**
     * The two branches meet at scaled position 1, where both give 0.36787945. Beyond it the value
     * approaches 0.36787945 + 0.63212055 = 1 exponentially.
     */
    private static float easeCurve(float position) {
        position = position * STEEPNESS;
        float poweredNormalisedPostion;
        if (position < 1.0f) {
            poweredNormalisedPostion = position - (1.0f - (float) Math.exp(-position));
        } else {
            poweredNormalisedPostion = ((1.0f - (float) Math.exp(1.0f - position)) * 0.63212055f) + 0.36787945f;
        }
        return poweredNormalisedPostion;
    }

    @Override
    public float getInterpolation(float input) {
        // OFFSET absorbs the float rounding of NORMALIZER * easeCurve(1). It is skipped for
        // non-positive results so that input 0 stays 0.
        float result = NORMALIZER * easeCurve(input);
        if (result > 0) {
            return result + OFFSET;
        }
        return result;
    }
}
