/*
 * Robolectric tests of the home tab's story list, each starting MainActivity against the local
 * StandInServer. Expected values come from feeds fetched straight from that server. The first test
 * reaches rows by view type and loads the next page on scrolling to the end. It also checks that a
 * pull to refresh rebuilds the list without doubling the video row. The second feeds an edited
 * feed straight into onPostRequestSuccess. The third points the first section's more URL at a path
 * that fails, then checks that the footer hides and that a refresh still fetches.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentStatePagerAdapter;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.indiatv.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import demo.indiatv.com.indiatv.GalleryViewNewActivity;
import demo.indiatv.com.indiatv.MainActivity;
import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;
import utils.ExecuteHttpRequest;
import utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class HomeSubFragmentTest {

    @Test
    public void homeTabListsTheServersTopStoriesAndLoadsTheNextPage() throws Exception {
        StandInServer.start(8089);
        // The same home feed the app requests is fetched directly, so expected titles come from
        // the server's data rather than from copies in the test.
        JSONObject home = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/en/YOUR_API_KEY/home/"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        // Page 0 of the category pager is Home, and the tab strip has been given children from the
        // same adapter.
        assertEquals("Home", pager.getAdapter().getPageTitle(0).toString());
        assertTrue(((PagerSlidingTabStrip) main.findViewById(R.id.tabs)).getChildCount() > 0);

        RecyclerView list = (RecyclerView) main.findViewById(R.id.homeListRecucleView);
        // Rows only exist after the feed request returns and the RecyclerView lays them out.
        Async.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        TextView firstTitle = (TextView) list.getChildAt(0).findViewById(R.id.moretextLI);
        assertEquals(home.getJSONArray("topstories").getJSONObject(0).getString("title"), firstTitle.getText().toString());

        // The video row pages through the feed's videos; a gallery row opens its gallery.
        RecyclerView.Adapter adapter = list.getAdapter();
        // 333, 555 and 15 are the view types the test uses for the video, gallery and big-story
        // rows. position() finds the first row of each type, so the row can be built and bound
        // off-screen without scrolling.
        RecyclerView.ViewHolder videos = adapter.createViewHolder(list, 333);
        adapter.bindViewHolder(videos, position(adapter, 333));
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) videos.itemView.findViewById(R.id.home_video_pager)).getAdapter();
        // The video row's inner pager has a page per feed video, and page 1 carries the second
        // video's title in its arguments.
        assertEquals(home.getJSONArray("videos").getJSONObject(1).getString("title"), pages.getItem(1).getArguments().getString("title"));
        RecyclerView.ViewHolder gallery = adapter.createViewHolder(list, 555);
        adapter.bindViewHolder(gallery, position(adapter, 555));
        // Tapping the gallery frame opens GalleryViewNewActivity with the first gallery's title as
        // an extra.
        gallery.itemView.findViewById(R.id.vid_fram).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GalleryViewNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(home.getJSONArray("gallery").getJSONObject(0).getString("title"), opened.getStringExtra("title"));

        RecyclerView.ViewHolder bigStory = adapter.createViewHolder(list, 15);
        adapter.bindViewHolder(bigStory, position(adapter, 15));
        assertEquals(home.getJSONArray("bigstory").getJSONObject(0).getString("title"),
                ((TextView) bigStory.itemView.findViewById(R.id.moretextLI)).getText().toString());

        // Scrolling to the last row triggers the next-page request, and the list must grow by
        // exactly the length of page 1's morenews, with nothing dropped or repeated.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        Async.waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        int secondPage = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/en/YOUR_API_KEY/home/more/1"))
                .getJSONArray("morenews").length();
        assertEquals(firstPage + secondPage, list.getAdapter().getItemCount());

        // A pull to refresh keeps one video row, with each video once.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.homeSwipeLayout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read and onRefresh called as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // A refresh installs a new adapter, so a different adapter instance marks the end of the
        // reload.
        Async.waitFor(() -> list.getAdapter() != adapter);
        RecyclerView.Adapter refreshed = list.getAdapter();
        // After the refresh the count is still the first page plus the second page, and the video
        // pager's page count equals the feed's video count.
        assertEquals(firstPage + secondPage, refreshed.getItemCount());
        RecyclerView.ViewHolder videosAgain = refreshed.createViewHolder(list, 333);
        refreshed.bindViewHolder(videosAgain, position(refreshed, 333));
        assertEquals(home.getJSONArray("videos").length(),
                ((ViewPager) videosAgain.itemView.findViewById(R.id.home_video_pager)).getAdapter().getCount());
    }

    @Test
    public void aShortOrEmptySectionLeavesTheLaterSectionsRead() throws Exception {
        StandInServer.start(8089);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home list only exists once the pager's first page is built, so the test waits for
        // the view first and then for its adapter.
        Async.waitFor(() -> main.findViewById(R.id.homeListRecucleView) != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.homeListRecucleView);
        Async.waitFor(() -> list.getAdapter() != null);
        // The home fragment is the first child fragment of category 0, reached through
        // ArraysContainer.tabFragment.
        HomeSubFragment home = (HomeSubFragment) ArraysContainer.tabFragment.get(0).getChildFragmentManager().getFragments().get(0);
        int shown = list.getAdapter().getItemCount();

        // Two of the three topstories1 entries, no entertainment, and one new sports story.
        JSONObject feed = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/en/YOUR_API_KEY/home/"));
        // Removing index 2 leaves topstories1 with two entries. Together with the empty
        // entertainment array, this tests that each later section is still read after a short or
        // empty one.
        feed.getJSONArray("topstories1").remove(2);
        feed.put("entertainment", new JSONArray());
        feed.getJSONArray("sports").getJSONObject(0).put("id", "new-sports-story");
        // Handing the edited feed straight to onPostRequestSuccess skips the network. The new
        // sports id is the only added story, so the count rises by exactly one.
        home.onPostRequestSuccess(1, feed.toString());
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedNextPageHidesItsFooterAndLeavesAPullToRefresh() throws Exception {
        StandInServer.start(8089);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Async.waitFor(() -> ((ViewPager) first.findViewById(R.id.pager)).getAdapter() != null);
        // The current config is saved first, so the finally block can put it back whether or not
        // the assertions pass.
        String config = new Pref(first).getConfig(false);
        JSONObject failing = new JSONObject(config);
        // Section 0's more template is pointed at a home/none path, so the page-1 request fails
        // instead of returning stories.
        failing.getJSONArray("sections").getJSONObject(0).put("more", "{base_url}{language}/{api_key}/home/none/{paging}");
        // A new MainActivity is built after applyConfig, so the home tab reads the changed
        // template.
        SplashScreen.applyConfig(failing.toString());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = (RecyclerView) main.findViewById(R.id.homeListRecucleView);
            Async.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The test waits for the failing request in the server log, then for the footer to
            // become GONE, which shows the failure was handled rather than leaving the footer
            // showing.
            Async.waitFor(() -> StandInServer.REQUESTS.toString().contains("home/none/1"));
            View footer = main.findViewById(R.id.include_load_more_footer);
            Async.waitFor(() -> footer.getVisibility() == View.GONE);

            StandInServer.REQUESTS.clear();
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.homeSwipeLayout);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            // Requests were cleared just before, so only the refresh's own first-page request can
            // match here.
            Async.waitFor(() -> StandInServer.REQUESTS.toString().contains("GET /getapi/en/YOUR_API_KEY/home/"));
        } finally {
            SplashScreen.applyConfig(config);
        }
    }

    /**
     * Returns the first adapter position whose view type matches, and fails the test if the list
     * has no row of that type.
     */
    private static int position(RecyclerView.Adapter adapter, int viewType) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == viewType) return i;
        }
        throw new AssertionError("no row of type " + viewType);
    }
}
