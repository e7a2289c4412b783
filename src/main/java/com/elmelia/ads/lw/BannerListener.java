package com.elmelia.ads.lw;

import android.view.View;

/**
 * What a mediator reports about its banner or native ad to the mediation.
 */
public interface BannerListener {

    void onAdLoaded(Mediator mediator, View adView);

    void onAdFailed(Mediator mediator, View adView, LVDOConstants.LVDOErrorCode errorCode);

    void onAdClicked(Mediator mediator, View adView);

    void onAdClosed(Mediator mediator, View adView);
}
