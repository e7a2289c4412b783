// Stand-in for Google Analytics (com.google.android.gms.analytics), which is not served here: it
// hands out trackers that keep the hits they are sent in memory and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    /** Every tracker made by newTracker, in order. */
    public final List<Tracker> trackers = new ArrayList<Tracker>();
    /** Seconds between dispatches, as last set. Hits are only kept in memory, so nothing waits on it. */
    public int localDispatchPeriod;
    /** Activities reported started and not yet reported stopped. */
    public int startedActivities;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    public void setLocalDispatchPeriod(int seconds) {
        localDispatchPeriod = seconds;
    }

    /** Sends a screen view named after the activity to each tracker that tracks activities. */
    public synchronized void reportActivityStart(Activity activity) {
        startedActivities++;
        for (Tracker tracker : trackers) {
            if (tracker.autoActivityTracking) {
                Map<String, String> hit = new HitBuilders.ScreenViewBuilder().build();
                hit.put(Tracker.SCREEN_NAME, activity.getClass().getName());
                tracker.send(hit);
            }
        }
    }

    public synchronized void reportActivityStop(Activity activity) {
        startedActivities--;
    }
}
