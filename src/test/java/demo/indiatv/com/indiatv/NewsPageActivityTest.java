/*
 * Takes the home top stories from StandInServer as the expected data, then taps the second row of
 * MainActivity's home list. NewsPageActivity must open on that story and swipe to the next one. A
 * tap on that page opens NewsDetailPage, whose body, live TV and listen-live buttons, more-menu
 * reopening, bookmark toggle and offline save are all checked against that story's id. The
 * database is reset through OfflineActivityTest.resetDatabase, so bookmarks and offline rows start
 * empty.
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.indiatv.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.evvolin.vidlibrary.views.FmAudioActivity;
import com.evvolin.vidlibrary.views.LiveTvFullScreenActivity;

import databases.DaoIndiaTV;
import standin.StandInServer;
import testing.Async;
import utils.ExecuteHttpRequest;

/** A home story tapped: the story pager, then the article with its detail and bookmark. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageActivityTest {

    @Test
    public void tappedStoryShowsFirstTheNextIsASwipeAwayAndItsArticleLoadsAndBookmarks() throws Exception {
        OfflineActivityTest.resetDatabase();
        StandInServer.start(8089);
        JSONArray top = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/en/YOUR_API_KEY/home/"))
                .getJSONArray("topstories");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Async.waitFor(() -> main.findViewById(R.id.homeListRecucleView) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.homeListRecucleView);
        // More than one child is needed because child 1 is tapped.
        Async.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        Intent tapped = shadowOf(main).getNextStartedActivity();
        // The position extra is the list index, which is also the index into topstories: row 1
        // shows topstories[1].
        assertEquals(1, tapped.getIntExtra("position", -1));

        NewsPageActivity pages = Robolectric.buildActivity(NewsPageActivity.class, tapped).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.news_pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(top.getJSONObject(1).getString("title"), title(currentPage(pages)));
        pager.setCurrentItem(2);
        // Idling lets the pager switch pages and update the fragments' visible hints, which
        // currentPage reads.
        shadowOf(Looper.getMainLooper()).idle();
        View page = currentPage(pages);
        assertEquals(top.getJSONObject(2).getString("title"), title(page));

        page.performClick();
        Intent article = shadowOf(pages).getNextStartedActivity();
        NewsDetailPage detail = Robolectric.buildActivity(NewsDetailPage.class, article).setup().get();
        WebView body = (WebView) detail.findViewById(R.id.webviewDescription);
        Async.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        // The article body is the "body" field of the same topstories entry.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains(top.getJSONObject(2).getString("body")));

        detail.findViewById(R.id.img_liveTV).performClick();
        assertEquals(LiveTvFullScreenActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.relative_listen_live).performClick();
        assertEquals(FmAudioActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The more-menu, closed by a tap outside it, opens again on the next tap on its button.
        detail.findViewById(R.id.img_more_menu).performClick();
        ((PopupWindow) ReflectionHelpers.getField(detail, "popupWindow")).dismiss();
        // After the popup is dismissed from outside, the button must build or show it again rather
        // than treat it as still open.
        detail.findViewById(R.id.img_more_menu).performClick();
        assertTrue(((PopupWindow) ReflectionHelpers.getField(detail, "popupWindow")).isShowing());
        ((PopupWindow) ReflectionHelpers.getField(detail, "popupWindow")).dismiss();

        String id = top.getJSONObject(2).getString("id");
        // The first tap stores the bookmark and the second removes it; both go through the menu,
        // which is reopened each time.
        assertTrue(menuRow(detail, R.id.bookmark_layout));
        assertTrue(DaoIndiaTV.getInstance(detail).isBookMarked(id));
        assertTrue(menuRow(detail, R.id.bookmark_layout));
        assertFalse(DaoIndiaTV.getInstance(detail).isBookMarked(id));

        // Saved for offline reading, with its "also read" stories.
        assertTrue(menuRow(detail, R.id.save_offline));
        // The offline save finishes after the tap returns, so the flag is awaited before the rows
        // are read.
        Async.waitFor(() -> DaoIndiaTV.getInstance(detail).isOFFlineDATA(id));
        assertEquals(id, DaoIndiaTV.getInstance(detail).getOffLineStory().get(0).getId());
        assertEquals(4, DaoIndiaTV.getInstance(detail).getOffLineAlsoReadStory(id).size());
    }

    /** Opens the more-menu and taps one of its rows. */
    private static boolean menuRow(NewsDetailPage detail, int row) {
        detail.findViewById(R.id.img_more_menu).performClick();
        // popupView is private and lies outside the activity's view tree; performClick returns
        // true only when the row has a listener.
        return ((View) ReflectionHelpers.getField(detail, "popupView")).findViewById(row).performClick();
    }

    /** The page the pager shows: the one fragment it marks visible to the user. */
    private static View currentPage(NewsPageActivity pages) {
        // Only the page in view has its user-visible hint set; if no fragment has it, the test
        // fails with an AssertionError.
        for (Fragment fragment : pages.getSupportFragmentManager().getFragments()) {
            if (fragment.getUserVisibleHint()) return fragment.getView();
        }
        throw new AssertionError("no page in view");
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.txt_news_page_title)).getText().toString();
    }
}
