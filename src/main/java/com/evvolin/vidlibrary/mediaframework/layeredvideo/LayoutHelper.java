package com.evvolin.vidlibrary.mediaframework.layeredvideo;

import android.view.View;
import android.view.ViewGroup;

import com.evvolin.vidlibrary.utils.DisplayUtils;

public final class LayoutHelper {

    /**
     * Layout params of the kind the view's parent takes, as DisplayUtils.createLayoutParams.
     */
    public static ViewGroup.LayoutParams createLayoutParams(View view, int width, int height) {
        return DisplayUtils.createLayoutParams(view, width, height);
    }
}
