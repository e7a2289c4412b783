/*
 * Runs an ad auction for one placement. A load method stores the request and asks the ad server
 * for a config; when ConfigFetcher reports back through onResponseHandle, each matching partner
 * gets a Mediator whose fetchAd is posted to the main thread. Answers come in through
 * getWinningAd, which takes the first live mediator in priority order or waits while a
 * higher-ranked one is still pending. A 10-second java.util.Timer calls onTimeout, which instead
 * takes the best successful responder. Either path ends in declareWinner, and the shared flags
 * isAdLoaded and mTimeout keep a second winner from being declared.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.elmelia.ads.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses supply the ad-format behaviour: setAdListener wires a mediator for its partner,
 * loadAdForShow shows the winner on the UI thread, sendAdError reports failures, and pause, resume
 * and clear handle lifecycle.
 */
public abstract class MediationManager implements ResponseListener {

    public static final String TAG = MediationManager.class.getSimpleName();
    protected static final String CLICK_IMPRESSION = "cl";
    protected static final String VIEW_IMPRESSION = "vi";
    /**
     * Static, so one value is shared by every manager in the process; it is handed unchanged to
     * each mediator and may still be null.
     */
    protected static Boolean mIsFullscreen = null;
    protected ViewGroup mViewGroup;
    protected Activity mActivity;
    protected LVDOAdSize mAdSize;
    protected LVDOAdRequest mLvdoAdRequest;
    /**
     * Mediators that have answered, in arrival order until sortWinningMediator or
     * findFailedMediator sorts it in place; its size compared with partnerCount tells when
     * everyone has answered.
     */
    protected ArrayList<Mediator> mBiddingMediator;
    protected String mAdUnitId;
    protected long startTime;
    protected long endTime;
    protected String mVideoUri;
    protected MediaController mMediaController;
    /**
     * Set once a winner is declared; together with mTimeout it sends later answers down the
     * already-shown branch of getWinningAd.
     */
    protected boolean isAdLoaded = false;
    protected Mediator mWinnerMediator = null;
    /**
     * Set only by the first onTimeout call, which also keeps onTimeout from acting twice.
     */
    protected boolean mTimeout = false;
    /**
     * Every created mediator for the current load, in config order until a "chocolate" answer
     * sorts it by priority and yield; selectPriorityWinner walks it in whatever order it has.
     */
    private List<Mediator> mediators;
    /**
     * Count of partners left after filtering, including ones that got no mediator or a type
     * mismatch and so never answer; in that case only the timer ends the auction.
     */
    private int partnerCount; private String sizeText;
    private String adType;
    private TimeoutTask timeoutTask;
    /**
     * Only raised, never reset, so it holds the largest yield across every config this manager has
     * processed.
     */
    private float highestYield = 0f;
    /**
     * Set when the filtered partners include one named "chocolate"; until that partner's answer
     * sets mElmeliaAdReceived, other answers do not pick a winner.
     */
    protected boolean mElmeliaAdRequired = false;
    protected boolean mElmeliaAdReceived = false;

    public MediationManager(ViewGroup v, Activity activity) {
        mViewGroup = v;
        fetchAdId(activity);
    }

    public MediationManager(Activity activity) {
        fetchAdId(activity);
    }

