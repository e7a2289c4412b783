/*
 * Entry point that fetches the remote channel status and copies it into AppConfig's static
 * settings. init creates the single instance and sets AppConfig.baseUrl from the server_url
 * resource. startStatusManager then readies analytics and starts a StatusManager, whose answer
 * returns through onStatusResult. On success, that callback stores the model, copies ad, stream
 * and analytics settings into AppConfig, starts the tracker and, when enabled, comScore. It then
 * tells the app listener whether the fetch worked.
 */
package com.evvolin.vidlibrary.controller;

import android.content.Context;
import android.util.Log;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.model.EvvolinModel;

import java.util.ArrayList;

public class EvvolinSDK implements StatusManager.StatusListener {

    private static final String TAG = EvvolinSDK.class.getSimpleName();

    public static enum StreamType {Live, Promo, PreAds, MidAds, Vod}

    /**
     * Set only by init; getThis returns null until init has run.
     */
    private static EvvolinSDK mThis = null;

    public static EvvolinSDK getThis() {
        return mThis;
    }

    private Context mContext;
    private StatusManager mStatusManager = null;
    private EvvolinModel mEvvolinModel = null;
    private OnEvvolinSdkListener mListener = null;

    private EvvolinSDK() {
    }

    /**
     * Only the first call has any effect: a later call with another Context keeps the first
     * context and the first baseUrl.
     */
    public static void init(Context context) {
        if (mThis == null) {
            mThis = new EvvolinSDK();
            mThis.mContext = context;
            // The status server is the app's server_url setting.
            AppConfig.baseUrl = context.getString(R.string.server_url);
        }
    }

    public interface OnEvvolinSdkListener {
        void onUpdate(boolean bSuccess);
    }

    /**
     * Non-null once comScore has started; it is the guard that keeps the setup to a single run.
     */
    private PublisherConfiguration mPublisherConfiguration = null;

    /**
     * Runs once. After the first configuration is added, later publisher ids are not applied.
     * comScore 6 takes no publisher secret.
     */
    private void initComScore(Context context) {
        if (mPublisherConfiguration == null) {
            mPublisherConfiguration = new PublisherConfiguration.Builder()
                    .publisherId(AppConfig.comScorePublisherId).build();

            Analytics.getConfiguration().addClient(mPublisherConfiguration);
            Analytics.start(context);
            Log.d(TAG, "initComScore====>");
        }
    }

