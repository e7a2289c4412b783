/*
 * Wraps one Google Analytics tracker behind a shared instance. Calls must come in order:
 * initialize stores the GoogleAnalytics object from a Context, startTracking then builds the
 * tracker from the id currently in AppConfig.gaAnalyticId, and only after that can sendEvent
 * deliver hits. Before that point, sendEvent's exception is caught and printed, and the event is
 * lost.
 */
package com.evvolin.vidlibrary.controller;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evvolin.vidlibrary.config.AppConfig;

public class AnalyticsManager {

    private static final String TAG = AnalyticsManager.class.getSimpleName();
    /**
     * Created when the class loads, so getInstance returns this object rather than building
     * another.
     */
    private static AnalyticsManager instance = new AnalyticsManager();
    private GoogleAnalytics googleAnalytics;
    private Tracker tracker;

    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    /**
     * Builds the tracker only once; later calls return the first tracker even if gaAnalyticId has
     * changed. The dispatch period is in seconds, so 30 * 60 sends queued hits every 1800 seconds,
     * that is, every 30 minutes.
     */
    private synchronized Tracker createTracker() {

        if (tracker == null) {
            tracker = googleAnalytics.newTracker(AppConfig.gaAnalyticId);
            googleAnalytics.setLocalDispatchPeriod(30 * 60);
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);

        }
        return tracker;
    }

    public void startTracking(){
        Log.d(TAG, " Mediabox Analytics id : "+AppConfig.gaAnalyticId);
        tracker = createTracker();
    }

    public void initialize(Context ctx) {
        // Replaces the shared instance with this object; calling it on getInstance() keeps the
        // same one.
        instance = this;
        googleAnalytics = GoogleAnalytics.getInstance(ctx);
    }

    /**
     * Any exception, including one from a tracker that is not yet built, is printed and the event
     * is dropped.
     */
    public void sendEvent(String category, String action, String label, long value) {
        try {
            Log.d(TAG, "sendGAEvent :  category : " + category + ", action : " + action + ", label : " + label + ", value :  " + value);
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
