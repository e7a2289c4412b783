package com.elmelia.ads.lw;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends VAST trackers. Every sender queues on one thread, so trackers reach their servers in the
 * order they were fired.
 */
public class TrackingSender {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

    private final Context context;

    public TrackingSender(Context context) {
        this.context = context;
    }

    public void sendTracker(String url) {
        sendTrackers(new String[]{url});
    }

    /**
     * Device tokens such as [vdo_di] are filled in before each GET; null and empty URLs are
     * skipped.
     */
    public void sendTrackers(final String[] urls) {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (url != null && !url.isEmpty()) {
                        HttpRequester.sendRequest(MVDOUrlBuilder.replaceDeviceVariables(url, context), HttpMethodHolder.Method.GET, null);
                    }
                }
            }
        });
    }
}
