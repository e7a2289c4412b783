/*
 * Plays a list of videos in an embedded player with pre-roll and mid-roll ads, landscape banner
 * ads, an "up next" countdown between videos and sensor-driven switching between an inline
 * portrait size and full screen. The constructor inflates the layout and starts the SDK status
 * check. A successful status either shows the first video's thumbnail with a play button or calls
 * startVod, which builds a new StreamPlayer for the video at mVideoOffset. Player callbacks then
 * drive the rest: STATE_READY starts a one-second poll that requests mid-rolls, and STATE_ENDED
 * shows the countdown, whose end calls moveToNextVideo. The callbacks share mVideoOffset,
 * mStreamType, mOrientation and static AppConfig fields. The host must call setVideoList before
 * the status arrives, because an empty list starts nothing; attaching binds the views and
 * detaching runs onDestroy.
 */
package com.evvolin.vidlibrary.player;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.comscore.Analytics;
import com.squareup.picasso.Picasso;
import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.ads.AdsManager;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.controller.AnalyticsManager;
import com.evvolin.vidlibrary.controller.EvvolinSDK;
import com.evvolin.vidlibrary.mediaframework.model.MediaSource;
import com.evvolin.vidlibrary.mediaframework.layeredvideo.LayeredVideoListeners;
import com.evvolin.vidlibrary.model.VodInfo;
import com.evvolin.vidlibrary.spotview.SpotAnimationManager;
import com.evvolin.vidlibrary.utils.AppUtils;
import com.evvolin.vidlibrary.utils.DisplayUtils;
import com.evvolin.vidlibrary.utils.DonutProgress;
import com.evvolin.vidlibrary.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Map;

public class VodPlayerView extends PercentRelativeLayout implements LayeredVideoListeners.FullscreenCallback {

    /**
     * Length in milliseconds of the "up next" countdown ring; when it runs out, the next video
     * starts unless the countdown was stopped.
     */
    private static final long PROGRESS_DURATION = 5000;
    private static final String TAG = VodPlayerView.class.getSimpleName();
    /**
     * Vod while content plays, MidAds from startMidRollAd until the ad ends, is skipped or fails;
     * onPause and onResume use it to decide whether to pause or resume the content or the ad.
     */
    private EvvolinSDK.StreamType mStreamType = EvvolinSDK.StreamType.Vod;
    private Context mContext;
    /**
     * Set only when the hosting context implements OnVodPlayerListener; every callback site checks
     * it for null.
     */
    private OnVodPlayerListener mListener;
    /**
     * Frame the StreamPlayer renders into; bound in onCreateView, and its size on the first layout
     * gives the inline size.
     */
    private FrameLayout mFlLiveTvContainer;
    /**
     * mWidth and mHeight hold the inline (portrait) size, -1 until the first global layout;
     * leaving full screen restores the view to this size.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    /**
     * Set by onPause and cleared at the end of onResume, so content is resumed only when a pause
     * came first.
     */
    private boolean mIsPause;
    /**
     * From the center_in_parent attribute; when true, updateView adds a CENTER_IN_PARENT rule to
     * each new set of layout params.
     */
    private boolean mIsCenterInParent;
    private SpotAnimationManager mSpotAnimationManager = null;
    private Handler mHandler = new Handler();
    private OrientationEventListener mOrientationListener = null;
    /**
     * Time of the last sensor reading that was acted on, for the 500 ms throttle; -1 means no
     * reading yet.
     */
    private long mLastOrientationChange = -1;
    /**
     * Last requested ActivityInfo orientation, -1 until one is set. Banners show only when this
     * equals SCREEN_ORIENTATION_SENSOR_LANDSCAPE, and ad end or skip reapply the orientation only
     * when it is not -1.
     */
    private int mOrientation = -1;
    /**
     * mIsReturnBtnClick and mIsFullScreenBtnClick keep the sensor from undoing a fullscreen-button
     * choice; each is cleared by the first sensor reading that falls in the range matching the
     * button's choice.
     */
    private boolean mIsReturnBtnClick;
    private boolean mIsFullScreenBtnClick;
    /**
     * Created when content first starts playing; until then both showBannerAds methods and
     * onBackPressedInterstitialAd do nothing.
     */
    private AdsManager mAdsManager = null;
    private RelativeLayout mRlBtmBannerAdsContainer;
    private RelativeLayout mRlBtmHolder;
    private PercentRelativeLayout mPrlReplayHolder, mPrlReplayContainer, mPrlPlayHolder, mPrlCancelHolder;
    private ImageView mIvReplay, mIvThumbnail, mIvPlayNext, mIvPlay;
    private DonutProgress mPbLoader;
    private TextView mTvCancel, mTvTitle, mTvUpNext;
    private ObjectAnimator mObjectAnimator;
    /**
     * Read by the countdown's end listener. Animator.cancel() also delivers onAnimationEnd, so
     * this must be true before any cancel or the cancel would start the next video.
     */
    private boolean mIsAnimStop;

    /**
     * Playlist in play order; addVideo adds a URL only once, setVideoList replaces the contents.
     */
    private ArrayList<VodInfo> mVideoList = new ArrayList<>();
    /**
     * Index of the current video; it can briefly equal the list size after moveToNextVideo until
     * startVod wraps it to 0.
     */
    private int mVideoOffset = 0;
    /**
     * Time the view was created; onBackPressedInterstitialAd compares it with the configured
     * delay.
     */
    private long mScreenEnteredTime;
    /**
     * The one live player; startVod releases the previous one before building a new one, and
     * stopVod leaves it null.
     */
    private StreamPlayer mVodPlayer;
    /**
     * True while content plays. onAdStart clears it; contentVideoSizeChanged and the mid-roll end
     * or skip set it again.
     */
    private boolean mIsVodRunning;
    /**
     * Set by the SDK status callback when the current video has a thumbnail, so
     * updateInitialThumbnail shows the play overlay instead of starting playback.
     */
    private boolean mHasInitialThumbnail = false;

