// Stand-in for the Moat analytics SDK, which is not served here: a video tracker that records the
// ad metadata and the events it is sent, and sends nothing.
package com.moat.analytics.mobile.vdp;

import android.media.MediaPlayer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeVideoTracker {

    private final String partnerCode;
    private final List<MoatAdEvent> events = new ArrayList<MoatAdEvent>();
    private Map<String, String> adIds;

    NativeVideoTracker(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void trackVideoAd(Map<String, String> adIds, MediaPlayer player, View view) {
        this.adIds = adIds;
    }

    public void dispatchEvent(MoatAdEvent event) {
        events.add(event);
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    /**
     * The metadata of the latest trackVideoAd, or null before any.
     */
    public Map<String, String> getAdIds() {
        return adIds;
    }

    /**
     * Every event dispatched so far, oldest first.
     */
    public List<MoatAdEvent> getEvents() {
        return events;
    }
}
