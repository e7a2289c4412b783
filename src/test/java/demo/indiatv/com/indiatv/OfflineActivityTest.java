/*
 * Checks offline reading with no network. Stories and their "also read" rows are written straight
 * into the database, the way the story page saves them. OfflineActivity then lists them newest
 * first and deletes one together with its "also read" row. OfflineNewsDetailPage rebuilds the
 * remaining story, its ad banner and its "also read" grid from the database and the config applied
 * earlier. resetDatabase, also used by NewsPageActivityTest, runs before each test.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.indiatv.R;

import databases.DaoIndiaTV;
import databases.SQLiteHelper;

import model.Story;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import splash.SplashScreen;
import standin.StandInServer;
import utils.ExecuteHttpRequest;

/** Offline reading: saved stories are listed, one is deleted, and one opens from the database alone. */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

    /** The database singletons outlive a test: each test starts on its own application's file. */
    static void resetDatabase() {
        // Both private static fields are cleared by reflection; the next getInstance then opens
        // the current application's database.
        ReflectionHelpers.setStaticField(DaoIndiaTV.class, "_instance", null);
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "_instance", null);
    }

    @Before
    public void freshDatabase() {
        resetDatabase();
    }

    private static Story story(String id, String title) {
        Story story = new Story();
        story.setId(id);
        story.setTitle(title);
        story.setDescription("<p>" + title + " body</p>");
        story.setNews_url("en/" + id);
        story.setImage_url("http://127.0.0.1:8089/" + id + ".jpg");
        story.setUrl("http://127.0.0.1:8089/");
        return story;
    }

    @Test
    public void savedStoriesListDeleteAndOpenWithNoNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the config the splash applied on an earlier run, online
        StandInServer.start(8089);
        // The config is applied while the server is reachable; the network is removed only
        // afterwards.
        SplashScreen.applyConfig(ExecuteHttpRequest.executeHttp(SplashScreen.configUrl(app, false)));
        DaoIndiaTV dao = DaoIndiaTV.getInstance(app);
        // as the story page saves them: the story, then its "also read" rows under its id
        dao.insertStoryDate(story("10", "Kept"));
        // The "also read" rows are stored under the parent id, which the delete and the detail
        // page look them up by.
        dao.insertAlsoReadStoryDate(story("10", "Related"), "10");
        dao.insertStoryDate(story("11", "Dropped"));
        dao.insertAlsoReadStoryDate(story("11", "Dropped related"), "11");
        // With no active network info the device reports no network, so the screens below must
        // work from stored data alone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        OfflineActivity offline = Robolectric.setupActivity(OfflineActivity.class);
        ListView list = (ListView) offline.findViewById(R.id.bookMarkListview);
        assertEquals(2, list.getAdapter().getCount());

        // newest first: delete "Dropped", and its "also read" row with it
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDeleteBookmarkListItem).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, dao.getOffLineStory().size());
        assertEquals(1, dao.getOffLineAlsoReadStory("10").size());

        // After the delete, position 0 is story 10, "Kept".
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(offline).getNextStartedActivity();
        assertEquals(OfflineNewsDetailPage.class.getName(), opened.getComponent().getClassName());

        OfflineNewsDetailPage page = Robolectric.buildActivity(OfflineNewsDetailPage.class, opened).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webviewDescription);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>Kept body</p>"));
        // the top banner of the config's article_detail ad block
        View top = ((ViewGroup) page.findViewById(R.id.banner_on_top)).getChildAt(0);
        // adUnitId is a private field of the banner view, read by reflection; its value comes from
        // the config applied above.
        assertEquals("/1/article_top", ReflectionHelpers.getField(top, "adUnitId"));
        // the page has loaded: the "also read" rows come from the database
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        GridView alsoRead = (GridView) page.findViewById(R.id.alsoReadGridView);
        assertEquals(1, alsoRead.getAdapter().getCount());
        TextView title = (TextView) alsoRead.getAdapter().getView(0, null, alsoRead).findViewById(R.id.textOtherListItem);
        assertEquals("Related", title.getText().toString());
        TextView label = (TextView) page.findViewById(R.id.text1);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(page.getString(R.string.also_read), label.getText().toString());
    }

    @Test
    public void lastDeleteShowsEmptyText() {
        // The story is inserted before the activity is built, so the list starts with one row.
        DaoIndiaTV.getInstance(RuntimeEnvironment.getApplication()).insertStoryDate(story("12", "Only"));
        OfflineActivity offline = Robolectric.setupActivity(OfflineActivity.class);
        ListView list = (ListView) offline.findViewById(R.id.bookMarkListview);
        TextView empty = (TextView) offline.findViewById(R.id.empty);
        // The empty text stays hidden while there is a row.
        assertEquals(android.view.View.GONE, empty.getVisibility());

        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDeleteBookmarkListItem).performClick();
        // Removing the last row must show the empty text with the no-saved-story message.
        assertEquals(android.view.View.VISIBLE, empty.getVisibility());
        assertEquals(offline.getString(R.string.profile_no_saved_story), empty.getText().toString());
    }
}