    /**
     * Listens to VOD player callbacks which are then
     * delegated to listener registered by the user
     */
    private StreamPlayer.OnLiveStreamListener mVodListener = new StreamPlayer.OnLiveStreamListener() {
        @Override
        public void id3Listener(Map<String, Object> id3) {

        }

        // Receives content player states; only ended and ready are handled.
        @Override
        public void onVideoStateChanged(int playbackState) {
            switch (playbackState) {
                case StreamPlayer.STATE_ENDED:
                    mIsVideoEnded = true;
                    Log.d(TAG, " Vod is completed");
                    // Stops and releases the ads of the finished player, so none play while the
                    // countdown is on screen.
                    if (mVodPlayer != null) {
                        mVodPlayer.setAdStop(true);
                        mVodPlayer.releaseAds();
                    }
                    // The next index goes into a local copy, so mVideoOffset still points at the
                    // finished video; Cancel then shows its thumbnail, and Play Next or the
                    // countdown end advance it in moveToNextVideo. With three videos and offset 2,
                    // the local becomes 3 and wraps to 0.
                    int offset = mVideoOffset;
                    offset++;
                    if (offset >= mVideoList.size())
                        offset = 0;

                    VodInfo vodInfo = mVideoList.get(offset);
                    String thumbnailUrl = vodInfo.getThumbnailUrl();
                    // A next video with a thumbnail gets the overlay with its title, thumbnail,
                    // "up next" label, Play Next and Cancel, and the countdown starts.
                    if (thumbnailUrl != null && (!thumbnailUrl.isEmpty())) {
                        mTvTitle.setText(vodInfo.getTitle());
                        Picasso.with(mContext).load(thumbnailUrl).placeholder(R.drawable.vod_new_paceholder).fit().into(mIvThumbnail);
                        mPrlReplayContainer.setVisibility(VISIBLE);
                        mPrlReplayHolder.setVisibility(VISIBLE);
                        mPrlPlayHolder.setVisibility(GONE);
                        mPbLoader.setVisibility(VISIBLE);
                        mTvTitle.setVisibility(VISIBLE);
                        mTvUpNext.setVisibility(VISIBLE);
                        mIvPlayNext.setVisibility(VISIBLE);
                        mPrlCancelHolder.setVisibility(VISIBLE);
                        startProgressAnimation();
                    } else {
                        // Without a thumbnail there is nothing to show, so the next video starts
                        // at once.
                        mTvTitle.setText("");
                        mTvUpNext.setVisibility(GONE);
                        moveToNextVideo();
                    }
                    break;

                case StreamPlayer.STATE_READY:
                    mIsVideoEnded = false;
                    // The mid-roll poll starts only when a mid-roll ad URL is configured;
                    // otherwise the position is never polled.
                    if (AppConfig.midRollAdUrl != null && (!AppConfig.midRollAdUrl.isEmpty())) {
                        updateProgressBar();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void liveStarted() {

        }


        @Override
        public void contentPlayerStateChanged() {

        }

        @Override
        public void contentVideoSizeChanged() {
            // Clearing the pre-roll URL makes later startVod calls create players without a
            // pre-roll and skip the VideoPrerollRequest event.
            AppConfig.preRollAdUrl = null;
            Log.d(TAG, " vod start playing " + mIsVodRunning);
            // onAdStart clears mIsVodRunning, so content starting after a pre-roll ad runs this
            // block again and creates a new AdsManager. The VideoPlay event below is sent on every
            // call.
            if (!mIsVodRunning) {
                mIsVodRunning = true;
                initAdsController();
                showBannerAds();
                if (mListener != null) {
                    Log.d(TAG, " onVodStarted");
                    mListener.onVodStarted();
                }

            }
            AnalyticsManager.getInstance().sendEvent("Video", "VideoPlay", getVideoTitle(), 0L);
            // Stops the spot animation started before startVod, now that content frames are
            // showing.
            stopSpotView();
        }

        @Override
        public void contentPlayerError() {
            // The message depends on connectivity: offline gets the network text, anything else
            // the generic one.
            String msg = "We are facing technical difficulties. Please retry after sometime";
            if (!NetworkUtils.isConnected(mContext)) {
                msg = "Problem Connecting to Network. Please retry after sometime";
            }

            // The dialog cannot be cancelled, so OK is the only way out and it finishes the host;
            // this cast requires the context to be an AppCompatActivity.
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
        }
    };

    /**
     * Set on STATE_ENDED and cleared on STATE_READY; while true, the mid-roll poll does not
     * reschedule itself.
     */
    private boolean mIsVideoEnded = false;
    /**
     * Whole seconds of the current video at which a mid-roll was already requested. The poll runs
     * every second and can land in the same second twice, so this stops a second request;
     * moveToNextVideo clears it.
     */
    private ArrayList<Integer> mMidRollList = new ArrayList<>();
    /**
     * Content position in whole seconds at the last poll; sendGaEvent reports it as the watched
     * duration, so it stays at its last value when no poll runs.
     */
    private float mCurrentPositionVod = 0L;
    private Handler mProgressHandler = new Handler();
    /**
     * Posted every second by updateProgressBar to repeat the poll.
     */
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgressBar();
        }
    };
    /**
     * Listens to Ad player callbacks which are then
     * delegated to listener registered by the user
     */
    private StreamPlayer.OnAdsListener mOnAdsListener = new StreamPlayer.OnAdsListener() {
        @Override
        public void onAdLoaded() {

        }

        // Any ad start, pre-roll or mid-roll, stops the spot animation and reports a pause to the
        // listener.
        @Override
        public void onAdStart() {
            mSpotAnimationManager.stop();
            mIsVodRunning = false;
            if (mListener != null) {
                mListener.onVodPaused();
            }
            // mStreamType is MidAds only after startMidRollAd, so every other ad is counted as a
            // pre-roll.
            if (mStreamType == EvvolinSDK.StreamType.MidAds) {
                AnalyticsManager.getInstance().sendEvent("Video", "VideoMidrollPlay", getVideoTitle(), 0L);
            } else
                AnalyticsManager.getInstance().sendEvent("Video", "VideoPrerollPlay", getVideoTitle(), 0L);

        }

        @Override
        public void onAdEnd() {
            // Only a mid-roll returns control to content here; after a pre-roll,
            // contentVideoSizeChanged reports the start instead.
            if (mStreamType == EvvolinSDK.StreamType.MidAds) {
                Log.d(TAG, "onAdEnd===>");
                mStreamType = EvvolinSDK.StreamType.Vod;
                mIsVodRunning = true;
                if (mListener != null) {
                    mListener.onVodResume();
                }
            }


            if (mOrientation != -1) {
                // updateConfig resets mOrientation from the current configuration, so the branch
                // below follows the screen as it is now rather than the value stored before the
                // ad.
                updateConfig();

                // Portrait restores the inline size and hides the banner; anything else goes full
                // screen and shows the banner.
                if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT == mOrientation) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    if (mListener != null) mListener.onVodInPortraitMode();
                    updateView(true, DisplayUtils.createLayoutParams(VodPlayerView.this, mWidth, mHeight));
                    hideBtmBanner();
                    mRlBtmHolder.setVisibility(GONE);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    if (mListener != null) mListener.onVodInLandscapeMode();
                    updateView(false, DisplayUtils.createLayoutParams(VodPlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    showBannerAds();
                }
                Log.d(TAG, "onAdEnd===>");
            }
        }

        @Override
        public void onAdError() {
            // Resumes content so a failed ad does not leave playback stalled. A failed mid-roll
            // gives pause and resume back to the video.
            if (mStreamType == EvvolinSDK.StreamType.MidAds) {
                mStreamType = EvvolinSDK.StreamType.Vod;
            }
            if (mVodPlayer != null) {
                mVodPlayer.resumeContent();
            }
        }

        @Override
        public void onAdFirstQuartile() {

        }

        @Override
        public void onAdSkipped() {
            // Handled the same way as onAdEnd: a skipped mid-roll gives control back to content,
            // and the orientation is reapplied.
            if (mStreamType == EvvolinSDK.StreamType.MidAds) {
                mStreamType = EvvolinSDK.StreamType.Vod;
                mIsVodRunning = true;
                if (mListener != null) {
                    mListener.onVodResume();
                }
            }

            if (mOrientation != -1) {
                updateConfig();
                // Portrait restores the inline size and hides the banner; landscape fills the
                // parent and shows the banner.
                if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT == mOrientation) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    if (mListener != null) mListener.onVodInPortraitMode();
                    updateView(false, DisplayUtils.createLayoutParams(VodPlayerView.this, mWidth, mHeight));
                    hideBtmBanner();
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    if (mListener != null) mListener.onVodInLandscapeMode();
                    updateView(false, DisplayUtils.createLayoutParams(VodPlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    showBannerAds();
                }
            }
        }

        @Override
        public void onVideoStateChanged(int state) {

        }

        @Override
        public void adPlayerError() {

        }
    };
    private LayeredVideoListeners.PlaybackListener mOnPlaybackListener = new LayeredVideoListeners.PlaybackListener() {
        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }
    };
    /**
     * Mid-roll ad tag copied from AppConfig when a mid-roll is due and passed to requestAd.
     */
    private String mAdVideoUrl = null;

