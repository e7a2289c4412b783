/*
 * Robolectric tests of the navigation drawer inside MainActivity, run after the config and
 * category pager have loaded from the local StandInServer. One checks that a sub-menu tap selects
 * its category in the main pager and its sub-tab in that category's inner pager. Another checks
 * that closeDrawer shuts an open drawer. The last checks that the language switch finishes the
 * activity and restarts it with the Hindi config.
 */
package fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;

import com.indiatv.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.indiatv.com.indiatv.MainActivity;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;

@RunWith(RobolectricTestRunner.class)
public class DrawerFragmentTest {

    private MainActivity main;

    /**
     * The pager's adapter is only set once the asynchronous config load ends, so each test waits
     * for it before touching the drawer.
     */
    @Before
    public void startHome() {
        StandInServer.start(8089);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Async.waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
    }

    @Test
    public void subMenuTapShowsThatCategoryAtThatSubTab() {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.lvExp);
        // The same menuArr index serves as the menu group and the pager position; the assertion
        // below checks that the two line up.
        int india = ArraysContainer.menuArr.indexOf("India");
        // Child 1 of the India group is its second sub-menu; building that row's view and clicking
        // it does what a tap on the expanded menu does.
        menu.getExpandableListAdapter().getChildView(india, 1, true, null, menu).performClick();

        assertEquals(india, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // ArraysContainer.tabFragment holds the category fragments by position, and India's inner
        // pagerOther must now be on sub-tab 1.
        ViewPager subTabs = (ViewPager) ArraysContainer.tabFragment.get(india).getView().findViewById(R.id.pagerOther);
        assertEquals(1, subTabs.getCurrentItem());

        // The next category built opens on its first sub-tab.
        int photos = ArraysContainer.menuArr.indexOf("Photos");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(photos);
        assertEquals(0, ((ViewPager) ArraysContainer.tabFragment.get(photos).getView().findViewById(R.id.pagerOther)).getCurrentItem());
    }

    @Test
    public void hostClosesTheOpenDrawer() {
        DrawerFragment drawer = (DrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // Passing false opens the drawer without animation, so isDrawerOpen is true at once.
        drawer.getDrawerLayout().openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen());
        drawer.closeDrawer();
        // The drawer slides shut as frames are drawn.
        for (int i = 0; i < 50 && drawer.isDrawerOpen(); i++) {
            // Each pass moves the main looper's clock 20 ms on and lets the layout compute its
            // scroll, for at most 50 passes, one second, before the assertion decides.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.getDrawerLayout().computeScroll();
        }
        assertFalse(drawer.isDrawerOpen());
    }

    @Test
    public void languageToggleRestartsInHindi() {
        // The log is cleared so the config check below only sees requests made after the switch.
        StandInServer.REQUESTS.clear();
        main.findViewById(R.id.img_language_switch).performClick();

        // The switch finishes this activity and starts a fresh MainActivity, rather than
        // relabelling the current one.
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Building the captured intent runs the restart, which must fetch the Hindi config path.
        MainActivity hindi = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        Async.waitFor(() -> ((ViewPager) hindi.findViewById(R.id.pager)).getAdapter() != null);
        assertTrue(StandInServer.REQUESTS.toString().contains("GET /config/hi"));
        // The Hindi config's Notification Hub row shows in the new drawer.
        assertEquals(View.VISIBLE, hindi.findViewById(R.id.rl_notification_content).getVisibility());
    }
}
