package com.elmelia.ads.lw;

/**
 * An ad size in dp. A full-width or auto-height size takes the screen's width or height when it
 * is shown.
 */
public class LVDOAdSize {

    public static final LVDOAdSize BANNER = new LVDOAdSize(320, 50, false, false);
    /**
     * Fills the screen; the ad server is asked for 320x480, or 768x1024 on tablets.
     */
    public static final LVDOAdSize INTERSTITIAL = new LVDOAdSize(320, 480, true, true);

    private final int width;
    private final int height;
    private final boolean fullWidth;
    private final boolean autoHeight;

    private LVDOAdSize(int width, int height, boolean fullWidth, boolean autoHeight) {
        this.width = width;
        this.height = height;
        this.fullWidth = fullWidth;
        this.autoHeight = autoHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    public boolean isAutoHeight() {
        return autoHeight;
    }

    /**
     * The size as the ad server reads it, for example "320x50".
     */
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
