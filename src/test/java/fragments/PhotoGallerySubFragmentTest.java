/*
 * Robolectric test of the Photos tab's gallery list under three configs: the served one, one whose
 * first Photos sub-menu has an empty name, and one with no Photos sub-menus. The helper galleries
 * selects the Photos page and waits until its first child fragment lists rows. On the first pass
 * the test also fires a refresh and takes the activity through pause, stop, start and resume while
 * the refresh is under way. It then checks that a new adapter still arrives. The saved config is
 * restored in a finally block.
 */
package fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.indiatv.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import demo.indiatv.com.indiatv.MainActivity;
import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;
import utils.ArraysContainer;
import utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class PhotoGallerySubFragmentTest {

    @Test
    public void photosListsItsGalleriesAcrossAStopUnderABlankSubMenuAndWithNoSubMenus() throws Exception {
        StandInServer.start(8089);
        // The controller is kept so the same activity can be driven through pause, stop, start and
        // resume below.
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        Async.waitFor(() -> ((ViewPager) activity.get().findViewById(R.id.pager)).getAdapter() != null);
        int photos = ArraysContainer.menuArr.indexOf("Photos");

        // A first page still loading while the user leaves the app and comes back is listed.
        RecyclerView latest = galleries(activity.get(), photos);
        RecyclerView.Adapter shown = latest.getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) latest.getParent();
        // Fires the refresh through the private listener field, because the swipe layout offers no
        // public trigger.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The lifecycle round trip runs while the refresh request may still be under way. A new
        // adapter arriving afterwards shows that the result was not lost across the stop.
        activity.pause().stop().start().resume();
        Async.waitFor(() -> latest.getAdapter() != shown);

        String config = new Pref(activity.get()).getConfig(false);
        try {
            JSONObject blank = new JSONObject(config);
            // A blank name on the first Photos sub-menu must still build a tab that lists
            // galleries, because galleries() waits for rows before returning.
            blank.getJSONArray("sections").getJSONObject(photos).getJSONArray("submenu").getJSONObject(0).put("name", "");
            SplashScreen.applyConfig(blank.toString());
            galleries(Robolectric.buildActivity(MainActivity.class).setup().get(), photos);
            JSONObject bare = new JSONObject(config);
            // An empty submenu array covers a category with no sub-menus, which must still list
            // galleries.
            bare.getJSONArray("sections").getJSONObject(photos).put("submenu", new JSONArray());
            SplashScreen.applyConfig(bare.toString());
            galleries(Robolectric.buildActivity(MainActivity.class).setup().get(), photos);
        } finally {
            // Restored in finally, so later tests read the served config even when an assertion
            // fails.
            SplashScreen.applyConfig(config);
        }
    }

    /** Opens the Photos tab and waits until its first page lists galleries. */
    private static RecyclerView galleries(MainActivity main, int photos) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(photos);
        FragmentManager tabs = ArraysContainer.tabFragment.get(photos).getChildFragmentManager();
        Async.waitFor(() -> !tabs.getFragments().isEmpty());
        // Takes the first child fragment of the Photos page, whichever of the three configs built
        // it, and reads its gallery list.
        RecyclerView list = (RecyclerView) tabs.getFragments().get(0).getView().findViewById(R.id.photoGalleryRecycleView);
        Async.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }
}
