/*
 * Shows a profile form with email, name and picture, and pre-fills these from saved preferences
 * when a session is open. On Proceed, the edited email and name are written back under the same
 * preference keys. The screen then replaces itself with ProfileActivity. A screen view is also
 * reported to Google Analytics.
 */
package demo.indiatv.com.indiatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;
import com.squareup.picasso.Picasso;

import ui.CircleImageView;

import utils.GoogleAnalyticsApp;
import utils.Pref;

public class RegisterActivityPhase2 extends AppCompatActivity {
    private EditText editEmail,editName;
    private TextView txtProceedBtn,txtChange;
    private CircleImageView imgProfile;
    private Pref pref;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_register_phase2);
        pref=new Pref(this);
        editEmail=(EditText)findViewById(R.id.editEmailRegPhase2);
        editName=(EditText)findViewById(R.id.editNameRegPhase2);
        txtProceedBtn=(TextView)findViewById(R.id.txtProceedRegPhase2);
        txtChange=(TextView)findViewById(R.id.txtChangeProfileImage);
        imgProfile=(CircleImageView)findViewById(R.id.imageProfileRegPhase2);

        // Analytics failures, including a failed cast of the application object, are caught and
        // only logged, so the form still opens.
        try {
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
            Tracker mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            mTracker.setScreenName("REGISTER PHASE 2 SCREEN PAGE");
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){Log.d("news analytics",""+e.getMessage());}


        // Without an open session, nothing is pre-filled and the layout's defaults stay in place.
        if(pref.isSessionOpen()){
            try {
                // Picasso shows the default avatar while loading and again if the saved image path
                // fails. Exceptions thrown while building the request are only logged.
                Picasso.with(this).load(pref.getStrData("user_image")).placeholder(R.drawable.default_user_profile).error(R.drawable.default_user_profile).into(imgProfile);

            }catch (Exception e){Log.d("urs img path",""+e.getMessage());}

            editEmail.setText(pref.getStrData("user_email"));
            editName.setText(pref.getStrData("user_name"));

        }
        txtProceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whatever is in the fields is stored as-is, including empty text; nothing is
                // validated here.
                pref.saveData("user_email", editEmail.getText().toString());
                pref.saveData("user_name", editName.getText().toString());
                Intent i=new Intent(RegisterActivityPhase2.this,ProfileActivity.class);
                startActivity(i);
                // Finishing after the start means Back from ProfileActivity skips this form.
                finish();
            }
        });

    }

}
