package com.elmelia.ads.lw;

import android.view.View;

/**
 * A view that loads and shows one ad.
 */
public interface AdView {

    void loadAd(LVDOAdRequest request);

    /**
     * Shows the view of the partner that won the mediation. Views that show their own ad, such as
     * ElmeliaBanner, are never handed one, so by default this does nothing.
     */
    default void addMediationView(View view) {
    }

    void destroyView();
}
