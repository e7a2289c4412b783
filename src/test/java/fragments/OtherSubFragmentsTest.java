package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.indiatv.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.indiatv.com.indiatv.MainActivity;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;
import utils.ExecuteHttpRequest;

@RunWith(RobolectricTestRunner.class)
public class OtherSubFragmentsTest {

    @Test
    public void categoryTabListsItsServerStoriesAndLoadsTheNextPage() throws Exception {
        StandInServer.start(8089);
        JSONObject feed = new JSONObject(ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/api/en/YOUR_API_KEY/category/politics/"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(ArraysContainer.menuArr.indexOf("India"));
        FragmentManager subTabs = ArraysContainer.tabFragment.get(pager.getCurrentItem()).getChildFragmentManager();
        Async.waitFor(() -> !subTabs.getFragments().isEmpty());
        OtherSubFragments politics = (OtherSubFragments) subTabs.getFragments().get(0);
        assertEquals("Politics", politics.getArguments().getString("tab_key"));

        RecyclerView list = (RecyclerView) politics.getView().findViewById(R.id.otherGridRecucleView);
        // ten stories, the first as the header, and an ad row at 7
        Async.waitFor(() -> list.getAdapter().getItemCount() == 11 && list.getChildCount() > 0);
        TextView header = (TextView) list.getChildAt(0).findViewById(R.id.textHeaderTitle);
        assertEquals(feed.getJSONArray("stories").getJSONObject(0).getString("title"), header.getText().toString());

        list.scrollToPosition(10);
        // ten more, with ad rows at 14 and 21
        Async.waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertTrue(StandInServer.REQUESTS.toString().contains("GET /api/en/YOUR_API_KEY/category/politics/1"));
    }
}
