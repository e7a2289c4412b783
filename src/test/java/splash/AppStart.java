/*
 * Launches SplashScreen and uses follow to build each started activity in turn, clicking English
 * when LanguageSelection comes up. It then prints the landing activity's name, every pager tab
 * title, and the titles of the home list rows that are laid out. The only assertion is that the
 * home list has at least one row.
 */
package splash;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.indiatv.com.indiatv.LanguageSelection;
import standin.StandInServer;
import testing.Async;

/**
 * The README's start command: launches the launcher activity against the stand-in server, follows
 * it from the splash to the screen it lands on (choosing English on a first run) and prints what
 * that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StandInServer.start(8089);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash starts its next activity only after its config fetch, so the test polls for
        // that intent.
        Async.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity screen = follow(splash);
        // LanguageSelection is always clicked when it appears. On a run where the language is
        // already set, follow still takes the first intent it started.
        if (screen instanceof LanguageSelection) {
            screen.findViewById(R.id.btnEnglishSelect).performClick();
            screen = follow(screen);
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        Async.waitFor(() -> pager.getAdapter() != null);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("Tab: " + pager.getAdapter().getPageTitle(i));
        }
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.homeListRecucleView);
        Async.waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a moretextLI view are other row types and are skipped.
            View title = list.getChildAt(i).findViewById(R.id.moretextLI);
            if (title != null) System.out.println("Story: " + ((TextView) title).getText());
        }
        assertTrue(list.getChildCount() > 0);
    }

    /**
     * Builds the activity named by the next started intent and passes that intent in, so extras
     * carry over. A class that cannot be loaded fails the test with an AssertionError.
     */
    private static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
