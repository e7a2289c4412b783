package com.elmelia.ads.lw;

import android.view.View;

/**
 * What one ElmeliaBanner reports about its own ad.
 */
public interface AdEventListener {

    void onAdLoaded(View adView);

    void onAdFailed(View adView, LVDOConstants.LVDOErrorCode errorCode);

    void onAdClicked(View adView);

    void onAdClosed(View adView);
}