    /**
     * Runs only while the shared identifier is still empty, and on a new thread because
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and may not run on the main thread. On any
     * caught failure the ID stays unset, so the next manager created tries again; loads do not
     * wait for it.
     */
    private void fetchAdId(final Activity activity) {
        if (LVDOConstants.AD_IDENTIFIER == null || LVDOConstants.AD_IDENTIFIER.isEmpty()) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (GoogleApiAvailability.getInstance()
                                .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
                            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                            LVDOConstants.AD_IDENTIFIER = idInfo.getId();
                            Log.d(TAG, "AD_IDENTIFIER : " + LVDOConstants.AD_IDENTIFIER);
                        } else {
                            Log.d(TAG, "Error for AD ID GooglePlayServices Not Available");
                        }
                    } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException | NullPointerException e) {
                        Log.d(TAG, "Error for AD ID : " + e.getMessage());
                    }
                }
            });

            t.start();
        }
    }

    /**
     * mActivity is set only by the load methods, so this returns null before the first load.
     */
    @Override
    public Context getContext() {
        return mActivity;
    }

    /**
     * The size's text form goes into the config URL; the auction goes on in onResponseHandle once
     * ConfigFetcher answers.
     */
    public void showBannerAd(LVDOAdRequest lvdoAdRequest, Activity activity, LVDOAdSize lvdoAdSize, String id) {
        mActivity = activity;
        mAdUnitId = id;
        mAdSize = lvdoAdSize;
        mLvdoAdRequest = lvdoAdRequest;

        sizeText = mAdSize.toString();
        String callUrl = buildConfigUrl();
        ConfigFetcher configFetcher = new ConfigFetcher(this, callUrl, null);
        configFetcher.start();

    }

    public void loadInterstitialAd(LVDOAdRequest lvdoAdRequest, Activity activity, String id) {
        mActivity = activity;
        mAdUnitId = id;
        mAdSize = LVDOAdSize.INTERSTITIAL;
        mLvdoAdRequest = lvdoAdRequest;


        // The size sent to the server follows the R.bool.isTablet resource: 768x1024 on tablets,
        // 320x480 otherwise.
        boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);
        Log.d(TAG, "Tablet Loading : " + isTablet);

        if (isTablet)
            sizeText = "768x1024";
        else {
            sizeText = "320x480";
        }
        String callUrl = buildConfigUrl();
        ConfigFetcher configFetcher = new ConfigFetcher(this, callUrl, null);
        configFetcher.start();

    }

    public void loadVideoAd(LVDOAdRequest request, Activity activity, String adUnitId, LVDOAdSize size, String videoUri, MediaController mediaController) {
        this.mActivity = activity;
        this.mAdUnitId = adUnitId;
        this.mAdSize = size;
        this.mLvdoAdRequest = request;
        this.sizeText = mAdSize.toString();
        this.mVideoUri = videoUri;
        this.mMediaController = mediaController;

        // Only the two full-screen size texts are swapped for the one matching the device, e.g. a
        // 320x480 request on a tablet is sent as 768x1024; other sizes are sent as given.
        if (this.sizeText.equalsIgnoreCase("320x480") || this.sizeText.equalsIgnoreCase("768x1024")) {
            boolean isTablet = mActivity.getResources().getBoolean(R.bool.isTablet);

            if (isTablet)
                sizeText = "768x1024";
            else {
                sizeText = "320x480";
            }
        }

        String callUrl = buildConfigUrl();
        ConfigFetcher configFetcher = new ConfigFetcher(this, callUrl, null);
        configFetcher.start();
    }

    /**
     * For example, ad unit "abc" with size "320x480" gives <config
     * base>/adserver/ssp/getconfig/abc/<AD_TYPE>/320x480. The type is kept for this load, whose
     * partners are matched against it when the config answers, whatever another load set since.
     */
    private String buildConfigUrl() {
        adType = LVDOConstants.AD_TYPE;
        return LVDOConstants.getConfigUrl(mActivity)
                + "/adserver/ssp/getconfig/" + mAdUnitId + "/" + adType + "/" + sizeText;

    }

    @Override
    public void onResponseHandle(ApiResponse response) {
        // Responses to any request other than the config request are ignored.
        switch (response.getRequestId()) {
            case ConfigFetcher.CONFIG_REQUEST:
                handleConfigResponse(response);
                break;
            default:
                break;
        }
    }

    private void handleConfigResponse(ApiResponse response) {
        // Status 0 with a config starts the auction; status 0 with no data is reported as
        // NETWORK_ERROR, and any other status passes the response's own error code on.
        if (response.getStatus() == 0) {
            AdConfig config = (AdConfig) response.getData();
            if (config != null) {
                processAdConfig(config);
            } else {
                sendCallBackError(LVDOConstants.LVDOErrorCode.NETWORK_ERROR);
            }
        } else {
            sendCallBackError(response.getErrorCode());
        }
    }

    private void processAdConfig(AdConfig config) {

        computeHighestYield(config);

        // Both lists are recreated, so answers are counted only against this load.
        mBiddingMediator = new ArrayList<>();
        mediators = new ArrayList<>();
        String auctionId = config.getAuctionId();
        List<Partner> sortedList = filterPartners(config.getPartners());
        partnerCount = sortedList.size();

        // With no partner left, NO_FILL is sent and no timer is started.
        if (partnerCount == 0)
            sendCallBackError(LVDOConstants.LVDOErrorCode.NO_FILL);
        else {

            Log.d("Test Logs", "Time Taken For Yield Optimization And Initialization Of Parallel Request for mediators");
            Log.d("TRACKER_TAG", "START TIMEOUT");
            this.startTime = System.currentTimeMillis();
            // Started before any request goes out; after 10000 ms the timer's own thread calls
            // onTimeout unless getWinningAd cancelled it because every partner had answered.
            Timer responseTimer = new Timer();
            timeoutTask = new TimeoutTask();
            responseTimer.schedule(timeoutTask, 10000);

            for (final Partner partner : sortedList) {

                // Matching ignores case; this flag makes getWinningAd hold off on a winner until
                // that partner has answered.
                if (partner != null && partner.getPartner_name().equalsIgnoreCase("chocolate")) {
                    mElmeliaAdRequired = true;
                }

                final Mediator mediator = MediatorFactory.createMediator(partner, mActivity);
                if (mediator != null) {
                    setAdListener(partner, mediator);
                    mediator.setAdUnitID(mAdUnitId);
                    mediator.setmAuctionId(auctionId);
                    mediator.setAdSize(mAdSize);
                    mediator.setIsFullscreen(mIsFullscreen);
                    mediator.setTrkurl(config.getTrackingUrl());
                    mediator.setTracker(config.getTracker());
                    mediator.setAdRequest(mLvdoAdRequest);
                    mediator.setmVideoUri(mVideoUri);
                    mediator.setMediaController(mMediaController);

                    // Added even when the type does not match, so it still takes part in priority
                    // order and tracking without being asked for an ad.
                    mediators.add(mediator);

                    if (isAdTypeMatch(partner)) { // verification of type of the partner to match accordingly
                        // fetchAd is posted to the main looper so partner calls start on the UI
                        // thread, whatever thread the config arrived on.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AdLogger.log(LVDOConstants.MEDIATION_TAG, "Requesting to.." + mediator.mPartner.getPartner_name() + ".." +
                                        "for ad type.." + ":->" + mediator.mPartner.getType() + ".." +
                                        "for yield.." + ":->" + mediator.mPartner.getYield());
                                mediator.fetchAd();
                            }
                        });

                    } else {
                        Log.e(TAG, "Please check response for partner..." + partner.getPartner_name());
                    }

                } else {
                    Log.e(TAG, "Please check server response");
                }
            }
        }

    }

    /**
     * Compared, ignoring case, with the type captured when this load built its URL.
     */
    private boolean isAdTypeMatch(Partner p){
        return  p.getType().equalsIgnoreCase(adType);
    }

    /**
     * With no names in the request, every config partner is kept. Otherwise each requested name,
     * in request order, adds every config partner with that name, so a repeated name adds its
     * partners twice. For requested [X, ALL] and config [x, y], x is added, then ALL meets x, does
     * not match, and the whole list [x, y] is returned.
     */
    private List<Partner> filterPartners(List<Partner> partners) {

        List<Partner> selectedPartners = new ArrayList<>();

        List<LVDOConstants.PARTNERS> partnerList = null;
        int size = 0;
        if (mLvdoAdRequest != null && mLvdoAdRequest.getPartnerNames() != null) {
            partnerList = mLvdoAdRequest.getPartnerNames();
            size = mLvdoAdRequest.getPartnerNames().size();
        }

        if (size != 0) {

            for (int i = 0; i < size; i++) {
                String partnerSelected = partnerList.get(i).toString();
                for (int j = 0; j < partners.size(); j++) {
                    if (partners.get(j).getPartner_name().equalsIgnoreCase(partnerSelected)) {
                        selectedPartners.add(partners.get(j));
                    } else if (partnerSelected.equalsIgnoreCase("ALL")) {
                        return partners;
                    }
                }
            }

            return selectedPartners;
        } else
            return partners;
    }


    /**
     * Records one mediator's answer and decides whether the auction can end. A "chocolate" answer
     * sorts the mediators and tries for a winner at once; other answers wait while that partner is
     * required but not yet in. When all partnerCount answers are in without a winner, the timer is
     * cancelled and onTimeout picks from the responders.
     */
    protected synchronized void getWinningAd(Mediator mediator, View adview, boolean isClicked) {

        if (adview != null)
            mediator.saveView(adview);

        boolean isWinnerSelected = false;
        mBiddingMediator.add(mediator);
        Log.v(TAG, "Response Received for AdMediator is..." + mediator.mPartner.getPartner_name());
        Log.v(TAG, "Size of BiddingMediator is..." + mBiddingMediator.size());
        Log.v(TAG, "Size of AdMediator is..." + mediators.size());
        if (!isAdLoaded && !mTimeout) {
            if (mediator.mPartner.getPartner_name().equalsIgnoreCase("chocolate")) {
                mElmeliaAdReceived = true;

                Collections.sort(mediators);

                Log.d(TAG, "Pri : ========== : Yld");
                for (Mediator m : mediators) {
                    Log.d(TAG, "NAME : " + m.mPartner.getPartner_name() + " : PRI : " + m.mPartner.getPriority() + " : YLD : " + m.mPartner.getYield());
                }
                Log.d(TAG, "Pri : ========== : Yld");

                isWinnerSelected = selectPriorityWinner();


            } else {
                if (mElmeliaAdRequired && !mElmeliaAdReceived) {
                    return;
                } else
                    isWinnerSelected = selectPriorityWinner();

            }
            if (isWinnerSelected) {
                declareWinner(mWinnerMediator);
            } else if (mBiddingMediator.size() == partnerCount) {
                timeoutTask.cancel();
                onTimeout();
            } else {
                Log.d("TRACKER_TAG", "Waiting for highest bidder to come...");
            }

        } else {
            // After a winner or timeout, the last answer still calls onTimeout, which acts only if
            // the timer has not run; otherwise NO_FILL goes out only when no winner exists and no
            // timeout has happened.
            Log.d("TRACKER_TAG", "Ad is already shown");
            if (mBiddingMediator.size() == partnerCount) {
                timeoutTask.cancel();
                onTimeout();
            } else {
                Log.v("TRACKER_TAG", "Ad already shown but not timeout...");
                if (mWinnerMediator == null && !mTimeout)
                    sendCallBackError(LVDOConstants.LVDOErrorCode.NO_FILL);
            }
        }
    }

    /**
     * Takes the first mediator, in current order, whose ad did not fail. A failed one with a
     * positive response time counts as answered and is skipped; one with time zero counts as
     * pending, and the walk stops to wait for it unless the next entry equals it. E.g. [A pending,
     * B loaded] returns false; once A has failed with time 120, B wins.
     */
    private boolean selectPriorityWinner() {
        int index = 0;
        for (Mediator m : mediators) {
            index++;
            if (!m.isAdFailed()) {
                Log.d(TAG, "Ad Winner in Priority : " + m.mPartner.getPartner_name());
                mWinnerMediator = m;
                return true;
            } else if (m.getmResponseTime() > 0) {
                Log.d(TAG, "Ad Failed in Priority : " + m.mPartner.getPartner_name());
                continue;
            } else if (m.getmResponseTime() == 0) {
                if (index < mediators.size() && !m.equals(mediators.get(index))) {
                    Log.d(TAG, "Ad Waiting in Priority : " + m.mPartner.getPartner_name());
                    break;
                } else {
                    // A pending last entry has nothing behind it to wait for, so the walk ends
                    // without a winner.
                    if (index >= mediators.size())
                        break;
                    Log.d(TAG, "Ad Check in Priority : " + m.mPartner.getPartner_name());
                }
            }
        }

        return false;
    }

    protected abstract void setAdListener(Partner partner, Mediator mediator);

    protected abstract void loadAdForShow(Mediator winnerMediator);

    /**
     * On its first call, if no ad is shown, it takes the best successful responder by priority
     * then yield, else reports the first failed responder's error code, or NO_FILL if none
     * answered. It then stamps every mediator with the same elapsed time since startTime and
     * tracks them, so tracking happens once per load even after a winner.
     */
    private synchronized void onTimeout() {
        Log.d("TRACKER_TAG", "PerformActionOnTimeOut : Value of isAdLoaded..." + isAdLoaded + " and mTimeout..." + mTimeout);
        Log.v("TRACKER_TAG", "PerformActionOnTimeOut : Size of AdMediator..." + mediators.size() + " and BiddingMediator..." + mBiddingMediator.size());
        if (!mTimeout) {
            mTimeout = true;

            if (!isAdLoaded) {
                if (mBiddingMediator.size() > 0) {

                    mWinnerMediator = sortWinningMediator(mBiddingMediator);
                    if (mWinnerMediator != null) {
                        declareWinner(mWinnerMediator);
                    } else {
                        Mediator failedWinner = findFailedMediator(mBiddingMediator);
                        if (failedWinner != null) {
                            sendCallBackError(failedWinner.getErrorCode());
                        } else {
                            sendCallBackError(LVDOConstants.LVDOErrorCode.NO_FILL);
                        }
                    }
                } else {
                    sendCallBackError(LVDOConstants.LVDOErrorCode.NO_FILL);
                }

            }

            Log.d("TRACKER_TAG", "PerformActionOnTimeOut FIRING TIMEOUT FOR : " + "ALL");
            long time = System.currentTimeMillis() - startTime;
            for (int i = 0; i < mediators.size(); i++) {
                mediators.get(i).setmResponseTime(time);
            }

            LVDOAdUtil.trackMediators(mediators);

        }

    }

    /**
     * Sorts the given list in place by priority then yield and returns its first failed entry, or
     * null when none failed or the list is empty.
     */
    private Mediator findFailedMediator(ArrayList<Mediator> mediators) {
        Collections.sort(mediators);
        Mediator failedMediator = null;
        for (Mediator m : mediators) {
            if (m.isAdFailed()) {
                failedMediator = m;
                break;
            }
        }
        return failedMediator;
    }

    /**
     * Marks the winner WON, fires its win tracking URL and flags it ready before switching to the
     * UI thread for the subclass to show it; being synchronized on this manager, it can be entered
     * from getWinningAd.
     */
    private synchronized void declareWinner(final Mediator mediator) {
        this.isAdLoaded = true;
        if (mediator != null) {
            Log.d("TRACKER_TAG", "FIRING WIN FOR : " + mediator.mPartner.getPartner_name());
            mediator.setLvdoMeasure(LVDOConstants.MeasureType.WON);
            mediator.setLVDOStatus(LVDOConstants.StatusType.WON);
            LVDOAdUtil.fireTrackingUrl(LVDOAdUtil.buildTrackingUrl(mediator, LVDOConstants.StatusType.WON, LVDOConstants.MeasureType.WON));
            mediator.setIsAdReadyToShow(true);
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mediator != null) {
                    loadAdForShow(mediator);

                    Log.d("Test Logs", "Time Taken To Show Ad On Device");
                    Log.d(LVDOConstants.MEDIATION_TAG, "Winner is : " + mediator.mPartner.getPartner_name() + "..with max yield .." + mediator.mPartner.getYield());

                } else {
                    // With no mediator, the error of the first failed responder is sent; if none
                    // failed, nothing is reported.
                    Mediator failedWinner = findFailedMediator(mBiddingMediator);
                    if (failedWinner != null) {
                        sendCallBackError(failedWinner.getErrorCode());
                    }
                }
            }
        });


    }

    public abstract void pause();

    public abstract void resume();

    protected abstract void clear();

    /**
     * Yields at or below the current maximum, negative ones included, leave it unchanged; the
     * result is only logged.
     */
    private void computeHighestYield(AdConfig config) {

        for (Partner p : config.getPartners()) {

            if (p.getYield() > highestYield) {
                highestYield = p.getYield();
            }
        }

        Log.d(LVDOConstants.MEDIATION_TAG, "Highest price/yield is : " + highestYield);
    }

    /**
     * Sorts in place, so the caller's list order changes, and returns the first non-failed entry
     * already marked WON, or null. E.g. priority 1 yield 2.0 failed, priority 1 yield 1.5 loaded,
     * priority 2 yield 5.0 loaded gives the 1.5 entry.
     */
    public Mediator sortWinningMediator(ArrayList<Mediator> mediatorList) {
        Collections.sort(mediatorList);

        Log.d(TAG, "Size = " + mediatorList.size());
        Mediator winner = null;
        for (Mediator mediator : mediatorList) {
            if (!mediator.isAdFailed()) {
                winner = mediator;
                Log.d(TAG, "Yield = " + winner.mPartner.getYield() + "  =  " + winner.mPartner.getPartner_name());
                winner.setLvdoMeasure(LVDOConstants.MeasureType.WON);
                winner.setLVDOStatus(LVDOConstants.StatusType.WON);
                return winner;
            }
        }

        return winner;
    }

    protected abstract void sendAdError(LVDOConstants.LVDOErrorCode errorCode);

    /**
     * Every error the auction raises reaches the subclass's sendAdError through here.
     */
    public void sendCallBackError(final LVDOConstants.LVDOErrorCode errorCode) {
        sendAdError(errorCode);
    }

    /**
     * Runs on the Timer's own thread, which is why onTimeout is synchronized with the answer path.
     */
    private class TimeoutTask extends TimerTask {

        @Override
        public void run() {
            Log.d("TRACKER_TAG", "TIMEOUT OCCURRED");
            onTimeout();
        }
    }
}
