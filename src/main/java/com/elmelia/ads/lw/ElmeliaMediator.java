/*
 * Adapts the SDK's own ad server to the Mediator contract. showBannerAd or loadPreRollAd builds
 * the view, installs a listener that first stamps the answer through answered and then forwards
 * the event through a BaseAdListener, and starts the load. The banner and the player both report
 * back to onPriorityLevel. The startTime, banner and player fields are shared by the load, show,
 * pause, resume and clear calls, so showPreRollAd needs loadPreRollAd to have run first, while
 * pause and resume do nothing until it has.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

/**
 * Asks the SDK's own ad server (partner "chocolate"): a banner through ElmeliaBanner, from the
 * partner's ad unit, and a preroll through MVDOMediaPlayer, from the partner's ad URL. Each answer
 * records the response time, failure and tracking status the mediation ranks by before the
 * mediation hears it, and a priority level in the answer replaces the partner's priority.
 */
public class ElmeliaMediator extends Mediator implements PriorityListener {

    private static final String TAG = ElmeliaMediator.class.getSimpleName();
    /**
     * The interval between startWhenPrepared's checks of the video's duration.
     */
    private static final long PREPARED_POLL_MS = 100;

    /**
     * Runs the duration checks on the main thread; clear drops any that are pending.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set at the start of each load; answered measures the response time from it.
     */
    private long startTime;
    private ElmeliaBanner banner;
    private MVDOMediaPlayer player;

    public ElmeliaMediator(Partner partner, Activity activity) {
        super(partner, activity);
    }

    @Override
    public void onPriorityLevel(int priorityLevel) {
        // A negative level keeps the configured priority: -1 changes nothing, while 0 or 3
        // replaces it.
        if (priorityLevel >= 0) {
            mPartner.setPriority(priorityLevel);
        }
    }

    /**
     * A response time of 0 means "not answered" to the mediation, so an answer takes at least 1 ms.
     */
    private void answered(boolean filled, LVDOConstants.LVDOErrorCode errorCode) {
        // An answer in the same millisecond as the request gives 0 and is stored as 1; one after
        // 250 ms stays 250.
        setmResponseTime(Math.max(1, System.currentTimeMillis() - startTime));
        setIsAdFailed(!filled);
        // A fill stores a null error code, and a failure keeps the code it was given.
        setErrorCode(errorCode);
        setLvdoMeasure(filled ? LVDOConstants.MeasureType.LOADED : LVDOConstants.MeasureType.FAILED);
        setLVDOStatus(filled ? LVDOConstants.StatusType.AD_LOADED : LVDOConstants.StatusType.AD_LOAD_FAILED);
    }

    @Override
    protected void showBannerAd() {
        startTime = System.currentTimeMillis();
        // Built from the mediation's banner listener; it is final so the anonymous listener below
        // can forward to it.
        final BaseAdListener events = new BaseAdListener(this, mPartner, mBannerListener);
        // The cast requires the mediator to have been created with an Activity context.
        banner = new ElmeliaBanner((Activity) mContext, mLvdoAdSize, mAdUnitID);
        banner.setPriorityListener(this);
        banner.setAdListener(new AdEventListener() {
            @Override
            public void onAdLoaded(View adView) {
                // Recording comes before forwarding, so the mediation already sees the response
                // time and status when it hears of the load.
                answered(true, null);
                events.notifyNativeLoaded(adView);
            }

            @Override
            public void onAdFailed(View adView, LVDOConstants.LVDOErrorCode errorCode) {
                answered(false, errorCode);
                events.notifyNativeFailed(adView, errorCode);
            }

            // Clicks and closes are forwarded without changing the recorded answer.
            @Override
            public void onAdClicked(View adView) {
                events.notifyNativeClicked(adView);
            }

            @Override
            public void onAdClosed(View adView) {
                events.notifyNativeClosed(adView);
            }
        });
        // Loads from the partner's ad unit id, while mAdUnitID only goes to the banner's
        // constructor.
        banner.loadAd(mPartner.getAdunitId());
    }

