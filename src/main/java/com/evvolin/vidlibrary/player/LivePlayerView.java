/*
 * Plays a live HLS stream in a percent-based layout and, when a server poll signals a break, swaps
 * it for downloaded MP4 promo videos with mid-roll ads, then swaps back to live. The SDK status
 * callback in the constructor starts the live player, and its first video size change starts ads,
 * banners, polling and the promo download. A poll runs every 3 s and feeds computeResponse, which
 * starts a break through startMidRoll or ends it through clearAllPromoVideos. mStreamType records
 * the active phase and steers pause, resume, ad end and ad error handling. mOrientation, mWidth
 * and mHeight drive switching between the stored portrait size and full screen with a bottom
 * banner.
 */
package com.evvolin.vidlibrary.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comscore.Analytics;
import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.ads.AdsManager;
import com.evvolin.vidlibrary.network.ApiClient;
import com.evvolin.vidlibrary.network.EvvolinApi;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.controller.AnalyticsManager;
import com.evvolin.vidlibrary.controller.EvvolinSDK;
import com.evvolin.vidlibrary.mediaframework.model.MediaSource;
import com.evvolin.vidlibrary.mediaframework.layeredvideo.LayeredVideoListeners;
import com.evvolin.vidlibrary.mediaframework.layeredvideo.LayoutHelper;
import com.evvolin.vidlibrary.spotview.SpotAnimationManager;
import com.evvolin.vidlibrary.utils.AppUtils;
import com.evvolin.vidlibrary.utils.NetworkUtils;
import com.evvolin.vidlibrary.utils.VideoDownloader;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both StreamPlayer instances get this view as their FullscreenCallback, so the fullscreen and
 * return buttons of either player land in onGoToFullscreen and onReturnFromFullscreen. The context
 * is cast to Activity throughout, so the view must be hosted by an Activity. If that Activity also
 * implements OnLivePlayerListener, it receives mode and playback events.
 */
public class LivePlayerView extends PercentRelativeLayout implements LayeredVideoListeners.FullscreenCallback {

    private static final String TAG = LivePlayerView.class.getSimpleName();

    /**
     * mFlLiveTvContainer hosts the live player, and its first measured size sets the portrait
     * size. mFlPromoContainer is shown and emptied for each promo and hidden when a break ends.
     */
    private FrameLayout mFlLiveTvContainer, mFlPromoContainer;
    /**
     * The bottom holder and banner container are shown and hidden together, and are visible only
     * in landscape with bottomBannerEnabled. The break holder is visible from the start of a promo
     * break until it ends.
     */
    private RelativeLayout mRlBtmHolder, mRlBtmBannerAdsContainer, mRlBreakInfoHolder;
    /**
     * Set only in the constructor when the context implements the interface. It is null otherwise,
     * so every call on it is null-checked.
     */
    private OnLivePlayerListener mListener;

    /**
     * Its text is set when the live stream first reports a video size, from AppConfig.adBreakInfo,
     * or to empty when that is null or empty.
     */
    private TextView mTvAdBreakInfo;

    private Context mContext;
    /**
     * Current phase. It is Live while the live stream is shown, Promo while promo content plays
     * and MidAds while a mid-roll plays over a promo. startLiveTv, startPromoPlayer and the
     * mid-roll starts set it.
     */
    private EvvolinSDK.StreamType mStreamType = EvvolinSDK.StreamType.Live;

    /**
     * Portrait size of this view. Both stay -1 until the first global layout measures them, and
     * they are used whenever the layout returns to portrait.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    /**
     * Comes from the center_in_parent styled attribute, false by default. When true, updateView
     * adds CENTER_IN_PARENT to every layout it applies.
     */
    private boolean mIsCenterInParent;
    /**
     * Shared instance set up in spotViewInit, started in onCreateView and stopped when the live
     * stream first shows or any ad starts.
     */
    private SpotAnimationManager mSpotAnimationManager = null;
    /**
     * Runs the poll loop and the delayed download start. It is created without a looper argument,
     * so it posts to the thread that builds the view.
     */
    private Handler mHandler = new Handler();
    /**
     * mLiveTvPlayer is rebuilt by each startLiveTv. mPromoPlayer is rebuilt for every promo video
     * and released when the break ends.
     */
    private StreamPlayer mLiveTvPlayer, mPromoPlayer;

    // polling
    private static final int POLL_REQUEST_INTERVAL = 3000; // polling time
    /**
     * Delay before the first poll and before the promo download starts, counted from when
     * startPolling runs.
     */
    private static final int POLL_START_INTERVAL = 20000; // polling start time
    /**
     * Fetched again from ApiClient on every poll request.
     */
    private EvvolinApi mRestApi;

    // offset
    private Integer mAdsOffset = 0;
    /**
     * Index of the current promo in mPromoVideosList. It wraps to 0 past the end, and it also
     * selects that promo's row in AppConfig.promoMidRollTimes.
     */
    private int mPromoVideoOffset = 0;

    //video
    private String mPromoVideoUrl = null, mAdVideoUrl = null;
    /**
     * Refilled from the downloader's finished paths on each poll that signals a break, so videos
     * downloaded since the last break are included.
     */
    private ArrayList<String> mPromoVideosList = new ArrayList<>();
    /**
     * Whole seconds into the current promo at which a mid-roll starts, truncated from the
     * configured doubles.
     */
    private ArrayList<Integer> mPromoMidRollAds = new ArrayList<>();
    /**
     * Slots from mPromoMidRollAds already used in the current promo. startPromoPlayer clears it
     * for each new promo.
     */
    private ArrayList<Integer> mPlayedMidRollAds = new ArrayList<>();

    // orientation listener
    private OrientationEventListener mOrientationListener = null;
    /**
     * Time of the last sensor reading acted on. At -1 the first reading only records the time.
     */
    private long mLastOrientationChange = -1;
    /**
     * mIsPause lets onResume restart the live stream only after a real pause. The two click flags
     * keep the sensor from undoing a fullscreen or return button press until the device is turned
     * to the matching side.
     */
    private boolean mIsPause, mIsFullScreenBtnClick, mIsReturnBtnClick;

