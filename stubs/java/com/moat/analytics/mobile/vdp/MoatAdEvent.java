// Stand-in for the Moat analytics SDK, which is not served here: one video ad event with the
// playhead and volume at that moment.
package com.moat.analytics.mobile.vdp;

public class MoatAdEvent {

    /**
     * The playhead of an event sent when the position is unknown.
     */
    public static final int TIME_UNAVAILABLE = -1;

    public final MoatAdEventType eventType;
    public final int adPlayhead;
    public final double adVolume;

    public MoatAdEvent(MoatAdEventType eventType, int adPlayhead, double adVolume) {
        this.eventType = eventType;
        this.adPlayhead = adPlayhead;
        this.adVolume = adVolume;
    }
}
