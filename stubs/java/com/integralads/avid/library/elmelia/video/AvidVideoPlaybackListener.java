// Stand-in for the IAS AVID SDK, which is not served here: records each playback event it is sent
// as a name (with its value after ": " where the event has one), and reports nothing.
package com.integralads.avid.library.elmelia.video;

import java.util.ArrayList;
import java.util.List;

public class AvidVideoPlaybackListener {

    private final List<String> events = new ArrayList<String>();

    public void recordAdLoadedEvent() {
        events.add("AdLoaded");
    }

    public void recordAdImpressionEvent() {
        events.add("AdImpression");
    }

    public void recordAdStartedEvent() {
        events.add("AdStarted");
    }

    public void recordAdVideoStartEvent() {
        events.add("AdVideoStart");
    }

    public void recordAdVideoFirstQuartileEvent() {
        events.add("AdVideoFirstQuartile");
    }

    public void recordAdVideoMidpointEvent() {
        events.add("AdVideoMidpoint");
    }

    public void recordAdVideoThirdQuartileEvent() {
        events.add("AdVideoThirdQuartile");
    }

    public void recordAdCompleteEvent() {
        events.add("AdComplete");
    }

    public void recordAdPausedEvent() {
        events.add("AdPaused");
    }

    public void recordAdPlayingEvent() {
        events.add("AdPlaying");
    }

    public void recordAdSkippedEvent() {
        events.add("AdSkipped");
    }

    public void recordAdStoppedEvent() {
        events.add("AdStopped");
    }

    public void recordAdClickThruEvent() {
        events.add("AdClickThru");
    }

    public void recordAdVolumeChangeEvent(int volume) {
        events.add("AdVolumeChange: " + volume);
    }

    public void recordAdError(String message) {
        events.add("AdError: " + message);
    }

    /**
     * Every event recorded so far, oldest first, for example "AdLoaded" or "AdVolumeChange: 7".
     */
    public List<String> getEvents() {
        return events;
    }
}
