/*
 * Declares four callbacks, each passing the banner's view, for an application to hear a banner
 * load, fail, get clicked or close.
 */
package com.elmelia.ads.lw;

import android.view.View;

/**
 * The application's listener for an LVDOBannerAd.
 */
public interface LVDOBannerAdListener {

    void onBannerAdLoaded(View bannerAd);

    void onBannerAdFailed(View bannerAd, LVDOConstants.LVDOErrorCode errorCode);

    void onBannerAdClicked(View bannerAd);

    void onBannerAdClosed(View bannerAd);
}
