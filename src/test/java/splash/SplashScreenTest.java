package splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import demo.indiatv.com.indiatv.LanguageSelection;
import demo.indiatv.com.indiatv.MainActivity;
import standin.StandInServer;
import testing.Async;
import utils.ApiConfig;
import utils.ArraysContainer;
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
        assertEquals("http://127.0.0.1:8089/api/", ApiConfig.baseUrl);
        assertEquals("Home", ArraysContainer.menuArr.get(0));

        // First run: the language screen waits for a tap; English goes home.
        LanguageSelection language = Robolectric.buildActivity(LanguageSelection.class).setup().get();
        assertFalse(language.isFinishing());
        language.findViewById(R.id.btnEnglishSelect).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pref.isLanguageSet());

        // Next start: straight home.
        LanguageSelection again = Robolectric.buildActivity(LanguageSelection.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoNetworkItSaysSoAndStays() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(context.getString(R.string.no_internet), ((TextView) splash.findViewById(R.id.txt_splash_message)).getText().toString());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aServerErrorKeepsTheSplashWithItsMessage() {
        StandInServer.failNext = 500;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView message = (TextView) splash.findViewById(R.id.txt_splash_message);
        Async.waitFor(() -> message.getText().length() > 0);
        assertEquals(splash.getString(R.string.server_error), message.getText().toString());
        assertTrue(new Pref(splash).getConfig(false).isEmpty());
    }
}
