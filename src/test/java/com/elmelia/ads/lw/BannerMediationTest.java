package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** A banner's mediation against the stand-in ad server's units (stubs/java/standin/data/ads-config.json). */
@RunWith(RobolectricTestRunner.class)
public class BannerMediationTest {

    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start(8089);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Records what the banner's listener hears, as "loaded" or "failed NO_FILL". */
    private static class Heard implements LVDOBannerAdListener {
        final List<String> events = new ArrayList<String>();

        public void onBannerAdLoaded(View bannerAd) {
            events.add("loaded");
        }

        public void onBannerAdFailed(View bannerAd, LVDOConstants.LVDOErrorCode errorCode) {
            events.add("failed " + errorCode);
        }

        public void onBannerAdClicked(View bannerAd) {
            events.add("clicked");
        }

        public void onBannerAdClosed(View bannerAd) {
            events.add("closed");
        }
    }

    private LVDOBannerAd load(String adUnitId, Heard heard) {
        LVDOBannerAd banner = new LVDOBannerAd(activity, LVDOAdSize.BANNER, adUnitId, heard);
        banner.loadAd(new LVDOAdRequest(activity));
        return banner;
    }

    private static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static boolean served(String pathPart) {
        synchronized (StandInServer.REQUESTS) {
            for (StandInServer.Request request : StandInServer.REQUESTS) {
                if (request.path.contains(pathPart)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * p1 ranks first but has no 320x50 ad; of p2 and p3 at priority 2, p3's higher yield wins, over
     * p10's still higher yield at priority 3.
     */
    @Test
    public void lowestPriorityThatFillsWinsThenHighestYield() throws InterruptedException {
        Heard heard = new Heard();
        LVDOBannerAd banner = load("banner-home", heard);
        waitFor(() -> !heard.events.isEmpty() && served("pid=p3&status=WON"), 8000);

        assertEquals("[loaded]", heard.events.toString());
        assertTrue(served("pid=p3&status=WON"));
        assertTrue(banner.getChildAt(0) instanceof ElmeliaBanner);
    }

    /** When every partner has answered without an ad, the timer is not waited for. */
    @Test
    public void allPartnersFailedReportsAtOnce() throws InterruptedException {
        Heard heard = new Heard();
        long start = System.currentTimeMillis();
        load("banner-unsold", heard);
        waitFor(() -> !heard.events.isEmpty(), 8000);

        assertEquals("[failed NO_FILL]", heard.events.toString());
        assertTrue(System.currentTimeMillis() - start < 8000);
    }

    /**
     * A partner that is never asked (a preroll partner in a banner unit) holds the decision until
     * the 10 s timer: then the partner that answered wins, and with no answer at all it is NO_FILL.
     */
    @Test
    public void timerDecidesWhenAPartnerNeverAnswers() throws InterruptedException {
        Heard mixed = new Heard();
        Heard videoOnly = new Heard();
        long start = System.currentTimeMillis();
        load("banner-mixed", mixed);
        load("banner-video-only", videoOnly);
        waitFor(() -> !mixed.events.isEmpty() && !videoOnly.events.isEmpty(), 15000);

        assertTrue(System.currentTimeMillis() - start >= 10000);
        assertEquals("[loaded]", mixed.events.toString());
        assertEquals("[failed NO_FILL]", videoOnly.events.toString());
        assertTrue(served("pid=p7&status=WON"));
    }
}
