/*
 * Shows a settings screen whose rows either open other screens in the app or hand off to outside
 * apps. onCreate inflates the layout, binds the views through initObjects, reports a screen view
 * to Google Analytics and registers the activity as click listener. onClick then routes each tap
 * by view id: in-app screens open without animation, while browser, store, email and share actions
 * go out as implicit intents.
 */
package setting;

import about.AboutUs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;

import utils.GoogleAnalyticsApp;

public class Settings extends AppCompatActivity implements View.OnClickListener {

    /**
     * The header is an included layout, so its title and back arrow are looked up inside this view
     * rather than in the whole activity layout.
     */
    private View headerView;
    private TextView txtHeaderTitle;
    private ImageView imgBack;
    private TextView txtAppSettings,txtManageNotif,txtInfo_support,txtAbout,txtTermsCondition,txtFeedBack,txtRateUs,txtSendUsFeedback,txtShareApp;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must run after setContentView and before the listeners below are set, because the fields
        // stay null until the layout is inflated and the views are found.
        initObjects();
        // Any failure here, including the cast when the application is not a GoogleAnalyticsApp,
        // is only logged so the screen still finishes setting up.
        try{
            Tracker t = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            t.setScreenName("SETTINGS SCREEN PAGE");
            t.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){
            Log.e("video analytics",""+e.getMessage());
        }

        txtManageNotif.setOnClickListener(this);
        txtAbout.setOnClickListener(this);
        txtTermsCondition.setOnClickListener(this);
        txtRateUs.setOnClickListener(this);
        txtSendUsFeedback.setOnClickListener(this);
        txtShareApp.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        txtHeaderTitle.setText(getResources().getString(R.string.settings));
        txtHeaderTitle.setOnClickListener(this);
    }


    /*-----------------------------------Initialise the objects---------------------------------------*/
    private void initObjects() {

        headerView=findViewById(R.id.include_settings);
        txtHeaderTitle= (TextView) headerView.findViewById(R.id.txt_headerText);
        imgBack= (ImageView) headerView.findViewById(R.id.img_backButton);


        txtAppSettings= (TextView) findViewById(R.id.txt_app_settings);
        txtManageNotif= (TextView) findViewById(R.id.txt_manage_notification);
        txtInfo_support= (TextView) findViewById(R.id.txt_information_support);
        txtAbout= (TextView) findViewById(R.id.txt_about);
        txtTermsCondition= (TextView) findViewById(R.id.txt_terms_conditions);
        txtFeedBack=(TextView) findViewById(R.id.txt_feedback);
        txtRateUs=(TextView) findViewById(R.id.txt_rate_us);
        txtSendUsFeedback=(TextView) findViewById(R.id.txt_send_us_feedback);
        txtShareApp=(TextView) findViewById(R.id.txt_share_this_app);
    }

    @Override
    public void onClick(View view) {
        // Each case matches the id of a view given this listener in onCreate; any other id falls
        // to default and does nothing.
        switch (view.getId()) {
            case R.id.txt_manage_notification:
               Intent manageNotification=new Intent(Settings.this,ManageNotification.class);
                startActivity(manageNotification);
                // Passing zero for both animations right after startActivity makes the new screen
                // appear with no transition.
                overridePendingTransition(0,0);
                break;
            case R.id.txt_about:
                Intent aboutIntent=new Intent(Settings.this,AboutUs.class);
                startActivity(aboutIntent);
                overridePendingTransition(0,0);
                break;
            case R.id.txt_terms_conditions:
                Intent intent = new Intent();
                // ACTION_VIEW with the browsable category lets only apps that can open web links,
                // such as a browser, handle this fixed page.
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://m.acmedaily.example/cms/privacy-policy.html"));
                startActivity(intent);
                break;
            case R.id.txt_rate_us:
                // The market scheme points an installed store app at this app's own listing, built
                // from getPackageName.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.txt_send_us_feedback:
                String emailId="opinions@acmedaily.example";
                // SENDTO with a mailto URI limits the choices to email apps, with the recipient
                // already filled in.
                final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",emailId, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,"Acme Daily - Mobile App Feedback");
                // The body comes from a string resource holding HTML, turned into styled text by
                // Html.fromHtml.
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.MailContent)));
                startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), 0);
                break;
            case R.id.txt_share_this_app:
                Intent sendIntent =new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The plain-text type lets any app that accepts shared text appear in the chooser.
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TITLE, "");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Download Acme Daily Mobile App");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Download Acme Daily Mobile App - http://api.acmedaily.example/download.html");
                startActivity(Intent.createChooser(sendIntent,"Share Using"));
                break;
            case R.id.img_backButton:
                this.finish();
                break;
            // Tapping the header title closes the screen just like the back arrow.
            case R.id.txt_headerText:
                this.finish();
                break;
            default:
                break;
        }
    }

}
