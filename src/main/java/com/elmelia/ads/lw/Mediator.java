/*
 * Base for one partner's ad adapter within an auction: it holds the partner config, the request
 * settings the manager copies in, the listener for its format and the per-auction state the
 * manager reads. fetchAd dispatches on the partner type to the format hook each subclass
 * implements. Ordering by priority then yield lets the manager sort mediators into auction order,
 * and the tracking getters fill URL templates from this state.
 */
package com.elmelia.ads.lw;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.MediaController;

/**
 * Abstract class representing the common things for the mediators to implement
 */
public abstract class Mediator implements Comparable<Mediator> {

    /**
     * Partner type strings that fetchAd matches ignoring case; any other type makes fetchAd do
     * nothing.
     */
    public static final String BANNER = "Banner";
    public static final String PREROLL = "preroll";
    public static final String PUSHDOWN = "inviewp";
    public static final String INTERSTITIAL = "Interstitial";
    public static final String INVIEWINLINE = "inview";
    private View adView;
    protected Partner mPartner = null;
    protected Context mContext = null;
    protected BannerListener mBannerListener = null;
    protected InterstitialAdEvents mInterstitialListener = null;
    protected PrerollAdEvents mPrerollVideoListener = null;
    private String auctionId;
    protected LVDOAdSize mLvdoAdSize;
    protected LVDOAdRequest mLvdoAdRequest;
    protected String mAdUnitID;
    private boolean adReadyToShow;
    /**
     * Starts true, so a mediator counts as failed until something clears it; the manager's winner
     * checks rely on this default.
     */
    private boolean adFailed = true;
    /**
     * Both keep these timeout values unless the mediator is marked as winner.
     */
    private LVDOConstants.MeasureType measure = LVDOConstants.MeasureType.TIMEOUT;
    private LVDOConstants.StatusType statusCode = LVDOConstants.StatusType.AD_LOAD_TIMEOUT;
    private String trackingTemplate;
    private String tracker;
    private LVDOConstants.LVDOErrorCode errorCode;
    private long responseTime;
    private String videoUri;
    private MediaController mediaController;
    private Boolean fullscreen;

    public Mediator(Partner partner, Context context) {
        mPartner = partner;
        mContext = context;
        adReadyToShow = false;

    }

    /**
     * Empty default; preroll does nothing unless a subclass overrides it.
     */
    protected void loadPreRollAd() {

    }

    protected void showPreRollAd(PreRollVideoAd preRollVideoAd) {

    }

    /**
     * Lower priority number sorts first, then higher yield: priority 1 comes before 2, and at
     * equal priority yield 3.0 comes before 2.0.
     */
    @Override
    public int compareTo(@NonNull Mediator mediator) {
        int priority_diff = mPartner.getPriority() - mediator.mPartner.getPriority();
        if (priority_diff == 0)
            return Float.compare(mediator.mPartner.getYield(), mPartner.getYield());
        else
            return priority_diff;
    }

    protected void fireMediatorImpressionEvent() {

    }

    /**
     * Two mediators are equal when their partners are equal; the manager's priority walk uses this
     * to compare neighbouring entries.
     */
    @Override
    public boolean equals(Object other) {
        Mediator mediator = (Mediator) other;
        return mediator.mPartner.equals(mPartner);
    }

    /**
     * Interstitial loads, inline and banner show, preroll calls its hook, and pushdown shows;
     * types are checked in that order.
     */
    protected void fetchAd() {
        if (mPartner.getType().equalsIgnoreCase(Mediator.INTERSTITIAL)) {
            loadInterstitialAd();
        } else if (mPartner.getType().equalsIgnoreCase(Mediator.INVIEWINLINE)) {
            showNativeAd();
        } else if (mPartner.getType().equalsIgnoreCase(Mediator.BANNER)) {
            showBannerAd();

        } else if (mPartner.getType().equalsIgnoreCase(Mediator.PREROLL)) {
            loadPreRollAd();

        } else if (mPartner.getType().equalsIgnoreCase(Mediator.PUSHDOWN)) {
            showPushdownAd();
        }
    }

    protected abstract void showInterstitialAd();

    protected abstract void pause();

    protected abstract void resume();

    protected abstract void clear();

    protected abstract void loadInterstitialAd();

    protected abstract void showNativeAd();

    protected abstract void showBannerAd();

    protected abstract void showPushdownAd();

    public void setBannerAdListener(BannerListener bannerAdListener) {
        this.mBannerListener = bannerAdListener;
    }

    public void setInterstitialListener(InterstitialAdEvents interstitialAdEvents) {
        this.mInterstitialListener = interstitialAdEvents;
    }

    public void setPrerollVideoListener(PrerollAdEvents prerollAdEvents) {
        this.mPrerollVideoListener = prerollAdEvents;
    }

