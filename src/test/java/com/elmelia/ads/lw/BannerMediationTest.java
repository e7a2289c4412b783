package com.elmelia.ads.lw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elmelia.ads.lw.mraid.ELMELIAMraidView;
import com.elmelia.ads.lw.mraid.MraidDataHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** A banner's mediation against the stand-in ad server's units (stubs/java/standin/data/ads-config.json). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BannerMediationTest.PageLoadingWebView.class)
public class BannerMediationTest {

    private Activity activity;

    @Before
    public void setUp() {
        StandInServer.start(8089);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Robolectric's web view runs no page: this one finishes each page it is given, as a device's
     * does, or fails it while failing is set.
     */
    @Implements(WebView.class)
    public static class PageLoadingWebView extends ShadowWebView {
        static boolean failing;
        @RealObject
        private WebView page;

        @Implementation
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            if (failing) {
                WebResourceRequest mainFrame = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                        new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame"));
                new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onReceivedError(page, mainFrame, new WebResourceError() {
                    public int getErrorCode() {
                        return WebViewClient.ERROR_UNKNOWN;
                    }

                    public CharSequence getDescription() {
                        return "net::ERR_FAILED";
                    }
                }));
            } else {
                performSuccessfulPageLoadClientCallbacks();
            }
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Records what the banner's listener hears, as "loaded" (showing its loaded MRAID view),
     * "loaded empty", "failed NO_FILL" or "clicked" (on the main thread).
     */
    static class Heard implements LVDOBannerAdListener {
        final List<String> events = new ArrayList<String>();

        public void onBannerAdLoaded(View bannerAd) {
            View shown = ((ViewGroup) bannerAd).getChildAt(0);
            events.add(shown instanceof ViewGroup && ((ViewGroup) shown).getChildAt(0) instanceof ELMELIAMraidView ? "loaded" : "loaded empty");
        }

        public void onBannerAdFailed(View bannerAd, LVDOConstants.LVDOErrorCode errorCode) {
            events.add("failed " + errorCode);
        }

        public void onBannerAdClicked(View bannerAd) {
            events.add(Looper.myLooper() == Looper.getMainLooper() ? "clicked" : "clicked off the main thread");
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
        return path(0, pathPart) != null;
    }

    /** The path of the first request from the from-th on that contains pathPart, or null. */
    private static String path(int from, String pathPart) {
        synchronized (StandInServer.REQUESTS) {
            for (StandInServer.Request request : StandInServer.REQUESTS.subList(from, StandInServer.REQUESTS.size())) {
                if (request.path.contains(pathPart)) {
                    return request.path;
                }
            }
        }
        return null;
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

    /**
     * When every partner has answered without an ad, or with markup that failed to load, the timer
     * is not waited for.
     */
    @Test
    public void allPartnersFailedReportsAtOnce() throws InterruptedException {
        Heard heard = new Heard();
        Heard broken = new Heard();
        long start = System.currentTimeMillis();
        load("banner-unsold", heard);
        PageLoadingWebView.failing = true;
        load("banner-home", broken);
        waitFor(() -> !heard.events.isEmpty() && !broken.events.isEmpty(), 8000);
        PageLoadingWebView.failing = false;

        assertEquals("[failed NO_FILL]", heard.events.toString());
        assertEquals("[failed NO_FILL]", broken.events.toString());
        assertTrue(System.currentTimeMillis() - start < 8000);
    }

    /**
     * With two banners on the page, a tap on the first one's ad (its mraid.open, which reaches the
     * bridge on the web view's thread) is heard by its own listener on the main thread and counted
     * for its own auction and partner.
     */
    @Test
    public void aClickIsCountedForTheBannerTapped() throws InterruptedException {
        Heard first = new Heard();
        Heard second = new Heard();
        int before = StandInServer.REQUESTS.size();
        LVDOBannerAd tapped = load("banner-home", first);
        waitFor(() -> !first.events.isEmpty() && path(before, "/p3/vi") != null, 8000);
        String impression = path(before, "/p3/vi");
        int between = StandInServer.REQUESTS.size();
        load("banner-home", second);
        waitFor(() -> !second.events.isEmpty() && path(between, "/p3/vi") != null, 8000);

        WebView page = (WebView) ((ViewGroup) ((ViewGroup) tapped.getChildAt(0)).getChildAt(0)).getChildAt(0);
        MraidDataHandler bridge = (MraidDataHandler) shadowOf(page).getJavascriptInterface("ElmeliaMraidBridge");
        Thread webViewThread = new Thread(() -> bridge.open("http%3A%2F%2F127.0.0.1%3A8089%2Fnews%2Fs1.html"));
        webViewThread.start();
        webViewThread.join();
        waitFor(() -> first.events.size() == 2 && path(between, "/cl") != null, 5000);

        assertEquals("[loaded, clicked]", first.events.toString());
        assertEquals("[loaded]", second.events.toString());
        assertEquals(impression.replace("/vi", "/cl"), path(between, "/cl"));
    }

    /** A partner the server names "Chocolate" is heard as the SDK's own, without waiting for the timer. */
    @Test
    public void partnerNamedInOtherCaseDecidesWithoutTheTimer() throws InterruptedException {
        Heard heard = new Heard();
        long start = System.currentTimeMillis();
        load("banner-cased", heard);
        waitFor(() -> !heard.events.isEmpty(), 8000);

        assertEquals("[loaded]", heard.events.toString());
        assertTrue(System.currentTimeMillis() - start < 8000);
    }

    /** A page closed before its banner asked for an ad tears the banner down quietly. */
    @Test
    public void bannerDestroyedBeforeAnyLoad() {
        Heard heard = new Heard();
        new LVDOBannerAd(activity, LVDOAdSize.BANNER, "banner-home", heard).destroyView();
        assertEquals("[]", heard.events.toString());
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
