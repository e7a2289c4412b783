/*
 * Drives MainActivity's Trending tab end to end against the local server on port 8089. It waits
 * for the pager and then for the tab's RecyclerView to fill, checks how an ad row rebinds, taps a
 * story and a brief, pages forward, and finally restarts the activity. All the steps share one
 * activity and one list, so each step works on the state the step before it left. Async.waitFor
 * idles the main looper between its checks, and that is how the app's background responses reach
 * the views.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indiatv.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import demo.indiatv.com.indiatv.MainActivity;
import demo.indiatv.com.indiatv.NewsPageActivity;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;
import utils.ExecuteHttpRequest;

@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {

    @Test
    public void trendingListsOpensAStoryAndLoadsTheNextPage() throws Exception {
        StandInServer.start(8089);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = activity.get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        // The tab's index is looked up by title in ArraysContainer.menuArr, so the test follows
        // that list's order instead of a fixed position.
        pager.setCurrentItem(ArraysContainer.menuArr.indexOf("Trending"));
        // The tab's fragment is held in ArraysContainer.tabFragment at the same index as its pager
        // page.
        RecyclerView list = (RecyclerView) ArraysContainer.tabFragment.get(pager.getCurrentItem()).getView()
                .findViewById(R.id.otherGridRecucleView);
        // twenty stories and the ad rows at 0, 7, 14 and 21
        Async.waitFor(() -> list.getAdapter().getItemCount() == 24 && list.getChildCount() > 1);
        // An ad row bound again while scrolling keeps one banner.
        RecyclerView.ViewHolder ad = list.getAdapter().createViewHolder(list, 666);
        list.getAdapter().bindViewHolder(ad, 7);
        list.getAdapter().bindViewHolder(ad, 7);
        // Only the holder's direct children are counted. A count of two would mean each bind
        // appended its own banner.
        assertEquals(1, ((ViewGroup) ad.itemView).getChildCount());

        // Position 0 is an ad row, so position 1 is the first story. Tapping it must start
        // NewsPageActivity with the first story's id, "s1".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so later checks do not see this
        // one again.
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("s1", story.getStringExtra("news_id"));

        // A brief with no page opens in the trending dialog.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        TextView header = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtHeaderTrending);
        // The expected title comes from the same page-0 endpoint the tab used. Item 1 of the
        // trending array shows at list position 2 because one ad row sits before it: 2 - 1 = 1.
        String brief = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/en/YOUR_API_KEY/trending/0"))
                .getJSONObject("message").getJSONArray("trending").getJSONObject(1).getString("title");
        assertEquals(brief, header.getText().toString());

        // Row 23 is the last of the 24 rows. Reaching it must start the page-1 request, and the
        // growing count and the server's request log both confirm that.
        list.scrollToPosition(23);
        Async.waitFor(() -> list.getAdapter().getItemCount() > 24);
        assertTrue(StandInServer.REQUESTS.toString().contains("GET /api/en/YOUR_API_KEY/trending/1"));

        // A first page still loading while the user leaves the app and comes back is listed.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // The pager jumps to the last tab without animation, and idling the looper lets it settle
        // before Trending is selected again.
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(ArraysContainer.menuArr.indexOf("Trending"), false);
        // The full pause, stop, start and resume cycle runs while the tab's first page may still
        // be in flight.
        activity.pause().stop().start().resume();
        // The view is looked up again instead of reusing list, because the restarted tab may have
        // built a new one.
        RecyclerView again = (RecyclerView) ArraysContainer.tabFragment.get(pager.getCurrentItem()).getView()
                .findViewById(R.id.otherGridRecucleView);
        Async.waitFor(() -> again.getAdapter().getItemCount() > 0);
    }
}
