// Stand-in for the ExoMedia library, which is not served here: a plain, empty controls view laid
// over the video by EMVideoView.setControls.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoControlsMobile extends FrameLayout {

    public VideoControlsMobile(Context context) {
        super(context);
    }
}
