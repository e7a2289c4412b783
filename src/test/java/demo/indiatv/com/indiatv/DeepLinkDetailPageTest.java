/*
 * Follows a site link from SplashScreen through LanguageSelection to DeepLinkDetailPage, and
 * checks the story that page shows against the same story fetched straight from StandInServer. It
 * then checks that the bookmark is read back from the database when the link opens a second time,
 * so the second tap removes it. It also checks the offline save and its "also read" rows, and a
 * story without an author fed straight into onPostRequestSuccess. Both database singletons are
 * reset first, so every page here shares this test's database.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.indiatv.R;

import databases.DaoIndiaTV;
import databases.SQLiteHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;
import utils.ExecuteHttpRequest;
import utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkDetailPageTest {

    @Test
    public void aSiteLinkOpensItsStory() throws Exception {
        // Clearing both singletons makes DaoIndiaTV build a new database on this test's
        // application rather than keep an earlier test's one.
        ReflectionHelpers.setStaticField(DaoIndiaTV.class, "_instance", null);
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "_instance", null);
        StandInServer.start(8089);
        // Fetching the story first gives the title and description the page must show, taken from
        // the same server response.
        JSONObject story = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/story/s3")).getJSONObject("story");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/news/s3.html"));
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();
        // The language preference is written while the splash is still working, before the test
        // waits for the activity the splash starts next.
        new Pref(splash).setLanguage("language", false);
        Async.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // LanguageSelection is built from the intent the splash started, and it in turn starts the
        // page the link asks for.
        LanguageSelection route = Robolectric.buildActivity(LanguageSelection.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Intent open = shadowOf(route).getNextStartedActivity();
        assertEquals(DeepLinkDetailPage.class.getName(), open.getComponent().getClassName());
        assertEquals("/news/s3.html", open.getStringExtra("DeepLinking"));

        DeepLinkDetailPage page = load(open);
        String html = shadowOf((WebView) page.findViewById(R.id.webviewDescription)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(story.getString("title")));
        assertTrue(html.contains(story.getString("description")));

        // Bookmarked here, the story shows as bookmarked when its link opens again: a tap removes it.
        String id = story.getString("id");
        DaoIndiaTV dao = DaoIndiaTV.getInstance(page);
        assertTrue(menuRow(page, R.id.bookmark_layout));
        assertTrue(dao.isBookMarked(id));
        // A second page built from the same intent has to read the bookmark back from the
        // database, so its tap removes the bookmark instead of adding a second one.
        DeepLinkDetailPage again = load(open);
        assertTrue(menuRow(again, R.id.bookmark_layout));
        assertFalse(dao.isBookMarked(id));

        // Saved for offline reading, with its "also read" stories, as the article page saves it.
        assertTrue(menuRow(again, R.id.save_offline));
        // The offline save finishes after the tap returns, so the database flag is awaited.
        Async.waitFor(() -> dao.isOFFlineDATA(id));
        assertEquals(id, dao.getOffLineStory().get(0).getId());
        // under the story's id, which the offline page reads them by
        assertEquals(id, dao.getOffLineAlsoReadStory(id).get(0).getAuthor());

        // A story without its optional author still shows, and is saved for offline reading.
        JSONObject noAuthor = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/story/s5"));
        noAuthor.getJSONObject("story").remove("author");
        // Request code 1 is the story load: a reply without an author must not make the page
        // finish.
        again.onPostRequestSuccess(1, noAuthor.toString());
        assertFalse(again.isFinishing());
        // Code 6 is the offline save, and it must store the story even though the author is
        // missing.
        again.onPostRequestSuccess(6, noAuthor.toString());
        assertTrue(dao.isOFFlineDATA(noAuthor.getJSONObject("story").getString("id")));
    }

    /** Opens the page and waits for its story to load. */
    private static DeepLinkDetailPage load(Intent open) {
        // Each call builds a new activity, so any state a second call sees, such as the bookmark,
        // comes from the database.
        DeepLinkDetailPage page = Robolectric.buildActivity(DeepLinkDetailPage.class, open).setup().get();
        WebView body = (WebView) page.findViewById(R.id.webviewDescription);
        // The body is written with loadDataWithBaseURL once the story reply arrives, so a non-null
        // last load marks the story as loaded.
        Async.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        return page;
    }

    /** Opens the more-menu and taps one of its rows. */
    private static boolean menuRow(DeepLinkDetailPage page, int row) {
        page.findViewById(R.id.img_more_menu).performClick();
        // The popup's view is not part of the activity's view tree, so it is read from the private
        // popupView field. performClick returns true only if the row has a click listener, which
        // the callers assert.
        return ((View) ReflectionHelpers.getField(page, "popupView")).findViewById(row).performClick();
    }
}
