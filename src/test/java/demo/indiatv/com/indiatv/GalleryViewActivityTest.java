/*
 * Opens the Photos tab of MainActivity and works its "Latest" gallery list against StandInServer.
 * The test loads the next page, refreshes back to the first page and pages on again, and checks
 * the requests each step sends. It then taps the second gallery and opens GalleryViewActivity. Its
 * pager holds the images of consecutive galleries in one run, so the current image decides which
 * gallery the bookmark button stores. setUp resets both database singletons and starts the server
 * before each test.
 */
package demo.indiatv.com.indiatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.indiatv.R;

import databases.DaoIndiaTV;
import databases.SQLiteHelper;

import fragments.PhotoGalleryMainFragment;

import models.TopStoriesModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import testing.Async;

@RunWith(RobolectricTestRunner.class)
public class GalleryViewActivityTest {

    @Before
    public void setUp() {
        // Both singletons would otherwise keep the database of an earlier test's application.
        ReflectionHelpers.setStaticField(DaoIndiaTV.class, "_instance", null);
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "_instance", null);
        StandInServer.start(8089);
    }

    /**
     * Taps the second gallery (g2) of the Photos tab's "latest" list, once its next page has
     * loaded, a pull to refresh has asked for its first page again and paging has gone on from it,
     * and opens the screen the tap asks for.
     */
    private static GalleryViewActivity openSecondGallery() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        // The loop scans every tab and selects the one titled Photos; if none matched, the current
        // tab would stay and the wait below would never be met.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Photos".equals(pager.getAdapter().getPageTitle(i).toString())) pager.setCurrentItem(i);
        }
        // latest returns null until the Photos fragment and its "Latest" child both have views,
        // which happens only after the tab is selected.
        Async.waitFor(() -> latest(main) != null);
        RecyclerView list = (RecyclerView) latest(main).getView().findViewById(R.id.photoGalleryRecycleView);
        Async.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // Scrolling to the last row asks for the next page; the count then grows from 6 (header
        // and five galleries) to 7.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The header row, the five galleries of page 0 and the one of page 1.
        Async.waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Clearing the log here leaves only the requests sent by the refresh.
        StandInServer.REQUESTS.clear();
        RecyclerView.Adapter paged = list.getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) latest(main).getView().findViewById(R.id.photoGallerySwipeLayout);
        // The listener is read from the private mListener field and called directly, as a pull
        // gesture would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A refresh installs a new adapter, so the wait checks that the adapter object has changed
        // rather than comparing counts.
        Async.waitFor(() -> list.getAdapter() != paged);
        // the first page (images may be fetched between)
        assertTrue(StandInServer.REQUESTS.toString().matches(".*GET /api/en/YOUR_API_KEY/photos/latest/[,\\]].*"));
        assertEquals(7, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // Idling the main looper lets the scroll to the top settle before the log is cleared, so
        // the requests that follow come only from the scroll to row 6.
        shadowOf(Looper.getMainLooper()).idle();
        StandInServer.REQUESTS.clear();
        list.scrollToPosition(6);
        Async.waitFor(() -> StandInServer.REQUESTS.toString().contains("photos/latest//"));
        // The page after the refreshed first page is asked for as page 1 again, showing that
        // paging restarted from the refresh.
        assertTrue(StandInServer.REQUESTS.toString().contains("GET /api/en/YOUR_API_KEY/photos/latest//1"));

        list.scrollToPosition(2);
        Async.waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Row 0 is the header and row 1 is g1, so row 2 is g2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryViewActivity.class, open).setup().get();
    }

    /**
     * Returns the child fragment whose tab_key argument is "Latest" inside a Photos fragment, but
     * only once both have views; otherwise it returns null, which callers wait on.
     */
    private static Fragment latest(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof PhotoGalleryMainFragment && tab.getView() != null) {
                for (Fragment sub : tab.getChildFragmentManager().getFragments()) {
                    if ("Latest".equals(sub.getArguments().getString("tab_key")) && sub.getView() != null) return sub;
                }
            }
        }
        return null;
    }

    /**
     * Idling after setCurrentItem lets the page change and its listeners run before the caller
     * asserts.
     */
    private static void swipeTo(GalleryViewActivity gallery, int page) {
        ((ViewPager) gallery.findViewById(R.id.pagerGallery)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryOpensOnItsFirstImageSwipesToItsSecondAndIsBookmarked() {
        GalleryViewActivity gallery = openSecondGallery();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pagerGallery);
        // Behind it, the three images of the gallery before.
        assertEquals(3, pager.getCurrentItem());

        // Page 4 is g2's second image, whose fragment holds the caption checked below.
        swipeTo(gallery, 4);
        TextView caption = (TextView) gallery.tabFragment.get(4).getView().findViewById(R.id.txtGalleryCaption);
        assertEquals("Crowds cheer at the halfway mark.", caption.getText().toString());

        gallery.findViewById(R.id.imgBookmarkGallery).performClick();
        assertTrue(DaoIndiaTV.getInstance(gallery).isBookMarked("g2"));

        // Back on the gallery before, a tap bookmarks that one and leaves g2 bookmarked.
        swipeTo(gallery, 0);
        gallery.findViewById(R.id.imgBookmarkGallery).performClick();
        assertTrue(DaoIndiaTV.getInstance(gallery).isBookMarked("g1"));
        assertTrue(DaoIndiaTV.getInstance(gallery).isBookMarked("g2"));
    }

    @Test
    public void bookmarkOnTheLastImageOfTheGalleryBeforeStoresThatGallery() {
        GalleryViewActivity gallery = openSecondGallery();

        // Page 2 is g1's last image, the page just before g2 starts, so this checks that the
        // border falls on the right side.
        swipeTo(gallery, 2);
        gallery.findViewById(R.id.imgBookmarkGallery).performClick();

        DaoIndiaTV dao = DaoIndiaTV.getInstance(gallery);
        assertTrue(dao.isBookMarked("g1"));
        assertFalse(dao.isBookMarked("g2"));
        // with that gallery's own title, image and URL, not those of the tapped one
        TopStoriesModel bookmark = dao.getBookmarks().get(0);
        assertEquals("Flower show in pictures", bookmark.getTitle());
        assertEquals("http://127.0.0.1:8089/img/g1.png", bookmark.getImageurl());
        assertEquals("photos/g1", bookmark.getUrl());
    }
}
