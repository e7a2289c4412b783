package com.evvolin.vidlibrary.config;

import java.util.ArrayList;

/**
 * Process-wide settings. EvvolinSDK copies each status answer into these fields; the players and
 * screens read them, and a few are set by the screens themselves.
 */
public class AppConfig {

    // status server: the app's server_url setting, set by EvvolinSDK.init
    public static String baseUrl;

    // streams
    public static String wifiUrl, url3g, url2g;
    public static String audioUrl;
    public static String liveUrl, liveChannelName;
    public static String liveEventTitle, liveEventPreRollAd;

    // live pre-roll tag, cleared once live video plays
    public static String channelId;

    // polling and ad breaks
    public static boolean pollingEnabled;
    public static boolean promoPlaybackEnabled = true;
    public static String pollUrl;
    public static String adBreakInfo;
    public static String[] urls;
    public static boolean downloadFinished;

    // promo mid-rolls: the ad tags taken in turn, and each promo's mid-roll seconds
    public static String[] adUrls;
    public static ArrayList<ArrayList<Double>> promoMidRollTimes;
    public static boolean midRollEndEnabled;

    // vod ads
    public static String preRollAdUrl, midRollAdUrl, midRollInterval;
    public static String preRollAdTag, midRollAdTag;
    public static boolean isAdPlaying, isAdLoaded;

    // live banners and interstitial
    public static boolean bottomBannerEnabled;
    public static String adPlatform, admobBannerId, fbBannerId;
    public static String interstitialPlatform, admobInterstitialId, fbInterstitialId;
    public static boolean interstitialOnBack;
    public static String interstitialDelay;
    public static boolean liveHeaderAdEnabled, liveFooterAdEnabled;
    public static String liveHeaderAdProvider, liveHeaderAdMobUnitId, liveHeaderFbPlacementId;
    public static String liveFooterAdProvider, liveFooterAdMobUnitId, liveFooterFbPlacementId;

    // vod banners and interstitial
    public static boolean bannerEnabled;
    public static String bannerProvider, adMobBannerId, vodBottomLandscapeBannerIdFb;
    public static String adProvider, adMobAdId, fbAdId;
    public static boolean interstitialOnBackEnabled;
    public static boolean vodHeaderAdEnabled, vodFooterAdEnabled;
    public static String vodHeaderAdProvider, vodHeaderAdMobUnitId, vodHeaderFbPlacementId;
    public static String vodFooterAdProvider, vodFooterAdMobUnitId, vodFooterFbPlacementId;

    // radio banners and interstitial
    public static boolean headerAdEnabled, footerAdEnabled, radioBottomBannerVisible;
    public static String topAdProvider, adMobTopUnitId, fbTopPlacementId;
    public static String bottomAdProvider, adMobBottomUnitId, fbBottomPlacementId;
    public static String radioIntPref, radioIntIdAdmob, radioIntIdFb;
    public static boolean radioIntAdBack;
    public static boolean adLoadFailed;

    // analytics
    public static String gaAnalyticId;
    public static boolean comScoreEnabled;
    public static String comScorePublisherId, comScorePublisherSecret;
    public static String eventLabel, defaultEventLabel;

    // player view
    public static boolean orientationSensorEnabled, isOrientationEnabled;
    public static boolean stretchedMode, hideTopControls, hideBottomControls;
}