    // ads
    private int mOrientation = -1;
    /**
     * Created when the live stream first shows. While it is null, banner and interstitial calls
     * return at once.
     */
    private AdsManager mAdsManager = null;
    /**
     * Set at construction. It starts both the 5 s window in which player errors show a dialog and
     * the interstitial delay on leaving.
     */
    private long mScreenEnteredTime = 0;

    // Live Event
    private boolean mIsLiveEventEnabled = false;

    // promo video downloader
    private static final int PROMO_DOWNLOAD_TIME = 20000; // promo video download time
    /**
     * Shared downloader instance, set when the delayed download start runs.
     */
    private VideoDownloader mPromoDownloader = null;

    /**
     * Set on the first run of the poll runnable. Until then, onResume and onPlay do not schedule
     * polls, so polling only begins through startPolling.
     */
    private boolean mIsPollRequestStarted = false;

    /**
     * Self-rescheduling loop that sends one poll every 3 s. Removing it from mHandler is the only
     * way to stop it.
     */
    private Runnable mPollRequestRunnable = new Runnable() {
        @Override
        public void run() {
            mIsPollRequestStarted = true;
            requestPollStatus();
            mHandler.postDelayed(mPollRequestRunnable, POLL_REQUEST_INTERVAL);
        }
    };

    /**
     * mIsAdStatusStart is true during a promo break, which blocks repeated break signals and lets
     * progress ticks run. mIsLiveTvRunning is true while live is on screen. mIsLiveTvPauseState
     * remembers whether live was paused when the break began, so it is paused again afterwards.
     */
    private boolean mIsAdStatusStart = false, mIsLiveTvRunning, mIsLiveTvPauseState;

    /**
     * Listener for the live player. Only a video size change does work here, and errors are
     * handled only early after entering the screen.
     */
    private StreamPlayer.OnLiveStreamListener mLiveTvListener = new StreamPlayer.OnLiveStreamListener() {

        @Override
        public void contentVideoSizeChanged() {
            // startLiveTv enables pre-rolls only when AppConfig.channelId is non-null. Clearing it
            // once video shows means a later live player gets no pre-rolls unless something sets
            // it again.
            AppConfig.channelId = null;
            Log.d(TAG, " Live start playing ");
            // The size change can be reported more than once. The flag limits the start-up of ads,
            // banners and polling to when live is not already marked running.
            if (!mIsLiveTvRunning) {
                mIsLiveTvRunning = true;
                initAdsController();
                showBannerAds();
                // Runs after initAdsController, so the first poll and the promo download come 20 s
                // after the live stream first shows.
                startPolling();
                mSpotAnimationManager.stop();

                if (mListener != null) {
                    mListener.onLiveTvStarted();
                }

                AnalyticsManager.getInstance().sendEvent("Live", "LivePlay", AppConfig.eventLabel, 0);
                if (AppConfig.adBreakInfo != null && !AppConfig.adBreakInfo.isEmpty()) {
                    mTvAdBreakInfo.setText(AppConfig.adBreakInfo);
                } else {
                    mTvAdBreakInfo.setText("");
                }
            }

        }

        @Override
        public void contentPlayerStateChanged() {

        }

        @Override
        public void contentPlayerError() {
            // Errors only act within 5 s of building the view. For example, an error at 3000 ms
            // shows the dialog, while one at 6000 ms is ignored.
            if ((System.currentTimeMillis() - mScreenEnteredTime) < 5000) {

                String msg = "";
                // With no network the message asks for a retry and the live player is kept.
                // Otherwise the live player is released before the dialog shows.
                if (!NetworkUtils.isConnected(mContext)) {
                    msg = "Problem Connecting to Network. Please retry after sometime";
                } else {
                    msg = "We are facing technical difficulties. Please retry after sometime";
                    if (mLiveTvPlayer != null) {
                        mLiveTvPlayer.release();
                    }

                }

                // The dialog cannot be cancelled, and its only button finishes the hosting
                // activity through an AppCompatActivity cast.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ((AppCompatActivity) mContext).finish();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();

                // Removes the pending poll so no break starts behind the dialog.
                // mIsPollRequestStarted stays set, so onResume or onPlay can post it again.
                stopPolling();
            }
        }

        @Override
        public void liveStarted() {
        }

        @Override
        public void onVideoStateChanged(int currentState) {
        }

        @Override
        public void id3Listener(Map<String, Object> id3Data) {
        }
    };

