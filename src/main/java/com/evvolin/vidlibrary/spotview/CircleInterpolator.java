/*
 * Eases with two square-root halves, steep near 0 and 1 and flat at the middle: 0.125 maps to
 * 0.25, and 0.5 maps to 0.5.
 */
package com.evvolin.vidlibrary.spotview;

import android.view.animation.Interpolator;

public class CircleInterpolator implements Interpolator {

    private static double exponent = 0.5;

    @Override
    public float getInterpolation(float input) {

        if (input < 0.5) {
            return (float) Math.pow(2 * input, exponent) * 0.5f;
        } else {
            return (float) Math.pow(2 * (1 - input), exponent) * (-0.5f) + 1;
        }
    }
}
