/*
 * Plays one VAST video preroll ad inside a FrameLayout and reports its lifecycle to the host
 * listeners, to VAST tracking URLs, and to the AVID and Moat measurement libraries. loadAd starts
 * an AdFetchTask that is handed this player, and doAfterFetchAd takes the parsed VAST result and
 * calls prepareVideo, which builds the video view and installs its click, prepared, completion and
 * error listeners. startToPlay must come after prepareVideo, because it starts playback, the
 * once-per-second progress timer and the impression. The timer, focus changes and volume observer
 * all share the one-shot "fired" flags, so each VAST event is sent at most once per player.
 */
package com.elmelia.ads.lw;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.integralads.avid.library.elmelia.session.AvidAdSessionManager;
import com.integralads.avid.library.elmelia.session.AvidManagedVideoAdSession;
import com.integralads.avid.library.elmelia.session.ExternalAvidAdSessionContext;
import com.integralads.avid.library.elmelia.utils.AvidLogs;
import com.integralads.avid.library.elmelia.video.AvidVideoPlaybackListener;
import com.moat.analytics.mobile.vdp.MoatAdEvent;
import com.moat.analytics.mobile.vdp.MoatAdEventType;
import com.moat.analytics.mobile.vdp.MoatFactory;
import com.moat.analytics.mobile.vdp.NativeVideoTracker;
import com.elmelia.ads.lw.LVDOConstants.LVDOErrorCode;
import com.elmelia.ads.lw.mraid.MVDOWebView;
import com.elmelia.ads.lw.mraid.VDOBrowserActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements VolumeChangeListener so that the content observer can push volume updates, which are
 * forwarded to Moat and AVID.
 */
@SuppressWarnings("deprecation")
public class MVDOMediaPlayer extends FrameLayout implements VolumeChangeListener, AdController {
    private static final String TAG = MVDOMediaPlayer.class.getSimpleName();
    private EMVideoView videoView;
    private TextView skipButton;
    private PriorityListener priorityListener;
    private String adUrl;
    private AdListener adRequestListener;
    private PrerollAdListener adListener;
    private MVDOVastXmlParser vastParser;
    private Activity activity;
    private Timer progressTimer;
    /**
     * Highest playback position seen by the progress timer, in milliseconds; it is only written to
     * the logs.
     */
    private int maxPosition;
    /**
     * Set by skipAd; afterwards focus changes are ignored and detach skips its teardown.
     */
    private boolean skipped = false;
    protected boolean isOnPlayAd = false;
    /**
     * wasPaused is set when focus is lost mid-ad; it gates the resume path and suppresses progress
     * trackers while paused.
     */
    private boolean wasPaused = false, impressionFired = false, startFired = false;
    private boolean firstQuartileFired = false, midpointFired = false, thirdQuartileFired = false;
    private boolean completeFired = false, clickFired = false;
    /**
     * Kept from doAfterFetchAd; when non-null it replaced the media file URL that was played.
     */
    private String adUrlOverride;
    private AdFetchTask fetchTask;
    protected String mVideoId;
    private boolean errorOccurred = false;
    /**
     * Created in prepareVideo and set to null once ended, so that completion, skip and detach end
     * it at most once between them.
     */
    private AvidManagedVideoAdSession adSession;
    private AvidVideoPlaybackListener avidPlaybackListener;
    /**
     * This MediaPlayer is handed to Moat and stopped and released on completion; it is separate
     * from the player inside videoView.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private MoatFactory moatFactory;
    private NativeVideoTracker moatTracker;
    /**
     * Moat volume, the raw level divided by 15 and rounded to one decimal place; it stays 0.0
     * until onPrepared or onVolumeChange sets it.
     */
    private double volume;
    private String slotId;
    private VolumeContentObserver volumeObserver;

