package utils;

import static org.junit.Assert.assertEquals;

import com.clevertap.android.sdk.CleverTapAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader's profile as it is sent to CleverTap. */
@RunWith(RobolectricTestRunner.class)
public class WizRocketUpdateTest {

    @Test
    public void theChosenLanguageIsSentAsTheProfileLanguage() throws Exception {
        // getInstance returns one shared instance, so profile values set here stay for later
        // tests.
        CleverTapAPI cleverTap = CleverTapAPI.getInstance(RuntimeEnvironment.getApplication());

        WizRocketUpdate.setLanguageWizRocket(cleverTap, true);
        assertEquals("ENGLISH", cleverTap.profile.values.get("Language"));
        // Profile.push uses putAll, so this call replaces the earlier "ENGLISH" value.
        WizRocketUpdate.setLanguageWizRocket(cleverTap, false);
        assertEquals("HINDI", cleverTap.profile.values.get("Language"));
    }
}
