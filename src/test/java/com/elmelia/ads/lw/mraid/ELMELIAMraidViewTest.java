package com.elmelia.ads.lw.mraid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elmelia.ads.lw.LVDOAdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ELMELIAMraidViewTest {

    /** The ad's mraid.open(url) reaches its bridge URL-encoded; the page opens in VDOBrowserActivity. */
    @Test
    public void mraidOpenShowsThePageInTheBrowserActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> heard = new ArrayList<String>();
        MraidDataHandler handler = new MraidDataHandler("<p>ad</p>", LVDOAdSize.BANNER, false, activity, new MraidAdListner() {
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
        ELMELIAMraidView view = new ELMELIAMraidView(activity, "<p>ad</p>", handler, false, LVDOAdSize.BANNER);
        WebView webView = (WebView) view.getChildAt(0);
        MraidDataHandler bridge = (MraidDataHandler) shadowOf(webView).getJavascriptInterface(ELMELIAMraidView.BRIDGE_NAME);

        bridge.open("http%3A%2F%2F127.0.0.1%3A8089%2Fnews%2Fs1.html");

        assertEquals("[clicked]", heard.toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VDOBrowserActivity.class.getName(), intent.getComponent().getClassName());
        VDOBrowserActivity browser = Robolectric.buildActivity(VDOBrowserActivity.class, intent).setup().get();
        WebView page = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:8089/news/s1.html", shadowOf(page).getLastLoadedUrl());
    }
}
