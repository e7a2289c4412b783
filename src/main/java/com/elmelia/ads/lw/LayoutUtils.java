/*
 * Small layout helpers: a FrameLayout params factory that sets a gravity, plus immutable margin
 * holders. One holder takes pixel values directly; the other converts density-independent values
 * to pixels with AppLovinSdkUtils.dpToPx before storing them.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdkUtils;

class LayoutUtils {
    /**
     * Width and height go straight into the params, so MATCH_PARENT or WRAP_CONTENT constants work
     * as well as pixel sizes.
     */
    public static FrameLayout.LayoutParams createLayoutParams(final int width, final int height, final int gravity) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = gravity;

        return params;
    }

    public static class Margins {
        private final int left;
        private final int top;
        private final int bottom;
        private final int right;

        /**
         * Arguments run left, top, right, bottom, unlike the field declaration order; the getters
         * return the values unchanged.
         */
        public Margins(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return this.left;
        }

        public int getTop() {
            return this.top;
        }

        public int getRight() {
            return this.right;
        }

        public int getBottom() {
            return this.bottom;
        }
    }

    public static class DPMargins extends LayoutUtils.Margins {
        /**
         * Converts each dp value to pixels with the given context at construction time, so the
         * getters inherited from Margins yield pixels.
         */
        public DPMargins(final Context context, final int left, final int top, final int right, final int bottom) {
            super(AppLovinSdkUtils.dpToPx(context, left),
                    AppLovinSdkUtils.dpToPx(context, top),
                    AppLovinSdkUtils.dpToPx(context, right),
                    AppLovinSdkUtils.dpToPx(context, bottom));
        }
    }
}
