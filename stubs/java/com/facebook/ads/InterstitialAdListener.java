// Stand-in for Facebook Audience Network, which is not served here: the ad callbacks plus those of
// an interstitial being shown and closed.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
