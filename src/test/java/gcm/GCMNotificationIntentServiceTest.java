/*
 * Sends GCM-style data messages through the app's own receiver and runs the
 * GCMNotificationIntentService it starts by hand. It then inspects the stored notification row,
 * the posted notification, and the notification's channel. Every test goes through push, and the
 * sound and vibration helpers read whichever channel the notification names. Switches set on
 * ManageNotification before a push change the channel's sound and vibration. The first test also
 * follows the notification's tap through SplashScreen and LanguageSelection to DeepLinkDetailPage.
 */
package gcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Switch;

import com.indiatv.R;

import databases.DaoIndiaTV;
import databases.SQLiteHelper;

import demo.indiatv.com.indiatv.DeepLinkDetailPage;
import demo.indiatv.com.indiatv.LanguageSelection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import setting.ManageNotification;
import splash.SplashScreen;
import standin.StandInServer;
import testing.Async;

/** A GCM message through the manifest's receiver and the service it wakes, and the notification's tap. */
@RunWith(RobolectricTestRunner.class)
public class GCMNotificationIntentServiceTest {

    private Application app;

    @Before
    public void setUp() {
        // Both database singletons are cleared through reflection so the next getInstance call
        // builds them again for this test's application. Without this, rows from an earlier test
        // could be read back.
        ReflectionHelpers.setStaticField(DaoIndiaTV.class, "_instance", null);
        ReflectionHelpers.setStaticField(SQLiteHelper.class, "_instance", null);
        app = RuntimeEnvironment.getApplication();
    }

    /** Broadcasts a data message as GCM does and runs the service intent the receiver starts. */
    private Notification push(String title, String url) {
        // The action, category and package together aim the broadcast at the app's own receiver.
        // The same title is put under both "nm" and "title".
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.indiatv").setPackage("com.indiatv");
        message.putExtra("nm", title);
        message.putExtra("title", title);
        message.putExtra("news_url", url);
        // An ordered broadcast matches how GCM delivers messages. Idling the looper runs the
        // receiver, and the service intent it starts is then handled synchronously through
        // onHandleIntent. This means the notification already exists when push returns.
        app.sendOrderedBroadcast(message, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent work = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GCMNotificationIntentService.class, work).create().get().onHandleIntent(work);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns the first posted notification, or null when none was posted;
        // messageWithoutTitleIsDropped relies on that null.
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    /** Android 8 and later show a notification only in a channel of the app's, and play the channel's sound. */
    private String sound(Notification notification) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.getNotificationChannel(notification.getChannelId()).getSound().toString();
    }

    /**
     * The expected vibration pattern, in Android's format: wait 0 ms, vibrate 300, pause 200,
     * vibrate 300, pause 500.
     */
    private static final long[] PATTERN = {0, 300, 200, 300, 500};

    /** The channel's vibration pattern, or null when the channel does not vibrate. */
    private long[] vibration(Notification notification) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
        // A channel that keeps its pattern but has vibration turned off still yields null here, so
        // assertNull can tell the two apart.
        return channel.shouldVibrate() ? channel.getVibrationPattern() : null;
    }

    @Test
    public void pushIsStoredNotifiedAndItsTapOpensTheStory() {
        Notification notification = push("Riverside park approved", "/news/s1.html");

        // The message's news_url must be stored as the short URL of the first saved notification.
        assertEquals("/news/s1.html", DaoIndiaTV.getInstance(app).getNotification().get(0).getShortUrl());
        // The sound URI is checked against a raw resource id, and the next line ties that id to
        // its entry name.
        assertEquals("android.resource://com.indiatv/2131230725", sound(notification));
        assertEquals("notification_tone", app.getResources().getResourceEntryName(2131230725));
        assertArrayEquals(PATTERN, vibration(notification));

        // The server is needed from here on because the splash screen fetches its config.
        StandInServer.start(8089);
        // getSavedIntent gives the intent inside the tap's PendingIntent, and that intent is
        // launched as SplashScreen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Activity splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        // The splash starts its next screen only after a background fetch, so the test polls for
        // it instead of reading it at once.
        Async.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent language = shadowOf(splash).getNextStartedActivity();
        // LanguageSelection receives the forwarded intent and must pass the story path on as the
        // "DeepLinking" extra of DeepLinkDetailPage.
        Activity selection = Robolectric.buildActivity(LanguageSelection.class, language).setup().get();
        Intent story = shadowOf(selection).getNextStartedActivity();
        assertEquals(DeepLinkDetailPage.class.getName(), story.getComponent().getClassName());
        assertEquals("/news/s1.html", story.getStringExtra("DeepLinking"));
    }

    @Test
    public void vibrateOffPostsAPushThatDoesNotVibrate() {
        Switch vibrateSwitch = Robolectric.setupActivity(ManageNotification.class).findViewById(R.id.muteNotification_vibration);
        // Vibration starts on, so the single click below turns it off before the push.
        assertTrue(vibrateSwitch.isChecked());
        vibrateSwitch.performClick();

        Notification notification = push("Bridge reopens", "/news/s4.html");

        assertNull(vibration(notification));
        assertEquals("android.resource://com.indiatv/2131230725", sound(notification));
    }

    @Test
    public void soundOffPlaysTheSilentSoundVibratesAndStillShares() {
        Activity settings = Robolectric.setupActivity(ManageNotification.class);
        CheckBox soundBox = settings.findViewById(R.id.muteNotification);
        assertEquals("Notification sound", soundBox.getText().toString());
        assertTrue(soundBox.isChecked());
        soundBox.performClick();
        ((Switch) settings.findViewById(R.id.muteNotification_vibration)).performClick();

        Notification notification = push("Rail upgrade", "/news/s2.html");

        // With sound off, the channel still has a sound: the silent tone resource rather than
        // none.
        assertEquals("android.resource://com.indiatv/2131230722", sound(notification));
        assertEquals("notification_silence", app.getResources().getResourceEntryName(2131230722));
        assertArrayEquals(PATTERN, vibration(notification));
        // The first action wraps a chooser intent, which shows that the share action is still
        // attached.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction());
    }

    @Test
    public void messageWithoutTitleIsDropped() {
        // An empty title means no notification is posted and nothing is stored: getNotification
        // gives null, not an empty list. The last check needs the service to have created a wake
        // lock, and that lock must already be released.
        assertNull(push("", "/news/s3.html"));
        assertNull(DaoIndiaTV.getInstance(app).getNotification());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
