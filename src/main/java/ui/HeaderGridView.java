package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The "also read" grid of the story pages. It sits in the page's ScrollView, so it measures all
 * its rows instead of scrolling on its own.
 */
public class HeaderGridView extends GridView {

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
