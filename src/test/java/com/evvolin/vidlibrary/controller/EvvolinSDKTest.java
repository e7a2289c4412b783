/*
 * Tests that a status request fills the static AppConfig fields and registers a Google Analytics
 * tracker, and that a failed request leaves the earlier values in place. Each test goes through
 * requestStatus, which clears the shared updated field, initialises the SDK, installs a listener
 * that records the success flag, starts the status manager and blocks until that flag is set.
 * Playback.setUp runs before every test, so each test begins from the same Playback state.
 */
package com.evvolin.vidlibrary.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvolin.vidlibrary.Playback;
import com.evvolin.vidlibrary.config.AppConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EvvolinSDKTest {

    /**
     * Boxed so that null can mean no result yet, while true or false is the success flag the
     * listener last received.
     */
    private Boolean updated;

    @Before
    public void setUp() {
        Playback.setUp();
    }

    private void requestStatus() {
        // Cleared first so the wait on the last line of this method waits for this request's
        // answer. Without it, the second call in aFailedStatusKeepsTheLastOne would return at once
        // on the first call's true.
        updated = null;
        EvvolinSDK.init(RuntimeEnvironment.getApplication());
        // The listener is installed before the status manager starts, so this request's result
        // goes to it.
        EvvolinSDK.getThis().setListener(success -> updated = success);
        EvvolinSDK.getThis().startStatusManager();
        Playback.waitFor(() -> updated != null);
    }

    @Test
    public void statusFillsAppConfig() {
        requestStatus();

        assertTrue(updated);
        assertEquals(Playback.MEDIA + "live.m3u8", AppConfig.wifiUrl);
        assertEquals(Playback.MEDIA + "radio.m3u8", AppConfig.audioUrl);
        assertEquals(Playback.SERVER + "evvolin/poll", AppConfig.pollUrl);
        assertTrue(AppConfig.pollingEnabled);
        assertArrayEquals(new String[] {Playback.MEDIA + "promo1.mp4", Playback.MEDIA + "promo2.mp4"}, AppConfig.urls);
        assertEquals(Arrays.asList(5.0, 15.0), AppConfig.promoMidRollTimes.get(1));
        assertEquals(Playback.SERVER + "evvolin/vast/live-mid2.xml?t=[timestamp]", AppConfig.adUrls[1]);
        assertEquals("30", AppConfig.midRollInterval);
        assertEquals("admob", AppConfig.interstitialPlatform);
        // Google Analytics tracks with the status's id.
        boolean tracked = false;
        for (Tracker tracker : GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).trackers) {
            // The |= keeps tracked true once any tracker carries the id, whatever the order of the
            // trackers.
            tracked |= "UA-00000000-9".equals(tracker.trackingId);
        }
        assertTrue(tracked);
    }

    @Test
    public void aFailedStatusKeepsTheLastOne() {
        requestStatus();
        // Arms StandInServer.failNext with 500 before the second request, which the next assertion
        // expects to report false.
        StandInServer.failNext = 500;
        requestStatus();

        assertFalse(updated);
        // Still the value from the first request, so a failed status does not clear AppConfig.
        assertEquals(Playback.MEDIA + "live.m3u8", AppConfig.wifiUrl);
    }
}