    public MVDOMediaPlayer(Activity context, String slotId) {
        // The view is built on the application context, while the Activity is kept for starting
        // activities and posting to the UI thread.
        super(context.getApplicationContext());
        setupLayout();
        this.activity = context;
        this.slotId = slotId;
        // One MoatFactory per player; initMoatTracker uses it to create the tracker lazily.
        moatFactory = MoatFactory.create(activity);
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    /**
     * Needs vastParser to be set, since it reads the priority, click-through and skip offset from
     * it; doAfterFetchAd sets it before calling here.
     */
    private void prepareVideo(String videoUrl) {
        Log.i(TAG, "Media AD URL : " + videoUrl);
        volumeObserver = new VolumeContentObserver(activity, new Handler(), this);
        // Registered on every call. It is unregistered on pause, when the ad completes, is skipped
        // or fails, and on detach while finishing.
        activity.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
        // Same centered, full-width parameters as setupLayout uses for the player itself.
        RelativeLayout.LayoutParams playerViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoView = new EMVideoView(activity.getApplicationContext());
        videoView.setLayoutParams(playerViewParams);
        // A new AVID session is started on every call, so the ad-loaded event below goes to the
        // fresh session.
        startAvidSession();
        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdLoadedEvent();
            Log.v(TAG, "Avid recordAdLoadedEvent");
            AvidLogs.d("Avid recordAdLoadedEvent");
        }
        int priority = vastParser.getPriorityLevel();
        Log.v(TAG, "Player priorityLevel..." + priority);
        if (priorityListener != null) {
            priorityListener.onPriorityLevel(priority);
        }
        // An empty URL still gets the view and all listeners attached below, but the host is told
        // NO_FILL instead of loaded.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            videoView.setVideoPath(videoUrl);
            if (adListener != null) {
                adListener.onPrerollAdLoaded(this);
            }
        } else {
            if (adListener != null) {
                adListener.onPrerollAdFailed(this, LVDOErrorCode.NO_FILL);
            }
        }
        addView(videoView);
        videoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing unless the ad has a non-empty click-through URL.
                if (vastParser.getClickThroughUrl() != null && !vastParser.getClickThroughUrl().equals("")) {
                    // Click trackers fire once; clickFired is cleared only when window focus
                    // returns, so a click after coming back from the browser is tracked again.
                    fireClickTracking();
                    if (adListener != null) {
                        adListener.onPrerollAdClicked(MVDOMediaPlayer.this);
                    }
                    if (avidPlaybackListener != null) {
                        avidPlaybackListener.recordAdClickThruEvent();
                        avidPlaybackListener.recordAdStoppedEvent();
                        Log.v(TAG, "Avid recordAdClickThruEvent and recordAdStoppedEvent");
                        AvidLogs.d("Avid recordAdClickThruEvent and recordAdStoppedEvent");
                    }
                    // Prefers the SDK's in-app browser; if that activity can't be resolved, the
                    // URL goes to whatever app handles ACTION_VIEW.
                    try {
                        Intent showWebIntent = new Intent(activity, VDOBrowserActivity.class);
                        showWebIntent.putExtra("extra_url", vastParser.getClickThroughUrl() + "");
                        activity.startActivity(showWebIntent);
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "BrowserActivity must be define in Manifest file");
                        Uri webpage = Uri.parse(vastParser.getClickThroughUrl());
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                        activity.startActivity(myIntent);
                    }
                }
            }
        });
        videoView.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared() {
                Log.v(TAG, "setOnPreparedListener...");
                // The Moat tracker has to exist before startToPlay, because trackVideoAd only
                // registers the video when the tracker is non-null.
                initMoatTracker();
                // The skip button is created only for ads with a skip offset, and only once; it
                // stays hidden until the progress timer shows the countdown.
                if (vastParser.getSkipOffset() != null && !vastParser.getSkipOffset().equals("")) {
                    // initialization
                    if (skipButton == null) {
                        skipButton = new TextView(activity);
                        skipButton.setText("");
                        skipButton.setPadding(10, 10, 10, 10);
                        skipButton.setTextColor(Color.BLACK);
                        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        skipButton.setBackgroundColor(0x88ffffff);
                        skipButton.setVisibility(GONE);
                        LayoutParams params = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
                        skipButton.setLayoutParams(params);
                        addView(skipButton);
                        // Registering the button as a friendly obstruction keeps AVID from
                        // counting the overlay against viewability.
                        if (adSession != null) {
                            adSession.registerFriendlyObstruction(skipButton);
                        } else
                            Log.v(TAG, "Avid managed Video Ad Session is null");
                    }
                }
            }
        });

        // Teardown order: stop the timer and volume updates, report completion (Moat, VAST once,
        // host), then release the player and end the AVID session.
        videoView.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion() {
                Log.v(TAG, "Completed...");
                cancelProgressTimer();
                if (volumeObserver != null) {
                    activity.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
                }
                fireMoatComplete();
                // completeFired also stops onWindowFocusChanged from pausing or resuming a
                // finished ad.
                if (!completeFired) {
                    completeFired = true;
                    trackEvent(6, "complete");
                }
                if (skipButton != null) {
                    removeView(skipButton);
                }
                removeAllViews();
                if (adListener != null) {
                    adListener.onPrerollAdCompleted(MVDOMediaPlayer.this);
                }
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
                if (avidPlaybackListener != null) {
                    avidPlaybackListener.recordAdCompleteEvent();
                    Log.v(TAG, "Avid recordAdCompleteEvent");
                    AvidLogs.d("Avid recordAdCompleteEvent");
                }
                if (adSession != null) {
                    adSession.endSession();
                    Log.v(TAG, "Avid endSession");
                    AvidLogs.d("Avid endSession");
                    // Nulling the session means a later onDetachedFromWindow won't end it a second
                    // time.
                    adSession = null;
                }
            }
        });

        videoView.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError() {
                Log.e(TAG, "Playback failed for Ad: error..");
                cancelProgressTimer();
                if (volumeObserver != null) {
                    activity.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
                }
                // errorOccurred blocks the pause/resume handling in onWindowFocusChanged. The AVID
                // session is not ended here, so onDetachedFromWindow ends it if the activity
                // finishes.
                errorOccurred = true;
                if (avidPlaybackListener != null) {
                    avidPlaybackListener.recordAdError("Playback failed for Ad: error ");
                    Log.v(TAG, "Avid recordAdError");
                    AvidLogs.d("Avid recordAdError");
                }
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                removeAllViews();
                if (adListener != null) {
                    adListener.onPrerollAdFailed(MVDOMediaPlayer.this, LVDOErrorCode.INTERNAL_ERROR);
                }
                return true;
            }
        });
    }

    /**
     * Runs from the skip button's click listener, which the progress timer installs once the skip
     * offset is reached.
     */
    private void skipAd() {
        skipped = true;
        // Both the close and the skip VAST events are sent, in that order.
        trackEvent(12, "close");
        trackEvent(13, "skip");
        if (volumeObserver != null) {
            activity.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
        }

        if (moatTracker != null) {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_SKIPPED, volume, moatTracker);
            dispatchMoatEvent(MoatAdEventType.AD_EVT_STOPPED, volume, moatTracker);
        }
        if (skipButton != null) {
            removeView(skipButton);
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        removeAllViews();
        // The host gets the same completion callback as for a finished ad; skipping is only
        // visible to it through the trackers.
        if (adListener != null) {
            adListener.onPrerollAdCompleted(MVDOMediaPlayer.this);
        }
        if (avidPlaybackListener != null) {
            avidPlaybackListener.recordAdSkippedEvent();
            Log.v(TAG, "Avid recordAdSkippedEvent");
            AvidLogs.d("Avid recordAdSkippedEvent");
            avidPlaybackListener.recordAdStoppedEvent();
            Log.v(TAG, "Avid recordAdStoppedEvent");
            AvidLogs.d("Avid recordAdStoppedEvent");
            // Clearing the listener and session makes later AVID calls no-ops and keeps detach
            // from recording a stop again.
            avidPlaybackListener = null;
        }
        if (adSession != null) {
            adSession.endSession();
            Log.v(TAG, "Avid endSession");
            AvidLogs.d("Avid endSession");
            adSession = null;
        }
    }

    /**
     * duration is in whole seconds. A value of 0 (duration not yet known) starts no timer and
     * sends no start event, and an existing timer is never replaced.
     */
    private void startProgressTimer(final int duration) {
        final int myDuration = videoView.getDuration() / 1000;
        // The skip offset is converted against the video's own duration, which the parser needs to
        // resolve an offset given relative to that duration.
        final int skipSeconds = vastParser.convertProgressOffsetToSeconds(myDuration, vastParser.getSkipOffset());

        if (duration > 0 && progressTimer == null) {
            if (!startFired) {
                startFired = true;
                trackEvent(2, "start");
            }
            progressTimer = new Timer();
            // The task runs on the Timer's background thread every second, starting one second in;
            // any view changes are posted to the UI thread.
            progressTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    try {
                        final int currentPosition = videoView.getCurrentPosition();
                        // Whole seconds, truncated: a position of 4999 ms counts as second 4.
                        final int seconds = currentPosition / 1000;
                        if (currentPosition > maxPosition) {
                            maxPosition = currentPosition;
                        }
                        // Check if it is skippable
                        if (seconds < skipSeconds) {
                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    skipButton.setText("Skip Ad in " + (skipSeconds - seconds) + " Sec");
                                    skipButton.setVisibility(View.VISIBLE);
                                }
                            });
                        } else if (seconds >= skipSeconds) {
                            if (skipButton != null) {
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        skipButton.setText("Skip");
                                        skipButton.setVisibility(View.VISIBLE);
                                        skipButton.setOnClickListener(new OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                skipAd();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                        // Quartile and progress tracking is posted to the UI thread with its own
                        // catch, so a tracker failure there doesn't reach this timer thread.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    trackQuartiles(seconds, duration);
                                } catch (Exception e) {
                                    Log.e(TAG, "Exception executeQuartileTracker : " + e.getMessage());
                                }
                            }
                        });
                        // For a 30-second ad the timer cancels itself once second 29 is reached,
                        // so completion never sees a running timer.
                        if (seconds >= duration - 1) {
                            cancelProgressTimer();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Exception : " + e.getMessage());
                    }
                }
            }, 1000, 1000);
        }
    }

    /**
     * Compares whole seconds against integer fractions of the duration. For 30 seconds the first
     * quartile fires at 7, the midpoint at 15 and the third quartile at 22. Each one fires once,
     * and ticks that skip past a threshold still fire it late.
     */
    private void trackQuartiles(int currentTime, int duration) {
        if (currentTime >= (duration / 4) && !firstQuartileFired) {
            Log.d(TAG, "executeQuartileTracker start first q");
            firstQuartileFired = true;
            trackEvent(3, "First Quartile");
            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoFirstQuartileEvent();
                Log.v(TAG, "Avid recordAdVideoFirstQuartileEvent");
                AvidLogs.d("Avid recordAdVideoFirstQuartileEvent");
            }
        }
        if (currentTime >= (duration / 2) && !midpointFired) {
            Log.d(TAG, "executeQuartileTracker start midpoint");
            midpointFired = true;
            trackEvent(4, "mid point");
            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoMidpointEvent();
                Log.v(TAG, "Avid recordAdVideoMidpointEvent");
                AvidLogs.d("Avid recordAdVideoMidpointEvent");
            }
        }
        // duration * 3 is computed before dividing, so for 30 seconds the threshold is 90 / 4 = 22
        // rather than 0.
        if (currentTime >= (duration * 3 / 4) && !thirdQuartileFired) {
            Log.d(TAG, "executeQuartileTracker start third q");
            thirdQuartileFired = true;
            trackEvent(5, "Third Quartile");
            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoThirdQuartileEvent();
                Log.v(TAG, "Avid recordAdVideoThirdQuartileEvent");
                AvidLogs.d("Avid recordAdVideoThirdQuartileEvent");
            }
        }
        // fuel the custom progress tracker
        trackProgress(currentTime, duration);
    }

    /**
     * When the VAST response carries a non-empty BlueKai tag, it is loaded as HTML into a web view
     * that is created but never added to this layout.
     */
    private void loadBluekaiTag() {
        if (vastParser != null) {
            String bluekaiTag = vastParser.getBluekaiTag();
            if (bluekaiTag != null && !bluekaiTag.trim().equals("")) {
                MVDOWebView webView = new MVDOWebView(activity);
                webView.loadDataWithBaseURL(null, bluekaiTag, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public boolean isReady() {

        return false;
    }

    /**
     * Ignores the request argument and fetches from the URL given earlier through setAdUrl.
     */
    public void loadAd(LVDOAdRequest adRequest) {
        Log.d(TAG, "Ad Fetch Url : " + this.adUrl);
        fetchAd(this.adUrl);
    }

    @Override
    public void loadAd(LVDOAdRequest adRequest, String adUrl, LVDOAdSize size, Activity context, boolean interceptAdUrl) {
    }

    /**
     * fetchTask is kept because doAfterFetchAd asks it whether the fetch was secure.
     */
    private void fetchAd(String fetchUrl) {
        fetchTask = new AdFetchTask(activity, this, adRequestListener);
        fetchTask.execute(fetchUrl);
    }

    /**
     * The two setAdListener overloads fill different fields: AdListener goes to the fetch task,
     * and PrerollAdListener receives every preroll callback here.
     */
    public void setAdListener(AdListener adRequestListener) {
        this.adRequestListener = adRequestListener;
    }

    public void setAdListener(PrerollAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Setup layout of ad controller
     */
    private void setupLayout() {
        RelativeLayout.LayoutParams adLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.setLayoutParams(adLayout);
    }

    /**
     * fetchAd must have run first, because the failure branch reads fetchTask.
     */
    public void doAfterFetchAd(MVDOVastXmlParser result, String urlOverride) {
        vastParser = result;
        adUrlOverride = urlOverride;
        LVDOAdUtil.log(TAG, "mVastXmlParser: " + vastParser);
        // A missing parser or a blank media file URL fails the ad. A secure fetch is reported as
        // INTERNAL_ERROR, and otherwise it is reported as SECURITY_ERROR.
        if (vastParser == null || result.getMediaFileUrl() == null || result.getMediaFileUrl().trim().equals("")) {
            LVDOErrorCode errorCode;
            if (fetchTask.isSecure()) {
                Log.e(TAG, "11 Invalid media file");
                errorCode = LVDOErrorCode.INTERNAL_ERROR;
            } else {
                Log.e(TAG, "Vast ad is not secure please check response");
                errorCode = LVDOErrorCode.SECURITY_ERROR;
            }
            if (adListener != null) {
                adListener.onPrerollAdFailed(MVDOMediaPlayer.this, errorCode);
            }
        } else {
            LVDOAdUtil.log(TAG, "URL for media file: " + result.getMediaFileUrl());
            loadBluekaiTag();
            // A non-null override wins even if it is empty; prepareVideo then reports NO_FILL.
            String videoUrl = urlOverride == null ? result.getMediaFileUrl() : urlOverride;
            prepareVideo(videoUrl); // Check videoUrl inside
            LVDOAdUtil.log(TAG, "result.getTemplatesData(): " + result.getTemplatesData());
        }
    }

    /**
     * Starts a managed AVID video session on the Activity, registers this layout as the ad view
     * and caches the session's playback listener for all later events.
     */
    private void startAvidSession() {
        final String partnerVersion = "2.4";
        ExternalAvidAdSessionContext avidContext = new ExternalAvidAdSessionContext(partnerVersion);
        adSession = AvidAdSessionManager.startAvidManagedVideoAdSession(activity, avidContext);
        adSession.registerAdView(this, activity);
        avidPlaybackListener = adSession.getAvidVideoPlaybackListener();
        Log.v(TAG, "Avid Video session is registered with id..." + adSession.getAvidAdSessionId());
        AvidLogs.d("Avid Video session is registered with id..." + adSession.getAvidAdSessionId());
    }

    @Override
    public void unregisterAvidAd() {
    }

    /**
     * Does nothing if prepareVideo hasn't built the view yet.
     */
    public void startToPlay() {
        if (videoView != null) {
            Log.v("prefetch_preroll", "Chocolate Ad Started...");
            videoView.start();
            if (skipButton != null) {
                // Keeps the skip button above the video view, which was added after it.
                skipButton.bringToFront();
            }
            trackVideoAd(mediaPlayer);
            // If the duration is still unknown at this point, startProgressTimer starts no timer
            // and no start or quartile events are sent.
            startProgressTimer(videoView.getDuration() / 1000);
            fireImpression();
            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdVideoStartEvent();
                avidPlaybackListener.recordAdStartedEvent();
                Log.v(TAG, "Avid recordAdVideoStartEvent");
                AvidLogs.d("Avid recordAdVideoStartEvent");
            }
            if (adListener != null) {
                adListener.onPrerollAdShown(MVDOMediaPlayer.this);
            }
        }
    }

    public void setPriorityListener(PriorityListener priorityListener) {
        this.priorityListener = priorityListener;
    }

    /**
     * Needs both the listener and the session, so volume events stop once the session ends at
     * completion, skip or detach.
     */
    private void notifyVolumeChange(int volume) {
        if (avidPlaybackListener != null && adSession != null) {
            avidPlaybackListener.recordAdVolumeChangeEvent(volume);
            Log.v(TAG, "Avid recordAdVolumeChangeEvent with keycode..." + volume);
            AvidLogs.d("Avid recordAdVolumeChangeEvent with keycode..." + volume);
        }
    }

    /**
     * Pause track when window focus lost and resume track when window focus
     * receive
     */
    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        super.onWindowFocusChanged(isFocused);
        // Once skipped, focus changes are only logged; clickFired is still reset below.
        if (!skipped) {
            if (isFocused) {
                // Resumes only a pause that this method caused, and never after completion or an
                // error.
                if (videoView != null && wasPaused && !completeFired && !errorOccurred) {
                    LVDOAdUtil.log(TAG, "Resume stopPosition : " + maxPosition);
                    wasPaused = false;
                    if (!videoView.isPlaying()) {
                        videoView.start();
                        videoView.requestFocus();
                    }
                    if (avidPlaybackListener != null) {
                        avidPlaybackListener.recordAdPlayingEvent();
                        Log.v(TAG, "Avid recordAdPlayingEvent");
                        AvidLogs.d("Avid recordAdPlayingEvent");
                    }
                    if (volumeObserver != null) {
                        // Re-registers the observer that was removed on focus loss, so volume
                        // changes are tracked again while playing.
                        activity.getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
                    }
                    // The resume tracker is sent off the UI thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            trackEvent(10, "resume");
                        }
                    }).start();
                }
            } else {
                // Focus loss pauses playback, sends the pause tracker, records the AVID pause and
                // stops volume observation until focus returns.
                if (videoView != null && !completeFired && !errorOccurred) {
                    LVDOAdUtil.log(TAG, "Pause stopPosition : " + maxPosition);
                    wasPaused = true;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            trackEvent(9, "pause");
                        }
                    }).start();
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                    if (avidPlaybackListener != null) {
                        avidPlaybackListener.recordAdPausedEvent();
                        Log.v(TAG, "Avid recordAdPausedEvent");
                        AvidLogs.d("Avid recordAdPausedEvent");
                    }
                    if (volumeObserver != null) {
                        activity.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
                    }
                }
            }
        } else {
            Log.v(TAG, "Video has been skipped...");
        }
        // Leaving for the click-through browser loses focus, so regaining it re-arms click
        // tracking.
        if (isFocused) {
            clickFired = false;
        }
    }

    /**
     * Close controller when Ad Controller is detach from window
     */
    @Override
    protected void onDetachedFromWindow() {
        Log.v(TAG, "Video AD onDetachedFromWindow...");
        // The timer is cancelled on every detach, even if the activity isn't finishing.
        cancelProgressTimer();
        if (activity.isFinishing()) {
            // Ads that were skipped or completed have already torn themselves down; this branch
            // covers an ad that is still playing or has failed.
            if (!skipped && !completeFired) {

                if (avidPlaybackListener != null) {
                    avidPlaybackListener.recordAdStoppedEvent();
                    Log.v(TAG, "Avid recordAdStoppedEvent");
                    AvidLogs.d("Avid recordAdStoppedEvent");
                    avidPlaybackListener = null;
                }
                if (adSession != null) {
                    adSession.endSession();
                    Log.v(TAG, "Avid end session");
                    AvidLogs.d("Avid end session");
                    adSession = null;
                }
                if (volumeObserver != null) {
                    activity.getApplicationContext().getContentResolver().unregisterContentObserver(volumeObserver);
                }
                if (videoView != null) {
                    videoView.stopPlayback();
                }
            }
        }
        super.onDetachedFromWindow();
    }

    /**
     * Safe to call repeatedly: the null check and nulling let completion, error, skip, detach and
     * the timer's own last tick all call it.
     */
    private void cancelProgressTimer() {
        try {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * These interfaces are declared here for other classes; nothing in this player calls them.
     */
    public interface AutoCloseAdListener {
        public void onAutoCloseAd(boolean autoCloseAd);
    }

    public interface PlayAdListener {
        public void onPlayAd(String url, String videoId);
    }

    public interface SkipListener {
        public void onSkipAd();
    }

    public interface WrapperClickListener {
        public void onWrapperClick();
    }

    public interface CloseAdListener {
        public void onCloseAd();
    }

    private void fireImpression() {
        LVDOAdUtil.log(TAG, "Start calling impression tracker");
        // The flag is set before the parser check, so even a call with no parser uses up the one
        // impression.
        if (!impressionFired) {
            impressionFired = true;
            if (vastParser == null) {
                return;
            }
            if (avidPlaybackListener != null) {
                avidPlaybackListener.recordAdImpressionEvent();
                Log.v(TAG, "Avid recordAdImpressionEvent");
                AvidLogs.d("Avid recordAdImpressionEvent");
            }
            List<String> impList = vastParser.getImpressionTrackerUrl();
            if (impList != null) {
                LVDOAdUtil.log(TAG, "list size: " + impList.size());
                final String[] impUrls = new String[impList.size()];
                impList.toArray(impUrls);
                for (int i = 0; i < impUrls.length; i++) {
                    final int index = i;
                    // Each impression URL gets its own thread and GET request, so one slow URL
                    // doesn't hold up the others.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            HttpRequester.sendRequest(impUrls[index], HttpMethodHolder.Method.GET, null);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Fires a progress tracker (event 14) only when this tick's whole second equals the tracker's
     * offset converted to seconds, and not while the ad is paused. If a tick lands late and skips
     * that second, that tracker is not sent.
     */
    private void trackProgress(int position, int duration) {
        if (vastParser != null && !wasPaused) {
            for (MVDOVastXmlParser.Tracking tracking : vastParser.getTrackings()) {
                if (tracking.getEvent() == 14) {
                    if (position == (vastParser.convertProgressOffsetToSeconds(duration, tracking.getOffset()))) {
                        LVDOAdUtil.log(TAG, "Progress Tracker : " + tracking.getUrl());
                        new TrackingSender(activity).sendTracker(tracking.getUrl());
                    }
                }
            }
        }
    }

    /**
     * Sends every URL that the parser has for this event code. In play-ad mode, only the first URL
     * is rewritten with mVideoId.
     */
    private void trackEvent(int event, String trackerName) {
        LVDOAdUtil.log(TAG, "Start Calling Event Tracker = = = " + trackerName);
        if (vastParser != null) {
            List<String> eventList = vastParser.getTrackingByType(event);
            String[] trackerUrlAsArray = new String[eventList.size()];
            eventList.toArray(trackerUrlAsArray);
            TrackingSender eventTracker = new TrackingSender(activity);
            if (isOnPlayAd && trackerUrlAsArray.length > 0) {
                trackerUrlAsArray[0] = buildTrackerUrl(trackerUrlAsArray[0], mVideoId);
            }
            eventTracker.sendTrackers(trackerUrlAsArray);
        }
    }

    /**
     * Rebuilds the URL from its slash-separated segments and puts id in place of the segment at
     * index 7. For segments s0 through s8 the result is s0/s1/.../s6/id/s8. With fewer than eight
     * segments, the id is never inserted. Because split drops trailing empty segments, a trailing
     * slash is lost. A null URL gives null.
     */
    private String buildTrackerUrl(String trackerUrl, String id) {
        LVDOAdUtil.log(TAG, "Id for new Tracker url: " + id);
        if (trackerUrl != null) {
            String[] url = trackerUrl.split("/");
            String urlToReturn = "";
            for (int i = 0; i < url.length; i++) {
                if (i == 7) {
                    urlToReturn += "/" + id;
                } else if (i != 0) {
                    urlToReturn += "/" + url[i];
                } else {
                    urlToReturn = url[i];
                }

            }
            LVDOAdUtil.log(TAG, "new Tracker url: " + urlToReturn);
            return urlToReturn;
        }
        return null;
    }

    private void fireClickTracking() {
        if (!clickFired) {
            // Like the impression, the flag is set before the parser check.
            clickFired = true;
            LVDOAdUtil.log(TAG, "Start calling click tracker");
            if (vastParser == null) {
                return;
            }
            List<String> clickList = vastParser.getClickTrackingUrl();
            String[] clickUrls = new String[clickList.size()];
            clickList.toArray(clickUrls);
            new TrackingSender(activity).sendTrackers(clickUrls);
        }
    }

    /**
     * Plain start and pause wrappers. Unlike onWindowFocusChanged, they don't touch wasPaused or
     * send any trackers.
     */
    public void start() {
        if (videoView != null) {
            videoView.start();
        }
    }

    public void pause() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        }
    }

    // Moat Changes :BEGIN
    private HashMap<String, String> buildMoatParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (vastParser != null) {
            map.put("level1", vastParser.getAdvertiserTag());
            map.put("level2", vastParser.getCampaignTag());
            map.put("level3", vastParser.getLineItemTag());
            map.put("level4", vastParser.getCreativeTag());
            map.put("slicer1", vastParser.getSiteAppTag());
            map.put("slicer2", vastParser.getPlacementTag());
        }
        return map;
    }

    private void initMoatTracker() {
        // The tracker is created only when the VAST Moat flag equals "On" (any case) and none
        // exists yet.
        if (moatTracker == null && vastParser != null && vastParser.getMoatOnOff() != null && vastParser.getMoatOnOff().equalsIgnoreCase("On")) {
            moatTracker = moatFactory.createNativeVideoTracker(vastParser.getMoatPartnerCodeTag());
        }
    }

    private void fireMoatComplete() {
        if (moatTracker != null) {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_COMPLETE, volume, moatTracker);
        }
    }

    /**
     * Uses the video view's current position in milliseconds, or Moat's unavailable-time marker
     * when there is no view.
     */
    private void dispatchMoatEvent(MoatAdEventType adEventType, double volume, NativeVideoTracker nvt) {
        int pos = MoatAdEvent.TIME_UNAVAILABLE;
        if (videoView != null) {
            pos = videoView.getCurrentPosition();
            Log.v(TAG, "Position of player..." + pos);
        }
        Log.v("Moat Trackers", "moatAdEventType..." + adEventType + "...Moat volume..." + volume);
        nvt.dispatchEvent(new MoatAdEvent(adEventType, pos, volume));

    }

    /**
     * Called from startToPlay; it registers nothing unless onPrepared has already created the
     * tracker.
     */
    private void trackVideoAd(MediaPlayer mediaPlayer) {
        if (moatTracker != null) {
            HashMap<String, String> videoMetaData = buildMoatParams();
            moatTracker.trackVideoAd(videoMetaData, mediaPlayer, videoView);
        }
    }

    @Override
    public void onVolumeChange(int volumeLevel) {
        // The level is scaled and rounded, so for example 7 becomes 7 / 15 = 0.4666…, rounded to
        // 0.5. AVID gets the raw level instead.
        volume = roundVolume(volumeLevel / (float) 15);
        Log.v(TAG, "moat volume on change..." + volume);
        if (moatTracker != null) {
            dispatchMoatEvent(MoatAdEventType.AD_EVT_VOLUME_CHANGE, volume, moatTracker);
        }
        Log.v(TAG, "avid volume..." + volumeLevel);
        notifyVolumeChange(volumeLevel);
    }

    @Override
    public void onPrepared(int maxVolume) {
        // Sets the starting Moat volume from the level reported when the observer is prepared,
        // scaled the same way as in onVolumeChange.
        volume = roundVolume(maxVolume / (float) 15);
        Log.v(TAG, "Moat volume on Preapred..." + volume);
    }

    /**
     * Rounds half up to one decimal through BigDecimal, so 0.45 becomes 0.5 and 0.44 becomes 0.4.
     */
    private double roundVolume(double val) {
        BigDecimal bd = new BigDecimal(val);
        bd = bd.setScale(1, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
    // Moat Changes :END
}
