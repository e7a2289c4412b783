/*
 * Displays its drawable scaled uniformly so that it covers the whole padded content area. The
 * image's top-left corner stays at the content origin, so any overflow is cut off on the right or
 * the bottom. Every constructor switches to matrix scaling, and the scale is recomputed whenever
 * the frame is set or the view is laid out.
 */
package utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint({"AppCompatCustomView"})
public class TopCropImageView extends ImageView {
    public TopCropImageView(Context context) {
        super(context);
        this.init();
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopCropImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.recomputeImgMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Runs before super.setFrame, so getWidth and getHeight still report the old frame; the
        // later onLayout call recomputes with the new size.
        this.recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    private void init() {
        // MATRIX is required for setImageMatrix to take effect; other scale types compute their
        // own matrix.
        this.setScaleType(ImageView.ScaleType.MATRIX);
    }

    private void recomputeImgMatrix() {
        final Matrix matrix = this.getImageMatrix();
        final Drawable d = this.getDrawable();
        if (d != null) {
            final int desiredWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            final int desiredHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
            final int imgWidth = d.getIntrinsicWidth();
            final int imgHeight = d.getIntrinsicHeight();
            final float scale;
            // Compares aspect ratios without dividing: a relatively wider image fills the height
            // and spills right, otherwise it fills the width and spills down. Example: a 200x100
            // image in a 100x100 area gives 20000 > 10000, so scale is 1.0 and 100 pixels of width
            // are cropped.
            if (imgWidth * desiredHeight > imgHeight * desiredWidth) {
                scale = (float) desiredHeight / (float) imgHeight;
            } else {
                scale = (float) desiredWidth / (float) imgWidth;
            }
            // setScale replaces the whole matrix, so no translation remains and the top-left stays
            // pinned.
            matrix.setScale(scale, scale);
            this.setImageMatrix(matrix);
        }
    }
}
