/*
 * Plays a native ad's video inside a FrameLayout, with a still-frame or image fallback, a mute
 * button and a replay overlay. Callers set the SDK, ad, shared ApplovinCustomViewState and UI
 * Handler, then call setUpView. Window focus, scrolling inside a ScrollView or ListView, and
 * configuration changes decide whether more than half of the view is shown. Those checks drive
 * onViewActivated and onViewDeactivated, which post to the handler. Activation builds a
 * TextureView and a MediaPlayer and starts playback once the player is prepared. Deactivation
 * pauses, saves the position in the shared state and tears the player down, while completion near
 * the end switches to the replay overlay.
 */
package com.elmelia.ads.lw;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.elmelia.ads.R;
import com.elmelia.ads.lw.mraid.MraidUtility;

import java.io.IOException;

/**
 * Registers itself as the TextureView's surface listener, so onSurfaceTextureAvailable is where
 * the MediaPlayer gets built for each new video view.
 */
public class ApplovinNativeMediaView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private AppLovinSdk sdk;
    private VideoAspectRatioView videoView;
    private ImageView fallbackImage;

    private AppLovinNativeAd ad;
    private Activity activity;



    private ImageView muteButton;

    private ApplovinCustomViewState customViewState;
    private ApplovinCustomViewReplayOverlay replayOverlay;

    private View containerView;
    private View adView;

    /**
     * Set by createVideo so that repeated activations build one video view. Cleared by the
     * teardown in onViewDeactivated so the next activation builds a fresh one.
     */
    private boolean videoCreated;
    /**
     * Read in onPrepared: a player with no saved position starts by itself only when this is set
     * and the replay overlay is hidden.
     */
    private boolean autoplayPending;
    /**
     * Becomes true in onPrepared. autoplayVideo and togglePlayback check it so that start is
     * called only on a player that has finished preparing.
     */
    private boolean videoPrepared;
    private MediaPlayer mediaPlayer;

    private boolean overlayInitialized;

    /**
     * Last result of the more-than-50%-visible test, so updateVisibility reacts only when the
     * result flips.
     */
    private boolean viewAboveThreshold;
    /**
     * Kept so the listener can be taken off the parent's ViewTreeObserver before a new one
     * replaces it on the next layout pass.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /**
     * Must be set before any activation, deactivation or mute fade, because those all post their
     * work to it.
     */
    private Handler uiHandler;

    public ApplovinNativeMediaView(Context context) {
        super(context);
    }

    public ApplovinNativeMediaView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ApplovinNativeMediaView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ApplovinNativeMediaView(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public AppLovinSdk getSdk() {
        return sdk;
    }

    public void setSdk(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public AppLovinNativeAd getAd() {
        return ad;
    }

    public void setAd(AppLovinNativeAd ad) {
        this.ad = ad;
    }
    public void setUiHandler(Handler handler){
        this.uiHandler = handler;
    }

    public void setCustomViewState(ApplovinCustomViewState customViewState){
        this.customViewState = customViewState;
    }

    /**
     * setAd and setCustomViewState must be called before this, because initReplayOverlay reads
     * both the ad and the state.
     */
    public void setUpView(final Activity context) {
        this.activity = context;
        // Inflating with attachToRoot true adds the layout's children to this FrameLayout and
        // returns this view. containerView is therefore this view, and the image and overlay are
        // found among its children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        containerView = inflater.inflate(R.layout.applovin_native_media_view, this, true);
        fallbackImage = (ImageView) containerView.findViewById(R.id.applovin_media_image);
        replayOverlay = (ApplovinCustomViewReplayOverlay) containerView.findViewById(R.id.applovin_media_replay_overlay);

        initReplayOverlay();
        // Each layout pass records this view as adView, which the focus and scroll checks measure,
        // and re-registers the scroll listener against the current parent.
        addOnLayoutChangeListener( new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Log.d("VideoAdView", "onLayoutChange...");
                adView = v;
                setViewListener(v);
            }
        });
        // On detach adView is recorded again, so the focus check still has a view to measure.
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Log.d("VideoAdView", "onViewAttachedFromWindow...");
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                Log.d("VideoAdView", "onViewDetachedFromWindow...");
                adView = v;
            }
        });
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d("VideoAdView", "onWindowFocusChanged..." + hasFocus + " == viewIsGreaterThan50 ..." +(adView == null ? "null" : "not null"));
        // On gaining focus, playback is activated only when the replay overlay is hidden, the view
        // is shown and more than 50% of it lies inside its parent. For example, 60% activates and
        // 50% does nothing. Losing focus, or gaining it before any layout, deactivates unless the
        // replay screen is up.
        if(hasFocus && adView != null){
            View parentView = MraidUtility.getViewParent(adView);
            if(!customViewState.isReplayOverlayVisible() && adView.isShown() && MraidUtility.getViewDisplayPercentage(adView, parentView) > 50){
                onViewActivated();
            }
        }
        else {
            if(!customViewState.isReplayOverlayVisible()){
                onViewDeactivated();
            }else {
                Log.v("VideoAdView", "View is in replay state..");
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }


    private void initReplayOverlay() {

        // Guarded so repeated calls, for example from showReplayState, build the mute button and
        // overlay listeners only once.
        if (!overlayInitialized) {
            Log.v("VideoAdView", "Replay overlay has been initialized....");
            overlayInitialized = true;
            // The getColor overload that takes a Theme exists from API 23, so older devices use
            // the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setBackgroundColor(getResources().getColor(android.R.color.black, activity.getTheme()));
            } else {
                setBackgroundColor(getResources().getColor(android.R.color.black));
            }
            // Show thumbnail
            if (ad.isVideoPrecached()) {
                showFallbackThumbnail();
            }
            AppLovinSdkUtils.safePopulateImageView(fallbackImage, Uri.parse(ad.getImageUrl()), AppLovinSdkUtils.dpToPx(activity, 350));

            // Mute setups
            int width = AppLovinSdkUtils.dpToPx(activity, 20);
            AppLovinSdkUtils.dpToPx(activity, 20);

            muteButton = new ImageView(activity);
            LayoutParams params = new LayoutParams(width, width);
            // Pinned to the bottom-start corner. The margins that place it over the letterboxed
            // video are set later in onMeasureCompleted.
            params.gravity = Gravity.BOTTOM | Gravity.START;
            muteButton.setLayoutParams(params);
            muteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleMute();
                }
            });

            // Shows the muted icon first, matching the muted default that playVideo applies when
            // no mute state was chosen.
            setAppropriateMuteImage(true);

            Log.v("VideoAdView", "Replay overlay is visible ...." + customViewState.isReplayOverlayVisible());
            // Restores overlay visibility from the shared state, so a view rebuilt after the video
            // finished still shows the replay screen.
            replayOverlay.setVisibility(customViewState.isReplayOverlayVisible() ? View.VISIBLE : View.GONE);
            replayOverlay.setReplayClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    replayVideo();
                }
            });
            replayOverlay.setClickTargetListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ad.launchClickTarget(activity);
                }
            });

            replayOverlay.initialize();
        }
    }

    void showFallbackThumbnail() {
        // Grabs a frame at least 200 ms into the video. A saved position of 0 gives 200 ms and
        // 5000 gives 5000 ms. A null frame leaves the current image in place.
        Bitmap frame = extractFrame(Math.max(200, customViewState.getLastPosition()));
        if (frame != null) {
            fallbackImage.setImageBitmap(frame);
            Log.v("VideoAdView", "Thumbnail fallbackImage has been replaced..");
        }
    }

    public void createVideo() {
        // Without a valid video URL nothing is built and the fallback image stays.
        if (AppLovinSdkUtils.isValidString(ad.getVideoUrl())) {
            if (!videoCreated) {
                videoCreated = true;
                videoView = new VideoAspectRatioView(activity);
                videoView.setLayoutParams(LayoutUtils.createLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
                videoView.setSurfaceTextureListener(this);
                final ApplovinNativeMediaView mediaView = this;
                // The video view keeps the video's aspect ratio, so it can be smaller than this
                // view. Half the leftover space is added to the 5dp margins. For example, a
                // 400px-wide view with a 300px-wide video gives leftMargin = 5dp + 50px, keeping
                // the button in the video's corner.
                videoView.setMeasureListener(new VideoAspectRatioView.OnMeasureCompletionListener() {
                    @Override
                    public void onMeasureCompleted(int width, int height) {
                        int extraWidth = mediaView.getWidth() - width;
                        int extraHeight = mediaView.getHeight() - height;
                        LayoutParams muteParams = (LayoutParams) muteButton.getLayoutParams();
                        int margin = AppLovinSdkUtils.dpToPx(activity, (5));
                        muteParams.leftMargin = margin + extraWidth / 2;
                        muteParams.bottomMargin = margin + extraHeight / 2;

                    }
                });
                videoView.setVisibility(VISIBLE);
                muteButton.setVisibility(VISIBLE);
                addView(videoView);
                bringChildToFront(videoView);
                // A view that still has a parent cannot be added again, so the mute button's
                // current parent is emptied before it is added here.
                ViewGroup muteButtonParent = (ViewGroup) muteButton.getParent();
                if (muteButtonParent != null) {
                    muteButtonParent.removeAllViews();
                }
                addView(muteButton);
                bringChildToFront(muteButton);
                invalidate();
                requestLayout();
                Log.v("VideoAdView", "textureView is Available ..." + videoView.isAvailable());
                // A surface that already exists produces no availability callback, so the handler
                // is called directly to still build the player.
                if (videoView.isAvailable()) {
                    onSurfaceTextureAvailable(videoView.getSurfaceTexture(), videoView.getWidth(), videoView.getHeight());
                }
            }
        }

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.v("VideoAdView", "onSurfaceTextureAvailable...");

        // A player is built only when none exists. The teardown in onViewDeactivated clears the
        // field so a later surface builds a new one.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                Surface surface = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surface);
                Log.v("VideoAdView", "Ad VideoUrl .." + ad.getVideoUrl());
                mediaPlayer.setDataSource(activity, Uri.parse(ad.getVideoUrl()));
                // Preparation runs in the background. Seeking and starting happen in onPrepared,
                // not here.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        try {
                            // Video has finished being preloaded
                            videoPrepared = true;

                            // Size the video, but don't set anything else
                            int originalWidth = mp.getVideoWidth();
                            int originalHeight = mp.getVideoHeight();
                            videoView.setVideoSize(originalWidth, originalHeight);
                            int lastPos = customViewState.getLastPosition();
                            Log.v("VideoAdView", "On prepared last position of video..." + lastPos);

                            // A saved position takes priority and resumes playback from there
                            // whether or not autoplay is pending. With no saved position, playback
                            // starts only if autoplay was requested and the replay overlay is
                            // hidden.
                            if (lastPos > 0) {
                                // Continue from the saved position
                                mp.seekTo(lastPos);
                                playVideo(mp);
                            } else if (autoplayPending && !customViewState.isReplayOverlayVisible()) {
                                playVideo(mp);
                            }
                        } catch (Exception e) {
                            // Failures here are logged, so the prepared callback does not throw.
                            sdk.getLogger().e("VideoAdView", "Unable to perform post-preparation setup", e);
                        }
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // For example, stopping at 9850 ms of 10000 gives ceil(98.5) = 99.
                        int pct = getPercentPlayed(mp);

                        sdk.getLogger().d("VideoAdView", "OnCompletion invoked at " + pct);

                        // A zero reading at completion counts as fully played
                        if (pct == 0) {
                            // So a completion reporting position 0 goes to the replay screen.
                            pct = 100;
                        }

                        // At 98% or more the shared state is marked complete and the replay
                        // overlay appears. Below that, for example 90%, only the end postback with
                        // 90 is sent.
                        if (pct >= 98) {
                            // If we're near the end, we should set replay mode.
                            setBackgroundColor(getResources().getColor(android.R.color.black));
                            customViewState.setVideoCompleted(true);
                            showReplayState();

                        }

                        dispatchVideoEnd(pct);
                        // Fades the mute button out over 500 ms and hides it when the fade ends.
                        AlphaAnimation toInvisible = new AlphaAnimation(1f, 0f);
                        toInvisible.setDuration(500);
                        toInvisible.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                muteButton.setVisibility(INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        muteButton.startAnimation(toInvisible);

                        videoCreated = true;
                    }
                });

                mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                        sdk.getLogger().w("VideoAdView", "MediaPlayer error: (" + what + ", " + extra + ")");

                        // Returning true tells MediaPlayer the error was handled, so the
                        // completion listener is not invoked for it.
                        return true;
                    }
                });
            } catch (Exception e) {
                sdk.getLogger().e("VideoAdView", "Unable to build media player.", e);
            }
        } else {
            Log.v("VideoAdView", "onSurfaceTextureAvailable Media player is null...");
        }
    }

    /**
     * Sends the end postback only after a start postback went out. The first-play flag is passed
     * into the URL and then cleared, so later ends report a repeat play.
     */
    private void dispatchVideoEnd(int percentViewed) {
        if (customViewState.isVideoStartTracked()) {
            sdk.getPostbackService().dispatchPostbackAsync(ad.getVideoEndTrackingUrl(percentViewed, customViewState.isFirstPlay()), null);
            customViewState.setFirstPlay(false);
        }
    }

    /**
     * Hides the replay overlay in both the view and the shared state before a rebuilt video is
     * started.
     */
    private void resetPlaybackState() {
        setBackgroundColor(getResources().getColor(android.R.color.black));
        replayOverlay.setVisibility(GONE);
        customViewState.setReplayOverlayVisible(false);
    }

    /**
     * Hides the replay overlay, applies the stored mute state without a fade and starts the
     * player. It sends the start postback once per shared state, fades the mute button in and
     * cross-fades the fallback image out while the video fades in.
     */
    public void playVideo(MediaPlayer mediaPlayer) {

        setBackgroundColor(getResources().getColor(android.R.color.black));
        replayOverlay.setVisibility(GONE);
        customViewState.setReplayOverlayVisible(false);
        // A null argument falls back to this view's own player.
        if(mediaPlayer==null) mediaPlayer = this.mediaPlayer;
        sdk.getLogger().d("VideoAdView", "Video play requested...");
        if (AppLovinSdkUtils.isValidString(ad.getVideoUrl())) {
            if (customViewState.getMuteState().equals(ApplovinCustomViewState.MuteState.UNSPECIFIED)) {
                // We've never explicitly set the mute state, so default to muted
                setMuteState(ApplovinCustomViewState.MuteState.MUTED, false);
            } else {
                // We've specifically set a mute state already, so use that
                setMuteState(customViewState.getMuteState(), false);
            }

            mediaPlayer.start();

            // The flag lives in the shared state, so the start is reported once even across
            // rebuilt players.
            if (!customViewState.isVideoStartTracked()) {
                customViewState.setVideoStartTracked(true);
                sdk.getPostbackService().dispatchPostbackAsync(ad.getVideoStartTrackingUrl(), null);
            }
            AlphaAnimation transformable = new AlphaAnimation(0f, 1f);
            transformable.setDuration(500);
            transformable.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    muteButton.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            muteButton.startAnimation(transformable);

            // The image fades out over 750 ms and then becomes INVISIBLE. The video fades in over
            // 500 ms, so the two overlap.
            if (fallbackImage.getVisibility() == VISIBLE) {
                AlphaAnimation toInvisible = new AlphaAnimation(fallbackImage.getAlpha(), 0f);
                toInvisible.setDuration(750);
                toInvisible.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fallbackImage.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fallbackImage.startAnimation(toInvisible);

                AlphaAnimation toVisible = new AlphaAnimation(0f, 1f);
                toVisible.setDuration(500);
                if (videoView != null) {
                    videoView.startAnimation(toVisible);
                }
            }

        }

    }

    /**
     * Posted to uiHandler so that callbacks arriving from scroll, focus or visibility checks run
     * playback work on the handler's thread.
     */
    public void onViewActivated() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                autoplayVideo();
            }
        });
    }
    public void autoplayVideo() {
        // Play the video if it's ready, otherwise set it up for playing later
        if (AppLovinSdkUtils.isValidString(ad.getVideoUrl()) && !customViewState.isReplayOverlayVisible() && ad.isVideoPrecached()) {
            if (mediaPlayer != null && videoPrepared && !mediaPlayer.isPlaying()) {
                playVideo(mediaPlayer);
            } else {
                // We are not ready to play, set up the videos for playing later
                autoplayPending = true;

                createVideo();
            }
        }
    }

    /**
     * Pauses and saves the position, refreshes the thumbnail at that position, fades the image
     * back in and, when a video view exists, releases the player and removes the video view and
     * mute button.
     */
    public void onViewDeactivated() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    if(mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        // The saved position lets onPrepared of the next player seek back here.
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        customViewState.setLastPosition(currentPosition);
                        Log.v("VideoAdView", "On View deactivated Media player has been paused at position.." + currentPosition);
                        int pct = getPercentPlayed(mediaPlayer);
                        Log.v("VideoAdView", "On View deactivated percent video viewed..." + pct);

                        // Pausing past 98% counts as finished and sends the end postback. For
                        // example, 99% sends it and 98% does not.
                        if(pct > 98) {
                            dispatchVideoEnd(pct);
                        }
                    }
                }

                // Runs after the position is saved, so the thumbnail shows the frame where
                // playback stopped.
                showFallbackThumbnail();

                if (videoView != null) {
                    AlphaAnimation toVisible = new AlphaAnimation(fallbackImage.getAlpha(), 1f);
                    toVisible.setDuration(500);
                    fallbackImage.setVisibility(VISIBLE);
                    fallbackImage.startAnimation(toVisible);

                    AlphaAnimation toInvisible = new AlphaAnimation(videoView.getAlpha(), 0f);
                    toInvisible.setDuration(500);
                    toInvisible.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    // Tears down the player, the video view and the mute button; the thumbnail and
                    // replay overlay stay. Clearing videoCreated and videoPrepared lets the next
                    // activation rebuild the video view and player from scratch.
                    if(mediaPlayer != null){
                        if(mediaPlayer.isPlaying())
                            mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                    mediaPlayer = null;
                    videoPrepared = false;
                    videoCreated = false;
                    removeView(videoView);
                    removeView(muteButton);
                }
            }
        });
    }

    /**
     * Pauses a playing player and resumes a prepared, paused one. When no prepared player exists
     * yet, it marks autoplay pending so onPrepared starts playback with no saved position.
     */
    public void togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                return;
            } else {
                if (videoPrepared) {

                    playVideo(mediaPlayer);
                }
            }
        }

        // We are not ready to play, set up the videos for playing later
        if (!videoPrepared) {
            autoplayPending = true;
        }
    }

    /**
     * Resets the saved position to 0 so the next prepared player does not seek. The overlay is
     * re-added as this view's top child, faded in over 500 ms, and the video view is hidden
     * beneath it.
     */
    private void showReplayState() {
        // Reset video position and show replay overlay
        customViewState.setLastPosition(0);
        customViewState.setReplayOverlayVisible(true);
        if(!overlayInitialized) {
            initReplayOverlay();
        }

        AlphaAnimation transformable = new AlphaAnimation(0f, 1f);
        transformable.setDuration(500);
        replayOverlay.setVisibility(VISIBLE);
        // The overlay is detached from whatever parent holds it and added straight to this view,
        // where bringToFront can raise it above the video and mute button.
        ViewGroup overlayParent = (ViewGroup) replayOverlay.getParent();
        if (overlayParent != null) {
            overlayParent.removeView(replayOverlay);
        }
        addView(replayOverlay);
        replayOverlay.invalidate();
        replayOverlay.requestFocus();
        replayOverlay.bringToFront();
        replayOverlay.startAnimation(transformable);

        if (videoView != null) {
            videoView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Hides the overlay and clears its flag before playing, so the visibility checks no longer
     * treat the view as in replay state.
     */
    private void replayVideo() {

        replayOverlay.setVisibility(INVISIBLE);
        customViewState.setReplayOverlayVisible(false);

        Log.v("VideoAdView", "videoCreated..." + videoCreated);
        // With the video view still present the existing player is started again. Starting a
        // MediaPlayer that has completed plays from the beginning. Otherwise everything is rebuilt
        // with autoplay pending so onPrepared starts it.
        if (videoView != null && videoCreated) {
            // Show the video player
            playVideo(mediaPlayer);
            videoView.setVisibility(VISIBLE);
        } else {
            // Initialize video
            autoplayPending = true;
            resetPlaybackState();
            createVideo();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.v("VideoAdView", "onSurfaceTextureSizeChanged...");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.v("VideoAdView", "onSurfaceTextureDestroyed...");
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // Unused callback
    }

    /**
     * Called once the ad's video is cached. If the shared state allows autoplay, playback is
     * attempted now. Otherwise it is marked pending for onPrepared. A missing SDK or state only
     * skips the log or the autoplay check.
     */
    public void onVideoPrecached(final AppLovinNativeAd nativeAd) {

        if (sdk != null) {
            sdk.getLogger().d("VideoAdView", "Video precache complete.");
        }
        if (customViewState != null && customViewState.shouldAutoplay()) {
            // It's set to auto-play, start it up immediately
            autoplayVideo();
        } else {
            autoplayPending = true;
        }
    }

    /**
     * Returns a frame from the video URL at positionMs, scaled to the video view's current size.
     * Any failure is logged and returns null. The retriever is released in every case.
     */
    private Bitmap extractFrame(int positionMs) {
        if (!(ad.getVideoUrl() == null)) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {

                retriever.setDataSource(activity, Uri.parse(ad.getVideoUrl()));
                // getFrameAtTime takes microseconds, and multiplying by 1000L does the math in
                // long. For example, 200 ms becomes 200000 µs.
                Bitmap frame = retriever.getFrameAtTime(positionMs * 1000L);
                Bitmap scaledFrame = Bitmap.createScaledBitmap(frame, videoView.getWidth(), videoView.getHeight(), false);
                frame.recycle();
                return scaledFrame;
            } catch (Exception e) {
                sdk.getLogger().d("VideoAdView", "Unable to grab video frame for: " + Uri.parse(ad.getVideoUrl()));
            } finally {
                try {
                    retriever.release();
                } catch (IOException e) {
                    sdk.getLogger().d("VideoAdView", "Unable to release frame retriever: " + e);
                }
            }
        }

        return null;
    }

    /**
     * Position over duration in float, rounded up. For example, 4501 ms of 9000 ms gives
     * ceil(50.01) = 51.
     */
    private int getPercentPlayed(MediaPlayer mp) {
        float duration = mp.getDuration();
        int pos = mp.getCurrentPosition();

        return (int) Math.ceil(pos / duration * 100);
    }

    private void toggleMute() {
        // UNMUTED becomes MUTED. MUTED and UNSPECIFIED both become UNMUTED, with a fade.
        setMuteState(customViewState.getMuteState().equals(ApplovinCustomViewState.MuteState.UNMUTED) ? ApplovinCustomViewState.MuteState.MUTED : ApplovinCustomViewState.MuteState.UNMUTED, true);
    }

    /**
     * Stores the mute state in the shared state, swaps the icon and sets the player volume, either
     * at once or as a 200 ms fade.
     */
    private void setMuteState(ApplovinCustomViewState.MuteState muteState, boolean smoothlyChange) {
        customViewState.setMuteState(muteState);
        final boolean muted = muteState.equals(ApplovinCustomViewState.MuteState.MUTED);
        setAppropriateMuteImage(muted);

        if (smoothlyChange) {
            // Ten steps 20 ms apart. Muting posts volumes 1.0, 0.9 … 0.1 and then 0 at 200 ms.
            // Unmuting posts 0, 0.1 … 0.9 and then 1.0 at 200 ms. Each step checks the player when
            // it runs, so a player torn down mid-fade is skipped.
            int STEPS = 10;
            int DURATION = 200;
            int timeStep = DURATION / STEPS;
            for (int i = 0; i < STEPS; i++) {
                final float volume = muted ? (float) (STEPS - i) / STEPS : (float) i / STEPS;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaPlayer != null) {
                            mediaPlayer.setVolume(volume, volume);
                        }
                    }
                }, i * timeStep);
            }

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaPlayer != null) {
                        float finalVolume = muted ? 0.0f : 1.0f;
                        mediaPlayer.setVolume(finalVolume, finalVolume);
                    }
                }
            }, DURATION);
        } else {
            // No animation, just set the mute status
            if (mediaPlayer != null) {
                float vol = muted ? 0.0f : 1.0f;
                mediaPlayer.setVolume(vol, vol);
            }
        }
    }

    private void setAppropriateMuteImage(boolean muted) {
        int mutedId = R.drawable.applovin_card_muted;
        int unmutedId = R.drawable.applovin_card_unmuted;

        int resourceId = muted ? mutedId : unmutedId;
        // The icon follows the state: muted drawable when muted, unmuted otherwise.
        AppLovinSdkUtils.safePopulateImageView(activity, muteButton, resourceId, 50);
    }

    /**
     * Stops and releases the player and removes all children. Exceptions are logged.
     */
    public void destroy(){
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            this.removeAllViews();
        } catch (Exception e) {
            sdk.getLogger().d("VideoAdView", "Encountered exception when destroying:" + e);
        }
    }

    //check Visibility of Ad when scrolled
    public void setViewListener(View view){
        if (view != null) {
            final View parent = MraidUtility.getViewParent(view);
            if (parent instanceof ScrollView || parent instanceof ListView) {
                viewAboveThreshold = MraidUtility.getViewDisplayPercentage(view, parent) > 50;
                final boolean viewOrientationChanged = customViewState.isOrientationChanged();
                Log.v("VideoAdView", "setViewListener replay overview is visible..." +customViewState.isReplayOverlayVisible());
                Log.d("VideoAdView", "setViewListener AdsGreaterThan50 ..." + viewAboveThreshold);
                Log.d("VideoAdView", "setViewListener Orientation changed  ..." + viewOrientationChanged);
                Log.d("VideoAdView", "setViewListener View is shown  ..." + view.isShown());
                Log.v("VideoAdView", "Percent view of ad container..." + MraidUtility.getViewDisplayPercentage(view, parent));
                // After a configuration change, onConfigurationChanged has already deactivated
                // playback. Resetting the threshold to false makes updateVisibility treat a
                // still-visible ad as newly shown and activate it again.
                if (viewOrientationChanged) {
                    customViewState.setOrientationChanged(false);
                    viewAboveThreshold = false;
                    updateVisibility(parent);
                }

                // Each scroll re-checks visibility through one listener, replaced on each layout
                // pass. Exceptions are logged so a failed check does not escape the scroll callback.
                parent.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
                scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            updateVisibility(parent);
                        }catch (Exception e){
                            Log.e("VideoAdView", "Exception in Scrolling for applovin media view : " + e.getMessage());
                        }


                    }
                };
                parent.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }else{
                // Here the view counts as fully on screen, and scrolling never changes that.
                viewAboveThreshold = true;
                Log.d("VideoAdView", "setViewListener in Applovin Mediaview" + viewAboveThreshold);
            }
        }

    }
    //Check orientation is changed or not
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        Log.d("VideoAdView", "Orientation changed...");
        customViewState.setOrientationChanged(true);
        if(!customViewState.isReplayOverlayVisible())
            onViewDeactivated();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Activates or deactivates only when the more-than-50% result flips. For example, scrolling
     * from 40% to 60% activates once, further scrolls at 70% do nothing, and dropping to 50% or
     * less deactivates.
     */
    private void updateVisibility(final View parent) {
        final boolean adsGreaterThan50 = this.containerView.isShown()
                && (MraidUtility.getViewDisplayPercentage(this.adView, parent) > 50);

        if (adsGreaterThan50) {
            if (!viewAboveThreshold) {
                viewAboveThreshold = true;
                Log.d("VideoAdView", "resumeCallback is Ad Greater Than 50 === " + viewAboveThreshold);
                onViewActivated();
            }
        } else {
            if (viewAboveThreshold) {
                viewAboveThreshold = false;
                onViewDeactivated();
                Log.d("VideoAdView", "pauseCallback is Ad Greater Than 50 === " + viewAboveThreshold);
            }
        }
    }
}
