package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * A pre-roll from the stand-in ad server's VAST (stubs/java/standin/data/ads-vast.xml), played to its
 * end, on the README's page with a banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BannerMediationTest.PageLoadingWebView.class)
public class PreRollVideoAdTest {

    private final List<String> heard = new ArrayList<String>();

    private final PrerollAdListener listener = new PrerollAdListener() {
        public void onPrerollAdLoaded(View ad) {
            heard.add("loaded");
        }

        public void onPrerollAdFailed(View ad, LVDOConstants.LVDOErrorCode errorCode) {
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

    private static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The tracking hits the server has had for the house-pre ad, in the order it had them. */
    private static List<String> tracked() {
        List<String> events = new ArrayList<String>();
        synchronized (StandInServer.REQUESTS) {
            for (StandInServer.Request request : StandInServer.REQUESTS) {
                if (request.path.startsWith("/adserver/track/house-pre/")) {
                    events.add(request.path.substring("/adserver/track/house-pre/".length()));
                }
            }
        }
        return events;
    }

    @Test
    public void prerollPlaysThenMainContentAndTracksInOrder() throws InterruptedException {
        StandInServer.start(8089);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        BannerMediationTest.Heard bannerHeard = new BannerMediationTest.Heard();
        LVDOBannerAd banner = new LVDOBannerAd(activity, LVDOAdSize.BANNER, "banner-home", bannerHeard);
        page.addView(banner);
        banner.loadAd(new LVDOAdRequest(activity));
        PreRollVideoAd preroll = PreRollVideoAd.getInstance(activity);
        page.addView(preroll);
        preroll.setVideoPath("http://127.0.0.1:8089/media/v1.mp4");
        preroll.setPrerollAdListener(listener);
        preroll.loadAd(new LVDOAdRequest(activity), "preroll-home", LVDOAdSize.INTERSTITIAL, activity, false);
        waitFor(() -> LVDOConstants.prefetchQueue.size() == 3 && !bannerHeard.events.isEmpty(), 8000);
        assertEquals("[loaded, loaded, loaded]", heard.toString());
        assertEquals("[loaded]", bannerHeard.events.toString());

        // One ad fetched ahead: the last in the queue is shown, with no fallback over it.
        LVDOConstants.prefetchQueue.poll();
        LVDOConstants.prefetchQueue.poll();
        preroll.showAd();
        assertEquals("[loaded, loaded, loaded]", heard.toString());
        MVDOMediaPlayer player = (MVDOMediaPlayer) preroll.getChildAt(0);
        VideoView video = (VideoView) ((EMVideoView) player.getChildAt(0)).getChildAt(0);
        ShadowVideoView shadowVideo = shadowOf(video);
        assertEquals("http://127.0.0.1:8089/media/house-pre.mp4", shadowVideo.getVideoPath());
        shadowVideo.getOnPreparedListener().onPrepared(null);
        shadowVideo.setDuration(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        video.seekTo(4000);
        waitFor(() -> tracked().contains("thirdQuartile"), 5000);
        shadowVideo.getOnCompletionListener().onCompletion(null);
        waitFor(() -> tracked().contains("complete"), 5000);

        List<String> events = tracked();
        assertTrue(events.remove("impression"));
        assertEquals("[start, firstQuartile, midpoint, thirdQuartile, complete]", events.toString());
        assertEquals("[loaded, loaded, loaded, shown, completed]", heard.toString());
        assertTrue(preroll.getChildAt(0) instanceof MainContentVideoPlayer);
    }
}
