package fragments;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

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
import utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class PhotoGallerySubFragment1Test {

    @Test
    public void photosListsItsGalleriesUnderABlankSubMenuAndWithNoSubMenus() throws Exception {
        StandInServer.start(8089);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Async.waitFor(() -> ((ViewPager) main.findViewById(R.id.pager)).getAdapter() != null);
        String config = new Pref(main).getConfig(false);
        int photos = ArraysContainer.menuArr.indexOf("Photos");
        try {
            JSONObject blank = new JSONObject(config);
            blank.getJSONArray("sections").getJSONObject(photos).getJSONArray("submenu").getJSONObject(0).put("name", "");
            galleriesListed(blank, photos);
            JSONObject bare = new JSONObject(config);
            bare.getJSONArray("sections").getJSONObject(photos).put("submenu", new JSONArray());
            galleriesListed(bare, photos);
        } finally {
            SplashScreen.applyConfig(config);
        }
    }

    private static void galleriesListed(JSONObject config, int photos) {
        SplashScreen.applyConfig(config.toString());
        ViewPager pager = (ViewPager) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.pager);
        pager.setCurrentItem(photos);
        FragmentManager tabs = ArraysContainer.tabFragment.get(photos).getChildFragmentManager();
        Async.waitFor(() -> !tabs.getFragments().isEmpty());
        RecyclerView list = (RecyclerView) tabs.getFragments().get(0).getView().findViewById(R.id.photoGalleryRecycleView);
        Async.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
    }
}
