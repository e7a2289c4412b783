/*
 * Robolectric test of the in-app web page, opened with an html_url and fromDeepLink set. It checks
 * that the page loads that URL and shows it as text. It checks that whatsapp: links go to the
 * WhatsApp package with the link's decoded text. It also checks that the close button starts
 * MainActivity and finishes the page.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsThePageHandsAWhatsAppLinkToWhatsAppAndClosesBackHomeFromALink() {
        String page = "http://127.0.0.1:8089/news/s1.html";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("html_url", page).putExtra("fromDeepLink", true)).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webviewNews);
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        assertEquals(page, ((TextView) web.findViewById(R.id.txtNewsUrl)).getText().toString());

        // Calling the page's WebViewClient directly tests link handling without rendering. True
        // means the WebView does not load the link itself, and the text parameter is URL-decoded,
        // so %20 becomes a space.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "whatsapp://send?text=Read%20this"));
        Intent share = shadowOf(web).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Read this", share.getStringExtra(Intent.EXTRA_TEXT));

        web.findViewById(R.id.btnClose).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
