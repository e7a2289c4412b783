/*
 * Routes ad lifecycle callbacks from a partner integration to one of three application-facing
 * event sinks: banner/native, interstitial, or preroll. Each constructor stores the shared
 * mediator and partner and sets only one sink. As a result, an instance can forward only the
 * callback family that matches the constructor used, and the other two sink fields stay null.
 * Native callbacks supply the stored mediator themselves. Interstitial and preroll callbacks pass
 * along whatever mediator the caller gives.
 */
package com.elmelia.ads.lw;

import android.media.MediaPlayer;
import android.view.View;

public class BaseAdListener {

    /**
     * Passed as the mediator argument to every native callback; interstitial and preroll forwards
     * use their own mediation parameter instead.
     */
    protected Mediator mMediator;
    /**
     * Protected like mMediator, so subclasses can reach the partner this listener was created for.
     */
    protected Partner mPartner;
    private BannerListener nativeEvents;
    private InterstitialAdEvents interstitialEvents;
    private PrerollAdEvents prerollEvents;

    public BaseAdListener(final Mediator mediation, final Partner partner, final BannerListener impl) {
        mMediator = mediation;
        mPartner = partner;
        nativeEvents = impl;
    }

    public BaseAdListener(final Mediator mediation, final Partner partner, final InterstitialAdEvents impl) {
        mMediator = mediation;
        mPartner = partner;
        interstitialEvents = impl;
    }

    public BaseAdListener(final Mediator mediation, final Partner partner, final PrerollAdEvents impl) {
        mMediator = mediation;
        mPartner = partner;
        prerollEvents = impl;
    }

    /**
     * Package-private twin of onNativeLoaded; both call the same sink method with the stored
     * mediator and need the BannerListener constructor.
     */
    void notifyNativeLoaded(final View adView){
        nativeEvents.onAdLoaded(mMediator, adView);
    }

    void notifyNativeFailed(final View adView, final LVDOConstants.LVDOErrorCode errorCode){
        nativeEvents.onAdFailed(mMediator, adView, errorCode);
    }

    void notifyNativeClicked(final View adView){
        nativeEvents.onAdClicked(mMediator, adView);
    }

    void notifyNativeClosed(final View adView){
        nativeEvents.onAdClosed(mMediator, adView);
    }

    /**
     * Valid only on an instance built with the InterstitialAdEvents constructor; the mediation
     * argument is forwarded as given rather than the stored mMediator.
     */
    public void onInterstitialLoaded(final Mediator mediation, final Object ad){
        interstitialEvents.onInterstitialLoaded(mediation, ad);
    }

    public void onInterstitialFailed(final Mediator mediation, final Object ad, final LVDOConstants.LVDOErrorCode errorCode){
        interstitialEvents.onInterstitialFailed(mediation, ad, errorCode);
    }

    public void onInterstitialShown(final Mediator mediation, final Object ad){
        interstitialEvents.onInterstitialShown(mediation, ad);
    }

    public void onInterstitialClicked(final Mediator mediation, final Object ad){
        interstitialEvents.onInterstitialClicked(mediation, ad);
    }

    public void onInterstitialDismissed(final Mediator mediation, final Object ad){
        interstitialEvents.onInterstitialDismissed(mediation, ad);
    }

    /**
     * Public entry equivalent to notifyNativeLoaded, likewise requiring the BannerListener
     * constructor.
     */
    public void onNativeLoaded(final View adView){
        nativeEvents.onAdLoaded(mMediator, adView);
    }

    public void onNativeAdFailed(final View adView, final LVDOConstants.LVDOErrorCode errorCode){
        nativeEvents.onAdFailed(mMediator, adView, errorCode);
    }

    public void onNativeAdClicked(final View adView){
        nativeEvents.onAdClicked(mMediator, adView);
    }

    public void onNativeAdClosed(final View adView){
        nativeEvents.onAdClosed(mMediator, adView);
    }

    /**
     * Requires the PrerollAdEvents constructor; as with the interstitial forwards, the caller's
     * mediation is passed through.
     */
    public void onPrerollAdLoaded(final Mediator mediation, final View ad){
        prerollEvents.onPrerollAdLoaded(mediation, ad);
    }
    public void onPrerollAdClicked(final Mediator mediation, final View ad){
        prerollEvents.onPrerollAdClicked(mediation, ad);
    }
    public void onPrerollAdFailed(final Mediator mediation, View ad, final LVDOConstants.LVDOErrorCode errorCode){
        prerollEvents.onPrerollAdFailed(mediation, ad, errorCode);
    }
    public void onPrerollAdShown(final Mediator mediation, View ad){
        prerollEvents.onPrerollAdShown(mediation, ad);
    }
    public void onPrerollAdCompleted(final Mediator mediation, View ad){
        prerollEvents.onPrerollAdCompleted(mediation, ad);
    }

    /**
     * Main-content callbacks hand the MediaPlayer straight to the preroll sink; in
     * onMainContentFailed the int error is passed through untouched.
     */
    public void onMainContentPrepared(final Mediator mediation, final MediaPlayer mediaPlayer){
        prerollEvents.onMainContentPrepared(mediation, mediaPlayer);
    }
    public void onMainContentCompleted(final Mediator mediation, final MediaPlayer mediaPlayer){
        prerollEvents.onMainContentCompleted(mediation, mediaPlayer);
    }
    public void onMainContentFailed(final Mediator mediation, final MediaPlayer mediaPlayer, final int error){
        prerollEvents.onMainContentFailed(mediation, mediaPlayer, error);
    }

}
