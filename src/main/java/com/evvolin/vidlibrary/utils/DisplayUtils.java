/*
 * Converts dp and sp to pixels using the display metrics of the given Resources. It also builds
 * LayoutParams of the class that the given view's own parent layout expects.
 */
package com.evvolin.vidlibrary.utils;

import android.content.res.Resources;
import android.support.percent.PercentRelativeLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class DisplayUtils {
    public static float dpToPx(Resources resources, float dp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The 0.5 offset makes an int cast of the result round to nearest: 5 dp at density 1.5
        // gives 7.5 + 0.5 = 8.0, which casts to 8.
        return dp * displayMetrics.density + 0.5f;
    }

    public static float spToPx(Resources resources, float sp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Uses scaledDensity, so the result also follows the user's font size setting.
        return sp * displayMetrics.scaledDensity;
    }

    /**
     * Creates an appropriate LayoutParams object for the given view, matching its parent's type.
     */
    public static ViewGroup.LayoutParams createLayoutParams(View parent, int width, int height) {
        ViewGroup.MarginLayoutParams layoutParams;
        // The class is picked from the argument's own parent, not from the argument itself.
        ViewParent viewParent = parent.getParent();
        if (viewParent instanceof FrameLayout) {
            layoutParams = new FrameLayout.LayoutParams(width, height);
        } else if (viewParent instanceof android.support.percent.PercentRelativeLayout) {
            layoutParams = new android.support.percent.PercentRelativeLayout.LayoutParams(
                width, height);
        } else if (viewParent instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(width, height);
        } else if (viewParent instanceof LinearLayout) {
            layoutParams = new LinearLayout.LayoutParams(width, height);
        } else {
            throw new IllegalArgumentException("The PARENT of a FrameLayout container used by the GoogleMediaFramework must be a "
                + "LinearLayout, FrameLayout, or RelativeLayout. "
                + "Please ensure that the container is inside one of these three supported view "
                + "groups.");
        }
        return layoutParams;
    }
}
