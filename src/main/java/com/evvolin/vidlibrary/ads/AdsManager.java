/*
 * Places AdMob and Facebook banner ads into containers supplied by the caller, and loads and shows
 * interstitials from either network. Banner load, failure and click events go to the one
 * AdsListener given at construction. The context is cast to Activity and finished when an
 * interstitial is dismissed or cannot be shown, so on those paths it must be an Activity.
 * Interstitials need an order of calls: setAdIds records the provider string and ids, then
 * loadAdMobInterstitial or loadFbInterstitial builds the ad object, and showInterstitial picks the
 * provider by that string. Banners need nothing beyond the constructor.
 */
package com.evvolin.vidlibrary.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows AdMob and Facebook banner and interstitial ads.
 */
public class AdsManager {

    private static AdsManager instance = null;


    /**
     * Kept for the life of this manager; it builds every ad view and, cast to Activity, is the
     * screen that gets finished.
     */
    private Context context = null;

    /**
     * May be null, and each banner callback checks it first. Interstitial events never reach it.
     */
    private AdsListener listener = null;

    public enum AdFormat {
        Banner, Interstitial
    }

    public enum AdProvider {
        AdMob, Fb
    }


    /**
     * Each callback passes back the container given to the show call, so one listener can tell
     * several banner slots apart.
     */
    public interface AdsListener {
        void onAdLoaded(ViewGroup container, AdProvider provider, AdFormat
                adFormat);

        void onAdFailedToLoad(ViewGroup container, AdProvider provider, AdFormat
                adFormat);

        /**
         * Only the Facebook banner fires this; the AdMob banner listener does not override a click
         * callback.
         */
        void onAdClick(ViewGroup container, AdProvider provider, AdFormat
                adFormat);
    }

    //ads

    private InterstitialAd adMobInterstitial;
    /**
     * Must be set through setAdIds before showInterstitial runs.
     */
    private String provider = null;
    private String adMobUnitId;
    private String fbPlacementId = null;

    private com.facebook.ads.InterstitialAd fbInterstitial;


    public AdsManager(Context context, AdsListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Shows the AdMob interstitial; finishes the activity when it is missing or not loaded.
     */
    private void showAdMobInterstitial() {
        if (adMobInterstitial != null) {

            if (!adMobInterstitial.isLoaded()) {
                if (context != null) {
                    ((Activity) context).finish();
                }
            }

            adMobInterstitial.show();
        } else {
            if (context != null) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Requires loadFbInterstitial to have run first; otherwise fbInterstitial is null and the
     * activity is finished without an ad.
     */
    private void showFbInterstitial() {

        if (fbInterstitial != null) {

            // the ad is shown by the listener once it has loaded
            fbInterstitial.loadAd();
            if (!fbInterstitial.isAdLoaded()) {
                if (context != null) {
                    ((Activity) context).finish();
                }
            }
        } else {
            if (context != null) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Shows the interstitial of the configured provider.
     */
    public void showInterstitial() {
        // The match is case-sensitive, so "AdMob" or "FB" selects neither branch and nothing is
        // shown.
        if (provider.equals("admob")) {
            showAdMobInterstitial();

        } else if (provider.equals("fb")) {
            showFbInterstitial();

        }
    }

    /**
     * Adds an AdMob banner to the container and loads it.
     *
     * @param container view the banner is added to
     * @param adUnitId  AdMob ad unit id
     */
    public void showAdMobBanner(final ViewGroup container, String adUnitId) {
        Log.d("AdsManager", "showAdMobBanner===>");
        try {
            // A new AdView is created on every call, so calling twice with the same container adds
            // two banners.
            AdView adMobView = new AdView(context);
            adMobView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    Log.d("AdsManager", "onAdFailedToLoad Admob " + i);

                    if (listener != null) {
                        listener.onAdFailedToLoad(container, AdProvider.AdMob, AdFormat.Banner);
                    }
                }

                @Override
                public void onAdLoaded() {
                    if (listener != null) {
                        listener.onAdLoaded(container, AdProvider.AdMob, AdFormat.Banner);
                    }
                }
            });
            // AdMob needs both size and unit id set before loadAd, so these come first.
            adMobView.setAdSize(AdSize.BANNER);
            adMobView.setAdUnitId(adUnitId);
            container.addView(adMobView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobView.loadAd(adRequest);
        } catch (Exception e) {
            // Any exception while building or adding the view is printed and swallowed, so the
            // listener gets no failure callback in that case.
            e.printStackTrace();
        }

    }

    /**
     * Stores the values without checks. The ids are read only when an interstitial object is
     * created, so a Facebook interstitial already built keeps its old placement id.
     */
    public void setAdIds(String provider, String admobUnitId, String fbPlacementId) {

        this.provider = provider;
        this.adMobUnitId = admobUnitId;
        this.fbPlacementId = fbPlacementId;
    }

    private boolean interstitialEnabled = false;

    public void setInterstitialEnabled(boolean bVal) {
        this.interstitialEnabled = bVal;
    }

    /**
     * Builds a fresh InterstitialAd on each call, replacing any earlier one, and starts its load.
     * showAdMobInterstitial later uses whichever object is current.
     */
    public void loadAdMobInterstitial() {
        AdRequest adRequest;

        adRequest = new AdRequest.Builder().build();

        adMobInterstitial = new InterstitialAd(context);
        adMobInterstitial.setAdUnitId(adMobUnitId);
        adMobInterstitial.loadAd(adRequest);
        // When the ad is closed, the activity is finished; a load failure is only logged, with the
        // provider string appended.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (context != null) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                Log.d("AdsManager", "admob Interstitial : " + error + provider);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

        });
    }


    /**
     * Uses the fixed 320x50 size. Like the AdMob banner, each call adds a new view to the
     * container.
     */
    public void showFbBanner(final ViewGroup container, String placementId) {
        Log.d("AdsManager", "showFbBanner===>");
        try {
            final com.facebook.ads.AdView fbAdView = new com.facebook.ads.AdView(context, placementId,
                    com.facebook.ads.AdSize.BANNER_320_50);
            container.addView(fbAdView);
            fbAdView.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onAdClicked(Ad ad) {
                    if (listener != null) {
                        listener.onAdClick(container, AdProvider.Fb, AdFormat.Banner);
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (listener != null) {
                        listener.onAdLoaded(container, AdProvider.Fb, AdFormat.Banner);
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    adError.getErrorMessage();
                    if (listener != null) {
                        listener.onAdFailedToLoad(container, AdProvider.Fb, AdFormat.Banner);
                    }
                }
            });
            // The load starts only after the listener is set, so load and error events reach it.
            fbAdView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the Facebook interstitial only once, and later calls keep the first placement id. It
     * does not start a load; showFbInterstitial does that.
     */
    public void loadFbInterstitial() {
        if (fbInterstitial == null) {
            fbInterstitial = new com.facebook.ads.InterstitialAd(context, fbPlacementId);
            fbInterstitial.setAdListener(fbInterstitialListener);
        }
    }

    /**
     * Shared by the single Facebook interstitial: a finished load shows the ad at once, dismissal
     * finishes the activity, and errors are only logged.
     */
    private InterstitialAdListener fbInterstitialListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Interstitial ad displayed callback
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Interstitial dismissed callback
            if (context != null) {
                ((Activity) context).finish();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // Ad error callback
            Log.d("AdsManager", "fb Interstitial : " + adError.getErrorMessage());

        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Interstitial ad is loaded and ready to be displayed
            fbInterstitial.show();

        }

        @Override
        public void onAdClicked(Ad ad) {
            // Ad clicked callback
        }
    };


}
