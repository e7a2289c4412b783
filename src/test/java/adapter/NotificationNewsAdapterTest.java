/*
 * Checks that tapping a notification that has neither a title nor a link still opens its alert
 * dialog.
 */
package adapter;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.indiatv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import models.Notification;

@RunWith(RobolectricTestRunner.class)
public class NotificationNewsAdapterTest {

    @Test
    public void tapOnANotificationWithNoTitleAndNoLinkShowsItsDialog() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ArrayList<Notification> list = new ArrayList<>();
        // Per the test's name, the two nulls leave this entry with no title and no link.
        list.add(new Notification(null, null, "Message", "2026-12-17"));
        NotificationNewsAdapter adapter = new NotificationNewsAdapter(activity, R.layout.notification_list, list);

        adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.more_testLI1).performClick();

        // If no dialog had been created, getLatestAlertDialog would return null and the test would
        // fail here.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
