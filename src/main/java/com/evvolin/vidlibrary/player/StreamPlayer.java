package com.evvolin.vidlibrary.player;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.mediaframework.layeredvideo.LayeredVideoListeners;
import com.evvolin.vidlibrary.mediaframework.model.MediaSource;
import com.evvolin.vidlibrary.network.ApiClient;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays one stream in a container on Android's MediaPlayer, with a second MediaPlayer over it for
 * VAST ads. An ad is fetched by requestAd and played as soon as it is ready when pre-roll ads are
 * on, or later by startMidRollAds. Content is held while an ad plays and goes on when it ends; after
 * an ad error the caller decides how content goes on.
 */
public class StreamPlayer {

    private static final String TAG = StreamPlayer.class.getSimpleName();

    /**
     * States passed to onVideoStateChanged: playing after a prepare, and played to the end.
     */
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    public interface OnLiveStreamListener {
        void contentVideoSizeChanged();

        void contentPlayerStateChanged();

        void contentPlayerError();

        void liveStarted();

        void onVideoStateChanged(int currentState);

        void id3Listener(Map<String, Object> id3Data);
    }

    public interface OnAdsListener {
        void adPlayerError();

        void onAdFirstQuartile();

        void onAdLoaded();

        void onAdStart();

        void onVideoStateChanged(int currentState);

        void onAdSkipped();

        void onAdEnd();

        void onAdError();
    }

    /**
     * The content: prepare and start both play it once it is ready, unless an ad holds it.
     */
    public class ContentPlayer {

        private MediaPlayer player;
        private SurfaceHolder holder;
        private boolean prepared, playWhenReady, started;