    public void setAdUnitID(String adUnitID) {
        this.mAdUnitID = adUnitID;
    }

    public void setAdSize(LVDOAdSize adSize) {
        mLvdoAdSize = adSize;
    }

    /**
     * Takes any object but casts it, so anything other than an LVDOAdRequest or null throws
     * ClassCastException.
     */
    public void setAdRequest(Object object) {
        mLvdoAdRequest = (LVDOAdRequest) object;
    }

    /**
     * Built from the yield's text alone, so mediators with the same yield share a hash.
     */
    @Override
    public int hashCode() {
        return String.valueOf(mPartner.getYield()).hashCode();
    }

    public LVDOConstants.LVDOErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(LVDOConstants.LVDOErrorCode mErrorCode) {
        this.errorCode = mErrorCode;
    }

    public void setmAuctionId(String mAuctionId) {
        this.auctionId = mAuctionId;
    }

    public String getmAuctionId() {
        return auctionId;
    }

    public View getView() {
        return adView;
    }

    public void saveView(View adview) {
        adView = adview;
    }

    public boolean isAdFailed() {
        return adFailed;
    }

    public void setIsAdFailed(boolean adFailed) {
        this.adFailed = adFailed;
    }

    public LVDOConstants.MeasureType getLvdoMeasure() {
        return this.measure;
    }

    public void setLvdoMeasure(LVDOConstants.MeasureType mMeasure) {
        this.measure = mMeasure;
    }

    public LVDOConstants.StatusType getStatusCode() {
        return this.statusCode;
    }

    public void setLVDOStatus(LVDOConstants.StatusType mStatus) {
        this.statusCode = mStatus;
    }

    /**
     * Each placeholder is replaced and the result is stored back in the template, so values are
     * fixed at the first call; a later call after the status changes still returns the earlier
     * status. The template must have been set with setTrkurl first. E.g. a template with
     * "t=RESPONSE_TIME" and a response time of 120 gives "t=120".
     */
    public String getTrackingUrl() {
        if (trackingTemplate.contains("PARTNER_ID"))
            trackingTemplate = trackingTemplate.replace("PARTNER_ID", mPartner.getPartnerId());

        if (trackingTemplate.contains("STATUS"))
            trackingTemplate = trackingTemplate.replace("STATUS", statusCode.toString());

        if (trackingTemplate.contains("MEASURE"))
            trackingTemplate = trackingTemplate.replace("MEASURE", measure.toString());

        if (trackingTemplate.contains("RESPONSE_TIME"))
            trackingTemplate = trackingTemplate.replace("RESPONSE_TIME", String.valueOf(responseTime));

        if (trackingTemplate.contains("YIELD"))
            trackingTemplate = trackingTemplate.replace("YIELD", String.valueOf(mPartner.getYield()));

        return trackingTemplate;
    }

    /**
     * PARTNER_ID is filled into the stored tracker and kept, while MEASURE is left for
     * getImpressionOrClickTrackingUrl.
     */
    public String getTracker() {
        if (tracker.contains("PARTNER_ID"))
            tracker = tracker.replace("PARTNER_ID", mPartner.getPartnerId());
        return tracker;
    }

    public void setTracker(String tracker) {
        this.tracker = tracker;
    }

    /**
     * MEASURE is replaced on a local copy only, so the stored tracker can serve both the click and
     * view action codes.
     */
    public String getImpressionOrClickTrackingUrl(String actionType) {
        String trackingUrl = getTracker();

        if (trackingUrl.contains("MEASURE"))
            trackingUrl = trackingUrl.replace("MEASURE", actionType);

        return trackingUrl;
    }

    public void setmResponseTime(long time) {
        this.responseTime = time;
    }

    public long getmResponseTime() {
        return this.responseTime;
    }

    public void setmVideoUri(String videoUri) {
        this.videoUri = videoUri;
    }

    public String getmVideoUri() {
        return videoUri;
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    public void setMediaController(MediaController mMediaController) {
        this.mediaController = mMediaController;
    }

    /**
     * Returns the flag boxed as a Boolean; declareWinner sets it on the winner.
     */
    public Boolean getIsAdReadyToShow() {
        return adReadyToShow;
    }

    public void setIsAdReadyToShow(boolean adReadyToShow) {
        this.adReadyToShow = adReadyToShow;
    }

    public void setTrkurl(String trkurl) {
        this.trackingTemplate = trkurl;
    }

    public String getTrkurl() {
        return trackingTemplate;
    }

    public void setIsFullscreen(Boolean isFullscreen) {
        this.fullscreen = isFullscreen;
    }

    public Boolean getFullscreen() {
        return fullscreen;
    }
}
