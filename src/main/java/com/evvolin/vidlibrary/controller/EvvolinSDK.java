package com.evvolin.vidlibrary.controller;

import android.content.Context;
import android.util.Log;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.model.EvvolinModel;

import java.util.ArrayList;

/**
 * Process-wide holder of the remote status. Each successful status response is copied into the
 * static fields of AppConfig.
 */
public class EvvolinSDK implements StatusManager.StatusListener {

    private static final String TAG = EvvolinSDK.class.getSimpleName();

    public static enum StreamType {Live, Promo, PreAds, MidAds, Vod}

    private static EvvolinSDK mThis = null;

    /**
     * Null until init has run.
     */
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
     * Only the first call counts, and contexts passed later are ignored.
     */
    public static void init(Context context) {
        if (mThis == null) {
            mThis = new EvvolinSDK();
            mThis.mContext = context;
        }
    }

    public interface OnEvvolinSdkListener {
        void onUpdate(boolean bSuccess);
    }

    private PublisherConfiguration mPublisherConfiguration = null;

    /**
     * Runs once. After the first configuration is added, later publisher ids and secrets are not
     * applied.
     */
    private void initComScore(Context context) {
        if (mPublisherConfiguration == null) {
            mPublisherConfiguration = new PublisherConfiguration.Builder()
                    .publisherSecret(AppConfig.comScorePublisherSecret)
                    .publisherId(AppConfig.comScorePublisherId).build();

            Analytics.getConfiguration().addClient(mPublisherConfiguration);
            Analytics.start(context);
            Log.d(TAG, "initComScore====>");
        }
    }

