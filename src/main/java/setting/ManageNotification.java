/*
 * Screen that lets the user turn news notifications on or off as a whole and per category, and
 * mute their sound and vibration. Each choice is saved in Pref, and on/off states are also pushed
 * to CleverTap through WizRocketUpdate. On creation it restores the toggles from Pref. An
 * AsyncTask then gets the CleverTap instance, parses the category JSON strings from
 * ArraysContainer.NotificationArr into parallel lists, and only afterwards attaches the
 * NotificationAdapter. The master switch and the category checkboxes keep each other consistent:
 * turning the master on with no category on enables them all, and unchecking the last category
 * turns the master off.
 */
package setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.ArraysContainer;
import utils.GoogleAnalyticsApp;
import utils.Pref;
import utils.WizRocketUpdate;

public class ManageNotification extends AppCompatActivity implements View.OnClickListener {

    private View headerView;
    private ImageView imgBack;
    private TextView txtHeaderTitle;
    private Switch allSwitch;
    private CheckBox muteNotificationSwitch;
    private Switch muteNotificationSwitch_Vibration;
    private ListView listNotifications;
    private TextView txtNotifInfo;
    private ArrayList<NotificationModel> arrayList;
    private NotificationAdapter notificationAdapter;
    private Pref pref;
    private TextView textInfo;

    /**
     * Set in the task's onPreExecute; until then it is null, and the WizRocketUpdate calls that
     * use it sit inside try blocks.
     */
    private CleverTapAPI cleverTap;

    /**
     * Parallel lists indexed by category position. title holds display names and statusdata the
     * Pref keys, while notifStatus repeats status as the text "true" or "false" sent to CleverTap.
     * The adapter and addData read them by shared index, so they must keep the same length and
     * order.
     */
    private ArrayList<String> title, statusdata, notifStatus;
    private ArrayList<Boolean> status;

