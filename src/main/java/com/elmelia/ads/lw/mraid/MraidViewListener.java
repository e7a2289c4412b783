/*
 * The listener an ELMELIAMraidView reports to and the ad's requests reach. The view itself calls
 * mraidViewLoaded and onMraidViewFailed from its web view client and mraidViewClose from close,
 * each on the main thread.
 */
package com.elmelia.ads.lw.mraid;

/**
 * The MRAID calls of an ad and the view's own events. The ad's calls arrive on the web view's
 * bridge thread.
 */
public interface MraidViewListener {

    void mraidViewLoaded(ELMELIAMraidView mraidView);

    void onMraidViewFailed(ELMELIAMraidView mraidView, String error);

    void mraidViewClicked(ELMELIAMraidView mraidView);

    void mraidViewExpand(ELMELIAMraidView mraidView, String URL);

    /**
     * Called by ELMELIAMraidView.close only when a default ad turns hidden.
     */
    void mraidViewClose(ELMELIAMraidView mraidView);

    void setOrientationProperties(ELMELIAMraidView mraidView, String parameters);

    void setResizeProperties(ELMELIAMraidView mraidView, String parameters);

    void close(ELMELIAMraidView mraidView);

    void resize(ELMELIAMraidView mraidView);

    void useCustomClose(ELMELIAMraidView mraidView, String parameters);

    void mraidNativeFeatureSendSms(String url);

    void mraidNativeFeatureCallTel(String url);

    void mraidNativeFeatureOpenBrowser(String url);

    void mraidNativeFeatureCreateCalendarEvent(String url, ELMELIAMraidView view);

    void mraidNativeFeaturePlayVideo(String url);

    void mraidNativeFeatureStorePicture(String url, ELMELIAMraidView view);

    void adImpressionFired(ELMELIAMraidView view);

    void callUnMute(ELMELIAMraidView view);

    void callMute(ELMELIAMraidView view);

    void adIsStarted(ELMELIAMraidView view);
}
