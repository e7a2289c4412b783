/*
 * Acts as a routing screen at launch. A non-empty "URL" extra, as sent with a notification,
 * forwards to the video, photo-gallery or deep-link detail screen depending on the URL's text.
 * Without a URL, a language already saved in Pref sends the user straight to MainActivity.
 * Otherwise the English and Hindi buttons store the choice and then open MainActivity. Every route
 * calls finish() after starting the next screen, so Back does not return here. Analytics start and
 * stop are reported in onStart and onStop.
 */
package demo.indiatv.com.indiatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;

import utils.GoogleAnalyticsApp;
import utils.Pref;

public class LanguageSelection extends AppCompatActivity {

    private TextView btnEnglish, btnHindi;
    private Pref pref;
    private TextView txt;
    private String notificationUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language_selection);

        btnEnglish = (TextView) findViewById(R.id.btnEnglishSelect);
        btnHindi = (TextView) findViewById(R.id.btnHindiSelect);
        txt = (TextView) findViewById(R.id.txt_PickALanguage);
        notificationUrl = getIntent().getStringExtra("URL");
        String push_news_title = getIntent().getStringExtra("Push_News_Title");
        Log.d("Push_News_Title  ", "Language " + push_news_title);
        Log.d("notificationUrl  ", "notificationUrl " + notificationUrl);
        pref = new Pref(this);

        // The checks run in order, so a URL containing both "videos" and "/photos" opens the video
        // screen. The photos check needs the leading slash. For example, ".../photos/abc" opens
        // the gallery, while a URL containing "photos" without a slash before it does not.
        if (notificationUrl != null && !notificationUrl.isEmpty()) {
            if (notificationUrl.contains("videos")) {
                Intent intent = new Intent(this, NotifyVideoDetailPage.class);
                intent.putExtra("url", notificationUrl);
                intent.putExtra("base", "");
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();

            } else if (notificationUrl.contains("/photos")) {
                Intent intent = new Intent(this, NotifyGalleryViewActivity.class);
                intent.putExtra("url", notificationUrl);
                intent.putExtra("base", "");
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                // Every other URL goes to the deep-link screen under the extra key "DeepLinking"
                // instead of "url".
                Intent intent = new Intent(this, DeepLinkDetailPage.class);
                intent.putExtra("DeepLinking", notificationUrl);
                intent.putExtra("base", "");
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }


        } else if (pref.isLanguageSet()) {
            Intent intent = new Intent(LanguageSelection.this, MainActivity.class);
            // Resets the stored "probingid_new" value to empty before opening the main screen.
            pref.setProbingid("probingid_new", "");
            intent.putExtra("URL", notificationUrl);
            intent.putExtra("Push_News_Title", push_news_title);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }

        // finish() does not return from onCreate, so the listeners and analytics below are still
        // set up after a redirect.
        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Tracker mTracker;
                    GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
                    mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
                    mTracker.setScreenName("LANGUAGE SCREEN PAGE");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                } catch (Exception ex) {
                    Log.d("Gallery analytics", "" + ex.getMessage());
                }

                // false selects English. Elsewhere, getLanguage("language") returning true picks
                // the Hindi strings. Only the English path also clears "probingid_new".
                pref.setLanguage("language", false);
                pref.setProbingid("probingid_new", "");

                Intent intent = new Intent(LanguageSelection.this, MainActivity.class);

                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        btnHindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Tracker mTracker;
                    GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
                    mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
                    mTracker.setScreenName("Language Screen Page");
                    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
                } catch (Exception ex) {
                    Log.d("Gallery analytics", "" + ex.getMessage());
                }

                // true selects Hindi.
                pref.setLanguage("language", true);

                Intent intent = new Intent(LanguageSelection.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            }
        });

        // Unlike the button handlers, this send is not inside a try block, so an exception here
        // leaves onCreate.
        Tracker mTracker;
        GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
        mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
        mTracker.setScreenName("Language Screen Page");
        mTracker.send(new HitBuilders.AppViewBuilder().build());

    }

    /**
     * Paired with reportActivityStop in onStop, so GoogleAnalytics tracks while the screen is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
    /*Report the activity start to Analytics*/
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    /*Stop the analytics tracking*/
        GoogleAnalytics.getInstance(this).reportActivityStop(this);

    }
}
