package com.elmelia.ads.lw;

import android.app.Activity;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One preroll fetched ahead: fetch runs the mediation, and the winner joins
 * LVDOConstants.prefetchQueue. PreRollVideoAd later prepares the entry with the view to play in and
 * shows it; when the ad completes or fails, or when there was no ad, the main content plays in
 * the same view.
 */
public class PrefetchAd extends MediationManager {

    private static final String TAG = "prefetch_preroll";
    /**
     * The pattern PreRollVideoAd.isExpired reads the fetched time with.
     */
    private static final String FETCHED_TIME_FORMAT = "MM-dd-yyyy hh:mm:ss a";

    private final AdFetchListener fetchListener;
    private final Boolean refreshEnabled;
    private PrerollAdListener adListener;
    private PreRollVideoAd container;
    private MainContentVideoPlayer mainContentPlayer;
    private String fetchedTime = "";
    private String partnerName;
    private boolean showing;

    /**
     * With refresh enabled, each ad played asks the listener to fetch another.
     */
    public PrefetchAd(AdFetchListener fetchListener, Activity activity, Boolean refreshEnabled) {
        super(activity);
        this.fetchListener = fetchListener;
        this.refreshEnabled = refreshEnabled;
    }

    public void fetch(LVDOAdRequest request, Activity activity, String adUnitId, LVDOAdSize adSize, String videoPath, MediaController mediaController, PrerollAdListener listener) {
        this.adListener = listener;
        LVDOConstants.AD_TYPE = Mediator.PREROLL;
        loadVideoAd(request, activity, adUnitId, adSize, videoPath, mediaController);
    }

    /**
     * Takes the settings of the moment the ad is shown, which may differ from those it was
     * fetched with.
     */
    public void prepare(Activity activity, String adUnitId, LVDOAdSize adSize, String videoPath, MediaController mediaController, PrerollAdListener listener, PreRollVideoAd container) {
        this.mActivity = activity;
        this.mAdUnitId = adUnitId;
        this.mAdSize = adSize;
        this.mVideoUri = videoPath;
        this.mMediaController = mediaController;
        this.adListener = listener;
        this.container = container;
    }

    public void show() {
        showing = true;
        mWinnerMediator.showPreRollAd(container);
        LVDOAdUtil.fireTrackingUrl(mWinnerMediator.getImpressionOrClickTrackingUrl(VIEW_IMPRESSION));
    }

    /**
     * Reports the error and goes on to the main content.
     */
    public void handleError(LVDOConstants.LVDOErrorCode errorCode) {
        if (adListener != null) {
            adListener.onPrerollAdFailed(null, errorCode);
        }
        playMainContent();
    }

    public String getFetchedTime() {
        return fetchedTime;
    }

    public String getPartnerName() {
        return partnerName;
    }

    private void playMainContent() {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        mainContentPlayer = new MainContentVideoPlayer(mActivity, adListener, mVideoUri);
        container.addView(mainContentPlayer);
        mainContentPlayer.play();
        if (Boolean.TRUE.equals(refreshEnabled)) {
            fetchListener.adFetched();
        }
    }

    @Override
    protected void setAdListener(Partner partner, Mediator mediator) {
        mediator.setPrerollVideoListener(new PrerollAdEvents() {
            @Override
            public void onPrerollAdLoaded(Mediator mediator, View ad) {
                getWinningAd(mediator, ad, false);
            }

            @Override
            public void onPrerollAdFailed(Mediator mediator, View ad, LVDOConstants.LVDOErrorCode errorCode) {
                if (showing && mediator == mWinnerMediator) {
                    handleError(errorCode);
                } else {
                    getWinningAd(mediator, null, false);
                }
            }

            @Override
            public void onPrerollAdClicked(Mediator mediator, View ad) {
                LVDOAdUtil.fireTrackingUrl(mediator.getImpressionOrClickTrackingUrl(CLICK_IMPRESSION));
                if (adListener != null) {
                    adListener.onPrerollAdClicked(ad);
                }
            }

            @Override
            public void onPrerollAdShown(Mediator mediator, View ad) {
                if (adListener != null) {
                    adListener.onPrerollAdShown(ad);
                }
            }

            @Override
            public void onPrerollAdCompleted(Mediator mediator, View ad) {
                if (adListener != null) {
                    adListener.onPrerollAdCompleted(ad);
                }
                playMainContent();
            }

            @Override
            public void onMainContentPrepared(Mediator mediator, MediaPlayer mediaPlayer) {
                if (adListener != null) {
                    adListener.onPrepareMainContent(mediaPlayer);
                }
            }

            @Override
            public void onMainContentCompleted(Mediator mediator, MediaPlayer mediaPlayer) {
                if (adListener != null) {
                    adListener.onCompleteMainContent(mediaPlayer);
                }
            }

            @Override
            public void onMainContentFailed(Mediator mediator, MediaPlayer mediaPlayer, int error) {
                if (adListener != null) {
                    adListener.onErrorMainContent(mediaPlayer, error);
                }
            }
        });
    }

    /**
     * The winner is queued, stamped with the time it was fetched, and the application hears that
     * a preroll is ready.
     */
    @Override
    protected void loadAdForShow(Mediator winnerMediator) {
        partnerName = winnerMediator.mPartner.getPartner_name();
        fetchedTime = new SimpleDateFormat(FETCHED_TIME_FORMAT, Locale.getDefault()).format(new Date());
        LVDOConstants.prefetchQueue.add(this);
        if (adListener != null) {
            adListener.onPrerollAdLoaded(winnerMediator.getView());
        }
    }

    /**
     * A prefetch that finds no ad is only logged: showing with an empty queue reports NO_FILL.
     */
    @Override
    protected void sendAdError(LVDOConstants.LVDOErrorCode errorCode) {
        Log.v(TAG, "Prefetch found no preroll : " + errorCode);
    }

    @Override
    public void pause() {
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
        if (mWinnerMediator != null) {
            mWinnerMediator.clear();
        }
        if (mainContentPlayer != null) {
            mainContentPlayer.destroy();
        }
    }
}
