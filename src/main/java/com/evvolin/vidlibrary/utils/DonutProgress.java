/*
 * Draws a gray track ring first and then a white arc over it, so the unfilled part shows through.
 * Each setter changes a paint, the flag or the value and then calls invalidate, so the next onDraw
 * repaints with the new state. The stroke width is set once in the constructor, and onDraw reads
 * it to fit the ring inside the view.
 */
package com.evvolin.vidlibrary.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as progress goes from 0 to 100, with the percentage in
 * its middle unless the text is turned off.
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * A percent that is not clamped. A sweep of 360 degrees or more draws the whole ring, and a
     * negative value sweeps counterclockwise.
     */
    private float progress = 0;
    private boolean showText = true;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = DisplayUtils.dpToPx(getResources(), 4);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(stroke);
        finishedPaint.setColor(Color.WHITE);
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(stroke);
        unfinishedPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.spToPx(getResources(), 14));
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedPaint.setColor(color);
        invalidate();
    }

    /**
     * Also the property an animator drives by the name "progress".
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke lies outside the path, so insetting by half keeps the ring's outer edge
        // inside the view instead of clipped.
        float inset = finishedPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ring, 0, 360, false, unfinishedPaint);
        // On the canvas, 0 degrees is at three o'clock, so -90 starts at the top. For example,
        // progress 25 gives a sweep of 25 * 360 / 100 = 90, a quarter turn.
        canvas.drawArc(ring, -90, progress * 360 / 100, false, finishedPaint);
        if (showText) {
            // The cast drops the fraction, so 42.9 shows as "42%". Ascent is negative, so for
            // height 100, ascent -20 and descent 5 the baseline is (100 + 20 - 5) / 2 = 57.5,
            // which centers the glyphs vertically.
            canvas.drawText((int) progress + "%", getWidth() / 2f,
                    (getHeight() - textPaint.ascent() - textPaint.descent()) / 2f, textPaint);
        }
    }
}
