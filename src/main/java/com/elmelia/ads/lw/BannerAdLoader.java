/*
 * Adds the banner-specific hooks to MediationManager. loadAd stores the listener and marks the ad
 * type, then starts the shared showBannerAd flow. The overridden hooks get each partner's
 * mediator, the winning mediator or an error code, and pause, resume and clear pass on to the
 * winning or bidding mediators.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.view.View;

/**
 * The mediation of one LVDOBannerAd request: the winner's view is shown in the banner, and the
 * application's listener hears loaded, failed, clicked and closed on the main thread.
 */
public class BannerAdLoader extends MediationManager {

    private final LVDOBannerAd bannerAd;
    private LVDOBannerAdListener listener;

    public BannerAdLoader(LVDOBannerAd bannerAd, Activity activity) {
        super(bannerAd, activity);
        this.bannerAd = bannerAd;
    }

    public void loadAd(LVDOAdRequest request, Activity activity, LVDOAdSize adSize, String adUnitId, LVDOBannerAdListener listener) {
        // The listener is stored before showBannerAd so that any callback fired during it can find
        // it.
        this.listener = listener;
        // AD_TYPE is a static field, so it keeps the type of the latest load across all loaders.
        LVDOConstants.AD_TYPE = Mediator.BANNER;
        showBannerAd(request, activity, adSize, adUnitId);
    }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        mediator.setBannerAdListener(new BannerListener() {
            @Override
            public void onAdLoaded(Mediator mediator, View adView) {
                // Both loaded and failed report to getWinningAd, a failure with no view, so every
                // partner's answer is counted.
                getWinningAd(mediator, adView, false);
            }

            @Override
            public void onAdFailed(Mediator mediator, View adView, LVDOConstants.LVDOErrorCode errorCode) {
                getWinningAd(mediator, null, false);
            }

            @Override
            public void onAdClicked(Mediator mediator, View adView) {
                // The click tracker fires on the calling thread; only the application's callback
                // moves to the main thread.
                LVDOAdUtil.fireTrackingUrl(mediator.getImpressionOrClickTrackingUrl(CLICK_IMPRESSION));
                // An MRAID click comes on the web view's thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onBannerAdClicked(bannerAd);
                        }
                    }
                });
            }

            @Override
            public void onAdClosed(Mediator mediator, View adView) {
                // Unlike a click, a close is passed on directly on the calling thread.
                if (listener != null) {
                    listener.onBannerAdClosed(bannerAd);
                }
            }
        });
    }

    @Override
    protected void loadAdForShow(Mediator winnerMediator) {
        // The steps run in order: the winner's view is shown, the view impression is tracked, and
        // only then is the application told the ad loaded.
        bannerAd.addMediationView(winnerMediator.getView());
        LVDOAdUtil.fireTrackingUrl(winnerMediator.getImpressionOrClickTrackingUrl(VIEW_IMPRESSION));
        if (listener != null) {
            listener.onBannerAdLoaded(bannerAd);
        }
    }

    /**
     * Errors can come from the config thread or the timer, so the listener is called on the main
     * thread.
     */
    @Override
    protected void sendAdError(final LVDOConstants.LVDOErrorCode errorCode) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerAdFailed(bannerAd, errorCode);
                }
            }
        });
    }

    @Override
    public void pause() {
        // There is no winner before a mediation ends, so pausing or resuming that early does
        // nothing.
        if (mWinnerMediator != null) {
            mWinnerMediator.pause();
        }
    }

    @Override
    public void resume() {
        if (mWinnerMediator != null) {
            mWinnerMediator.resume();
        }
    }

    @Override
    protected void clear() {
        // Each bidding mediator is cleared. The list is null before any bidding has started.
        if (mBiddingMediator != null) {
            for (Mediator mediator : mBiddingMediator) {
                mediator.clear();
            }
        }
    }
}
