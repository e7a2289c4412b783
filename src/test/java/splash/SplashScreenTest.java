/*
 * Checks SplashScreen's start path against the local server. After the config fetch it looks at
 * what was stored in Pref and applied to ApiConfig and ArraysContainer, and at push extras handed
 * on to LanguageSelection and then MainActivity. It also checks the no-network and server-error
 * cases. The @Before resets StandInServer.failNext to 0 so a failure armed by one test does not
 * reach the next. Setting it to 500 before a start makes the fetch end in the server_error
 * message.
 */
package splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.indiatv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import demo.indiatv.com.indiatv.LanguageSelection;
import demo.indiatv.com.indiatv.MainActivity;
import standin.StandInServer;
import testing.Async;
import utils.ApiConfig;
import utils.ArraysContainer;
import utils.ExecuteHttpRequest;
import utils.Pref;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void startServer() {
        StandInServer.start(8089);
        StandInServer.failNext = 0;
    }

    @Test
    public void startFetchesConfigThenChoosesLanguageThenGoesHomeOnNextStart() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                new Intent().putExtra("URL", "").putExtra("Push_News_Title", "t")).setup().get();
        Async.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageSelection.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("URL"));
        assertEquals("t", next.getStringExtra("Push_News_Title"));
        Pref pref = new Pref(splash);
        assertTrue(pref.getConfig(false).contains("sections"));
        // After the fetch, the API base URL points at the local server, and the menu order comes
        // from the fetched config with "Home" first.
        assertEquals("http://127.0.0.1:8089/api/", ApiConfig.baseUrl);
        assertEquals("Home", ArraysContainer.menuArr.get(0));

        // First run: the language screen waits for a tap; English goes home.
        LanguageSelection language = Robolectric.buildActivity(LanguageSelection.class).setup().get();
        // On a first run the screen stays open and waits for a tap instead of moving on.
        assertFalse(language.isFinishing());
        language.findViewById(R.id.btnEnglishSelect).performClick();
        Intent home = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(pref.isLanguageSet());
        // Home asks to show pushes, as Android 13 and later need.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Next start: straight home, where a push with no URL shows its title.
        LanguageSelection again = Robolectric.buildActivity(LanguageSelection.class, new Intent().putExtra("Push_News_Title", "t")).setup().get();
        Intent homeAgain = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), homeAgain.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, homeAgain).setup();
        assertEquals("t", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withNoNetworkItGoesOnFromAStoredConfigOrSaysSoAndStays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(context.getString(R.string.no_internet), ((TextView) splash.findViewById(R.id.txt_splash_message)).getText().toString());
        assertFalse(splash.isFinishing());

        // With the language's config stored, it goes on as after a fetch.
        new Pref(context).setConfig(false, ExecuteHttpRequest.executeHttp("http://127.0.0.1:8089/config/en"));
        SplashScreen stored = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(LanguageSelection.class.getName(), shadowOf(stored).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aServerErrorKeepsTheSplashWithItsMessage() {
        StandInServer.failNext = 500;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView message = (TextView) splash.findViewById(R.id.txt_splash_message);
        Async.waitFor(() -> message.getText().length() > 0);
        assertEquals(splash.getString(R.string.server_error), message.getText().toString());
        // A failed fetch stores nothing, so the config stays empty.
        assertTrue(new Pref(splash).getConfig(false).isEmpty());

        // Home's own fetch failing shows the same, and its toolbar button has no drawer to open.
        StandInServer.failNext = 500;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView mainMessage = (TextView) main.findViewById(R.id.txt_main_message);
        Async.waitFor(() -> mainMessage.getText().length() > 0);
        assertEquals(main.getString(R.string.server_error), mainMessage.getText().toString());
        // Returning false for the home button shows there is no drawer for it to open after the
        // failed fetch.
        assertFalse(main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
    }
}
