/*
 * Robolectric test of a category tab's story grid, run against the local StandInServer. It opens
 * India in MainActivity and compares the Politics sub-tab's list with the politics feed fetched
 * directly. It then scrolls to load page 1. Next it applies a config where India has no sub-menus,
 * rebuilds MainActivity and checks that India lists its own feed. Finally it puts back the saved
 * config.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indiatv.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.indiatv.com.indiatv.MainActivity;
import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;
import utils.ExecuteHttpRequest;
import utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class OtherSubFragmentsTest {

    @Test
    public void categoryTabListsItsServerStoriesAndLoadsTheNextPage() throws Exception {
        StandInServer.start(8089);
        JSONObject feed = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/en/YOUR_API_KEY/category/politics/"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        // A category's menuArr index is its pager position. Its sub-tab fragments are only created
        // after that page is selected, hence the wait below.
        pager.setCurrentItem(ArraysContainer.menuArr.indexOf("India"));
        FragmentManager subTabs = ArraysContainer.tabFragment.get(pager.getCurrentItem()).getChildFragmentManager();
        Async.waitFor(() -> !subTabs.getFragments().isEmpty());
        OtherSubFragments politics = (OtherSubFragments) subTabs.getFragments().get(0);
        // The first sub-tab carries its name as the tab_key argument.
        assertEquals("Politics", politics.getArguments().getString("tab_key"));

        RecyclerView list = (RecyclerView) politics.getView().findViewById(R.id.otherGridRecucleView);
        // ten stories, the first as the header, and an ad row at 7
        Async.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        TextView header = (TextView) list.getChildAt(0).findViewById(R.id.textHeaderTitle);
        assertEquals(feed.getJSONArray("stories").getJSONObject(0).getString("title"), header.getText().toString());
        // An ad row bound again while scrolling keeps one banner.
        RecyclerView.ViewHolder ad = list.getAdapter().createViewHolder(list, 666);
        list.getAdapter().bindViewHolder(ad, 7);
        list.getAdapter().bindViewHolder(ad, 7);
        assertEquals(1, ((ViewGroup) ad.itemView).getChildCount());

        // Scrolling to the last row, 10, triggers the page-1 request. The count then becomes 23:
        // the first 11 rows, ten more stories and two more ads.
        list.scrollToPosition(10);
        // ten more, with ad rows at 14 and 21
        Async.waitFor(() -> list.getAdapter().getItemCount() == 23);
        // The request log confirms that the next page was asked for with paging index 1.
        assertTrue(StandInServer.REQUESTS.toString().contains("GET /api/en/YOUR_API_KEY/category/politics/1"));

        // A category with no sub-menus lists the section's own feed.
        String config = new Pref(main).getConfig(false);
        JSONObject bare = new JSONObject(config);
        // Replacing India's submenu with an empty array makes the tab show one list fed from the
        // section itself.
        bare.getJSONArray("sections").getJSONObject(ArraysContainer.menuArr.indexOf("India")).put("submenu", new JSONArray());
        SplashScreen.applyConfig(bare.toString());
        // A new MainActivity is built so that the India tab is created from the config just
        // applied.
        ViewPager barePager = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.pager);
        barePager.setCurrentItem(ArraysContainer.menuArr.indexOf("India"));
        FragmentManager india = ArraysContainer.tabFragment.get(barePager.getCurrentItem()).getChildFragmentManager();
        Async.waitFor(() -> !india.getFragments().isEmpty());
        RecyclerView indiaList = (RecyclerView) india.getFragments().get(0).getView().findViewById(R.id.otherGridRecucleView);
        Async.waitFor(() -> indiaList.getChildCount() > 0);
        // The India category feed, fetched directly, gives the expected header title.
        JSONObject indiaFeed = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/en/YOUR_API_KEY/category/india/"));
        assertEquals(indiaFeed.getJSONArray("stories").getJSONObject(0).getString("title"),
                ((TextView) indiaList.getChildAt(0).findViewById(R.id.textHeaderTitle)).getText().toString());
        // Puts back the config read before the change, so later tests see the served one.
        SplashScreen.applyConfig(config);
    }
}
