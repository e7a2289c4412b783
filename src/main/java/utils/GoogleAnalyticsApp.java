/*
 * Creates a tracker on the first request for each TrackerName and returns that same tracker
 * afterwards; all three kinds use one property id. getTracker is synchronized, so two threads
 * asking at once cannot create two trackers for one kind.
 */
package utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/** The application: hands out one analytics tracker per kind. */
public class GoogleAnalyticsApp extends Application {

    public enum TrackerName {
        APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
    }

    private static final String PROPERTY_ID = "UA-00000000-1";
    private final HashMap<TrackerName, Tracker> trackers = new HashMap<>();

    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!trackers.containsKey(trackerName)) {
            trackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return trackers.get(trackerName);
    }
}
