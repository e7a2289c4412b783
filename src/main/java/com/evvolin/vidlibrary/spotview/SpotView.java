/*
 * View whose horizontal position is expressed as a fraction of a target distance: factor 0.5 with
 * target 200 puts it at x 100.
 */
package com.evvolin.vidlibrary.spotview;

import android.content.Context;
import android.view.View;

public class SpotView extends View {

    private int target;

    public SpotView(Context context) {
        super(context);
    }

    public int getTarget() {
        return target;
    }

    public float getXFactor() {
        return getX() / target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public void setXFactor(float x) {
        setX(target * x);
    }
}
