package com.elmelia.ads.lw;

import android.app.Activity;

/**
 * A video ad that is fetched first and played later.
 */
public interface AdController {

    void loadAd(LVDOAdRequest adRequest);

    void loadAd(LVDOAdRequest adRequest, String adUrl, LVDOAdSize size, Activity context, boolean interceptAdUrl);

    boolean isReady();

    void setAdListener(AdListener listener);

    /**
     * Only a controller that plays the ad itself has measurement to end, so by default this does
     * nothing.
     */
    default void unregisterAvidAd() {
    }

    /**
     * Only a controller that holds other views has anything to let go, so by default this does
     * nothing.
     */
    default void destroyView() {
    }
}