    @Override
    protected void loadPreRollAd() {
        startTime = System.currentTimeMillis();
        final BaseAdListener events = new BaseAdListener(this, mPartner, mPrerollVideoListener);
        player = new MVDOMediaPlayer((Activity) mContext, mPartner.getPartnerId());
        // The URL combines the partner's ad URL and ad unit with the request and size, and passes
        // "{}" as given.
        player.setAdUrl(MVDOUrlBuilder.getAdFetchURL(mPartner.getAdURL(), mPartner.getAdunitId(), mContext, "{}", mLvdoAdRequest, mLvdoAdSize));
        player.setPriorityListener(this);
        player.setAdListener(new PrerollAdListener() {
            @Override
            public void onPrerollAdLoaded(View ad) {
                answered(true, null);
                events.onPrerollAdLoaded(ElmeliaMediator.this, ad);
            }

            @Override
            public void onPrerollAdFailed(View ad, LVDOConstants.LVDOErrorCode errorCode) {
                answered(false, errorCode);
                events.onPrerollAdFailed(ElmeliaMediator.this, ad, errorCode);
            }

            @Override
            public void onPrerollAdClicked(View ad) {
                events.onPrerollAdClicked(ElmeliaMediator.this, ad);
            }

            @Override
            public void onPrerollAdShown(View ad) {
                events.onPrerollAdShown(ElmeliaMediator.this, ad);
            }

            @Override
            public void onPrerollAdCompleted(View ad) {
                events.onPrerollAdCompleted(ElmeliaMediator.this, ad);
            }

            @Override
            public void onPrepareMainContent(MediaPlayer mediaPlayer) {
                events.onMainContentPrepared(ElmeliaMediator.this, mediaPlayer);
            }

            @Override
            public void onCompleteMainContent(MediaPlayer mediaPlayer) {
                events.onMainContentCompleted(ElmeliaMediator.this, mediaPlayer);
            }

            @Override
            public void onErrorMainContent(MediaPlayer mediaPlayer, int error) {
                events.onMainContentFailed(ElmeliaMediator.this, mediaPlayer, error);
            }
        });
        player.loadAd(mLvdoAdRequest);
    }

    /**
     * The player's view is attached here, and its video only prepares once attached; the player
     * reads the duration when it starts, so it is started when the duration is known.
     */
    @Override
    protected void showPreRollAd(PreRollVideoAd preRollVideoAd) {
        // Clears the container first, so the player is the only view in it.
        preRollVideoAd.removeAllViews();
        preRollVideoAd.addView(player);
        // The cast requires the player's first child to be an EMVideoView.
        startWhenPrepared((EMVideoView) player.getChildAt(0));
    }

    private void startWhenPrepared(final EMVideoView videoView) {
        // A video view with no parent ends the polling without starting playback.
        if (videoView.getParent() == null) {
            Log.v(TAG, "Preroll was removed before it was prepared");
        } else if (videoView.getDuration() > 0) {
            player.startToPlay();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startWhenPrepared(videoView);
                }
            }, PREPARED_POLL_MS);
        }
    }

    @Override
    protected void showInterstitialAd() {
        // Nothing is loaded and no listener is called.
        Log.w(TAG, "Interstitials are not served by partner " + mPartner.getPartner_name());
    }

    @Override
    protected void loadInterstitialAd() {
        Log.w(TAG, "Interstitials are not served by partner " + mPartner.getPartner_name());
    }

    /**
     * In-view ads are MRAID markup like banners.
     */
    @Override
    protected void showNativeAd() {
        showBannerAd();
    }

    @Override
    protected void showPushdownAd() {
        showBannerAd();
    }

    @Override
    protected void pause() {
        // Null until loadPreRollAd runs, so a banner-only mediator ignores pause and resume.
        if (player != null) {
            player.pause();
        }
    }

    @Override
    protected void resume() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void clear() {
        // Removing pending checks first keeps a cleared preroll from starting afterwards.
        handler.removeCallbacksAndMessages(null);
        if (banner != null) {
            banner.destroyView();
        }
        if (player != null) {
            player.pause();
        }
    }
}
