package com.evvolin.vidlibrary.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.evvolin.vidlibrary.Playback;
import com.evvolin.vidlibrary.R;
import com.evvolin.vidlibrary.config.AppConfig;
import com.evvolin.vidlibrary.controller.EvvolinSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LiveTvFullScreenActivityTest {

    // Robolectric's network is mobile of unknown generation, which takes the 3G stream.
    private static final String LIVE = "live-3g.m3u8";

    private LiveTvFullScreenActivity activity;
    private SensorManager sensors;

    @Before
    public void setUp() {
        Playback.setUp(LIVE, 3600000, "promo", 30000, "ad-live-mid1.mp4", 5000, "ad-live-mid2.mp4", 5000);
        sensors = Playback.accelerometer();
        activity = Playback.start(LiveTvFullScreenActivity.class, null);
        Playback.waitFor(() -> Playback.playing(LIVE));
    }

    @Test
    public void aBreakPlaysThePromosWithTheirMidRollsInTurnAndItsEndGoesBackToLive() {
        // Analytics: the live play reached the Google Analytics tracker.
        boolean sent = false;
        for (Tracker tracker : GoogleAnalytics.getInstance(activity).trackers) {
            sent |= tracker.hits.toString().contains("LivePlay");
        }
        assertTrue(sent);

        StandInServer.adBreak = true;
        Playback.waitFor(() -> Playback.playing("promo"));
        assertFalse(Playback.playing(LIVE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lspRlBreakHolder).getVisibility());
        assertEquals("The programme goes on after the break",
                ((TextView) activity.findViewById(R.id.lspRlTvBreak)).getText().toString());

        // The first promo's mid-roll is at second 10, asked for on the tick before it.
        Playback.waitFor(() -> Playback.playing("ad-live-mid1.mp4"));
        assertEquals(9, Playback.last("promo").getCurrentPositionRaw() / 1000);

        // The break goes on in turn, each slot once: the second promo's mid-rolls at 5 and 15 play
        // the next ads, the second and then the first again.
        Playback.waitFor(() -> Playback.playing("ad-live-mid2.mp4"));
        assertEquals(4, Playback.last("promo").getCurrentPositionRaw() / 1000);
        // Left and come back to while it plays, the screen goes on with the ad, whose end still
        // asks for the next.
        Playback.started.pause();
        assertFalse(Playback.playing("ad-live-mid2.mp4"));
        Playback.started.resume();
        assertTrue(Playback.playing("ad-live-mid2.mp4"));
        Playback.waitFor(() -> Playback.playing("ad-live-mid1.mp4"));
        assertEquals(14, Playback.last("promo").getCurrentPositionRaw() / 1000);
        // An ad that fails gives the promo back, which plays out to the next promo and its mid-roll.
        ShadowMediaPlayer promo = Playback.last("promo");
        Playback.last("ad-live-mid1.mp4").invokeErrorListener(1, 0);
        Playback.waitFor(() -> Playback.playing("ad-live-mid1.mp4"));
        assertNotSame(promo, Playback.last("promo"));

        StandInServer.adBreak = false;
        Playback.waitFor(() -> Playback.playing(LIVE));
        assertEquals(View.GONE, activity.findViewById(R.id.lspFlPromoContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lspRlBreakHolder).getVisibility());
    }

    @Test
    public void aStatusWithNoPreRollTagRestartsLiveWithOneSensorListenerThatEndsWithTheScreen() throws Exception {
        // The status comes again, as the status manager hands it on, this time naming no pre-roll.
        EvvolinSDK.getThis().onStatusResult(true, Playback.statusWithout("m_amtLivetvPreRollAdTag"));
        Playback.waitFor(() -> Playback.playing(LIVE));
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Held upright, then laid flat, the device leaves the screen as it is.
        Playback.reading(sensors, 0, 9.8f, 0);
        Playback.reading(sensors, 0, 0, 9.8f);
        assertNotEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        Playback.started.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void openedAgainAndLeftBeforeItsStatusComesItPlaysNothing() {
        Playback.started.pause().stop().destroy();
        int made = Playback.PLAYERS.size();
        AppConfig.url3g = null;
        Playback.start(LiveTvFullScreenActivity.class, null).finish();

        Playback.waitFor(() -> AppConfig.url3g != null);
        assertEquals(made, Playback.PLAYERS.size());
    }

    @Test
    public void leftAndComeBackToItPollsEveryThreeSeconds() throws Exception {
        // Polling begins 20 s after live. Android hides the window on stop and shows it again after
        // resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        View window = activity.getWindow().getDecorView();
        Playback.started.pause().stop();
        window.setVisibility(View.INVISIBLE);
        Playback.started.restart().resume();
        window.setVisibility(View.VISIBLE);

        StandInServer.REQUESTS.clear();
        long end = SystemClock.uptimeMillis() + 30000;
        Playback.waitFor(() -> SystemClock.uptimeMillis() >= end);
        // The last poll reaches the server.
        Thread.sleep(300);
        assertEquals(10, polls());
    }

    private static int polls() {
        int polls = 0;
        for (StandInServer.Request request : StandInServer.REQUESTS.toArray(new StandInServer.Request[0])) {
            polls += request.path.startsWith("/evvolin/poll") ? 1 : 0;
        }
        return polls;
    }

    @Test
    public void withPollingOffNoBreakIsAskedFor() {
        AppConfig.pollingEnabled = false;
        StandInServer.REQUESTS.clear();
        StandInServer.adBreak = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The promo downloads still start; they end before the next test.
        Playback.waitFor(() -> AppConfig.downloadFinished);

        for (StandInServer.Request request : StandInServer.REQUESTS) {
            assertFalse(request.path.startsWith("/evvolin/poll"));
        }
        assertTrue(Playback.playing(LIVE));
    }
}
