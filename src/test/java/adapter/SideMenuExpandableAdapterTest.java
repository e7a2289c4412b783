/*
 * Checks that tapping a sub-menu entry in the side menu moves the main pager to the tab that
 * ArraysContainer.homeTabPosition maps the group to, and then selects that child's index in the
 * tab's inner pager.
 */
package adapter;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;

import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import demo.indiatv.com.indiatv.MainActivity;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;

@RunWith(RobolectricTestRunner.class)
public class SideMenuExpandableAdapterTest {

    @Test
    public void subMenuTapOpensTheTabItsGroupMapsTo() {
        // MainActivity loads its menus over the network from port 8089.
        StandInServer.start(8089);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The pager's adapter is set only after the menus arrive, so the menu indexes below are
        // looked up after this wait.
        Async.waitFor(() -> pager.getAdapter() != null);
        int india = ArraysContainer.menuArr.indexOf("India");
        int photos = ArraysContainer.menuArr.indexOf("Photos");
        // The India group is shown as the Photos tab, and the Photos group as the India tab.
        Collections.swap(ArraysContainer.homeTabPosition, india, photos);
        // The lists in ArraysContainer are static and shared by later tests in the same process,
        // so the finally block swaps the entries back even when an assertion fails.
        try {
            ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.lvExp);
            // Child position 1 of the India group is expected to select page 1 of the tab's
            // pagerOther.
            menu.getExpandableListAdapter().getChildView(india, 1, true, null, menu).performClick();

            assertEquals(photos, pager.getCurrentItem());
            ViewPager subTabs = (ViewPager) ArraysContainer.tabFragment.get(photos).getView().findViewById(R.id.pagerOther);
            assertEquals(1, subTabs.getCurrentItem());
        } finally {
            Collections.swap(ArraysContainer.homeTabPosition, india, photos);
        }
    }
}
