/*
 * Turns Google Cloud Messaging intents from the wakeful broadcast receiver into posted
 * notifications, and saves each shown one with a timestamp through the app's database access
 * object. onHandleIntent sorts the intent by message type and passes a text and a url to
 * receiveNotification. receiveNotification builds a tap intent to SplashScreen and a share
 * chooser, picks sound and vibration from Pref, creates a matching channel on Android 8 and later,
 * and posts. The static NOTIFICATION_ID is shared by all calls: it is the request code for both
 * pending intents, is then incremented, and the post uses the new value plus two.
 */
package gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.indiatv.R;

import databases.DaoIndiaTV;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import splash.SplashScreen;

import utils.Pref;

public class GCMNotificationIntentService extends IntentService {
    /**
     * Static, so the count carries across intents while the process lives and starts again at 1
     * with a new process; on the first message both pending intents use request code 1, the
     * counter becomes 2, and the notification is posted as id 4.
     */
    public static int NOTIFICATION_ID = 1;

    public static final String TAG = "GCMNotificationIntentService";

    private NotificationManager mNotificationManager; 

   Bitmap largeBitmap = null;
    private Pref pref;
    private String url;
    public GCMNotificationIntentService() {
        // The name given to IntentService names its worker thread, on which onHandleIntent handles
        // one intent at a time.
        super("GcmIntentService");
    }

	
	/**
	 * Send errors and deletion notices are shown with an empty url. Data messages without a
	 * non-empty nm and title are dropped. Every intent releases the wake lock, also a dropped
	 * message or empty extras.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging
				.getInstance(this);

		String messageType = gcm.getMessageType(intent);
         try{
			// With empty extras nothing is shown and control goes straight to the wake-lock
			// release.
			if (!extras.isEmpty()) {
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)) {
					// Error and deletion notices carry no article, so the tap intent gets an empty
					// url.
					receiveNotification("Send error: " + extras.toString(),"");
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
					receiveNotification(
							"Deleted messages on server: " + extras.toString(),"");
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
					extras.getString("wzrk_bp");
					String nm = extras.getString("nm");
					String title = extras.getString("title");
				   if(nm == null || nm.isEmpty() || title == null || title.isEmpty() ){
                       // The early return skips the release that follows the type checks, so the
                       // wake lock is released here instead.
                       GcmBroadcastReceiver.completeWakefulIntent(intent);
                       return;
                   }else {
                       String news_url = extras.getString("news_url");
                       // The title becomes the notification text; a missing news_url passes null
                       // as the url.
                       receiveNotification(extras.getString("title"),extras.getString("news_url"));
                       url=news_url;
                       Intent broadcastIntent = new Intent("unique_name");
                       broadcastIntent.putExtra("URL",url);
                   }
				}
			}
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		} catch (Exception e) {
			Log.d("send error", "-->  "+e.getMessage());
		}

	}
	
	/**
	 * Takes the text to show and the url to open on tap; both are also saved to the database, with
	 * the text stored in two of its fields.
	 */
	private void receiveNotification(String message, final String url) {
		Log.d("notify", "Preparing to show notification...: " + message);
 		try {
			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent resultIntent =  new Intent(this, SplashScreen.class);
			// With CLEAR_TOP and SINGLE_TOP, a SplashScreen already in the task is brought to the
			// top and receives this intent, so no second copy is started.
			resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			resultIntent.putExtra("URL",url);
			resultIntent.putExtra("Push_News_Title",message);
             Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
            sendIntent.setType("text/plain");

            // store the notification together with the current date
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            // The pattern gives day, short month name, four-digit year and 24-hour time, in the
            // default locale and time zone.
            String currentDateandTime = sdf.format(new Date());

            // The record is saved before the notification is built, so it stays saved even if
            // building or posting fails.
            DaoIndiaTV.getInstance(getApplication()).
                    addNotification(message,url,message,currentDateandTime);

            sendIntent.putExtra(Intent.EXTRA_TITLE, message);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, message);
            // The shared text is the message, a dash, then the fixed download page link.
            sendIntent.putExtra(Intent.EXTRA_TEXT, message + " - " + "http://api.dailybulletin.example/download.html");
             // Both pending intents share one request code but wrap different intents, so they
             // stay distinct; FLAG_UPDATE_CURRENT replaces the extras of a matching earlier one,
             // as can happen after the counter restarts.
             PendingIntent pendingShare = PendingIntent.getActivity(this, NOTIFICATION_ID,
                     Intent.createChooser(sendIntent,"Share Using"),PendingIntent.FLAG_UPDATE_CURRENT);

			PendingIntent pendingIntent = PendingIntent.getActivity(this,
					NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			NOTIFICATION_ID++;

			pref = new Pref(this);
			NotificationCompat.Builder builder;
			
			Boolean sound = pref.getNotifSound("mute_notification_sound");
			// From Android 8 a notification is shown only in a channel, and plays and vibrates as its
			// channel does; with sound off it always vibrates.
			boolean vibrates = !sound || pref.getNotification_vibration("mute_notification_vibration");
			// Channel settings are fixed once created, so each combination gets its own id; sound
			// on with vibration off adds the no-vibration suffix, while sound off forces vibration
			// and adds only the silent suffix.
			String channel = (sound ? "Daily Bulletin" : "Daily Bulletin (silent)") + (vibrates ? "" : " (no vibration)");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel newsChannel = new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT);
				newsChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + (sound ? R.raw.notification_tone : R.raw.notification_silence)), Notification.AUDIO_ATTRIBUTES_DEFAULT);
				// Times in milliseconds: wait 0, vibrate 300, pause 200, vibrate 300, pause 500.
				if (vibrates) newsChannel.setVibrationPattern(new long[] {0, 300, 200, 300, 500});
				// Creating a channel whose id already exists keeps the sound and vibration it
				// already has.
				mNotificationManager.createNotificationChannel(newsChannel);
			}
			// This is the sound-on path, split below by the vibration preference; the builder's
			// sound, vibration and priority take effect only below Android 8.
			if (sound && sound != null) {

				
				Boolean vibrate = pref.getNotification_vibration("mute_notification_vibration");
				if (vibrate) {

					long[] vibrate_pattern = {0, 300, 200, 300, 500};
					if (!pref.getNotification_vibration("mute_notification_vibration")) {
						Arrays.fill(vibrate_pattern, 0L);
					}
					builder = new NotificationCompat.Builder(
							this, channel)
							.setSmallIcon(R.drawable.notification_icon_small)
							.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.app_icon))
							.setSound(
									Uri.parse("android.resource://"
											+ getPackageName() + "/" + R.raw.notification_tone))
							.setContentTitle("Daily Bulletin").setVibrate(vibrate_pattern).
									setStyle(new NotificationCompat.BigTextStyle().bigText(message)).
									setContentText(message);
                    builder.addAction(android.R.drawable.ic_menu_compass, "Share", pendingShare);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
					// Each post uses a new id, so earlier notifications stay in the shade and are
					// not replaced.
					mNotificationManager.notify(NOTIFICATION_ID + 2,
							builder.build());
				} else {
					long[] vibrate_pattern = {0, 300, 200, 300, 500};
					if (!pref.getNotification_vibration("mute_notification_vibration")) {
						Arrays.fill(vibrate_pattern, 0L);
					}
					// Vibration is off here, so the pattern has been zeroed; unlike the vibrating
					// branch, this one also sets maximum priority.
					builder = new NotificationCompat.Builder(this, channel)
							.setSmallIcon(R.drawable.notification_icon_small)
							.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.app_icon))
							.setSound(
									Uri.parse("android.resource://"
											+ getPackageName() + "/" + R.raw.notification_tone))
							.setContentTitle("Daily Bulletin").setVibrate(vibrate_pattern).
									setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setPriority(Notification.PRIORITY_MAX)
									.setContentText(message);
                    builder.addAction(android.R.drawable.ic_menu_compass, "Share", pendingShare);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
					mNotificationManager.notify(NOTIFICATION_ID + 2,
							builder.build());
				}
			} else { // else sound is off;

				// Sound off uses the silence tone and always the full vibration pattern, which
				// matches the channel that forced vibration on.
				builder = new NotificationCompat.Builder(this, channel)
						.setSmallIcon(R.drawable.notification_icon_small)
						.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.app_icon))
						.setSound(
								Uri.parse("android.resource://"
										+ getPackageName() + "/" + R.raw.notification_silence))
						.setContentTitle("Daily Bulletin")
						.setVibrate(new long[] { 0, 300, 200, 300, 500 })
						.setStyle(
								new NotificationCompat.BigTextStyle().bigText(message)).
								setContentText(message);
                builder.addAction(android.R.drawable.ic_menu_share, "Share", pendingShare);
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
				mNotificationManager.notify(NOTIFICATION_ID + 2,
						builder.build());

			}

			Log.d("reciver", "Notification sent successfully.");
		} catch (Exception e) {
			// A failure anywhere above, including the database insert, is only logged, and nothing
			// is shown if it happens before the post.
			Log.d("RECIEVE Error", "-->  "+e.getMessage());
		}

	}
	
	
	}
