package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.indiatv.com.indiatv.MainActivity;
import demo.indiatv.com.indiatv.NewsPageActivity;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;

@RunWith(RobolectricTestRunner.class)
public class TrendingFragmentTest {

    @Test
    public void trendingListsOpensAStoryAndLoadsTheNextPage() {
        StandInServer.start(8089);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(ArraysContainer.menuArr.indexOf("Trending"));
        RecyclerView list = (RecyclerView) ArraysContainer.tabFragment.get(pager.getCurrentItem()).getView()
                .findViewById(R.id.otherGridRecucleView);
        // twenty stories and the ad rows at 0, 7, 14 and 21
        Async.waitFor(() -> list.getAdapter().getItemCount() == 24 && list.getChildCount() > 1);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("s1", story.getStringExtra("news_id"));

        list.scrollToPosition(23);
        Async.waitFor(() -> list.getAdapter().getItemCount() > 24);
        assertTrue(StandInServer.REQUESTS.toString().contains("GET /api/en/YOUR_API_KEY/trending/1"));
    }
}