    /**
     * Listener for each promo player. Only its READY and ENDED states drive the break.
     */
    private StreamPlayer.OnLiveStreamListener mPromoListener = new StreamPlayer.OnLiveStreamListener() {

        @Override
        public void contentVideoSizeChanged() {
            // Clears the channel id on promo video sizes too, as the live listener does.
            AppConfig.channelId = null;
        }

        @Override
        public void contentPlayerStateChanged() {
        }

        @Override
        public void contentPlayerError() {

        }

        @Override
        public void liveStarted() {

        }

        @Override
        public void onVideoStateChanged(int currentState) {

            // States reported while a mid-roll or live is active are ignored, so an ad in progress
            // does not request another ad or move to the next promo.
            if (mStreamType != EvvolinSDK.StreamType.Promo) {
                return;
            }

            switch (currentState) {
                // READY clears the stop flag so ticks may run, requests the next ad in advance
                // through generateAds, and starts the 1 s progress loop.
                case StreamPlayer.STATE_READY:
                    mIsPromoVideoStop = false;
                    generateAds();
                    updateProgressBar();
                    break;

                // ENDED advances to the next promo. moveToNextPromo sets the stop flag and builds
                // the next player.
                case StreamPlayer.STATE_ENDED:
                    moveToNextPromo();
                    break;
            }
        }

        @Override
        public void id3Listener(Map<String, Object> id3Data) {
        }
    };
    /**
     * Shared by the live and promo players. Ad end and skip hand control back to promo content and
     * restore the layout for the current orientation.
     */
    private StreamPlayer.OnAdsListener mOnAdsListener = new StreamPlayer.OnAdsListener() {

        @Override
        public void adPlayerError() {
            Log.d(TAG, "adPlayerError===>");
        }

        @Override
        public void onAdFirstQuartile() {
        }

        @Override
        public void onAdLoaded() {

        }

        @Override
        public void onAdStart() {

            mSpotAnimationManager.stop();

            // Promo players play ads only after updateProgressBar sets MidAds, so any other phase
            // is counted as a pre-roll of the live player.
            if (mStreamType == EvvolinSDK.StreamType.MidAds) {
                AnalyticsManager.getInstance().sendEvent("Live", "LiveMidrollPlay", AppConfig.eventLabel, 0);
            } else {
                AnalyticsManager.getInstance().sendEvent("Live", "LivePrerollPlay", AppConfig.eventLabel, 0);
            }
        }

        @Override
        public void onVideoStateChanged(int currentState) {

        }

        @Override
        public void onAdSkipped() {

            // Closes a mid-roll first, which may request the next ad and sets the phase back to
            // Promo, before any layout change.
            updateNextMidRollAds();

            // With no orientation ever requested there is nothing to restore, so the layout is
            // left alone.
            if (mOrientation == -1) {
                return;
            }

            // Rereads the current configuration and locks the matching sensor orientation. This
            // makes mOrientation either SENSOR_PORTRAIT or SENSOR_LANDSCAPE for the branch below.
            updateConfig();
            if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT == mOrientation) {
                // portrait mode
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                if (mListener != null) {
                    mListener.onPortraitMode();
                }

                // Portrait returns to the stored measured size and hides the banner.
                updateView(false, LayoutHelper.createLayoutParams(LivePlayerView.this, mWidth, mHeight));
                hideBtmBanner();

            } else {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                if (mListener != null) {
                    mListener.onLandscapeMode();
                }
                // Landscape fills the parent and shows banners, which needs mAdsManager to exist.
                updateView(false, LayoutHelper.createLayoutParams(LivePlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                showBannerAds();

            }
        }

        @Override
        public void onAdEnd() {

            // Same flow as onAdSkipped, except that the portrait branch passes true to updateView.
            updateNextMidRollAds();

            if (mOrientation == -1) {
                return;
            }

            updateConfig();
            if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT == mOrientation) {
                // portrait mode
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

                if (mListener != null) {
                    mListener.onPortraitMode();
                }

                updateView(true, LayoutHelper.createLayoutParams(LivePlayerView.this, mWidth, mHeight));
                hideBtmBanner();

            } else {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                if (mListener != null) {
                    mListener.onLandscapeMode();
                }
                updateView(false, LayoutHelper.createLayoutParams(LivePlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                showBannerAds();

            }
        }

        @Override
        public void onAdError() {
            Log.d(TAG, "onAdError===>");


            // Sends each phase back to its content. A failed live pre-roll shows the live stream,
            // and a failed mid-roll resumes the promo.
            switch (mStreamType) {
                case Live:
                    if (mLiveTvPlayer != null) {
                        mLiveTvPlayer.showContentPlayerLive();
                    }
                    break;

                // MidAds falls through to Promo on purpose. The error flag is set, and promo
                // content still resumes as the promo again, so its end moves to the next promo.
                case MidAds:
                    mIsAdError = true;
                    mStreamType = EvvolinSDK.StreamType.Promo;
                case Promo:
                    if (mPromoPlayer != null) {
                        mPromoPlayer.resumeContent();
                    }
                    break;
            }
        }
    };

    private long mLastUpdateMidRoll = -1;

    /**
     * Shared by both players. It keeps the 3 s poll countdown in step with playback once polling
     * has begun.
     */
    private LayeredVideoListeners.PlaybackListener mOnPlaybackListener = new LayeredVideoListeners.PlaybackListener() {

        @Override
        public void onPlay() {

            // Restarting rather than adding the runnable keeps only one pending poll.
            if (mIsPollRequestStarted) {
                mHandler.removeCallbacks(mPollRequestRunnable);
                mHandler.postDelayed(mPollRequestRunnable, POLL_REQUEST_INTERVAL);
            }
        }

        @Override
        public void onPause() {
            // The comScore library is told playback left the foreground whenever either player
            // pauses and comScoreEnabled is set.
            if (AppConfig.comScoreEnabled) {
                Analytics.notifyExitForeground();
            }
            if (mIsPollRequestStarted) {
                mHandler.removeCallbacks(mPollRequestRunnable);
            }
        }
    };

    /**
     * Acts only in the MidAds phase. When mid-rolls follow the configured slot list, it requests
     * the next ad at most once per 500 ms. For example, calls at t and t + 300 ms make one
     * request. After the end-of-promo mid-roll it advances to the next promo, and it always
     * returns the phase to Promo.
     */
    private void updateNextMidRollAds() {
        switch (mStreamType) {
            case MidAds:
                if (!AppConfig.midRollEndEnabled &&
                        (mLastUpdateMidRoll == -1 || (System.currentTimeMillis() - mLastUpdateMidRoll) > 500)) {
                    generateAds();
                    mLastUpdateMidRoll = System.currentTimeMillis();
                }

                if (mIsEndMidRollStarted) {
                    mIsEndMidRollStarted = false;
                    moveToNextPromo();
                }

                mStreamType = EvvolinSDK.StreamType.Promo;
                break;
        }


    }

    /**
     * mIsPromoVideoStop halts progress ticks between promos. mIsEndMidRollStarted marks that the
     * end-of-promo mid-roll has begun, so it starts once and its end moves to the next promo.
     */
    private boolean mIsPromoVideoStop = false, mIsEndMidRollStarted = false;

    /**
     * Advances circularly and starts the next promo. For example, with 3 videos offset 2 becomes 3
     * and wraps to 0. With an empty list the offset becomes 0, nothing starts and ticks stay
     * stopped. If startMidRoll declines, the old promo player is left as it is.
     */
    private void moveToNextPromo() {
        mIsPromoVideoStop = true;
        mPromoVideoOffset += 1;
        if (mPromoVideoOffset >= mPromoVideosList.size()) {
            mPromoVideoOffset = 0;
        }

        if (mPromoVideoOffset < mPromoVideosList.size()) {
            startMidRoll();
        }

    }

    /**
     * Separate from mHandler, so the clear in updateProgressBar drops only progress ticks and
     * never the poll loop.
     */
    private Handler mProgressHandler = new Handler();
    private final Runnable mPromoRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgressBar();

        }
    };
    /**
     * Set when a mid-roll fails. The next end-of-promo check then clears it instead of starting an
     * ad on that tick.
     */
    private boolean mIsAdError = false;


