// Stand-in for Google Mobile Ads' PublisherAdView, which is not served here: an empty banner view,
// made from a layout, whose load succeeds with nothing to show and no one to tell.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(PublisherAdRequest request) {
    }
}
