/*
 * Drives PreRollVideoAd under Robolectric against a local ad server on port 8089. loadAd fills the
 * static LVDOConstants.prefetchQueue, showAd plays an ad taken from that queue, and the test
 * prepares, seeks and completes the shadow VideoView by hand. Results are read from two places:
 * the listener's event list, and the tracking paths in the server's shared REQUESTS log. The path
 * and listener are set before loadAd, and showAd is called only once the queue has filled. The
 * preroll view comes from getInstance and is destroyed in tearDown after each test.
 */
package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * A pre-roll from the stand-in ad server's VAST (stubs/java/standin/data/ads-vast.xml), played to its
 * end, on the README's page with a banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BannerMediationTest.PageLoadingWebView.class)
public class PreRollVideoAdTest {

    /**
     * Records listener callbacks as short strings, in the order they arrive.
     */
    private final List<String> heard = new ArrayList<String>();
    /**
     * Held in a field so tearDown can destroy whatever view a test obtained.
     */
    private PreRollVideoAd preroll;

    private final PrerollAdListener listener = new PrerollAdListener() {
        public void onPrerollAdLoaded(View ad) {
            heard.add("loaded");
        }

        public void onPrerollAdFailed(View ad, LVDOConstants.LVDOErrorCode errorCode) {
            // Includes the error code, giving entries such as "failed NO_FILL".
            heard.add("failed " + errorCode);
        }

        public void onPrerollAdClicked(View ad) {
            heard.add("clicked");
        }

        public void onPrerollAdShown(View ad) {
            heard.add("shown");
        }

        public void onPrerollAdCompleted(View ad) {
            heard.add("completed");
        }

        public void onPrepareMainContent(MediaPlayer mediaPlayer) {
            heard.add("main prepared");
        }

        public void onCompleteMainContent(MediaPlayer mediaPlayer) {
            heard.add("main completed");
        }

        public void onErrorMainContent(MediaPlayer mediaPlayer, int error) {
            heard.add("main failed");
        }
    };