        /**
         * Drops any earlier playback and loads the source again, so a live stream rejoins its edge.
         */
        public void prepare() {
            releasePlayer();
            playWhenReady = true;
            player = new MediaPlayer();
            player.setDisplay(holder);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    if (playWhenReady && !adHoldsContent()) {
                        play();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (liveListener != null) {
                        liveListener.onVideoStateChanged(STATE_ENDED);
                        liveListener.contentPlayerStateChanged();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "content error " + what + ", " + extra);
                    contentError();
                    return true;
                }
            });
            try {
                player.setDataSource(mediaSource.getUrl());
                player.prepareAsync();
            } catch (Exception e) {
                Log.e(TAG, "content source : " + mediaSource.getUrl(), e);
                contentError();
            }
        }

        /**
         * Plays at once when prepared, otherwise prepares first.
         */
        public void start() {
            if (player == null) {
                prepare();
            } else {
                playWhenReady = true;
                if (prepared && !adHoldsContent()) {
                    play();
                }
            }
        }

        public int getDuration() {
            return prepared ? player.getDuration() : 0;
        }

        public int getCurrentPosition() {
            return prepared ? player.getCurrentPosition() : 0;
        }

        private void play() {
            player.start();
            if (liveListener != null) {
                // The first start after a prepare reports the picture and the ready state.
                if (!started) {
                    started = true;
                    liveListener.contentVideoSizeChanged();
                    liveListener.onVideoStateChanged(STATE_READY);
                    if (mediaSource.getType() == MediaSource.SourceType.HLS) {
                        liveListener.liveStarted();
                    }
                }
                liveListener.contentPlayerStateChanged();
            }
        }

        private void pause() {
            playWhenReady = false;
            if (isPlaying()) {
                player.pause();
            }
        }

        private boolean isPlaying() {
            return prepared && player.isPlaying();
        }

        private void contentError() {
            if (liveListener != null) {
                liveListener.contentPlayerError();
            }
        }

        private void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
            prepared = false;
            started = false;
        }
    }

    public final ContentPlayer contentPlayer = new ContentPlayer();

    private final Activity activity;
    private final FrameLayout container;
    private final MediaSource mediaSource;
    private final String adTagUrl;

    private OnLiveStreamListener liveListener;
    private OnAdsListener adsListener;
    private LayeredVideoListeners.PlaybackListener playbackListener;
    private LayeredVideoListeners.FullscreenCallback fullscreenCallback;

    private FrameLayout playerView;
    private SurfaceView adSurface;
    private boolean fullscreen;

    // ads
    private boolean preRollAds, adStop;
    private Call<ResponseBody> adCall;
    private MediaPlayer adPlayer;
    private SurfaceHolder adHolder;
    private boolean adRequested, adLoaded, adPlaying, adPaused;

    /**
     * The title is not shown. The ad tag is the pre-roll that playWithoutProgress requests.
     */
    public StreamPlayer(Activity activity, FrameLayout container, MediaSource mediaSource, String title, String adTagUrl) {
        this.activity = activity;
        this.container = container;
        this.mediaSource = mediaSource;
        this.adTagUrl = adTagUrl;
    }

    public void setLiveStreamListener(OnLiveStreamListener listener) {
        liveListener = listener;
    }

    public void setOnAdListener(OnAdsListener listener) {
        adsListener = listener;
    }

    public void setOnPlaybackListener(LayeredVideoListeners.PlaybackListener listener) {
        playbackListener = listener;
    }

    public void setFullscreenCallback(LayeredVideoListeners.FullscreenCallback callback) {
        fullscreenCallback = callback;
    }

    /**
     * When set, a requested ad plays as soon as it is ready.
     */
    public void setPreRollAds(boolean preRollAds) {
        this.preRollAds = preRollAds;
    }

    /**
     * Once set, no further ad is requested or played.
     */
    public void setAdStop(boolean adStop) {
        this.adStop = adStop;
    }

    /**
     * Puts the player in its container without a progress bar, and asks for the pre-roll when
     * pre-roll ads are on and there is an ad tag. Tapping the picture pauses and resumes it unless
     * AppConfig.hideTopControls; the full screen button shows unless AppConfig.hideBottomControls.
     */
    public void playWithoutProgress() {
        playerView = new FrameLayout(activity);
        SurfaceView contentSurface = new SurfaceView(activity);
        contentSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                contentPlayer.holder = holder;
                if (contentPlayer.player != null) {
                    contentPlayer.player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                contentPlayer.holder = null;
                if (contentPlayer.player != null) {
                    contentPlayer.player.setDisplay(null);
                }
            }
        });
        if (!AppConfig.hideTopControls) {
            contentSurface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayback();
                }
            });
        }
        playerView.addView(contentSurface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (!AppConfig.hideBottomControls) {
            TextView fullscreenButton = new TextView(activity);
            fullscreenButton.setText("Full screen");
            fullscreenButton.setTextColor(Color.WHITE);
            fullscreenButton.setBackgroundColor(Color.parseColor("#99000000"));
            fullscreenButton.setPadding(16, 8, 16, 8);
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFullscreen((TextView) v);
                }
            });
            playerView.addView(fullscreenButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        }

        adSurface = new SurfaceView(activity);
        adSurface.setVisibility(View.GONE);
        adSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                adHolder = holder;
                if (adPlayer != null) {
                    adPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                adHolder = null;
                if (adPlayer != null) {
                    adPlayer.setDisplay(null);
                }
            }
        });
        playerView.addView(adSurface, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (preRollAds && adTagUrl != null) {
            requestAd(adTagUrl);
        }
    }

    private void togglePlayback() {
        if (contentPlayer.playWhenReady) {
            contentPlayer.pause();
            if (playbackListener != null) {
                playbackListener.onPause();
            }
        } else {
            resumeContent();
            if (playbackListener != null) {
                playbackListener.onPlay();
            }
        }
    }

    private void toggleFullscreen(TextView button) {
        fullscreen = !fullscreen;
        button.setText(fullscreen ? "Exit full screen" : "Full screen");
        if (fullscreenCallback != null) {
            if (fullscreen) {
                fullscreenCallback.onGoToFullscreen();
            } else {
                fullscreenCallback.onReturnFromFullscreen();
            }
        }
    }

    public boolean isPlaying() {
        return contentPlayer.isPlaying();
    }

    /**
     * Pauses the ad while one plays, the content otherwise.
     */
    public void pause() {
        if (adPlaying) {
            pauseAds();
        } else {
            contentPlayer.pause();
        }
    }

    /**
     * Goes on from where the content stopped.
     */
    public void resumeContent() {
        contentPlayer.start();
    }

    /**
     * Loads the stream again and plays it, to rejoin a live stream at its edge.
     */
    public void playLiveStream() {
        contentPlayer.prepare();
    }

    public void hideContentPlayer() {
        contentPlayer.pause();
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
        }
    }

    public void showContentPlayerLive() {
        if (playerView != null) {
            playerView.setVisibility(View.VISIBLE);
        }
        playLiveStream();
    }

    /**
     * Releases both players and takes the player out of its container.
     */
    public void release() {
        releaseAds();
        contentPlayer.releasePlayer();
        if (playerView != null) {
            container.removeView(playerView);
        }
    }

    // ads

    /**
     * Fetches the VAST at the URL and prepares the first media file it names. Any earlier ad is
     * dropped first.
     */
    public void requestAd(String url) {
        if (adStop) {
            return;
        }
        releaseAds();
        adRequested = true;
        Log.d(TAG, "requestAd : " + url);
        if (url == null || url.isEmpty()) {
            adError(false);
            return;
        }
        adCall = ApiClient.getInstance().getApi().getRawBody(url);
        adCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                String mediaUrl = null;
                try {
                    mediaUrl = readMediaFile(response.body().string());
                } catch (Exception e) {
                    Log.e(TAG, "VAST error : ", e);
                }
                if (mediaUrl == null) {
                    adError(false);
                } else {
                    loadAd(mediaUrl);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (!call.isCanceled()) {
                    adError(false);
                }
            }
        });
    }

    /**
     * The text of the first MediaFile element, or null.
     */
    private static String readMediaFile(String vast) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(vast));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && parser.getName().equals("MediaFile")) {
                return parser.nextText().trim();
            }
        }
        return null;
    }

    private void loadAd(String mediaUrl) {
        adPlayer = new MediaPlayer();
        adPlayer.setDisplay(adHolder);
        adPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                adLoaded = true;
                AppConfig.isAdLoaded = true;
                if (adsListener != null) {
                    adsListener.onAdLoaded();
                }
                if (preRollAds) {
                    playAd();
                }
            }
        });
        adPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                endAd();
            }
        });
        adPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                adError(true);
                return true;
            }
        });
        try {
            adPlayer.setDataSource(mediaUrl);
            adPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "ad source : " + mediaUrl, e);
            adError(true);
        }
    }

    /**
     * Plays the ad that requestAd has readied; without one the listener hears onAdError. A call
     * while an ad plays does nothing.
     */
    public void startMidRollAds() {
        if (adStop || adPlaying) {
            return;
        }
        if (adLoaded) {
            playAd();
        } else {
            adError(false);
        }
    }

    private void playAd() {
        contentPlayer.pause();
        // The content goes on at the ad's end, as it was asked to play before.
        contentPlayer.playWhenReady = true;
        adSurface.setVisibility(View.VISIBLE);
        adPlayer.start();
        adPlaying = true;
        AppConfig.isAdPlaying = true;
        if (adsListener != null) {
            adsListener.onAdStart();
            adsListener.onVideoStateChanged(STATE_READY);
        }
    }

    private void endAd() {
        releaseAds();
        if (adsListener != null) {
            adsListener.onVideoStateChanged(STATE_ENDED);
            adsListener.onAdEnd();
        }
        resumeContent();
    }

    /**
     * A failed ad is dropped; a failing ad player is also reported as such.
     */
    private void adError(boolean playerError) {
        releaseAds();
        if (adsListener != null) {
            if (playerError) {
                adsListener.adPlayerError();
            }
            adsListener.onAdError();
        }
    }

    /**
     * True from a pre-roll request until its ad ends or fails, and while any ad plays.
     */
    private boolean adHoldsContent() {
        return adPlaying || (preRollAds && adRequested);
    }

    public void pauseAds() {
        if (adPlaying && !adPaused) {
            adPlayer.pause();
            adPaused = true;
        }
    }

    public void resumeAds() {
        if (adPaused) {
            adPaused = false;
            adPlayer.start();
        }
    }

    public boolean isAdsPause() {
        return adPaused;
    }

    /**
     * Cancels a pending ad request and releases the ad player.
     */
    public void releaseAds() {
        if (adCall != null) {
            adCall.cancel();
            adCall = null;
        }
        if (adPlayer != null) {
            adPlayer.release();
            adPlayer = null;
        }
        if (adSurface != null) {
            adSurface.setVisibility(View.GONE);
        }
        adRequested = adLoaded = adPlaying = adPaused = false;
        AppConfig.isAdLoaded = AppConfig.isAdPlaying = false;
    }
}
