// Stand-in for Facebook Audience Network, which is not served here: what the ad listeners are
// handed back, the AdView or InterstitialAd concerned.
package com.facebook.ads;

public interface Ad {
}
