/*
 * Checks VideoAspectRatioView's measuring: a 1920×1080 video, with an exactly 960×1920 space
 * offered, is limited by width, giving 960 × 1080 / 1920 = 540 in height.
 */
package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAspectRatioViewTest {

    /** A video sized before the view's first layout is fitted into the space it is offered. */
    @Test
    public void videoSizedBeforeLayoutFitsTheSpaceOffered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAspectRatioView view = new VideoAspectRatioView(activity);
        view.setVideoSize(1920, 1080);
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(960, view.getMeasuredWidth());
        assertEquals(540, view.getMeasuredHeight());
    }
}
