package fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.indiatv.com.indiatv.MainActivity;
import standin.StandInServer;
import testing.Async;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Test
    public void aTabTheConfigMarksAsAWebPageShowsThatPage() {
        StandInServer.start(8089);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        int last = pager.getAdapter().getCount() - 1;
        assertEquals("Live Blog", pager.getAdapter().getPageTitle(last).toString());
        pager.setCurrentItem(last, false);
        // The page is selected without animation, and idling the looper lets the fragment build
        // its view before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The cast and getView require getItem to return the fragment the pager already shows. A
        // fresh fragment would have no view here.
        WebViewFragment tab = (WebViewFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(last);
        WebView page = (WebView) tab.getView().findViewById(R.id.webviewNews);
        assertEquals("http://127.0.0.1:8089/news/s1.html", shadowOf(page).getLastLoadedUrl());
    }
}
