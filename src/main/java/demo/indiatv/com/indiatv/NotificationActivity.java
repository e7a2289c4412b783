/*
 * Shows the notifications stored in DaoIndiaTV in a ListView. It reuses the bookmarks layout with
 * its clear button hidden. The header title is picked from the language preference. The back icon
 * and the header title both close the screen without a transition animation. The list is loaded in
 * onCreate and loaded again in onResume, which always follows onCreate, so the first display is
 * built twice.
 */
package demo.indiatv.com.indiatv;

import adapter.NotificationNewsAdapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;

import databases.DaoIndiaTV;

import java.util.ArrayList;

import models.Notification;

import utils.GoogleAnalyticsApp;
import utils.Pref;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {
    private DaoIndiaTV dbHandler;
    private ArrayList<Notification> notificationArray;
    private NotificationNewsAdapter notificationNewsAdapter;
    private View headerView;
    private TextView txtHeaderTitle;
    private ImageView imgBack;
    private ListView notificationListView;
    private Pref pref;
    private String base_type = "";
    private LinearLayout layoutBtnClearBookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bookmarks layout is reused here. The view IDs below refer to its header, list, empty
        // label and clear button.
        setContentView(R.layout.activity_book_marks);
        dbHandler = DaoIndiaTV.getInstance(this);
        notificationArray = new ArrayList<>();
        pref = new Pref(NotificationActivity.this);
        try {
            Tracker mTracker;
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
            mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            mTracker.setScreenName("Notification SCREEN PAGE");
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception ex) {
            Log.d("news analytics", "" + ex.getMessage());
        }

        // Must run before the listeners and header text below, because it assigns the views they
        // use.
        initObjects();

        //Set Click Listener
        imgBack.setOnClickListener(this);
        // false means English, so the English title is shown. true shows the Hindi title.
        if (!pref.getLanguage("language")) {
            txtHeaderTitle.setText(getResources().getString(R.string.notification_hub));
        } else {
            txtHeaderTitle.setText(getResources().getString(R.string.hi_notification_hub));
        }
        txtHeaderTitle.setOnClickListener(this);
        // The click listener is registered, but onClick has no case for this view, so clicking it
        // does nothing.
        layoutBtnClearBookmark.setOnClickListener(this);

        //Set notification adapter
        try {

            // The adapter is set here only when the list has entries. If the database call throws,
            // the catch shows the empty label with the no-notifications text.
            notificationArray = dbHandler.getNotification();
            if (notificationArray.size() > 0) {
                notificationNewsAdapter = new NotificationNewsAdapter(NotificationActivity.this, R.layout.notification_list, notificationArray);
                notificationListView.setAdapter(notificationNewsAdapter);
                // With an empty view set, the ListView shows that view whenever the adapter has no
                // items.
                notificationListView.setEmptyView(findViewById(R.id.empty));
                if (notificationArray == null) {
                    findViewById(R.id.empty).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.empty)).setText(getResources().getString(R.string.no_notification_added));
                } else
                    findViewById(R.id.empty).setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Log.d("bookmark list exc", "error -- " + ex.getMessage());

            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.empty)).setText(getResources().getString(R.string.no_notification_added));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The back icon goes through onBackPressed, while the header text calls finish()
            // directly. Both suppress the exit animation.
            case R.id.img_backButton: {
                onBackPressed();
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.txt_headerText: {
                finish();
                overridePendingTransition(0, 0);
                break;
            }
        }
    }

    private void initObjects() {
        // The title and back icon are looked up inside the included header view, not the whole
        // layout.
        headerView = findViewById(R.id.include_bookmarks);

        txtHeaderTitle = (TextView) headerView.findViewById(R.id.txt_headerText);
        imgBack = (ImageView) headerView.findViewById(R.id.img_backButton);

        notificationListView = (ListView) findViewById(R.id.bookMarkListview);

        layoutBtnClearBookmark = (LinearLayout) findViewById(R.id.layoutClearBookmark);

        // Hidden because clearing does not apply to notifications.
        layoutBtnClearBookmark.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Reloads the list each time the screen returns. The empty label is shown only when
            // the query returns null; a non-null empty list hides it. A null result is then
            // replaced with an empty list, so the adapter always receives a list.
            notificationArray = dbHandler.getNotification();
            if (notificationArray == null) {
                findViewById(R.id.empty).setVisibility(View.VISIBLE);
            } else
                findViewById(R.id.empty).setVisibility(View.GONE);

            if (notificationArray == null) {
                notificationArray = new ArrayList<>();
            }
            notificationNewsAdapter = new NotificationNewsAdapter(NotificationActivity.this, R.layout.notification_list, notificationArray);
            notificationListView.setAdapter(notificationNewsAdapter);


        } catch (Exception ex) {
            Log.d("Notification  on resume", "error -- " + ex.getMessage());
        }
    }
}
