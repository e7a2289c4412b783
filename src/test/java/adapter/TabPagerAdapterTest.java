/*
 * Checks that TabPagerAdapter gives PagerSlidingTabStrip one tab per fragment, with titles taken
 * from the list in order, so the second tab reads "Videos".
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The build's whole pipeline: AAR classes, their R and the resource APK, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class TabPagerAdapterTest {

    @Test
    public void tabStripShowsOneTitlePerFragment() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // The fragment adapter places its pages inside the pager's view id, so the pager needs a
        // real id rather than View.NO_ID.
        pager.setId(1);
        PagerSlidingTabStrip tabs = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(tabs);
        root.addView(pager);
        // Making the layout the activity's content attaches the pager, so the fragment manager can
        // find that id.
        activity.setContentView(root);

        List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment());
        pager.setAdapter(new TabPagerAdapter(activity, activity.getSupportFragmentManager(), fragments,
                new ArrayList<>(Arrays.asList("Home", "Videos"))));
        tabs.setViewPager(pager);

        // The strip's first child is the row that holds one view per tab, which is why its child
        // count equals the number of titles.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        assertEquals("Videos", ((TextView) strip.getChildAt(1)).getText().toString());
    }
}
