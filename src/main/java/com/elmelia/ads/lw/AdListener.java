package com.elmelia.ads.lw;

import android.view.View;

/**
 * Hears whether an ad request brought back an ad.
 */
public interface AdListener {

    void onAdLoaded(View adView);

    void onAdFailed(View adView, LVDOConstants.LVDOErrorCode errorCode);
}