    /**
     * Polls against real wall-clock time and returns quietly on timeout, so the assertions that
     * follow are what report a failure.
     */
    private static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper so far, so work posted there moves on while
            // the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The preroll view is shared: each test leaves it destroyed, with the queue empty. */
    @After
    public void tearDown() {
        // Null when a test failed before getInstance was reached.
        if (preroll != null) {
            preroll.destroyView();
            // Runs the work posted by destroyView before the next test builds its own view.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The tracking hits the server has had for the house-pre ad from the from-th request on, in order. */
    private static List<String> tracked(int from) {
        List<String> events = new ArrayList<String>();
        // Reads under the log's own lock, so the sublist view stays consistent while the log may
        // still be growing.
        synchronized (StandInServer.REQUESTS) {
            // Starting at from ignores requests logged by earlier tests. Stripping the prefix
            // leaves the event name, so ".../house-pre/start" becomes "start".
            for (StandInServer.Request request : StandInServer.REQUESTS.subList(from, StandInServer.REQUESTS.size())) {
                if (request.path.startsWith("/adserver/track/house-pre/")) {
                    events.add(request.path.substring("/adserver/track/house-pre/".length()));
                }
            }
        }
        return events;
    }

    private static int volumeObservers() {
        // Counts content observers on the system settings URI. The first test uses this to check
        // that a finished ad stops watching for volume changes.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size();
    }

    @Test
    public void prerollPlaysThenMainContentAndTracksInOrder() throws InterruptedException {
        // The log size is taken before anything loads, so tracked(from) sees only this test's
        // hits.
        StandInServer.start(8089);
        int from = StandInServer.REQUESTS.size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        BannerMediationTest.Heard bannerHeard = new BannerMediationTest.Heard();
        // A banner shares the page, checking that both ad kinds load side by side.
        LVDOBannerAd banner = new LVDOBannerAd(activity, LVDOAdSize.BANNER, "banner-home", bannerHeard);
        page.addView(banner);
        banner.loadAd(new LVDOAdRequest(activity));
        preroll = PreRollVideoAd.getInstance(activity);
        page.addView(preroll);
        preroll.setVideoPath("http://127.0.0.1:8089/media/v1.mp4");
        preroll.setPrerollAdListener(listener);
        preroll.loadAd(new LVDOAdRequest(activity), "preroll-home", LVDOAdSize.INTERSTITIAL, activity, false);
        // Waits until three ads are queued and the banner has reported something, for at most 8
        // seconds.
        waitFor(() -> LVDOConstants.prefetchQueue.size() == 3 && !bannerHeard.events.isEmpty(), 8000);
        // Each queued ad reports loaded once, and nothing is shown yet.
        assertEquals("[loaded, loaded, loaded]", heard.toString());
        assertEquals("[loaded]", bannerHeard.events.toString());

        // One ad fetched ahead: the last in the queue is shown, with no fallback over it.
        LVDOConstants.prefetchQueue.poll();
        // After two polls, exactly one queued ad remains.
        LVDOConstants.prefetchQueue.poll();
        // showAd adds no callback by itself; "shown" appears only once playback has progressed.
        preroll.showAd();
        assertEquals("[loaded, loaded, loaded]", heard.toString());
        // The ad player is the preroll's first child. Its first child is an EMVideoView whose
        // first child is the plain VideoView that Robolectric shadows.
        MVDOMediaPlayer player = (MVDOMediaPlayer) preroll.getChildAt(0);
        VideoView video = (VideoView) ((EMVideoView) player.getChildAt(0)).getChildAt(0);
        ShadowVideoView shadowVideo = shadowOf(video);
        // The remaining queued ad's media is what plays, not the main content path.
        assertEquals("http://127.0.0.1:8089/media/house-pre.mp4", shadowVideo.getVideoPath());
        // The shadow view does not play anything, so the test fires the prepared callback and sets
        // a 4000 ms duration itself.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        shadowVideo.setDuration(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Seeking to the full 4000 ms lets the progress checks pass every quartile.
        video.seekTo(4000);
        waitFor(() -> tracked(from).contains("thirdQuartile"), 5000);
        // Taken before completion, so the drop by exactly one can be attributed to the finished
        // ad.
        int observers = volumeObservers();
        shadowVideo.getOnCompletionListener().onCompletion(null);
        waitFor(() -> tracked(from).contains("complete"), 5000);

        // the finished ad no longer listens for volume changes
        assertEquals(observers - 1, volumeObservers());
        List<String> events = tracked(from);
        // The impression is checked only for presence and then removed, so the order check covers
        // the playback events alone.
        assertTrue(events.remove("impression"));
        assertEquals("[start, firstQuartile, midpoint, thirdQuartile, complete]", events.toString());
        assertEquals("[loaded, loaded, loaded, shown, completed]", heard.toString());
        // After the ad completes, the main content player takes the ad player's place as the first
        // child.
        assertTrue(preroll.getChildAt(0) instanceof MainContentVideoPlayer);
    }

    /**
     * A progress tracker due at the second the ad is paused on is sent once, not again on each tick
     * while it stays paused.
     */
    @Test
    public void progressTrackerIsNotResentWhilePaused() throws InterruptedException {
        StandInServer.start(8089);
        int from = StandInServer.REQUESTS.size();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        preroll = PreRollVideoAd.getInstance(activity);
        activity.setContentView(preroll);
        preroll.setVideoPath("http://127.0.0.1:8089/media/v1.mp4");
        preroll.setPrerollAdListener(listener);
        preroll.loadAd(new LVDOAdRequest(activity), "preroll-home", LVDOAdSize.INTERSTITIAL, activity, false);
        waitFor(() -> LVDOConstants.prefetchQueue.size() == 3, 8000);

        preroll.showAd();
        MVDOMediaPlayer player = (MVDOMediaPlayer) preroll.getChildAt(0);
        VideoView video = (VideoView) ((EMVideoView) player.getChildAt(0)).getChildAt(0);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        shadowOf(video).setDuration(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Seeks to 1000 ms, the second at which the doc comment says the progress tracker falls
        // due.
        video.seekTo(1000);
        waitFor(() -> tracked(from).contains("progress"), 3000);
        // Losing window focus is how this test pauses the ad.
        player.onWindowFocusChanged(false);
        // Never true, so this simply runs the main looper for about 2.5 seconds of real time,
        // giving a repeat send plenty of ticks to happen.
        waitFor(() -> false, 2500);

        // Exactly one progress hit, despite the ticks while paused.
        assertEquals(1, Collections.frequency(tracked(from), "progress"));
    }

    /**
     * An ad fetched a month ago has expired: it is dropped and the main content plays. Once the
     * view is destroyed, the next page gets a preroll view of its own.
     */
    @Test
    public void adFetchedLastMonthHasExpired() {
        // No server is started: the ad is put into the queue directly, and showAd reacts to its
        // age alone.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        preroll = PreRollVideoAd.getInstance(activity);
        activity.setContentView(preroll);
        preroll.setAdContext(activity);
        preroll.setVideoPath("http://127.0.0.1:8089/media/v1.mp4");
        preroll.setPrerollAdListener(listener);
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // The override reports a fetch time one month back, so showAd sees an ad past its expiry
        // without any waiting.
        final String fetched = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss a", Locale.getDefault()).format(lastMonth.getTime());
        LVDOConstants.prefetchQueue.add(new PrefetchAd(preroll, activity, false) {
            @Override
            public String getFetchedTime() {
                return fetched;
            }
        });
        preroll.showAd();

        // The expired ad is reported as a NO_FILL failure rather than being shown.
        assertEquals("[failed NO_FILL]", heard.toString());
        assertTrue(LVDOConstants.prefetchQueue.isEmpty());
        assertTrue(preroll.getChildAt(0) instanceof MainContentVideoPlayer);

        preroll.destroyView();
        shadowOf(Looper.getMainLooper()).idle();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // After destroyView, getInstance returns a view bound to the new activity instead of the
        // old one.
        assertSame(next, PreRollVideoAd.getInstance(next).getContext());
    }
}
