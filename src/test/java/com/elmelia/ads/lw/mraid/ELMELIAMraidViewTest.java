/*
 * Tests ELMELIAMraidView's JavaScript bridge by fetching the object registered on its WebView
 * under BRIDGE_NAME and calling it the way the ad's script would. The tests then check listener
 * callbacks, the next started activity, and the last JavaScript the view evaluated, which is where
 * errors are reported back to the ad. request builds an MraidDataHandler, calls requestMraidView
 * and runs the main looper. The heard field then holds the loaded view first, followed by anything
 * heard later.
 */
package com.elmelia.ads.lw.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elmelia.ads.lw.BannerMediationTest;
import com.elmelia.ads.lw.LVDOAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ELMELIAMraidViewTest {

    /** The ad's mraid.open(url) reaches its bridge URL-encoded; the page opens in VDOBrowserActivity. */
    @Test
    public void mraidOpenShowsThePageInTheBrowserActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<String>();
        MraidDataHandler handler = new MraidDataHandler("<p>ad</p>", LVDOAdSize.BANNER, false, activity, new MraidAdListener() {
            public void onAdLoaded(ELMELIAMraidView mraidView) {
                heard.add("loaded");
            }

            public void onAdFailedToLoad(String errorCode) {
                heard.add("failed");
            }

            public void onAdClosed(ELMELIAMraidView mraidView) {
                heard.add("closed");
            }

            public void onAdClicked(ELMELIAMraidView mraidView) {
                heard.add("clicked");
            }
        });
        // Built directly with the same handler, so the bridge and listener are wired without going
        // through requestMraidView.
        ELMELIAMraidView view = new ELMELIAMraidView(activity, "<p>ad</p>", handler, false, LVDOAdSize.BANNER);
        // The WebView is the view's first child.
        WebView webView = (WebView) view.getChildAt(0);
        MraidDataHandler bridge = (MraidDataHandler) shadowOf(webView).getJavascriptInterface(ELMELIAMraidView.BRIDGE_NAME);

        // Passed URL-encoded, as the ad's mraid.open sends it. The assertions below show that it
        // is decoded before loading.
        bridge.open("http%3A%2F%2F127.0.0.1%3A8089%2Fnews%2Fs1.html");

        // Opening a URL counts as a click for the listener.
        assertEquals("[clicked]", heard.toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VDOBrowserActivity.class.getName(), intent.getComponent().getClassName());
        // Launching the browser with the captured intent shows where the URL ends up: the first
        // child of its content view is a WebView that loaded the decoded address.
        VDOBrowserActivity browser = Robolectric.buildActivity(VDOBrowserActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8089/news/s1.html", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Holds the loaded view at index 0, then clicked views, or strings for failures and closes.
     */
    private final List<Object> heard = new ArrayList<Object>();

    /** Requests an ad as the banner does; returns the MRAID view its listener heard loaded (and records clicks). */
    private ELMELIAMraidView request(Activity activity, boolean interstitial) {
        // The flag picks both the ad size and the interstitial argument.
        new MraidDataHandler("<p>ad</p>", interstitial ? LVDOAdSize.INTERSTITIAL : LVDOAdSize.BANNER, interstitial, activity, new MraidAdListener() {
            public void onAdLoaded(ELMELIAMraidView mraidView) {
                heard.add(mraidView);
            }

            public void onAdFailedToLoad(String errorCode) {
                heard.add("failed");
            }

            public void onAdClosed(ELMELIAMraidView mraidView) {
                heard.add("closed");
            }

            public void onAdClicked(ELMELIAMraidView mraidView) {
                heard.add(mraidView);
            }
        }).requestMraidView();
        // Runs pending main-looper work so the load callback has arrived before heard.get(0) is
        // read. If the load failed, the cast of "failed" throws instead.
        shadowOf(Looper.getMainLooper()).idle();
        return (ELMELIAMraidView) heard.get(0);
    }

    private static MraidDataHandler bridgeOf(ELMELIAMraidView view) {
        return (MraidDataHandler) shadowOf((WebView) view.getChildAt(0)).getJavascriptInterface(ELMELIAMraidView.BRIDGE_NAME);
    }

    private static String lastScript(ELMELIAMraidView view) {
        // The last script the view evaluated; this is where error events sent to the ad show up.
        return shadowOf((WebView) view.getChildAt(0)).getLastEvaluatedJavascript();
    }

    /** A tap in an interstitial reaches the caller with the interstitial's view. */
    @Test
    @Config(shadows = BannerMediationTest.PageLoadingWebView.class)
    public void interstitialClickReachesTheCallerWithItsView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ELMELIAMraidView view = request(activity, true);

        bridgeOf(view).open("http%3A%2F%2F127.0.0.1%3A8089%2Fnews%2Fs1.html");

        // Index 1 is the click, and it carries the very view that was loaded.
        assertSame(view, heard.get(1));
    }

    /** On a device with no app for SMS or calls, the ad hears an error for its open instead of the app crashing. */
    @Test
    @Config(shadows = BannerMediationTest.PageLoadingWebView.class)
    public void smsOrDialWithNoAppIsAnErrorForTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With activity checking on, starting an activity that nothing resolves throws, which
        // mimics a device with no app that handles the intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        ELMELIAMraidView view = request(activity, false);

        bridgeOf(view).open("sms%3A5550100");
        // The error text names the intent's SENDTO action and ends with "open". A tel: link gives
        // DIAL instead.
        assertTrue(lastScript(view), lastScript(view).matches("mraid\\.triggerErrorEvent\\('.*SENDTO.*,open'\\);"));
        bridgeOf(view).open("tel%3A5550100");
        assertTrue(lastScript(view), lastScript(view).matches("mraid\\.triggerErrorEvent\\('.*DIAL.*,open'\\);"));
    }

    /**
     * A calendar event opens with the ad's summary as its title, at the afternoon times it asked for, once;
     * one with a date that cannot be read opens nothing and is an error for the ad.
     */
    @Test
    @Config(shadows = BannerMediationTest.PageLoadingWebView.class)
    public void calendarEventKeepsTheAdsTitleAndTimes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ELMELIAMraidView view = request(activity, false);
        // The pattern includes a zone, so the strings parse back to the same instant, and minute
        // precision matches the whole-minute times below.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
        // Calendar months count from zero. The times are 15:00 and 17:30 local.
        GregorianCalendar start = new GregorianCalendar(2026, 11, 18, 15, 0);
        GregorianCalendar end = new GregorianCalendar(2026, 11, 18, 17, 30);

        bridgeOf(view).createCalendarEvent("{\"summary\":\"Match day\",\"description\":\"Final\",\"location\":\"Stadium\","
                + "\"start\":\"" + iso.format(start.getTime()) + "\",\"end\":\"" + iso.format(end.getTime()) + "\"}");

        Intent event = shadowOf(activity).getNextStartedActivity();
        // The ad's summary becomes the event title.
        assertEquals("Match day", event.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(start.getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(end.getTimeInMillis(), event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // The event is neither all-day nor given a recurrence rule, so it happens once.
        assertFalse(event.getBooleanExtra(CalendarContract.Events.ALL_DAY, true));
        assertFalse(event.hasExtra(CalendarContract.Events.RRULE));

        // "tomorrow" cannot be read as a start time.
        bridgeOf(view).createCalendarEvent("{\"summary\":\"Match day\",\"description\":\"Final\",\"location\":\"Stadium\","
                + "\"start\":\"tomorrow\",\"end\":\"" + iso.format(end.getTime()) + "\"}");

        // No calendar activity is started for the unreadable event.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Instead, the ad hears an error event tagged with the createCalenderEvent action name as
        // the code spells it.
        assertTrue(lastScript(view), lastScript(view).endsWith(",createCalenderEvent');"));
    }
}
