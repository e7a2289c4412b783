package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.indiatv.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;
import utils.ExecuteHttpRequest;
import utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkDetailPageTest {

    @Test
    public void aSiteLinkOpensItsStory() throws Exception {
        StandInServer.start(8089);
        JSONObject story = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/story/s3")).getJSONObject("story");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/news/s3.html"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        new Pref(splash).setLanguage("language", false);
        Async.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        LanguageSelection route = Robolectric.buildActivity(LanguageSelection.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent open = shadowOf(route).getNextStartedActivity();
        assertEquals(DeepLinkDetailPage.class.getName(), open.getComponent().getClassName());
        assertEquals("/news/s3.html", open.getStringExtra("DeepLinking"));

        DeepLinkDetailPage page = Robolectric.buildActivity(DeepLinkDetailPage.class, open).setup().get();
        WebView body = (WebView) page.findViewById(R.id.webviewDescription);
        Async.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(story.getString("title")));
        assertTrue(html.contains(story.getString("description")));
    }
}