    /**
     * Copies model fields into AppConfig inside one try block. An exception from any getter or
     * cast stops the copy at that point: fields before it keep their new values and fields after
     * it keep their old ones.
     */
    private void updateStatus() {

        try {
            //Google Analytics
            AppConfig.gaAnalyticId = mEvvolinModel.getM_amtGaAnalyticId();
            // The tracker is started right after gaAnalyticId is set, because createTracker reads
            // that id.
            AnalyticsManager.getInstance().startTracking();
            //live tv & radio urls

            AppConfig.wifiUrl = mEvvolinModel.getM_amtliveTvUrl();
            AppConfig.url3g = mEvvolinModel.getM_amtliveTvUrl3g();
            AppConfig.url2g = mEvvolinModel.getM_amtliveTvUrl2g();

            AppConfig.audioUrl = mEvvolinModel.getM_amtradiourl();


            //PreRoll
            AppConfig.channelId = mEvvolinModel.getM_amtLivetvPreRollAdTag();
            //MidRoll
            AppConfig.adUrls = mEvvolinModel.getM_amtLiveMidRollTag();
            AppConfig.preRollAdUrl = mEvvolinModel.getM_amtVodPreRollTag();
            AppConfig.midRollAdUrl = mEvvolinModel.getM_amtVodMidRollTag();
            AppConfig.midRollInterval = mEvvolinModel.getM_amtVodMidRolladSchdule();
            // A model list that is not an ArrayList throws ClassCastException here, which ends the
            // copy through the catch below.
            AppConfig.promoMidRollTimes = (ArrayList) mEvvolinModel.getM_amtLiveTvMidRolladSchdule();
            AppConfig.pollUrl = mEvvolinModel.getM_amtAdbreakPollUrl();

            AppConfig.pollingEnabled = Boolean.valueOf(mEvvolinModel.getM_amtLiveMidRollEnable());
            /*ads*/
            AppConfig.liveHeaderAdEnabled = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvToBannerDisplay());
            AppConfig.liveFooterAdEnabled = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvBottomannerDisplay());
            AppConfig.bottomBannerEnabled = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvBottomLandscapeBannerDisplay());

            AppConfig.headerAdEnabled = Boolean.valueOf(mEvvolinModel.getM_amtRadioTopBannerDisplay());

            AppConfig.footerAdEnabled = Boolean.valueOf(mEvvolinModel.getM_amtRadioBottomBannerDisplay());


            // Logs only the three live TV banner flags.
            Log.d(TAG, " adsInfo : banner top : " + AppConfig.liveHeaderAdEnabled + ", banner btm : " + AppConfig.liveFooterAdEnabled + ", banner landscape : " + AppConfig.bottomBannerEnabled);


            AppConfig.liveHeaderAdProvider = mEvvolinModel.getM_amtLiveTvTopBannerPref();

            AppConfig.liveFooterAdProvider = mEvvolinModel.getM_amtLiveTvBottomBannerPref();
            AppConfig.adPlatform = mEvvolinModel.getM_amtLiveTvLandscapeBottomPref();


            AppConfig.vodHeaderAdProvider = mEvvolinModel.getM_amtVodTopBannerPref();
            AppConfig.vodFooterAdProvider = mEvvolinModel.getM_amtVodBottomBannerPref();
            AppConfig.bannerProvider = mEvvolinModel.getM_amtVodLandscapeBottomPref();


            AppConfig.topAdProvider = mEvvolinModel.getM_amtRadioTopBannerPref();
            AppConfig.bottomAdProvider = mEvvolinModel.getM_amtRadioBottomBannerPref();

            AppConfig.radioIntPref = mEvvolinModel.getM_amtRadioIntPref();

            AppConfig.radioIntIdAdmob = mEvvolinModel.getM_amtRadioIntIdAdmob();
            AppConfig.radioIntIdFb = mEvvolinModel.getM_amtRadioIntIdFb();

            AppConfig.adProvider = mEvvolinModel.getM_amtVodIntPref();

            AppConfig.adMobAdId = mEvvolinModel.getM_amtVodIntIdAdmob();
            AppConfig.fbAdId = mEvvolinModel.getM_amtVodIntIdFb();

            AppConfig.liveHeaderAdMobUnitId = mEvvolinModel.getM_amtLiveTvTopBannerIdAdmob();
            AppConfig.liveFooterAdMobUnitId = mEvvolinModel.getM_amtLiveTvBottomBannerIdAdmob();
            AppConfig.admobBannerId = mEvvolinModel.getM_amtLiveTvBottomLandscapeBannerIdAdmob();
            AppConfig.vodHeaderAdMobUnitId = mEvvolinModel.getM_amtVodTopBannerIdAdmob();
            AppConfig.vodFooterAdMobUnitId = mEvvolinModel.getM_amtVodBottomBannerIdAdmob();
            AppConfig.adMobBannerId = mEvvolinModel.getM_amtVodBottomLandscapeBannerIdAdmob();
            AppConfig.adMobTopUnitId = mEvvolinModel.getM_amtRadioTopBannerIdAdmob();
            AppConfig.adMobBottomUnitId = mEvvolinModel.getM_amtRadioBottomBannerIdAdmob();

            //fb
            AppConfig.liveHeaderFbPlacementId = mEvvolinModel.getM_amtLiveTvTopBannerIdFb();
            AppConfig.liveFooterFbPlacementId = mEvvolinModel.getM_amtLiveTvBottomBannerIdFb();
            AppConfig.fbBannerId = mEvvolinModel.getM_amtLiveTvBottomLandscapeBannerIdFb();
            AppConfig.vodHeaderFbPlacementId = mEvvolinModel.getM_amtVodTopBannerIdFb();
            AppConfig.vodFooterFbPlacementId = mEvvolinModel.getM_amtVodBottomBannerIdFb();
            AppConfig.vodBottomLandscapeBannerIdFb = mEvvolinModel.getM_amtVodBottomLandscapeBannerIdFb();
            AppConfig.fbTopPlacementId = mEvvolinModel.getM_amtRadioTopBannerIdFb();
            AppConfig.fbBottomPlacementId = mEvvolinModel.getM_amtRadioBottomBannerIdFb();

            AppConfig.interstitialPlatform = mEvvolinModel.getM_amtLivetvIntPref();
            AppConfig.admobInterstitialId = mEvvolinModel.getM_amtLivetvIntIdAdmob();
            AppConfig.fbInterstitialId = mEvvolinModel.getM_amtLivetvIntIdFb();

            AppConfig.radioIntAdBack = Boolean.valueOf(mEvvolinModel.getM_amtradioIntAdBack());
            AppConfig.interstitialOnBackEnabled = Boolean.valueOf(mEvvolinModel.getM_amtVodIntAdBack());
            AppConfig.interstitialOnBack = Boolean.valueOf(mEvvolinModel.getM_amtLivetvIntAdBack());

            // These read the same model values as channelId and midRollAdUrl.
            AppConfig.preRollAdTag = mEvvolinModel.getM_amtLivetvPreRollAdTag();
            AppConfig.midRollAdTag = mEvvolinModel.getM_amtVodMidRollTag();


            AppConfig.vodHeaderAdEnabled = Boolean.valueOf(mEvvolinModel.getM_amtVodTopBannerDisplay());
            AppConfig.vodFooterAdEnabled= Boolean.valueOf(mEvvolinModel.getM_amtVodBottomBannerDisplay());
            AppConfig.bannerEnabled = Boolean.valueOf(mEvvolinModel.getM_amtVodBottomLandscapeBannerDisplay());
            // Same source as footerAdEnabled.
            AppConfig.radioBottomBannerVisible = Boolean.valueOf(mEvvolinModel.getM_amtRadioBottomBannerDisplay());
            /*live tv*/
            AppConfig.urls = mEvvolinModel.getM_amtLiveTvPromoVideos();

            AppConfig.midRollEndEnabled = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvMidRollPromoEnd());
            AppConfig.adBreakInfo = mEvvolinModel.getM_amtLiveTvAdBreakMsg();
            AppConfig.interstitialDelay = mEvvolinModel.getM_amtLiveTvInt_Duration();

            AppConfig.liveUrl = mEvvolinModel.getM_amtLiveeventurl();
            AppConfig.liveEventTitle = mEvvolinModel.getM_amtLiveeventtittle();

            AppConfig.liveEventPreRollAd = mEvvolinModel.getM_amtLiveEventPreRollAd();
            AppConfig.liveChannelName = mEvvolinModel.getM_amtLiveTvChannelName();

            AppConfig.orientationSensorEnabled = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvAutoRotate());

            // The flag and the id are read by onStatusResult and initComScore only after this
            // method returns.
            AppConfig.comScoreEnabled = Boolean.valueOf(mEvvolinModel.getM_amtIsComScoreEnabled());
            AppConfig.comScorePublisherId = mEvvolinModel.getM_amtComScorePublicId();
            AppConfig.comScorePublisherSecret = mEvvolinModel.getM_amtComScorePublicSecret();

        } catch (Exception e) {
            Log.e(TAG, "updateStatus error : ", e);
        }

    }

    /**
     * On failure, AppConfig keeps the values it already had, and mListener still gets
     * onUpdate(false).
     */
    @Override
    public void onStatusResult(boolean bSuccess, EvvolinModel model) {
        if (bSuccess) {
            mEvvolinModel = model;
            updateStatus();

            // Read after updateStatus has refreshed it; if updateStatus threw before reaching it,
            // the previous value decides.
            if (AppConfig.comScoreEnabled) {
                initComScore(mThis.mContext);
            }
        }

        //callback exposed to app
        if (mListener != null) {
            mListener.onUpdate(bSuccess);
        }
    }

    public void setListener(OnEvvolinSdkListener listener) {
        mListener = listener;
    }

    /**
     * Cancels any running request first, so only one StatusManager reports back. Requires init,
     * since it reads mThis.mContext.
     */
    public void startStatusManager() {
        stopStatusManager();
        AnalyticsManager.getInstance().initialize(mThis.mContext);
        // StatusManager builds the Retrofit client on first use from AppConfig.baseUrl, so init
        // must already have set that URL.
        mStatusManager = new StatusManager(this);
        mStatusManager.requestStatus();
    }

    public void stopStatusManager() {
        //Remove any already existing status manager
        if (mStatusManager != null) {
            mStatusManager.cancelRequest();
            mStatusManager = null;
        }
    }

}