    /**
     * Runs on promo READY and then once a second. It decides from the playback position whether a
     * mid-roll should start now, either near the end of the promo or at the configured slots.
     */
    private void updateProgressBar() {

        // Pending ticks are dropped first. Both STATE_READY and the runnable call this method, and
        // without the removal two 1 s loops would stack.
        mProgressHandler.removeCallbacksAndMessages(null);
        if (mPromoPlayer == null) {
            return;
        }

        // Ticks only do work during a break.
        if (!mIsAdStatusStart) {
            return;
        }

        // Both values are in milliseconds. Without a content player both are 0, which sends the
        // check to the slot list at second 1.
        long totalDuration = mPromoPlayer.contentPlayer == null ? 0 : mPromoPlayer.contentPlayer.getDuration();
        long currentPosition = mPromoPlayer.contentPlayer == null ? 0 : mPromoPlayer.contentPlayer.getCurrentPosition();

        // The division is done on long values, so fractional seconds are dropped. For example,
        // 4999 ms gives 4.
        int currentSec = (int) (currentPosition / 1000);

        Log.d(TAG, " createPromoVideo total duration : " + totalDuration +
                ", current : " + currentPosition + ", sec : " + currentSec);

        // midRollSec is the promo length in whole seconds minus 2. For example, 30500 ms gives 30
        // - 2 = 28, and the mid-roll starts on the first tick where currentSec is at least 28.
        if (AppConfig.midRollEndEnabled && totalDuration > 2) {
            long midRollSec = (totalDuration / 1000L) - 2;
            Log.d(TAG, " to start midRoll on " + midRollSec + mIsAdError);
            // When the previous ad failed, this tick only clears mIsAdError and starts no ad. The
            // ad offset still moves on.
            if (!mIsEndMidRollStarted && currentSec >= midRollSec) {
                if (!mIsAdError) {
                    mStreamType = EvvolinSDK.StreamType.MidAds;
                    mPromoPlayer.startMidRollAds();
                    mIsEndMidRollStarted = true;
                    Log.d(TAG, " start endMidRoll " + midRollSec);
                } else {
                    mIsAdError = false;
                }

                // Moves through AppConfig.adUrls. READY requested the ad at offset k, which is the
                // one now playing, so the request made when it ends uses k + 1. generateAds and
                // computeResponse wrap the offset to 0.
                mAdsOffset += 1;
            }

        } else {
            // The check looks one second ahead to match the 1 s tick. A time of 10 in the list
            // fires while currentSec is 9. currentSec + 1 is boxed to Integer, so contains
            // compares values against the Integer list. Each slot plays once per promo, as the
            // ticks go on while its ad plays.
            if (mPromoMidRollAds.contains(currentSec + 1) && !mPlayedMidRollAds.contains(currentSec + 1)) {
                Log.d(TAG, "start MidRollAds");
                mPlayedMidRollAds.add(currentSec + 1);
                mStreamType = EvvolinSDK.StreamType.MidAds;
                mPromoPlayer.startMidRollAds();
                mAdsOffset += 1;
            }
        }

        // Ticking stops while mIsPromoVideoStop is set. moveToNextPromo sets the flag, and STATE_READY
        // of the next promo clears it.
        if (!mIsPromoVideoStop) {
            mProgressHandler.postDelayed(mPromoRunnable, 1000);
        }

    }

    /**
     * Picks the URL for the live player and, as a side effect, sets AppConfig.channelId and the
     * event label for pre-roll tracking.
     */
    private String generateLiveUrl() {
        String url = "";
        // Live-event path. An empty channel name clears channelId, which turns off pre-rolls in
        // startLiveTv. The name "livetv" leaves channelId as it was but still logs a pre-roll
        // request.
        if (mIsLiveEventEnabled && AppConfig.liveUrl != null && !AppConfig.liveUrl.isEmpty()) {
            url = AppConfig.liveUrl;
            String channelId = AppConfig.liveChannelName;

            if (channelId == null || channelId.isEmpty()) {
                AppConfig.channelId = null;
            } else {

                if (!channelId.equals("livetv")) {
                    AppConfig.channelId = channelId;
                }
                AnalyticsManager.getInstance().sendEvent("Live", "LivePrerollRequest", AppConfig.eventLabel, 0);
            }

            // Reset only after the events above were sent with the previous label.
            AppConfig.eventLabel = AppConfig.defaultEventLabel;
        } else {
            // Clearing the flag lets polling run for the network-chosen URL.
            mIsLiveEventEnabled = false;
            url = NetworkUtils.selectUrlByNetwork(mContext, "Live");
            AnalyticsManager.getInstance().sendEvent("Live", "LivePrerollRequest", AppConfig.eventLabel, 0);

        }

        return url;
    }

    /**
     * Only records state and wires callbacks. Nothing plays until EvvolinSDK reports a successful
     * status update, which then builds the live player.
     */
    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenEnteredTime = System.currentTimeMillis();
        mContext = context;

