// Stand-in for Google Analytics' Tracker, which is not served here: it keeps every hit it is sent,
// with the screen name set at the time, so that a test can read them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** Key under which send stores the current screen name in each hit. */
    public static final String SCREEN_NAME = "screenName";

    public final String trackingId;
    /** The hits sent, in order, each with the screen name added where it has none. */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    public String screenName;
    public boolean exceptionReporting;
    public boolean autoActivityTracking;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (screenName != null && !hit.containsKey(SCREEN_NAME)) {
            hit.put(SCREEN_NAME, screenName);
        }
        hits.add(hit);
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }
}
