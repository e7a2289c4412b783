/*
 * FrameLayout that reads how many spots to show from its XML attributes when it is constructed.
 * Every constructor funnels into the same attribute read, so the count is set however the view is
 * created.
 */
package com.evvolin.vidlibrary.spotview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evvolin.vidlibrary.R;

public class ProgressLayout extends FrameLayout {

    private int spotCount;


    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray appearance = getContext().getTheme()
                .obtainStyledAttributes(attrs, R.styleable.Dialog, defStyleAttr, defStyleRes);
        // Falls back to 5 spots when the attribute is absent.
        spotCount = appearance.getInt(R.styleable.Dialog_DialogSpotCount, 5);
        // The TypedArray must be recycled after its values are read.
        appearance.recycle();
    }

    public int getSpotsCount() {
        return spotCount;
    }
}