        if (mContext instanceof OnLivePlayerListener) {
            mListener = (LivePlayerView.OnLivePlayerListener) mContext;
        }

        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.LivePlayerView, 0, 0);

        mIsCenterInParent = a.getBoolean(R.styleable.LivePlayerView_center_in_parent, false);

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout as children of this view. The child fields are looked up later in
        // onCreateView, when the view is attached.
        layoutInflater.inflate(R.layout.live_stream_player, this, true);
        spotViewInit(context);

        // The status manager runs after the listener is set.
        EvvolinSDK.init(context);
        final EvvolinSDK sdk = EvvolinSDK.getThis();

        sdk.startStatusManager();
        sdk.setListener(new EvvolinSDK.OnEvvolinSdkListener() {

            @Override
            public void onUpdate(boolean isSuccess) {
                // A status that comes after the screen was left starts nothing.
                if (isSuccess && !((Activity) mContext).isFinishing()) {
                    Log.d(TAG, "isSuccess====>");

                    // An empty channel id is made null, so the pre-roll check in startLiveTv
                    // treats it as absent.
                    if (AppConfig.channelId != null && AppConfig.channelId.isEmpty()) {
                        AppConfig.channelId = null;
                    }

                    // Each successful update rebuilds the live player, and startLiveTv releases
                    // the previous one first.
                    startLiveTv();

                    if (AppConfig.orientationSensorEnabled) {
                        // setOrientationListener disables any earlier sensor listener before
                        // creating a new one.
                        setOrientationListener(context);
                    }
                }
            }
        });

        // Global layout fires on every layout pass. The -1 check limits size capture to the first
        // pass, since both branches set the size.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (mWidth == -1 && mHeight == -1) {
                    // Starting in landscape switches straight to the full-screen layout, so the
                    // portrait size has to be estimated rather than measured.
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

                        if (mListener != null) {
                            mListener.onLandscapeMode();
                        }

                        updateView(false, LayoutHelper.createLayoutParams(LivePlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        showBannerAds();

                        // The portrait size is estimated from the landscape layout. heightPercent
                        // is the container height as a whole percentage of the screen height. mWidth
                        // takes the screen height, and mHeight scales the screen width by it. For
                        // example, a 540 px container on a 1080 px screen height gives 50, and
                        // a 1920 px screen width then gives mHeight = 960. Integer division
                        // truncates each step.
                        int heightPercent = (mFlLiveTvContainer.getHeight() * 100) / AppUtils.getScreenHeight(mContext);
                        mWidth = AppUtils.getScreenHeight(mContext);
                        mHeight = (heightPercent * AppUtils.getScreenWidth(mContext)) / 100;

                        Log.d(TAG, " w*h " + mWidth + "*" + mHeight);
                    } else {
                        // In portrait the container's measured size is the portrait size.
                        mWidth = mFlLiveTvContainer.getWidth();
                        mHeight = mFlLiveTvContainer.getHeight();
                        Log.d(TAG, " w*h " + mWidth + "*" + mHeight);
                    }


                }

            }
        });

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            Log.d(TAG, "onResume====>");
            onResume();
        } else {
            Log.d(TAG, "onPause====>");
            onPause();
        }

    }

    /**
     * Stops the poll loop but keeps mIsPollRequestStarted, so onResume can restart it. It then
     * pauses whichever player the phase points to.
     */
    public void onPause() {
        mIsPause = true;

        if (mIsPollRequestStarted) {
            mHandler.removeCallbacks(mPollRequestRunnable);
        }

        switch (mStreamType) {

            case Live:
                pauseLiveTv();
                break;
            case MidAds:
            case Promo:
                pausePromoPlayer();
                break;

        }
    }

    /**
     * Restarts the poll countdown if polling had begun. Live resumes only after a recorded pause,
     * so the first time the view becomes visible does not call playLiveStream. Promo and mid-roll
     * phases resume through resumePromoPlayer.
     */
    public void onResume() {
        if (AppConfig.comScoreEnabled) {
            Analytics.notifyEnterForeground();
        }

        if (mIsPollRequestStarted) {
            mHandler.removeCallbacks(mPollRequestRunnable);
            mHandler.postDelayed(mPollRequestRunnable, POLL_REQUEST_INTERVAL);
        }

        switch (mStreamType) {

            case Live:
                if (mIsPause) {
                    resumeLiveTv();
                }
                break;
            case MidAds:
            case Promo:
                resumePromoPlayer();
                break;
        }

        mIsPause = false;
    }

    /**
     * Listeners are set before playback starts so the first events reach them. Pre-rolls are
     * enabled only when AppConfig.channelId is non-null.
     */
    private void startLiveTv() {
        stopLiveTv();

        String url = generateLiveUrl();


        mLiveTvPlayer = new StreamPlayer((Activity) mContext, mFlLiveTvContainer, new MediaSource(url, MediaSource.SourceType.HLS), null, AppUtils.replaceTimestamp(AppConfig.channelId));
        mLiveTvPlayer.setLiveStreamListener(mLiveTvListener);
        mLiveTvPlayer.setOnAdListener(mOnAdsListener);
        mLiveTvPlayer.setOnPlaybackListener(mOnPlaybackListener);
        mLiveTvPlayer.setPreRollAds(AppConfig.channelId != null);
        mLiveTvPlayer.setFullscreenCallback(this);
        mLiveTvPlayer.playWithoutProgress();
        mLiveTvPlayer.contentPlayer.prepare();
        mStreamType = EvvolinSDK.StreamType.Live;
    }

    /**
     * The field is nulled after release, so later pause and resume calls do nothing.
     */
    private void stopLiveTv() {
        if (mLiveTvPlayer != null) {
            mLiveTvPlayer.release();
        }
        mLiveTvPlayer = null;
    }

    private void pauseLiveTv() {
        if (mLiveTvPlayer != null) {
            mLiveTvPlayer.pause();
        }
    }

    /**
     * The phase goes back to Live only when a live player exists.
     */
    private void resumeLiveTv() {
        if (mLiveTvPlayer != null) {
            mLiveTvPlayer.playLiveStream();
            mStreamType = EvvolinSDK.StreamType.Live;
        }
    }

    /**
     * Skipped for live events, when pollingEnabled is off, or on a 2G network. Otherwise the first
     * poll and the promo download are both posted 20 s ahead on mHandler.
     */
    private void startPolling() {
        Log.d(TAG, "startPolling");
        if (!mIsLiveEventEnabled && AppConfig.pollingEnabled) {
            String networkType = NetworkUtils.getNetworkGeneration(mContext);
            if (networkType.equals("2G")) {
                Log.d(TAG, " network type : 2g");
            } else {
                mHandler.postDelayed(mPollRequestRunnable, POLL_START_INTERVAL);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startDownloadPromoVideos();
                    }
                }, POLL_START_INTERVAL);
            }
        }
    }

    /**
     * Removes only the pending poll. The flag stays set, so onResume and onPlay post it again.
     */
    private void stopPolling() {
        mHandler.removeCallbacks(mPollRequestRunnable);
    }

    /**
     * Sends one asynchronous request to AppConfig.pollUrl. It does nothing for live events or when
     * polling is turned off.
     */
    private void requestPollStatus() {
        if (!mIsLiveEventEnabled && AppConfig.pollingEnabled) {
            mRestApi = ApiClient.getInstance().getApi();

            Call<ResponseBody> call = mRestApi.getRawBody(AppConfig.pollUrl);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // A non-success response has a null body. The exception that follows is
                        // caught, so that poll is only logged.
                        String strResponse = response.body().string();
                        Log.d(TAG, " computeResponse " + strResponse + ", " + mIsAdStatusStart);
                        computeResponse(strResponse);
                    } catch (Exception e) {
                        Log.e(TAG, " error : ", e);
                    }
                }

                // Failed polls are ignored, and the next tick tries again.
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        }

    }

    /**
     * A body equal to s=ad_s after trimming starts a promo break if none is running. Any other
     * body ends a running break and returns to live.
     */
    private void computeResponse(String strResponse) {
        if (strResponse.trim().equals("s=ad_s")) {
            VideoDownloader downloader = VideoDownloader.getInstance();
            mPromoVideosList.clear();
            mPromoVideosList.addAll(downloader.getDownloadedPaths());

            if (mPromoVideosList.isEmpty()) {
                Log.d(TAG, " no promo videos");
            } else {
                // Signals repeat every 3 s, so a running break is never restarted.
                if (!mIsAdStatusStart) {
                    mIsLiveTvPauseState = !mLiveTvPlayer.isPlaying();
                    // Clamps an offset left past a list that has since shrunk. For example, offset
                    // 4 with 3 videos becomes 0.
                    if (mPromoVideoOffset != 0) {
                        if (mPromoVideoOffset >= mPromoVideosList.size()) {
                            mPromoVideoOffset = 0;
                        }

                    }

                    if (mAdsOffset >= AppConfig.adUrls.length) {
                        mAdsOffset = 0;
                    }

                    startMidRoll();
                }
            }
        } else {
            // Only a running break is torn down. Live is shown again, paused once more if it was
            // paused when the break began, and banners return.
            if (mIsAdStatusStart) {
                hideBtmBanner();
                clearAllPromoVideos();

                if (mIsLiveTvPauseState) {
                    mLiveTvPlayer.showContentPlayerLive();
                    mLiveTvPlayer.pause();
                    mIsLiveTvPauseState = false;
                } else {
                    mLiveTvPlayer.showContentPlayerLive();
                }
                mIsLiveTvRunning = true;
                mStreamType = EvvolinSDK.StreamType.Live;

                if (mListener != null) {
                    mListener.onLiveTvResume();
                }

                showBannerAds();
                hideBreakInfo();
            }
            // Every non-break response clears the flag, so the next break signal can start a
            // break.
            mIsAdStatusStart = false;
        }
    }

    /**
     * Starts the promo at mPromoVideoOffset. With no network, promo playback turned off or the
     * offset out of range, nothing changes and the next break signal tries again.
     */
    private void startMidRoll() {
        if (NetworkUtils.isConnected(mContext) && AppConfig.promoPlaybackEnabled && mPromoVideoOffset < mPromoVideosList.size()) {
            mPromoVideoUrl = mPromoVideosList.get(mPromoVideoOffset);

            // The slot list is loaded before playback so the first progress tick sees this promo's
            // slots.
            updatePromoMidRollList();

            Log.d(TAG, "===> Live isPlaying" + mLiveTvPlayer.isPlaying());
            // Live is hidden, not released, so the break end can show it again.
            mLiveTvPlayer.hideContentPlayer();
            mIsLiveTvRunning = false;

            mIsAdStatusStart = true;

            if (mListener != null) {
                mListener.onLiveTvPaused();
            }

            startPromoPlayer();
        }
    }

    /**
     * Row mPromoVideoOffset of promoMidRollTimes gives that promo's slots, and each double is
     * truncated, so 10.7 becomes 10. With no row for the offset, the previous list is kept.
     */
    private void updatePromoMidRollList() {
        if (mPromoVideoOffset < AppConfig.promoMidRollTimes.size()) {
            mPromoMidRollAds.clear();

            ArrayList<Double> list = AppConfig.promoMidRollTimes.get(mPromoVideoOffset);
            for (int i = 0; i < list.size(); i++) {
                mPromoMidRollAds.add(list.get(i).intValue());
            }

        }
    }

    /**
     * Wraps the offset, then asks the promo player to load that ad. mPromoPlayer must already
     * exist.
     */
    private void generateAds() {

        if (mAdsOffset >= AppConfig.adUrls.length) {
            mAdsOffset = 0;
        }

        mAdVideoUrl = AppUtils.replaceTimestamp(AppConfig.adUrls[mAdsOffset]);

        Log.d(TAG, "mAdVideoUrl : " + mAdVideoUrl);

        mPromoPlayer.requestAd(mAdVideoUrl);

        AnalyticsManager.getInstance().sendEvent("Live", "LiveMidrollRequest", AppConfig.eventLabel, 0);
    }

    /**
     * Order: show break info, release any old promo, show and empty the container, build an MP4
     * player without pre-rolls, reset used slots and set the phase to Promo.
     */
    private void startPromoPlayer() {
        showBreakInfo();
        stopPromoPlayer();
        mFlPromoContainer.setVisibility(VISIBLE);
        mFlPromoContainer.removeAllViews();
        mPromoPlayer = new StreamPlayer((Activity) mContext, mFlPromoContainer, new MediaSource(mPromoVideoUrl, MediaSource.SourceType.MP4), null, null);
        mPromoPlayer.setLiveStreamListener(mPromoListener);
        mPromoPlayer.setOnAdListener(mOnAdsListener);
        mPromoPlayer.setOnPlaybackListener(mOnPlaybackListener);
        mPromoPlayer.setPreRollAds(false);
        mPlayedMidRollAds.clear();
        mPromoPlayer.setFullscreenCallback(this);
        mPromoPlayer.playWithoutProgress();
        mPromoPlayer.contentPlayer.prepare();
        mStreamType = EvvolinSDK.StreamType.Promo;
    }

    private void stopPromoPlayer() {
        if (mPromoPlayer != null) {
            mPromoPlayer.release();
        }
        mPromoPlayer = null;
    }

    private void pausePromoPlayer() {
        if (mPromoPlayer != null) {
            mPromoPlayer.pause();
        }
    }

    /**
     * Resumes whichever part was paused, ad or content, and sets the phase to match.
     */
    private void resumePromoPlayer() {
        if (mPromoPlayer != null) {
            if (mPromoPlayer.isAdsPause()) {
                mPromoPlayer.resumeAds();
                mStreamType = EvvolinSDK.StreamType.MidAds;
            } else {
                mPromoPlayer.resumeContent();
                mStreamType = EvvolinSDK.StreamType.Promo;
            }
        }
    }

    /**
     * Hides and empties the promo container, then releases the promo player.
     */
    private void clearAllPromoVideos() {
        mFlPromoContainer.setVisibility(GONE);
        mFlPromoContainer.removeAllViews();
        stopPromoPlayer();

    }

    /**
     * Reacts only while system auto-rotate is on, at most once per 500 ms. Angles from 0 to 80 or
     * from 320 count as upright and switch to portrait, while 81 to 319, including 180, switch to
     * landscape. A button press blocks the opposite switch until a reading on its own side clears
     * it.
     */
    private void setOrientationListener(final Context context) {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {

                // ACCELEROMETER_ROTATION is 1 when the user has auto-rotate enabled.
                if (Settings.System.getInt(context.getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
                    return;
                }

                if (mLastOrientationChange == -1) {
                    mLastOrientationChange = System.currentTimeMillis();
                    return;
                }

                // For example, readings 200 ms and 600 ms after the last handled one: the first is
                // dropped and the second is handled.
                if ((System.currentTimeMillis() - mLastOrientationChange) < 500) {
                    return;
                }
                mLastOrientationChange = System.currentTimeMillis();

                // A device laid flat gives no reading, which leaves the view as it is.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                if ((orientation >= 0 && orientation <= 80) || (orientation >= 320)) {

                    if (!mIsFullScreenBtnClick) {

                        // Acts only if the configuration is not already portrait, so repeated
                        // upright readings do nothing.
                        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {

                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            if (mListener != null) {
                                mListener.onPortraitMode();
                            }

                            updateView(true, LayoutHelper.createLayoutParams(LivePlayerView.this, mWidth, mHeight));
                            hideBtmBanner();

                            Log.d(TAG, "onOrientationChanged====>SCREEN_ORIENTATION_PORTRAIT");
                            // Stores PORTRAIT, which differs from SENSOR_LANDSCAPE, so
                            // showBannerAds keeps banners hidden.
                            mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        }
                    }

                    if (mIsReturnBtnClick) {
                        mIsReturnBtnClick = false;
                    }
                } else {
                    if (!mIsReturnBtnClick) {
                        // An undefined configuration is also left alone.
                        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE &&
                                getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED) {

                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

                            if (mListener != null) {
                                mListener.onLandscapeMode();
                            }

                            updateView(false, LayoutHelper.createLayoutParams(LivePlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            showBannerAds();
                            Log.d(TAG, "onOrientationChanged====>SCREEN_ORIENTATION_LANDSCAPE");
                        }

                    }
                    if (mIsFullScreenBtnClick) {
                        mIsFullScreenBtnClick = false;
                    }
                }
            }
        };

        // Without an orientation sensor the listener is created but never enabled.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    private void showBtmBanner() {
        mRlBtmHolder.setVisibility(VISIBLE);
        mRlBtmBannerAdsContainer.setVisibility(View.VISIBLE);
    }

    private void hideBtmBanner() {
        mRlBtmHolder.setVisibility(View.GONE);
        mRlBtmBannerAdsContainer.setVisibility(View.GONE);
    }

    private void showBreakInfo() {
        mRlBreakInfoHolder.setVisibility(VISIBLE);
    }

    private void hideBreakInfo() {
        mRlBreakInfoHolder.setVisibility(View.GONE);
    }

    /**
     * Creates the ad manager once live first shows. A banner that fails loads from the other
     * provider. The AdMob interstitial is always loaded, and the Fb one is also loaded when
     * interstitialPlatform is "fb".
     */
    private void initAdsController() {

        mAdsManager = new AdsManager(mContext, new AdsManager.AdsListener() {
            @Override
            public void onAdClick(ViewGroup containerView, AdsManager.AdProvider provider, AdsManager.AdFormat format) {

            }

            @Override
            public void onAdFailedToLoad(ViewGroup containerView, AdsManager.AdProvider provider, AdsManager.AdFormat format) {

                // fall back to the other banner provider
                switch (format) {
                    case Banner:
                        if (provider == AdsManager.AdProvider.AdMob) {
                            showBannerAds(AdsManager.AdProvider.Fb);
                        } else {
                            showBannerAds(AdsManager.AdProvider.AdMob);
                        }
                        break;
                }

            }

            @Override
            public void onAdLoaded(ViewGroup containerView, AdsManager.AdProvider provider, AdsManager.AdFormat format) {

            }
        });

        mAdsManager.setAdIds(AppConfig.interstitialPlatform,
                AppConfig.admobInterstitialId,
                AppConfig.fbInterstitialId);


        mAdsManager.loadAdMobInterstitial();

        if (AppConfig.interstitialPlatform.equals("fb")) {
            mAdsManager.loadFbInterstitial();
        }
    }

    /**
     * Runs from onDestroy. It shows the interstitial only when interstitialOnBack is set and the
     * configured delay has passed since the view was built. For example, if toMillis gives 30000
     * and the screen closes after 45 s, the ad is shown.
     */
    private void onBackPressedInterstitialAd() {

        if (mAdsManager == null) {
            return;
        }

        mAdsManager.setInterstitialEnabled(true);

        long delayTime = AppUtils.toMillis(AppConfig.interstitialDelay);

        boolean isTimeElapsed = System.currentTimeMillis() - mScreenEnteredTime > delayTime;


        if (isTimeElapsed && AppConfig.interstitialOnBack) {

            if (mAdsManager != null) {
                mAdsManager.showInterstitial();
            }
        }

    }

    /**
     * Uses the provider named by AppConfig.adPlatform, compared without case. Outside landscape
     * the banner area is hidden instead.
     */
    private void showBannerAds() {

        if (mAdsManager == null) {
            return;
        }

        if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == mOrientation) {

            if (AppConfig.bottomBannerEnabled) {


                showBtmBanner();

                if (AppConfig.adPlatform.equalsIgnoreCase("admob")) {
                    mAdsManager.showAdMobBanner(mRlBtmBannerAdsContainer, AppConfig.admobBannerId);

                } else if (AppConfig.adPlatform.equalsIgnoreCase("fb")) {
                    mAdsManager.showFbBanner(mRlBtmBannerAdsContainer, AppConfig.fbBannerId);

                }
            }
        } else {
            hideBtmBanner();
        }
    }

    /**
     * Same rules as the version above, but with an explicit provider. This is what the
     * failed-banner fallback uses.
     */
    private void showBannerAds(AdsManager.AdProvider platform) {

        if (mAdsManager == null) {
            return;
        }

        if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == mOrientation) {

            if (AppConfig.bottomBannerEnabled) {

                showBtmBanner();
                if (platform == AdsManager.AdProvider.AdMob) {
                    mAdsManager.showAdMobBanner(mRlBtmBannerAdsContainer, AppConfig.admobBannerId);
                } else if (platform == AdsManager.AdProvider.Fb) {
                    mAdsManager.showFbBanner(mRlBtmBannerAdsContainer, AppConfig.fbBannerId);
                }
            }
        } else {
            hideBtmBanner();
        }
    }

    private void updateToolbar(boolean isShow) {
        if (isShow) {
            if (mContext instanceof AppCompatActivity) {

                try {
                    ActionBar actionBar = ((AppCompatActivity) mContext).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (mContext instanceof Activity) {
                try {
                    android.app.ActionBar actionBar = ((Activity) mContext).getActionBar();
                    if (actionBar != null) {
                        actionBar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {
            if (mContext instanceof AppCompatActivity) {

                try {
                    ActionBar actionBar = ((AppCompatActivity) mContext).getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (mContext instanceof Activity) {

                try {
                    android.app.ActionBar actionBar = ((Activity) mContext).getActionBar();
                    if (actionBar != null) {
                        actionBar.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Any configuration that is not portrait, including undefined, is treated as landscape.
     */
    private void updateConfig() {
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    /**
     * Starts the shared downloader only if it is idle. Its finished paths are what computeResponse
     * later plays.
     */
    private void startDownloadPromoVideos() {
        mPromoDownloader = VideoDownloader.getInstance();
        if (!mPromoDownloader.isDownloading()) {
            mPromoDownloader.init(mContext);
            mPromoDownloader.downloadNext();
        }
    }

    private void spotViewInit(Context context) {
        mSpotAnimationManager = SpotAnimationManager.getInstance();
        mSpotAnimationManager.init(context, this.getRootView());
    }

    public boolean isLiveTvRunning() {
        return mIsLiveTvRunning;
    }

    /**
     * When center_in_parent was set, CENTER_IN_PARENT is added to the new params before they
     * replace this view's layout.
     */
    private void updateView(boolean isPortrait, ViewGroup.LayoutParams params) {
        if (mIsCenterInParent) {
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else if (params instanceof LayoutParams) {
                ((LayoutParams) params).addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
        }

        setLayoutParams(params);
        requestLayout();
    }

    //Public Methods
    public void setStretchedMode(boolean stretchedMode) {
        AppConfig.stretchedMode = stretchedMode;
        if (AppConfig.stretchedMode) {
            LayoutParams params = (LayoutParams) getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
            info.heightPercent = 1f;
            requestLayout();
        }
    }

    /**
     * Only stores the two flags in AppConfig. This view itself never reads them.
     */
    public void hideControls(boolean isHideTopControl, boolean isHideBottomControl) {
        AppConfig.hideTopControls = isHideTopControl;
        AppConfig.hideBottomControls = isHideBottomControl;
    }

    /**
     * Must be called before the SDK status arrives, because generateLiveUrl reads the flag when
     * the live player is built. Polling checks it too.
     */
    public void setEnableLiveEvent(boolean isLiveEventEnable) {
        mIsLiveEventEnabled = isLiveEventEnable;
    }

    /**
     * The order is back interstitial first, then polling stops, then all pending callbacks on
     * mHandler are dropped (including the delayed download start), then both players are released
     * and the orientation listener is disabled.
     */
    public void onDestroy() {
        onBackPressedInterstitialAd();
        stopPolling();
        mHandler.removeCallbacksAndMessages(null);
        stopLiveTv();
        stopPromoPlayer();
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    @Override
    public void onGoToFullscreen() {
        if (mListener != null) {
            mListener.onLandscapeMode();
        }

        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Log.d(TAG, "onGoToFullscreen====>" + mOrientation);
        mIsFullScreenBtnClick = true;

        updateView(false, LayoutHelper.createLayoutParams(LivePlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showBannerAds();

    }

    @Override
    public void onReturnFromFullscreen() {

        if (mListener != null) {
            mListener.onPortraitMode();
        }

        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        Log.d(TAG, "onReturnFromFullscreen====>" + mOrientation);
        mIsReturnBtnClick = true;

        updateView(true, LayoutHelper.createLayoutParams(LivePlayerView.this, mWidth, mHeight));
        hideBtmBanner();

    }

    //Interface
    public interface OnLivePlayerListener {

        /**
         * Called before the view switches to its full-screen landscape layout.
         */
        void onLandscapeMode();

        /**
         * Called before the view returns to its stored portrait size.
         */
        void onPortraitMode();

        /**
         * Called once, when the live stream first reports a video size.
         */
        void onLiveTvStarted();

        /**
         * Called when a promo break hides the live stream.
         */
        void onLiveTvPaused();

        /**
         * Called when a break ends and live is shown again.
         */
        void onLiveTvResume();

    }

    /**
     * Child views only exist as fields from here on, and this runs on attach, before the first
     * layout uses mFlLiveTvContainer.
     */
    public void onCreateView() {
        mFlLiveTvContainer = (FrameLayout) findViewById(R.id.lspFlLiveTvContainer);
        mFlPromoContainer = (FrameLayout) findViewById(R.id.lspFlPromoContainer);


        mRlBtmHolder = (RelativeLayout) findViewById(R.id.lspRlBtmHolder);
        mRlBtmBannerAdsContainer = (RelativeLayout) findViewById(R.id.footer_ad);

        mRlBreakInfoHolder = (RelativeLayout) findViewById(R.id.lspRlBreakHolder);
        mTvAdBreakInfo = (TextView) findViewById(R.id.lspRlTvBreak);

        mSpotAnimationManager.start();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onCreateView====>");
        onCreateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDestroy====>");
        onDestroy();
    }
}