    /**
     * Inflates the layout and sets up the SDK, orientation and layout listeners
     */
    public VodPlayerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ad flags are shared static state; a new player view starts with no ad loaded or
        // playing.
        AppConfig.isAdPlaying = false;
        AppConfig.isAdLoaded = false;
        mScreenEnteredTime = System.currentTimeMillis();
        mContext = context;
        if (mContext instanceof OnVodPlayerListener) {
            mListener = (OnVodPlayerListener) mContext;
        }
        // Reads center_in_parent from the LivePlayerView styleable; a missing attribute means
        // false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LivePlayerView, 0, 0);
        mIsCenterInParent = a.getBoolean(R.styleable.LivePlayerView_center_in_parent, false);
        AppConfig.isOrientationEnabled = false;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view; its child views are looked up later, in
        // onAttachedToWindow.
        inflater.inflate(R.layout.live_stream_player, this, true);

        // The spot animation is set up before the SDK starts, since the status callback may start
        // it.
        spotViewInit(mContext);
        EvvolinSDK.init(mContext);
        final EvvolinSDK sdk = EvvolinSDK.getThis();
        sdk.startStatusManager();
        sdk.setListener(new EvvolinSDK.OnEvvolinSdkListener() {
            @Override
            public void onUpdate(boolean isSuccess) {
                // An empty pre-roll URL is turned into null, because the rest of the class treats
                // null as "no pre-roll". A status that comes after the screen was left starts
                // nothing.
                if (isSuccess && !((Activity) mContext).isFinishing()) {
                    Log.d(TAG, "isSuccess====>");
                    if (AppConfig.preRollAdUrl != null && AppConfig.preRollAdUrl.isEmpty())
                        AppConfig.preRollAdUrl = null;

                    // An empty list starts nothing, so the host has to supply the videos before
                    // the status arrives.
                    if (!mVideoList.isEmpty()) {
                        VodInfo vodInfo = mVideoList.get(mVideoOffset);
                        String thumbnailUrl = vodInfo.getThumbnailUrl();
                        if (thumbnailUrl != null && (!thumbnailUrl.isEmpty())) {
                            // With a thumbnail the play overlay waits for a tap; without one,
                            // playback starts at once behind the spot animation.
                            mHasInitialThumbnail = true;
                            updateInitialThumbnail();
                        } else {
                            mHasInitialThumbnail = false;
                            mSpotAnimationManager.start();
                            //play default
                            startVod();
                        }
                    }
                }
            }
        });