    /**
     * Scratch result of the category listener's any-checked scan. It is reset to false after each
     * change, because as a field it would otherwise keep a true from an earlier scan.
     */
    private boolean statusforall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_notification);

        initObjects();

        pref = new Pref(this);

        imgBack.setOnClickListener(this);
        txtHeaderTitle.setText(getResources().getString(R.string.manage_notif));
        // Uses the same id as txtNotifInfo in initObjects, so textInfo and txtNotifInfo refer to
        // the same view.
        textInfo = (TextView) findViewById(R.id.txtNotifInfo);
        txtHeaderTitle.setOnClickListener(this);

        // Filled by the background task below. Until then they are empty, and loops over them in
        // the master listener and addData run zero times.
        title = new ArrayList<String>();
        status = new ArrayList<Boolean>();
        notifStatus = new ArrayList<String>();
        statusdata = new ArrayList<String>();

        // Restores the three toggles before their listeners are attached further down, so setting
        // them here writes nothing back to Pref or CleverTap.
        allSwitch.setChecked(pref.getNotifStatus("all_notification"));
        muteNotificationSwitch.setChecked(pref.getNotifSound("mute_notification_sound"));
        muteNotificationSwitch_Vibration.setChecked(pref.getNotification_vibration("mute_notification_vibration"));
      
        // The category list takes input only while the master switch is saved as on.
        listNotifications.setEnabled(pref.getNotifStatus("all_notification"));
        listNotifications.setClickable(pref.getNotifStatus("all_notification"));

        // Analytics failures are logged and ignored so they cannot stop the screen from opening.
        try {
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) this.getApplication();
            Tracker tracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            tracker.setScreenName("MANAGE NOTIFICATIONS PAGE SCREEN");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){
            Log.e("video analytics",""+e.getMessage());
        }


        if (!pref.getNotifStatus("all_notification")) {
            listNotifications.setVisibility(View.GONE);
            textInfo.setVisibility(View.VISIBLE);
        } else {
            listNotifications.setVisibility(View.VISIBLE);
            textInfo.setVisibility(View.GONE);
        }

        // Runs onPreExecute on the UI thread, then doInBackground (through loadNotifications) on a
        // worker thread, then onPostExecute (through showNotifications) back on the UI thread.
        new AsyncTask<Void, Void, Void>() {

            private Void loadNotifications(Void... voids) {

                try {
                    for (int i = 0; i < ArraysContainer.NotificationArr.size(); i++) {
                        try {
                            // Each entry is a JSON string read for displayName and key; an
                            // exception for one entry is caught here so the remaining entries are
                            // still read.
                            JSONObject jsonObject = new JSONObject(ArraysContainer.NotificationArr.get(i));
                            title.add(jsonObject.getString("displayName"));
                            statusdata.add(jsonObject.getString("key"));

                            // Each category's current state comes from Pref under its key. It is
                            // stored once as a Boolean for the checkboxes and once as text for
                            // CleverTap.
                            status.add(pref.getNotifStatus((jsonObject.getString("key"))));
                            notifStatus.add(pref.getNotifStatus((jsonObject.getString("key"))) + "");
                        } catch (Exception e) {

                        }
                    }

                    Log.e("title", "" + title);
                    Log.e("status", "" + status);
                    Log.e("notifStatus", "" + notifStatus);
                } catch (Exception e) {
                    Log.e("notif do in bg", "->  " + e.getMessage());
                }

                return null;
            }

            private void showNotifications(Void aVoid) {
                super.onPostExecute(aVoid);

                try {
                    // The adapter is created only after loading ends, so getView reads status at
                    // the same positions as title.
                    notificationAdapter = new NotificationAdapter(ManageNotification.this, R.layout.notification_list_item, title, statusdata);
                    listNotifications.setAdapter(notificationAdapter);
                } catch (Exception e) {
                    Log.e("Notif list set", "-- " + e.getMessage());
                }

            }

            @Override
            protected Void doInBackground(Void... voids) {
                return loadNotifications(voids);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                try {
                    // A failure here is logged by exception type and the screen keeps working;
                    // later CleverTap calls are wrapped in try blocks.
                    cleverTap = CleverTapAPI.getInstance(getApplicationContext());
                    cleverTap.enablePersonalization();
                } catch (CleverTapMetaDataNotFoundException e) {
                    Log.e("Clevertap error", "11  ==  " + e.getMessage());
                } catch (CleverTapPermissionsNotSatisfied e) {
                    Log.e("Clevertap error", "22  ==  " + e.getMessage());
                } catch (Exception e) {
                    Log.e("Clevertap error", "33  ==  " + e.getMessage());
                }

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                showNotifications(aVoid);
            }
        }.execute();

        allSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saves the master state first because the check just below reads it back from
                // Pref.
                pref.setNotifStatus("all_notification", b);
                listNotifications.setEnabled(b);
                listNotifications.setClickable(b);
                if (pref.getNotifStatus("all_notification")) {
                    listNotifications.setVisibility(View.VISIBLE);
                    txtNotifInfo.setVisibility(View.GONE);

                    boolean flag = false;

                    // Stops at the first category that is on. Before loading finishes status is
                    // empty, so flag stays false and addData has nothing to change.
                    for (int i = 0; i < status.size(); i++){
                        if (status.get(i)){
                            flag = true;
                            break;
                        }
                    }

                    // Re-enable every category when none is selected
                    if (!flag) {
                        addData();
                    }
                } else {
                    listNotifications.setVisibility(View.GONE);
                    txtNotifInfo.setVisibility(View.VISIBLE);
                }
                try {
                    // Reports the master state as the text "true" or "false". This also runs when
                    // the category listener turns allSwitch off.
                    WizRocketUpdate.setNotifWizRocket(cleverTap, b + "");
                } catch (Exception e) {
                    Log.e("update wiz", "-- " + e.getMessage());
                }
            }
        });

        muteNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                pref.setNotifSound("mute_notification_sound", isChecked);

            }
        });

        muteNotificationSwitch_Vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                pref.setNotificationVibration("mute_notification_vibration", isChecked);
            }
        });

    }

    /**
     * The header title and back button are looked up inside the included header view; the other
     * views come from the activity layout.
     */
    private void initObjects(){
        headerView = findViewById(R.id.include_manageNotification);
        txtHeaderTitle = (TextView) headerView.findViewById(R.id.txt_headerText);
        imgBack = (ImageView) headerView.findViewById(R.id.img_backButton);
        allSwitch = (Switch) findViewById(R.id.switchAllNotif);
        muteNotificationSwitch = (CheckBox) findViewById(R.id.muteNotification);
        muteNotificationSwitch_Vibration = (Switch) findViewById(R.id.muteNotification_vibration);
        listNotifications = (ListView) findViewById(R.id.listViewNotifications);
        txtNotifInfo = (TextView) findViewById(R.id.txtNotifInfo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_manage_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings menu item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Both the back arrow and the header title close the screen.
        switch (view.getId()){
            case R.id.img_backButton:
                this.finish();
                break;

            case R.id.txt_headerText:
                this.finish();
                break;
        }
    }


    /**
     * Pairs a title with a checked flag; the adapter below reads its rows from the title and
     * status lists instead.
     */
    public class NotificationModel {
        String title;
        boolean checked;

        public NotificationModel() {
        }

        public NotificationModel(String title, boolean checked) {
            this.title = title;
            this.checked = checked;
        }

        public String getTitle() {
            return title;
        }

        public boolean getChecked(){
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Binds one row per title. Each row's checkbox state comes from the activity's status list at
     * the same position, and notifKeys (the statusdata list) gives the Pref key to update.
     */
    public class NotificationAdapter extends ArrayAdapter<String> {

        Context context;
        ArrayList<String> titles;
        LayoutInflater inflater;
        ArrayList<String> notifKeys;

        public NotificationAdapter(Context context, int resource, ArrayList<String> titles, ArrayList<String> notifKeys) {
            super(context, resource, titles);
            this.context = context;
            this.titles = titles;
            inflater = LayoutInflater.from(context);
            this.notifKeys = notifKeys;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, so each CheckBox carries only the listener set
            // below.
            View view = inflater.inflate(R.layout.notification_list_item, null);

            TextView titleText = (TextView) view.findViewById(R.id.txtNotifTitleListitem);
            CheckBox checkboxNotifChecked = (CheckBox) view.findViewById(R.id.checkboxNotifChecked);

            // The checked state is set before the listener is attached, so drawing a row triggers
            // no save.
            checkboxNotifChecked.setChecked(status.get(position));
            titleText.setText(titles.get(position));

            checkboxNotifChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {


                    Log.e("check box", "" + b);


                    // Changes are accepted only while the master switch is saved as on.
                    if (pref.getNotifStatus("all_notification")) {


                        // Both branches store b the same way: in the text list, in the Boolean
                        // list and in Pref under this row's key.
                        if (b) {
                            notifStatus.set(position, "true");
                            status.set(position, b);
                            pref.setNotifStatus(notifKeys.get(position), b);
                        } else {
                            notifStatus.set(position, "false");
                            status.set(position, b);
                            pref.setNotifStatus(notifKeys.get(position), b);
                        }
                        // Leaves statusforall false when no category is on.
                        for (int i = 0; i < status.size(); i++){
                            if (status.get(i)){
                                statusforall = true;
                                break;
                            }
                        }

                        // No category left selected: turn all notifications off
                        if (!statusforall){
                            // Example: with three categories where only the second is on,
                            // unchecking it gives b false and an all-false status, so this block
                            // runs. setChecked(false) changes allSwitch, which fires the master
                            // listener to save false, hide the list and notify CleverTap. Because
                            // b is false, the lines after it repeat that work.
                            showDialog();
                            allSwitch.setSelected(false);
                            allSwitch.setChecked(false);
                            pref.setNotifStatus("all_notification", b);

                            listNotifications.setEnabled(b);
                            listNotifications.setClickable(b);
                            if (!pref.getNotifStatus("all_notification")) {
                                listNotifications.setVisibility(View.GONE);
                                txtNotifInfo.setVisibility(View.VISIBLE);
                            } else {
                                listNotifications.setVisibility(View.VISIBLE);
                                txtNotifInfo.setVisibility(View.GONE);
                            }

                            try {
                                WizRocketUpdate.setNotifWizRocket(cleverTap, b + "");
                            } catch (Exception e) {
                                Log.e("update wiz", "-- " + e.getMessage());
                            }

                        }

                        // Reset for the next change, since the field keeps its value between
                        // calls.
                        statusforall = false;

                        // Redraws every row from status.
                        notifyDataSetChanged();

                        try {
                            // Sends this category's new state to CleverTap after the master
                            // handling above.
                            WizRocketUpdate.setSingleNotifWizRocket(cleverTap, notifKeys.get(position), notifStatus.get(position));
                        } catch (Exception e) {
                            Log.e("update wiz", "-- " + e.getMessage());
                        }

                    } else {
                        Log.e("List Not Clickable", "NOt clickable");
                        // While the master is off, the box is flipped back to its previous state,
                        // so the tap changes neither Pref nor the lists.
                        compoundButton.setChecked((b) ? false : true);
                    }

                }
            });

            return view;
        }
    }


    /**
     * Marks every category loaded so far enabled in memory, in Pref and in CleverTap. Entries that
     * were skipped or not loaded yet are left out.
     */
    private void addData() {
        for (int i = 0; i < notifStatus.size(); i++) {
            notifStatus.set(i, "true");
            status.set(i, true);

            pref.setNotifStatus(statusdata.get(i), true);

            try {
                WizRocketUpdate.setSingleNotifWizRocket(cleverTap, statusdata.get(i), notifStatus.get(i));
            } catch (Exception e) {
                Log.e("update wiz", "-- " + e.getMessage());
            }
        }

       // The row redraw goes through the UI thread. The adapter is null until the loading task's
       // onPostExecute, so before then only the lists and Pref change.
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if (notificationAdapter != null)
                   notificationAdapter.notifyDataSetChanged();
           }
       });
    }

    private void showDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.BaseAppTheme1);
        builder.setTitle(Html.fromHtml("Alert"));
        builder.setMessage(Html.fromHtml("By not choosing any category newsapp will not able to notify you further."));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pressing OK sends "false" to CleverTap again, after turning off allSwitch
                // already sent it.
                WizRocketUpdate.setNotifWizRocket(cleverTap, "false");
            }
        });
        builder.show();
    }

}
