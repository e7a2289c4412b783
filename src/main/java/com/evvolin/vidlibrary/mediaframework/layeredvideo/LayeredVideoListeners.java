package com.evvolin.vidlibrary.mediaframework.layeredvideo;

/**
 * Callbacks from the player's own controls.
 */
public class LayeredVideoListeners {

    /**
     * The full screen control was pressed.
     */
    public interface FullscreenCallback {
        void onGoToFullscreen();

        void onReturnFromFullscreen();
    }

    /**
     * The viewer paused or resumed the content by tapping it.
     */
    public interface PlaybackListener {
        void onPlay();

        void onPause();
    }
}
