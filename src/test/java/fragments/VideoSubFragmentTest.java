/*
 * Tests the Videos tab through one programme sub-fragment, "morning bulletin", which the programme
 * helper finds inside VideoMainFragment. The first test compares the list with page 0 fetched
 * straight from the server. It then checks paging, opening a video, and a refresh that runs across
 * a pause and resume. The second test breaks parts of the stored config, applies it through
 * SplashScreen.applyConfig, and restores the original in a finally block so later tests see the
 * config unchanged. programme returns null until the wanted sub-fragment has a view, and waitFor
 * polls it until that happens.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.indiatv.R;

import demo.indiatv.com.indiatv.MainActivity;
import demo.indiatv.com.indiatv.VideoDetailPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;
import utils.ExecuteHttpRequest;
import utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class VideoSubFragmentTest {

    @Test
    public void videosTabListsAProgrammesVideosLoadsTheNextPageAndOpensAVideo() throws Exception {
        StandInServer.start(8089);
        // Page 0 is read directly from the same endpoint the tab uses, so the expected titles and
        // ids follow whatever the server returns.
        JSONArray firstPage = new JSONObject(ExecuteHttpRequest.executeHttp(
                "http://127.0.0.1:8089/api/en/YOUR_API_KEY/programme/morning-bulletin/")).getJSONArray("videos");

        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = activity.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        // The Videos page is chosen by its title. The loop has no break, so if several pages
        // matched, the last one would be selected.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Videos".equals(pager.getAdapter().getPageTitle(i).toString())) pager.setCurrentItem(i);
        }
        Async.waitFor(() -> programme(main, "morning bulletin") != null);
        RecyclerView list = (RecyclerView) programme(main, "morning bulletin").getView().findViewById(R.id.programGridRecucleView);
        // Both conditions are needed: the adapter arrives with the first response, and the child
        // rows only appear after a layout pass.
        Async.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        TextView firstTitle = (TextView) list.getChildAt(0).findViewById(R.id.textVideoTitle);
        assertEquals(firstPage.getJSONObject(0).getString("title"), firstTitle.getText().toString());

        // Scrolling to the last row is what asks for page 1. The count rising past page 0's length
        // shows the new page was appended.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Async.waitFor(() -> list.getAdapter().getItemCount() > firstPage.length());
        assertTrue(StandInServer.REQUESTS.toString().contains("GET /api/en/YOUR_API_KEY/programme/morning-bulletin/1"));
        // The five videos of page 0, the three of page 1, and the ad row put after the seventh.
        assertEquals(9, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        Async.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailPage.class.getName(), open.getComponent().getClassName());
        // The tap hands the video's "vid" value on as the "news_id" extra, and its youtube_code
        // unchanged.
        assertEquals(firstPage.getJSONObject(0).getString("vid"), open.getStringExtra("news_id"));
        assertEquals(firstPage.getJSONObject(0).getString("youtube_code"), open.getStringExtra("youtube_code"));

        // A first page still loading while the user leaves the app and comes back is listed.
        RecyclerView.Adapter shown = list.getAdapter();
        View swipe = programme(main, "morning bulletin").getView().findViewById(R.id.programSwipeLayout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which starts a refresh without any gesture. The activity is then paused
        // and resumed while that refresh may still be loading.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        activity.pause().resume();
        Async.waitFor(() -> list.getAdapter() != shown);
    }

    @Test
    public void aFailedFirstPageLeavesTheListToPullAndASubMenuWithNoApiBaseStillBuilds() throws Exception {
        StandInServer.start(8089);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Async.waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        // The stored config is kept so the finally block can put it back, whatever happens in the
        // test.
        String config = new Pref(main).getConfig(false);
        int videos = ArraysContainer.menuArr.indexOf("Videos");
        JSONObject broken = new JSONObject(config);
        JSONArray programmes = broken.getJSONArray("sections").getJSONObject(videos).getJSONArray("submenu");
        // Only the first programme's latestStories path is changed, so only its first page fails
        // while the rest of the config loads.
        programmes.getJSONObject(0).put("latestStories", "{base_url}{language}/{api_key}/programme/morning-bulletin/none");
        // The second programme's base_url becomes an empty JSON object instead of a string. The
        // India sub-menu below gets the same change.
        programmes.getJSONObject(1).put("base_url", new JSONObject());
        int india = ArraysContainer.menuArr.indexOf("India");
        broken.getJSONArray("sections").getJSONObject(india).getJSONArray("submenu").getJSONObject(1).put("base_url", new JSONObject());
        SplashScreen.applyConfig(broken.toString());
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(videos);
            Async.waitFor(() -> programme(again, "morning bulletin") != null);
            View swipe = programme(again, "morning bulletin").getView().findViewById(R.id.programSwipeLayout);
            // A visible swipe layout after the failed load means the list is still there for the
            // user to pull and retry.
            Async.waitFor(() -> swipe.getVisibility() == View.VISIBLE);
            // A category's sub-menu with such a base_url builds its tab too.
            ((ViewPager) again.findViewById(R.id.pager)).setCurrentItem(india);
            // Two child fragments under the India tab show that its sub-menu tab was built in
            // spite of the odd base_url.
            Async.waitFor(() -> ArraysContainer.tabFragment.get(india).getChildFragmentManager().getFragments().size() == 2);
        } finally {
            SplashScreen.applyConfig(config);
        }
    }

    /**
     * Walks the activity's fragments to find a VideoMainFragment with a view, then looks through
     * its children for one whose "program_name" argument matches. It returns null while no match
     * has a view yet, which lets callers poll it. Every child is expected to carry arguments.
     */
    private static VideoSubFragment programme(MainActivity main, String name) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof VideoMainFragment && tab.getView() != null) {
                for (Fragment sub : tab.getChildFragmentManager().getFragments()) {
                    if (name.equals(sub.getArguments().getString("program_name")) && sub.getView() != null) {
                        return (VideoSubFragment) sub;
                    }
                }
            }
        }
        return null;
    }
}
