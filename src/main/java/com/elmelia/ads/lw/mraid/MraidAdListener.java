package com.elmelia.ads.lw.mraid;

/**
 * Hears what happens to the MRAID view MraidDataHandler made.
 */
public interface MraidAdListener {

    void onAdLoaded(ELMELIAMraidView mraidView);

    void onAdFailedToLoad(String errorCode);

    void onAdClosed(ELMELIAMraidView mraidView);

    void onAdClicked(ELMELIAMraidView mraidView);
}
