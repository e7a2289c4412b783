/*
 * Exercises Settings and ManageNotification: the row that opens the notification screen, the
 * all-notifications switch, and the per-category checkboxes. Each test checks what the screen
 * wrote to Pref and to CleverTap's profile values. setUp clears the profile map and leaves
 * "breaking" as the only category in ArraysContainer.NotificationArr, which is the list
 * ManageNotification shows. The tests rely on the master switch and the categories staying in
 * step. Turning all on with no category chosen picks every listed category, and clearing the last
 * category turns all off.
 */
package setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Switch;

import com.clevertap.android.sdk.CleverTapAPI;
import com.indiatv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.Async;
import utils.ArraysContainer;
import utils.Pref;

/** The settings rows and the notification choices, which go to Pref and to CleverTap's push service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private CleverTapAPI cleverTap;

    @Before
    public void setUp() throws Exception {
        cleverTap = CleverTapAPI.getInstance(RuntimeEnvironment.getApplication());
        // The profile's value map is cleared so each test sees only the writes it caused.
        cleverTap.profile.values.clear();
        ArraysContainer.NotificationArr.clear();
        // "key" is both the Pref name and the profile key, and "displayName" is what the row
        // shows.
        ArraysContainer.NotificationArr.add("{\"key\":\"breaking\",\"displayName\":\"Breaking news\"}");
    }

    @Test
    public void manageNotificationRowOpensItsScreen() {
        Settings settings = Robolectric.setupActivity(Settings.class);
        settings.findViewById(R.id.txt_manage_notification).performClick();
        assertEquals(ManageNotification.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** Push is sent by CleverTap, which stops sending once the profile says "MSG-push" false. */
    @Test
    public void turningAllNotificationsOffTellsThePushServiceToStop() {
        ManageNotification screen = Robolectric.setupActivity(ManageNotification.class);
        ((Switch) screen.findViewById(R.id.switchAllNotif)).performClick();

        assertFalse(new Pref(screen).getNotifStatus("all_notification"));
        assertEquals("false", cleverTap.profile.values.get("MSG-push"));
        assertEquals(View.GONE, screen.findViewById(R.id.listViewNotifications).getVisibility());
    }

    @Test
    public void turningAllOnWithNoCategoryChosenChoosesEveryCategoryShown() {
        Pref pref = new Pref(RuntimeEnvironment.getApplication());
        // Both flags start off, so the switch click below begins from a state with no category
        // chosen.
        pref.setNotifStatus("all_notification", false);
        pref.setNotifStatus("breaking", false);
        // An entry without a display name is not listed.
        ArraysContainer.NotificationArr.add("{\"key\":\"cricket\"}");
        ManageNotification screen = Robolectric.setupActivity(ManageNotification.class);
        ListView categories = (ListView) screen.findViewById(R.id.listViewNotifications);
        Async.waitFor(() -> categories.getAdapter() != null);

        ((Switch) screen.findViewById(R.id.switchAllNotif)).performClick();

        assertTrue(pref.getNotifStatus("all_notification"));
        assertTrue(pref.getNotifStatus("breaking"));
        // The category is turned on in both places: in Pref and, as the string "true", in the
        // CleverTap profile.
        assertEquals("true", cleverTap.profile.values.get("breaking"));
    }

    @Test
    public void clearingTheLastCategoryTurnsAllOff() {
        ManageNotification screen = Robolectric.setupActivity(ManageNotification.class);
        ListView categories = (ListView) screen.findViewById(R.id.listViewNotifications);
        Async.waitFor(() -> categories.getAdapter() != null);
        // Row 0 is built straight from the adapter. With "breaking" the only listed category and
        // on, clicking its box clears the last chosen category.
        View row = categories.getAdapter().getView(0, null, categories);
        ((CheckBox) row.findViewById(R.id.checkboxNotifChecked)).performClick();

        Pref pref = new Pref(screen);
        assertFalse(pref.getNotifStatus("breaking"));
        assertFalse(pref.getNotifStatus("all_notification"));
        assertEquals("false", cleverTap.profile.values.get("breaking"));
        // Clearing the last category sends the same "MSG-push" false that turning all off sends.
        assertEquals("false", cleverTap.profile.values.get("MSG-push"));
    }
}
