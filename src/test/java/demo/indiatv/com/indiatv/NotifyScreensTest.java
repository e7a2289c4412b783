/*
 * Checks where a pushed URL leads. LanguageSelection, given only a "URL" extra, routes to a notify
 * screen chosen by the URL's path. That screen then starts the page that shows the item. The
 * notification hub lists stored notifications and routes its read-more button the same way. setUp
 * resets the database singletons, starts StandInServer and applies its config before each test.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.indiatv.R;

import databases.DaoIndiaTV;
import databases.SQLiteHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;
import utils.ExecuteHttpRequest;

/** A pushed URL opened from the notification (through LanguageSelection) or from the notification hub. */
@RunWith(RobolectricTestRunner.class)
public class NotifyScreensTest {

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(DaoIndiaTV.class, "_instance", null);
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "_instance", null);
        StandInServer.start(8089);
        // The config is applied before any screen is built, so every activity here starts with it.
        SplashScreen.applyConfig(ExecuteHttpRequest.executeHttp(SplashScreen.configUrl(RuntimeEnvironment.getApplication(), false)));
    }

    /** Starts the screen LanguageSelection routes the URL to and returns the page that screen opens. */
    private Activity open(String url, Class<? extends Activity> notifyScreen, Class<? extends Activity> page) {
        Intent push = new Intent().putExtra("URL", url);
        Intent route = shadowOf(Robolectric.buildActivity(LanguageSelection.class, push).setup().get()).getNextStartedActivity();
        assertEquals(notifyScreen.getName(), route.getComponent().getClassName());
        Activity notify = Robolectric.buildActivity(notifyScreen, route).setup().get();
        // The notify screen starts the page only after it has done its own work, so its next
        // started activity is awaited.
        Async.waitFor(() -> shadowOf(notify).peekNextStartedActivity() != null);
        Intent next = shadowOf(notify).getNextStartedActivity();
        assertEquals(page.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(page, next).setup().get();
    }

    @Test
    public void pushedVideoOpensItsVideoPage() {
        // A path under /videos/ leads to NotifyVideoDetailPage and then to VideoDetailPage, whose
        // title comes from the server's v2 item.
        Activity page = open("/videos/v2.html", NotifyVideoDetailPage.class, VideoDetailPage.class);
        assertEquals("Watch: new riverside park plan explained",
                ((TextView) page.findViewById(R.id.txtVideoDetailTitle)).getText().toString());
    }

    @Test
    public void pushedGalleryOpensItsImages() {
        Activity page = open("/photos/g3.html", NotifyGalleryViewActivity.class, GalleryViewNewActivity.class);
        // g3 has three images, so the gallery pager has three pages.
        assertEquals(3, ((ViewPager) page.findViewById(R.id.pagerGallery)).getAdapter().getCount());
    }

    @Test
    public void hubListsStoredNotificationsAndReadMoreOpensThePage() {
        // The stored URL is a /photos/ path, so read more must open the gallery notify screen.
        DaoIndiaTV.getInstance(RuntimeEnvironment.getApplication()).addNotification("Flower show", "/photos/g1.html", "Flower show", "17 Dec 2026 10:00:00");
        NotificationActivity hub = Robolectric.setupActivity(NotificationActivity.class);
        ListView list = (ListView) hub.findViewById(R.id.bookMarkListview);
        // getView builds the row straight from the adapter, without laying out the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Flower show", ((TextView) row.findViewById(R.id.more_testLI1)).getText().toString());

        row.findViewById(R.id.read_more_id).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NotifyGalleryViewActivity.class.getName(), next.getComponent().getClassName());
        // The URL is passed on under the lowercase "url" extra.
        assertEquals("/photos/g1.html", next.getStringExtra("url"));
    }

    @Test
    public void emptyHubSaysSo() {
        // setUp reset the database, so no notifications exist and the empty text must show.
        NotificationActivity hub = Robolectric.setupActivity(NotificationActivity.class);
        TextView empty = (TextView) hub.findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(hub.getString(R.string.no_notification_added), empty.getText().toString());
    }
}
