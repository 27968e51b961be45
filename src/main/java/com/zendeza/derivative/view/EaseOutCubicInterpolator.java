/*
 * Maps animation progress t to 1 + (t - 1)^3, which starts fast and slows near the end. For
 * example, t = 0.5 gives 1 - 0.125 = 0.875.
 */
package com.zendeza.derivative.view;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation( float t ) {
        t -= 1.0f;
        return t * t * t + 1.0f;
    }
}
