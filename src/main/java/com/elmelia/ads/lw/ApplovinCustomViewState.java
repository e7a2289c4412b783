package com.elmelia.ads.lw;

/**
 * The playback state of one native video ad. It lives outside ApplovinNativeMediaView so that it
 * survives the view's player being torn down and rebuilt, for example when the ad is scrolled
 * away and back.
 */
public class ApplovinCustomViewState {

    public enum MuteState {
        UNSPECIFIED, MUTED, UNMUTED
    }

    private final boolean autoplay;
    private MuteState muteState = MuteState.UNSPECIFIED;
    private int lastPosition;
    private boolean replayOverlayVisible;
    private boolean videoCompleted;
    private boolean videoStartTracked;
    private boolean firstPlay = true;
    private boolean orientationChanged;

    /**
     * With autoplay, the video plays as soon as it is precached.
     */
    public ApplovinCustomViewState(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public boolean shouldAutoplay() {
        return autoplay;
    }

    public MuteState getMuteState() {
        return muteState;
    }

    public void setMuteState(MuteState muteState) {
        this.muteState = muteState;
    }

    /**
     * In milliseconds; 0 plays from the start.
     */
    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public boolean isReplayOverlayVisible() {
        return replayOverlayVisible;
    }

    public void setReplayOverlayVisible(boolean replayOverlayVisible) {
        this.replayOverlayVisible = replayOverlayVisible;
    }

    public void setVideoCompleted(boolean videoCompleted) {
        this.videoCompleted = videoCompleted;
    }

    public boolean isVideoStartTracked() {
        return videoStartTracked;
    }

    public void setVideoStartTracked(boolean videoStartTracked) {
        this.videoStartTracked = videoStartTracked;
    }

    /**
     * True until the first end of the video has been tracked.
     */
    public boolean isFirstPlay() {
        return firstPlay;
    }

    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay = firstPlay;
    }

    public boolean isOrientationChanged() {
        return orientationChanged;
    }

    public void setOrientationChanged(boolean orientationChanged) {
        this.orientationChanged = orientationChanged;
    }
}
