// Stand-in for the ExoMedia library, which is not served here: a view that plays through an
// android.widget.VideoView it holds, passing calls on to it and its MediaPlayer events to the
// listeners.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMVideoView extends FrameLayout {

    private final VideoView videoView;

    public EMVideoView(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    /**
     * Lays the controls over the whole video.
     */
    public void setControls(VideoControlsMobile controls) {
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    /**
     * The listener's answer is the MediaPlayer's: true keeps the completion listener from being
     * called after the error.
     */
    public void setOnErrorListener(final OnErrorListener listener) {
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError();
            }
        });
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * In milliseconds.
     */
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * In milliseconds, or -1 while the video is not prepared.
     */
    public int getDuration() {
        return videoView.getDuration();
    }

    /**
     * Stops playback and releases the MediaPlayer.
     */
    public void stopPlayback() {
        videoView.stopPlayback();
    }

    /**
     * The VideoView's stopPlayback already releases its MediaPlayer, so this does the same and
     * does nothing after it.
     */
    public void release() {
        videoView.stopPlayback();
    }
}