    private void updateStatus() {

        // One try covers every assignment. If a getter or cast throws, the fields before it are
        // already updated and the fields after it keep their previous values.
        try {
            //Google Analytics
            AppConfig.gaAnalyticId = mEvvolinModel.getM_amtGaAnalyticId();
            // Reads the gaAnalyticId assigned just above, so that assignment must stay first. The
            // tracker is created only once, so only the first id ever takes effect.
            AnalyticsManager.getInstance().startTracking();
            //live tv & radio urls

            AppConfig.liveTvUrl = mEvvolinModel.getM_amtliveTvUrl();
            AppConfig.liveTvUrl3g = mEvvolinModel.getM_amtliveTvUrl3g();
            AppConfig.liveTvUrl2g = mEvvolinModel.getM_amtliveTvUrl2g();

            AppConfig.radioUrl = mEvvolinModel.getM_amtradiourl();


            //PreRoll
            AppConfig.liveTvPreRollAdTag = mEvvolinModel.getM_amtLivetvPreRollAdTag();
            //MidRoll
            AppConfig.liveMidRollTag = mEvvolinModel.getM_amtLiveMidRollTag();
            AppConfig.vodPreRollTag = mEvvolinModel.getM_amtVodPreRollTag();
            AppConfig.vodMidRollTag = mEvvolinModel.getM_amtVodMidRollTag();
            AppConfig.vodMidRollAdSchedule = mEvvolinModel.getM_amtVodMidRolladSchdule();
            // Raw cast. A list that is not an ArrayList throws ClassCastException and leaves the
            // remaining fields unchanged.
            AppConfig.liveTvMidRollAdSchedule = (ArrayList) mEvvolinModel.getM_amtLiveTvMidRolladSchdule();
            AppConfig.adBreakPollUrl = mEvvolinModel.getM_amtAdbreakPollUrl();

            AppConfig.liveMidRollEnabled = Boolean.valueOf(mEvvolinModel.getM_amtLiveMidRollEnable());
            /*ads*/
            AppConfig.liveTvTopBannerDisplay = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvToBannerDisplay());
            AppConfig.liveTvBottomBannerDisplay = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvBottomannerDisplay());
            AppConfig.liveTvBottomLandscapeBannerDisplay = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvBottomLandscapeBannerDisplay());

            AppConfig.radioTopBannerDisplay = Boolean.valueOf(mEvvolinModel.getM_amtRadioTopBannerDisplay());

            AppConfig.radioBottomBannerDisplay = Boolean.valueOf(mEvvolinModel.getM_amtRadioBottomBannerDisplay());


            Log.d(TAG, " adsInfo : banner top : " + AppConfig.liveTvTopBannerDisplay + ", banner btm : " + AppConfig.liveTvBottomBannerDisplay + ", banner landscape : " + AppConfig.liveTvBottomLandscapeBannerDisplay);


            AppConfig.liveTvTopBannerPref = mEvvolinModel.getM_amtLiveTvTopBannerPref();

            AppConfig.liveTvBottomBannerPref = mEvvolinModel.getM_amtLiveTvBottomBannerPref();
            AppConfig.liveTvLandscapeBottomPref = mEvvolinModel.getM_amtLiveTvLandscapeBottomPref();


            AppConfig.vodTopBannerPref = mEvvolinModel.getM_amtVodTopBannerPref();
            AppConfig.vodBottomBannerPref = mEvvolinModel.getM_amtVodBottomBannerPref();
            AppConfig.vodLandscapeBottomPref = mEvvolinModel.getM_amtVodLandscapeBottomPref();


            AppConfig.radioTopBannerPref = mEvvolinModel.getM_amtRadioTopBannerPref();
            AppConfig.radioBottomBannerPref = mEvvolinModel.getM_amtRadioBottomBannerPref();

            AppConfig.radioIntPref = mEvvolinModel.getM_amtRadioIntPref();

            AppConfig.radioIntIdAdmob = mEvvolinModel.getM_amtRadioIntIdAdmob();
            AppConfig.radioIntIdFb = mEvvolinModel.getM_amtRadioIntIdFb();

            AppConfig.vodIntPref = mEvvolinModel.getM_amtVodIntPref();

            AppConfig.vodIntIdAdmob = mEvvolinModel.getM_amtVodIntIdAdmob();
            AppConfig.vodIntIdFb = mEvvolinModel.getM_amtVodIntIdFb();

            AppConfig.liveTvTopBannerIdAdmob = mEvvolinModel.getM_amtLiveTvTopBannerIdAdmob();
            AppConfig.liveTvBottomBannerIdAdmob = mEvvolinModel.getM_amtLiveTvBottomBannerIdAdmob();
            AppConfig.liveTvBottomLandscapeBannerIdAdmob = mEvvolinModel.getM_amtLiveTvBottomLandscapeBannerIdAdmob();
            AppConfig.vodTopBannerIdAdmob = mEvvolinModel.getM_amtVodTopBannerIdAdmob();
            AppConfig.vodBottomBannerIdAdmob = mEvvolinModel.getM_amtVodBottomBannerIdAdmob();
            AppConfig.vodBottomLandscapeBannerIdAdmob = mEvvolinModel.getM_amtVodBottomLandscapeBannerIdAdmob();
            AppConfig.radioTopBannerIdAdmob = mEvvolinModel.getM_amtRadioTopBannerIdAdmob();
            AppConfig.radioBottomBannerIdAdmob = mEvvolinModel.getM_amtRadioBottomBannerIdAdmob();

            //fb
            AppConfig.liveTvTopBannerIdFb = mEvvolinModel.getM_amtLiveTvTopBannerIdFb();
            AppConfig.liveTvBottomBannerIdFb = mEvvolinModel.getM_amtLiveTvBottomBannerIdFb();
            AppConfig.liveTvBottomLandscapeBannerIdFb = mEvvolinModel.getM_amtLiveTvBottomLandscapeBannerIdFb();
            AppConfig.vodTopBannerIdFb = mEvvolinModel.getM_amtVodTopBannerIdFb();
            AppConfig.vodBottomBannerIdFb = mEvvolinModel.getM_amtVodBottomBannerIdFb();
            AppConfig.vodBottomLandscapeBannerIdFb = mEvvolinModel.getM_amtVodBottomLandscapeBannerIdFb();
            AppConfig.radioTopBannerIdFb = mEvvolinModel.getM_amtRadioTopBannerIdFb();
            AppConfig.radioBottomBannerIdFb = mEvvolinModel.getM_amtRadioBottomBannerIdFb();

            AppConfig.liveTvIntPref = mEvvolinModel.getM_amtLivetvIntPref();
            AppConfig.liveTvIntIdAdmob = mEvvolinModel.getM_amtLivetvIntIdAdmob();
            AppConfig.liveTvIntIdFb = mEvvolinModel.getM_amtLivetvIntIdFb();

            AppConfig.radioIntAdBack = Boolean.valueOf(mEvvolinModel.getM_amtradioIntAdBack());
            AppConfig.vodIntAdBack = Boolean.valueOf(mEvvolinModel.getM_amtVodIntAdBack());
            AppConfig.liveTvIntAdBack = Boolean.valueOf(mEvvolinModel.getM_amtLivetvIntAdBack());

            // These read the same model values as liveTvPreRollAdTag and vodMidRollTag.
            AppConfig.preRollAdTag = mEvvolinModel.getM_amtLivetvPreRollAdTag();
            AppConfig.midRollAdTag = mEvvolinModel.getM_amtVodMidRollTag();


            AppConfig.vodTopBannerDisplay = Boolean.valueOf(mEvvolinModel.getM_amtVodTopBannerDisplay());
            AppConfig.vodBottomBannerDisplay= Boolean.valueOf(mEvvolinModel.getM_amtVodBottomBannerDisplay());
            AppConfig.vodBottomLandscapeBannerDisplay = Boolean.valueOf(mEvvolinModel.getM_amtVodBottomLandscapeBannerDisplay());
            // Same source as radioBottomBannerDisplay.
            AppConfig.radioBottomBannerVisible = Boolean.valueOf(mEvvolinModel.getM_amtRadioBottomBannerDisplay());
            /*live tv*/
            AppConfig.liveTvPromoVideos = mEvvolinModel.getM_amtLiveTvPromoVideos();

            AppConfig.liveTvMidRollPromoEnd = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvMidRollPromoEnd());
            AppConfig.liveTvAdBreakMsg = mEvvolinModel.getM_amtLiveTvAdBreakMsg();
            AppConfig.liveTvIntDuration = mEvvolinModel.getM_amtLiveTvInt_Duration();

            AppConfig.liveEventUrl = mEvvolinModel.getM_amtLiveeventurl();
            AppConfig.liveEventTitle = mEvvolinModel.getM_amtLiveeventtittle();

            AppConfig.liveEventPreRollAd = mEvvolinModel.getM_amtLiveEventPreRollAd();
            AppConfig.liveTvChannelName = mEvvolinModel.getM_amtLiveTvChannelName();

            AppConfig.liveTvAutoRotate = Boolean.valueOf(mEvvolinModel.getM_amtLiveTvAutoRotate());

            // These three are read by initComScore, which onStatusResult calls only after this
            // method returns.
            AppConfig.comScoreEnabled = Boolean.valueOf(mEvvolinModel.getM_amtIsComScoreEnabled());
            AppConfig.comScorePublisherId = mEvvolinModel.getM_amtComScorePublicId();
            AppConfig.comScorePublisherSecret = mEvvolinModel.getM_amtComScorePublicSecret();

        } catch (Exception e) {
            Log.e(TAG, "updateStatus error : ", e);
        }

    }

    @Override
    public void onStatusResult(boolean bSuccess, EvvolinModel model) {
        // On failure the model and AppConfig keep the values from the last success, if there was
        // one.
        if (bSuccess) {
            mEvvolinModel = model;
            updateStatus();

            // Checked after updateStatus so that the fresh flag and the comScore ids are used.
            if (AppConfig.comScoreEnabled) {
                initComScore(mThis.mContext);
            }
        }

        //callback exposed to app
        if (mListener != null) {
            // Called on success and failure alike, including after a cancelled request.
            mListener.onUpdate(bSuccess);
        }
    }

    public void setListener(OnEvvolinSdkListener listener) {
        mListener = listener;
    }

    /**
     * Requires init. Analytics is initialised before the request so the tracker can be created
     * once the status arrives. Any earlier request is cancelled first.
     */
    public void startStatusManager() {
        stopStatusManager();
        AnalyticsManager.getInstance().initialize(mThis.mContext);
        mStatusManager = new StatusManager(this);
        mStatusManager.requestStatus();
    }

    public void stopStatusManager() {
        //Remove any already existing status manager
        if (mStatusManager != null) {
            // Cancelling still reaches onStatusResult through onFailure, so the app listener gets
            // onUpdate(false).
            mStatusManager.cancelRequest();
            mStatusManager = null;
        }
    }

}