        //register orientation listener
        mOrientationListener = new OrientationEventListener(context,
                SensorManager.SENSOR_DELAY_UI) {

            @Override
            public void onOrientationChanged(int orientation) {
                // When the system auto-rotate setting is off, sensor readings are ignored and the
                // view keeps its orientation.
                if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
                    return;
                }

                // determine our orientation based on sensor response
                if (mLastOrientationChange == -1) {
                    mLastOrientationChange = System.currentTimeMillis();
                } else
                if ((System.currentTimeMillis() - mLastOrientationChange) >= 500) {
                    mLastOrientationChange = System.currentTimeMillis();

                    // A device laid flat gives no angle, which leaves the view as it is.
                    if (orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }

                    // 0 to 80 and 320 to 359 degrees count as portrait, every other known angle as
                    // landscape; 350 is portrait, 90 or 180 landscape.
                    if ((orientation >= 0 && orientation <= 80)
                            || orientation >= 320) {
                        // After the fullscreen button, portrait readings are ignored until a
                        // landscape reading clears the flag below.
                        if (!mIsFullScreenBtnClick) {

                            // Acts only when the configuration is not already portrait, so
                            // repeated readings do not repeat the switch.
                            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                                if (mListener != null) mListener.onVodInPortraitMode();
                                updateView(true, DisplayUtils.createLayoutParams(VodPlayerView.this, mWidth, mHeight));
                                hideBtmBanner();
                                Log.d(TAG, "onOrientationChanged====>SCREEN_ORIENTATION_PORTRAIT");
                                // Plain SCREEN_ORIENTATION_PORTRAIT, not the SENSOR_PORTRAIT
                                // value set elsewhere. showBannerAds only checks for
                                // SENSOR_LANDSCAPE, so any other value hides the banner.
                                mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            }
                        }
                        // A portrait reading means the device matches the return button's choice,
                        // so the sensor is allowed to go landscape again.
                        if (mIsReturnBtnClick)
                            mIsReturnBtnClick = false;
                    } else {
                        // After the return button, landscape readings are ignored until a portrait
                        // reading clears that flag; an undefined or already landscape
                        // configuration is also left alone.
                        if (!mIsReturnBtnClick &&
                                (getResources().getConfiguration().orientation != Configuration.ORIENTATION_UNDEFINED &&
                                        getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
                            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            // The value showBannerAds checks.
                            mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

                            if (mListener != null) mListener.onVodInLandscapeMode();
                            updateView(false, DisplayUtils.createLayoutParams(VodPlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                            showBannerAds();
                            Log.d(TAG, "onOrientationChanged====>SCREEN_ORIENTATION_LANDSCAPE");
                        }
                        // A landscape reading means the device matches the fullscreen button's
                        // choice, so portrait switching is allowed again.
                        if (mIsFullScreenBtnClick)
                            mIsFullScreenBtnClick = false;
                    }
                }
            }
        };
        // Devices that cannot sense orientation never enable the listener; onDestroy disables it.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
        // The listener stays registered and runs on every layout, but only the first pass, with
        // both sizes at -1, records the inline size.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mWidth == -1 && mHeight == -1) {
                    // If the first layout is already landscape, the view goes full screen and the
                    // inline size is derived instead of measured. Example: a 540 px high
                    // container, getScreenHeight 1080 and getScreenWidth 1920 give heightPercent
                    // 50 (integer division), mWidth 1080 and mHeight 960.
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        if (mListener != null) mListener.onVodInLandscapeMode();
                        updateView(false, DisplayUtils.createLayoutParams(VodPlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        showBannerAds();
                        int heightPercent = (mFlLiveTvContainer.getHeight() * 100 / AppUtils.getScreenHeight(mContext));
                        mWidth = AppUtils.getScreenHeight(mContext);

                        mHeight = (heightPercent * AppUtils.getScreenWidth(mContext)) / 100;
                        Log.d(TAG, " w*h " + mWidth + "*" + mHeight);
                    } else {
                        // In portrait the container's measured size is the inline size.
                        mWidth = mFlLiveTvContainer.getWidth();
                        mHeight = mFlLiveTvContainer.getHeight();
                        Log.d(TAG, " w*h " + mWidth + "*" + mHeight);
                    }
                }
            }
        });
    }

    /**
     * Returns an empty title while the offset is past the end, for example between moveToNextVideo
     * and the wrap in startVod.
     */
    private String getVideoTitle() {
        return (mVideoOffset < mVideoList.size()) ? mVideoList.get(mVideoOffset).getTitle() : "";
    }

    private void hideBtmBanner() {
        Log.d(TAG, " hideBtmBanner====>");

        mRlBtmHolder.setVisibility(GONE);
        mRlBtmBannerAdsContainer.setVisibility(GONE);
    }

    /**
     * Builds a new AdsManager on each call and preloads interstitials; a Facebook interstitial is
     * loaded too only when adProvider is exactly "fb", and adProvider must not be null.
     */
    private void initAdsController() {
        mAdsManager = new AdsManager(mContext, new AdsManager.AdsListener() {
            @Override
            public void onAdLoaded(ViewGroup viewGroup, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat) {

            }

            @Override
            public void onAdClick(ViewGroup viewGroup, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat) {

            }

            @Override
            public void onAdFailedToLoad(ViewGroup viewGroup, AdsManager.AdProvider adProvider, AdsManager.AdFormat adFormat) {
                // On a banner load failure the other provider is tried: AdMob falls back to Fb,
                // and any other provider to AdMob.
                switch (adFormat) {

                    case Banner:
                        if (adProvider == AdsManager.AdProvider.AdMob) {
                            showBannerAds(AdsManager.AdProvider.Fb);
                        } else {
                            showBannerAds(AdsManager.AdProvider.AdMob);
                        }
                        break;
                }
            }
        });
        mAdsManager.setAdIds(AppConfig.adProvider, AppConfig.adMobAdId, AppConfig.fbAdId);
        mAdsManager.loadAdMobInterstitial();
        if (AppConfig.adProvider.equals("fb")) {
            mAdsManager.loadFbInterstitial();
        }
    }

    /**
     * Reports the watched duration of the current video before advancing. The offset may reach the
     * list size, and startVod wraps it to 0.
     */
    private void moveToNextVideo() {
        // Reports the duration before the offset changes, so it is credited to the video that
        // ended.
        sendGaEvent();
        mVideoOffset++;
        // Cleared so mid-roll seconds of the old video do not block the same seconds in the new
        // one.
        mMidRollList.clear();
        mPrlReplayContainer.setVisibility(GONE);
        mSpotAnimationManager.start();
        //play normal stream
        startVod();
    }

    /**
     * Shows an interstitial on leaving only when the time on screen exceeds the configured delay
     * and back interstitials are enabled; if toMillis gives 30000 and 45000 ms have passed, it
     * shows. Nothing happens before content first started, since mAdsManager is still null.
     */
    private void onBackPressedInterstitialAd() {
        if (mAdsManager != null) {
            mAdsManager.setInterstitialEnabled(true);
            long duration = System.currentTimeMillis() - mScreenEnteredTime;
            if (duration > AppUtils.toMillis(AppConfig.interstitialDelay) && AppConfig.interstitialOnBackEnabled && mAdsManager != null) {
                mAdsManager.showInterstitial();
            }
        }
    }

    private void pauseVod() {
        if (mVodPlayer != null) mVodPlayer.pause();
    }

    private void restartVod() {
        if (mVodPlayer != null) {
            mVodPlayer.playLiveStream();
            mStreamType = EvvolinSDK.StreamType.Vod;
        }
    }

    /**
     * A paused ad is resumed rather than the content underneath; either way the stream type goes
     * back to Vod.
     */
    private void resumeVod() {
        if (mVodPlayer != null) {
            if (mVodPlayer.isAdsPause()) {
                mVodPlayer.resumeAds();
            } else {
                mVodPlayer.resumeContent();
            }
            mStreamType = EvvolinSDK.StreamType.Vod;
        }
    }

    /**
     * Sends the last polled position, in seconds, as the watched duration. An offset past the end
     * makes get throw, which is caught and printed, so no event is sent.
     */
    private void sendGaEvent() {
        try {
            if (!mVideoList.isEmpty()) {
                VodInfo vodInfo = mVideoList.get(mVideoOffset);
                AnalyticsManager.getInstance().sendEvent("Video", "VideoPlayDuration", vodInfo.getTitle(),
                        (long) mCurrentPositionVod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the overlay views and wires the replay, play, play-next and cancel buttons; called
     * from onCreateView on each attach.
     */
    private void setView() {
        mPrlReplayContainer = (PercentRelativeLayout) findViewById(R.id.vaPrlVodReplayHolder);
        mPrlReplayHolder = (PercentRelativeLayout) findViewById(R.id.vaRlReplayHolder);
        mPrlPlayHolder = (PercentRelativeLayout) findViewById(R.id.vaRlPlayHolder);
        mPrlCancelHolder = (PercentRelativeLayout) findViewById(R.id.vaPrlHolderCancel);
        mTvCancel = (TextView) findViewById(R.id.vaTvCancel);
        mTvTitle = (TextView) findViewById(R.id.vaPrlTvTitle);
        mTvUpNext = (TextView) findViewById(R.id.vaPrlTvUpNext);
        mIvPlay = (ImageView) findViewById(R.id.vaIvPlay);
        mIvPlayNext = (ImageView) findViewById(R.id.vaIvPlayNext);
        mPbLoader = (DonutProgress) findViewById(R.id.vaPrlPbLoader);
        // The countdown ring shows no text and draws its finished part in white.
        mPbLoader.setShowText(false);
        mPbLoader.setFinishedStrokeColor(Color.parseColor("#ffffff"));
        mIvThumbnail = (ImageView) findViewById(R.id.vaThumbnail);
        mIvReplay = (ImageView) findViewById(R.id.vaIvReplay);
        // Replay keeps the offset, so the video shown on the overlay plays again.
        mIvReplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showVod();
            }
        });
        // Play, from the initial thumbnail, hides the overlay and starts the current video.
        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPrlReplayContainer.setVisibility(GONE);
                mPrlReplayHolder.setVisibility(GONE);
                mPrlPlayHolder.setVisibility(GONE);
                mSpotAnimationManager.start();
                startVod();
            }
        });
        mIvPlayNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before cancel so the cancel's end callback does not advance as
                // well; moveToNextVideo then advances once.
                mIsAnimStop = true;
                mObjectAnimator.cancel();
                moveToNextVideo();
            }
        });
        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flag-then-cancel order; the overlay turns into a replay screen for the
                // video that just ended.
                mIsAnimStop = true;
                mObjectAnimator.cancel();
                mPrlReplayHolder.setVisibility(VISIBLE);
                mPrlPlayHolder.setVisibility(GONE);
                mPbLoader.setVisibility(GONE);
                mTvTitle.setText("");
                mTvTitle.setVisibility(GONE);
                mTvUpNext.setVisibility(GONE);
                mIvPlayNext.setVisibility(GONE);
                mPrlCancelHolder.setVisibility(GONE);
                mIvReplay.setVisibility(VISIBLE);
                // mVideoOffset has not been advanced yet, so this shows the thumbnail of the video
                // that just finished, and replay via showVod plays that same video again.
                String thumbnailUrl = mVideoList.get(mVideoOffset).getThumbnailUrl();
                if (thumbnailUrl != null && (!thumbnailUrl.isEmpty())) {
                    Picasso.with(mContext).load(thumbnailUrl).placeholder(R.drawable.vod_new_paceholder).fit().into(mIvThumbnail);
                }
                mTvTitle.setText("");
            }
        });
        // Done last so that, if the SDK status arrived before the views were bound, the thumbnail
        // overlay is shown now.
        updateInitialThumbnail();
    }

    /**
     * Shows the banner ad of the configured provider in landscape mode,
     * hides the banner otherwise
     */

    private void showBannerAds() {
        // Needs an AdsManager, so it has no effect before content first starts. In
        // SENSOR_LANDSCAPE with banners enabled it shows the container and loads the provider
        // named in bannerProvider, compared case-insensitively; in any other orientation the
        // banner is hidden.
        if (mAdsManager != null) {
            if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == mOrientation) {
                if (AppConfig.bannerEnabled) {
                    showBtmBanner();
                    if (AppConfig.bannerProvider.equalsIgnoreCase("admob")) {
                        mAdsManager.showAdMobBanner(mRlBtmBannerAdsContainer, AppConfig.adMobBannerId);
                    } else if (AppConfig.bannerProvider.equalsIgnoreCase("fb")) {
                        mAdsManager.showFbBanner(mRlBtmBannerAdsContainer, AppConfig.vodBottomLandscapeBannerIdFb);
                    }
                }
            } else {
                hideBtmBanner();
            }
        }
    }

    /**
     * Same checks as showBannerAds() but with the provider given explicitly; used as the fallback
     * after a banner fails to load.
     */
    private void showBannerAds(AdsManager.AdProvider adProvider) {
        if (mAdsManager != null) {
            if (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == mOrientation) {
                if (AppConfig.bannerEnabled) {
                    showBtmBanner();
                    if (adProvider == AdsManager.AdProvider.AdMob) {
                        mAdsManager.showAdMobBanner(mRlBtmBannerAdsContainer, AppConfig.adMobBannerId);
                    } else if (adProvider == AdsManager.AdProvider.Fb) {
                        mAdsManager.showFbBanner(mRlBtmBannerAdsContainer, AppConfig.vodBottomLandscapeBannerIdFb);
                    }
                }
            } else {
                hideBtmBanner();
            }
        }
    }

    private void showBtmBanner() {
        mRlBtmHolder.setVisibility(VISIBLE);
        mRlBtmBannerAdsContainer.setVisibility(VISIBLE);
    }

    /**
     * Restarts the video at the current offset behind the spot animation; used by replay and by
     * addVideo.
     */
    private void showVod() {
        mIvReplay.setVisibility(GONE);
        mPrlReplayContainer.setVisibility(GONE);
        mSpotAnimationManager.start();
        //play normal stream
        startVod();
    }

    /**
     * Runs in the constructor, before the view has a parent, so getRootView yields this view
     * itself.
     */
    private void spotViewInit(Context pContext) {
        mSpotAnimationManager = SpotAnimationManager.getInstance();
        mSpotAnimationManager.init(pContext, getRootView());
    }

    /**
     * Play VOD
     */

    private void startVod() {
        // The previous player is released first so only one exists, and the offset wraps to 0 when
        // it has run past the end.
        stopVod();
        if (mVideoOffset >= mVideoList.size()) {
            mVideoOffset = 0;
        }
        NetworkUtils.selectUrlByNetwork(mContext, "Video");
        // Requires a non-empty list; get throws otherwise.
        String url = mVideoList.get(mVideoOffset).getUrl();
        // The pre-roll URL is cleared once content starts and by addVideo, so only players built
        // before that carry a pre-roll and send this event.
        if (AppConfig.preRollAdUrl != null) {
            AnalyticsManager.getInstance().sendEvent("Video", "VideoPrerollRequest", getVideoTitle(), 0L);
        }
        mVodPlayer = new StreamPlayer((Activity) mContext, mFlLiveTvContainer,
                new MediaSource(url, AppUtils.getVideoType(url)), null, AppUtils.replaceTimestamp(AppConfig.preRollAdUrl));

        // Listeners and the fullscreen callback are attached before playback is started.
        mVodPlayer.setLiveStreamListener(mVodListener);
        mVodPlayer.setOnAdListener(mOnAdsListener);
        mVodPlayer.setOnPlaybackListener(mOnPlaybackListener);
        mVodPlayer.setPreRollAds(AppConfig.preRollAdUrl != null);
        mVodPlayer.setFullscreenCallback(this);
        mVodPlayer.playWithoutProgress();
        mVodPlayer.contentPlayer.start();
        mStreamType = EvvolinSDK.StreamType.Vod;
        // Tells the host which video is now loading.
        if (mListener != null) {
            mListener.onNextVideo(mVideoList.get(mVideoOffset));
        }
    }

    /**
     * Animates the ring's progress from 0 to 100 over PROGRESS_DURATION in a straight line,
     * through its setProgress setter; halfway, at 2500 ms, it shows 50.
     */
    private void startProgressAnimation() {
        mPrlReplayContainer.setVisibility(VISIBLE);
        mIsAnimStop = false;
        mPbLoader.setProgress(0);
        mObjectAnimator = ObjectAnimator.ofFloat(mPbLoader, "progress", 0, 100);
        mObjectAnimator.setDuration(PROGRESS_DURATION);
        mObjectAnimator.setInterpolator(new LinearInterpolator());
        mObjectAnimator.setRepeatCount(0);
        mObjectAnimator.start();
        mObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!mIsAnimStop) {
                    moveToNextVideo();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Reuses the current player: ad mode is enabled, the mid-roll tag is requested and the stream
     * type becomes MidAds, so onPause pauses the ad and onAdStart counts it as a mid-roll.
     */
    private void startMidRollAd() {
        AnalyticsManager.getInstance().sendEvent("Video", "VideoMidrollRequest", getVideoTitle(), 0L);

        Log.d(TAG, "startPromoPlayer===>" + mAdVideoUrl);
        mVodPlayer.setPreRollAds(true);
        mVodPlayer.requestAd(mAdVideoUrl);
        mStreamType = EvvolinSDK.StreamType.MidAds;
    }

    /**
     * Leaves the field null, so every later null-guarded call on the player does nothing until
     * startVod runs.
     */
    private void stopVod() {
        if (mVodPlayer != null) {
            mVodPlayer.release();
        }
        mVodPlayer = null;
    }

    private void stopSpotView() {
        if (mSpotAnimationManager != null)
            mSpotAnimationManager.stop();
    }

    /**
     * Requests the sensor orientation matching the current configuration
     */

    private void updateConfig() {
        // Any configuration other than portrait, undefined included, is treated as landscape.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    private void updateInitialThumbnail() {
        // The null check covers an SDK update that arrives before setView has bound the views.
        if (mHasInitialThumbnail && (mPrlReplayContainer != null)) {
            // The thumbnail overlay replaces the spot animation, and the play button is shown
            // instead of replay.
            stopSpotView();

            mPrlReplayContainer.setVisibility(VISIBLE);
            mPrlReplayHolder.setVisibility(GONE);
            mPrlPlayHolder.setVisibility(VISIBLE);
            String thumbnailUrl = mVideoList.get(mVideoOffset).getThumbnailUrl();
            if (thumbnailUrl != null && (!thumbnailUrl.isEmpty())) {
                Picasso.with(mContext).load(thumbnailUrl).placeholder(R.drawable.vod_new_paceholder).fit().into(mIvThumbnail);
            }
        }
    }

    /**
     * Checks the playback position for due mid-roll ads and reschedules itself every second
     */

    private void updateProgressBar() {
        // Cancels any pending poll first, so repeated calls from the STATE_READY callback keep a
        // single one-second loop instead of stacking several.
        mProgressHandler.removeCallbacksAndMessages(null);

        // Duration and position are in milliseconds and are cut to whole seconds. No mid-roll
        // comes at second 0 or within the last 4 seconds. Example: a 600000 ms video with interval
        // "30" gives adsLimit 596, so mid-rolls are due at seconds 30, 60 and so on up to 570.
        if (mVodPlayer != null) {
            long duration = mVodPlayer.contentPlayer == null ? 0 : mVodPlayer.contentPlayer.getDuration();// in millis
            long contentPlayerPosition = mVodPlayer.contentPlayer == null ? 0 : mVodPlayer.contentPlayer.getCurrentPosition();
            mCurrentPositionVod = contentPlayerPosition / 1000L;
            int secondInTimeline = (int) mCurrentPositionVod;
            int adsLimit = ((int) (duration / 1000L)) - 4;//in second
            Log.d(TAG, " createPromoVideo total duration : " + duration + ", current : " + contentPlayerPosition + ", sec : " + secondInTimeline + ", ads-limit :" + adsLimit);

            // midRollInterval must be a numeric string and not zero, since it is parsed here and
            // used as a modulus.
            int midRollInterval = Integer.parseInt(AppConfig.midRollInterval);
            if (secondInTimeline < adsLimit && (secondInTimeline != 0) && (secondInTimeline % midRollInterval) == 0) {
                if (!mMidRollList.contains(secondInTimeline)) {
                    mAdVideoUrl = AppConfig.midRollAdUrl;
                    mMidRollList.add(secondInTimeline);
                    Log.d(TAG, " start MidRoll secTimeline : " + secondInTimeline);

                    startMidRollAd();
                } else {
                    Log.d(TAG, " already midroll played " + secondInTimeline);
                }
            }
            // The loop runs until the content reports completion (STATE_ENDED sets mIsVideoEnded)
            // or until the player is null.
            if (!mIsVideoEnded) {
                mProgressHandler.postDelayed(mProgressRunnable, 1000L);
            }
        }
    }

    /**
     * Toggles Action Bar according to Portrait and Landscape layout
     */
    private void updateToolbar(boolean show) {
        // AppCompatActivity is tested first because it is also an Activity and its bar is the
        // support action bar; other activities use the framework bar. Exceptions are printed and
        // ignored.
        if (show) {
            if (mContext instanceof AppCompatActivity) {
                try {
                    android.support.v7.app.ActionBar bar = ((AppCompatActivity) mContext).getSupportActionBar();
                    if (bar != null) {
                        bar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mContext instanceof Activity) {
                try {
                    android.app.ActionBar bar = ((Activity) mContext).getActionBar();
                    if (bar != null) {
                        bar.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mContext instanceof AppCompatActivity) {
                try {
                    android.support.v7.app.ActionBar bar = ((AppCompatActivity) mContext).getSupportActionBar();
                    if (bar != null) {
                        bar.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mContext instanceof Activity) {

                try {
                    android.app.ActionBar bar = ((Activity) mContext).getActionBar();
                    if (bar != null) {
                        bar.hide();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * updates layout params according to Portrait and Landscape layout
     */
    private void updateView(boolean updateToolBar, ViewGroup.LayoutParams params) {
        // DisplayUtils decides the params type, hence the instanceof checks before adding the
        // centering rule.
        if (mIsCenterInParent) {
            if (params instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            } else if (params instanceof PercentRelativeLayout.LayoutParams) {
                ((PercentRelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
        }
        // New params are applied and a layout requested so the size change shows at once.
        setLayoutParams(params);

        requestLayout();
    }

    /**
     * A null video is ignored. A video whose URL is already listed is selected instead of added
     * again: with [A, B], adding a video with A's URL sets the offset to 0 and keeps two entries.
     * Otherwise it is appended and selected. Any countdown is stopped, the pre-roll is dropped and
     * the chosen video starts immediately. Existing entries must have non-null URLs.
     */
    public void addVideo(VodInfo pVodInfo) {
        if (pVodInfo != null) {
            boolean isAlreadyInList = false;
            for (int i = 0; i < mVideoList.size(); i++) {
                if (mVideoList.get(i).getUrl().equals(pVodInfo.getUrl())) {
                    isAlreadyInList = true;
                    mVideoOffset = i;
                    break;
                }
            }
            if (!isAlreadyInList) {
                mVideoList.add(pVodInfo);
                mVideoOffset = mVideoList.size() - 1;
            }
            mIsAnimStop = true;
            if (mObjectAnimator != null) {
                mObjectAnimator.cancel();
            }
            AppConfig.preRollAdUrl = null;
            showVod();
        }
    }

    /**
     * Throws when the list is empty or the offset is still past the end.
     */
    public VodInfo getCurrentVodInfo() {
        return mVideoList.get(mVideoOffset);
    }

    /**
     * False while an ad is playing and before content first starts.
     */
    public boolean isVodRunning() {
        return mIsVodRunning;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onCreateView====>");
        onCreateView();
    }

    /**
     * Binds the player container and banner views, then the overlay through setView.
     */
    public void onCreateView() {
        mFlLiveTvContainer = (FrameLayout) findViewById(R.id.lspFlLiveTvContainer);
        mRlBtmHolder = (RelativeLayout) findViewById(R.id.lspRlBtmHolder);
        mRlBtmBannerAdsContainer = (RelativeLayout) findViewById(R.id.footer_ad);
        setView();
    }

    /**
     * mIsAnimStop is set before cancel() so cancelling does not start the next video. The duration
     * event is sent before the player is released. The orientation listener is disabled last.
     */
    public void onDestroy() {
        mIsAnimStop = true;
        sendGaEvent();
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        onBackPressedInterstitialAd();
        mHandler.removeCallbacksAndMessages(null);
        stopVod();
        mOrientationListener.disable();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDestroy====>");
        onDestroy();
    }

    /**
     * Called by the player's fullscreen button. The flag stops the sensor from switching back to
     * portrait while the device is still held upright.
     */
    @Override
    public void onGoToFullscreen() {
        if (mListener != null) {
            mListener.onVodInLandscapeMode();
        }
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        Log.d(TAG, "onGoToFullscreen====>" + mOrientation);
        mIsFullScreenBtnClick = true;
        updateView(false, DisplayUtils.createLayoutParams(VodPlayerView.this, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showBannerAds();
    }

    /**
     * Pauses whichever is playing, content or mid-roll ad, according to mStreamType, and notifies
     * comScore when it is enabled.
     */
    public void onPause() {
        if (AppConfig.comScoreEnabled) {
            Analytics.notifyExitForeground();
        }
        mIsPause = true;
        switch (mStreamType) {

            case Vod:
                pauseVod();
                break;
            case MidAds:
                if (mVodPlayer != null) {
                    mVodPlayer.pauseAds();
                }
                break;
        }
    }

    /**
     * Content resumes only after a matching onPause; a mid-roll ad is resumed without that check.
     */
    public void onResume() {
        if (AppConfig.comScoreEnabled) {
            Analytics.notifyEnterForeground();
        }
        switch (mStreamType) {

            case Vod:
                if (mIsPause) {
                    resumeVod();
                }
                break;
            case MidAds:
                if (mVodPlayer != null) {
                    mVodPlayer.resumeAds();
                }
                break;
        }

        mIsPause = false;
    }

    /**
     * Called by the player's return button; restores the inline size captured on the first layout
     * and hides the banner, and the flag keeps the sensor from going straight back to landscape.
     */
    @Override
    public void onReturnFromFullscreen() {
        if (mListener != null) {
            mListener.onVodInPortraitMode();
        }
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        Log.d(TAG, "onReturnFromFullscreen====>" + mOrientation);
        mIsReturnBtnClick = true;
        updateView(true, DisplayUtils.createLayoutParams(VodPlayerView.this, mWidth, mHeight));
        hideBtmBanner();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            Log.d(TAG, "onResume====>");
            onResume();
        } else {
            Log.d(TAG, "onPause====>");
            onPause();
        }
    }

    /**
     * A null list is ignored. The offset is kept, and startVod wraps it to 0 if it is past the
     * new end.
     */
    public void setVideoList(ArrayList<VodInfo> pVideoList) {
        // Entries are copied into the view's own list, so later changes to the caller's list do
        // not affect playback.
        if (pVideoList != null) {
            mVideoList.clear();
            mVideoList.addAll(pVideoList);
        }
    }

    /**
     * Callbacks for the hosting activity: start of content (again after each pre-roll), pause on
     * any ad start, resume after a mid-roll, each video that startVod loads, and each switch
     * between inline and full-screen layout.
     */
    public interface OnVodPlayerListener {
        void onVodStarted();

        void onVodPaused();

        void onVodResume();

        void onNextVideo(VodInfo pVodInfo);

        void onVodInPortraitMode();

        void onVodInLandscapeMode();
    }
}
