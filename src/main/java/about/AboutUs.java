/*
 * Shows a static about screen whose header title and back arrow both close it, and whose read-more
 * text hands a web page to a browser. onCreate inflates the layout and then needs initObjects to
 * fill the view fields before any listener is attached. It also reports one screen view to the
 * application's analytics tracker, and any failure there is only logged, so the screen still
 * opens.
 */
package about;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;

import utils.CustomFont;
import utils.GoogleAnalyticsApp;

public class AboutUs extends AppCompatActivity implements View.OnClickListener {

    private View headerView;
    private Typeface typefaceArial;
    private TextView txtHeaderTitle, about_us_readmore;
    private ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must run before the listener calls below, since until then imgBack, txtHeaderTitle and
        // about_us_readmore are null and setOnClickListener would throw NullPointerException.
        initObjects();
        imgBack.setOnClickListener(this);

        txtHeaderTitle.setText(getResources().getString(R.string.about_us));
        txtHeaderTitle.setOnClickListener(this);
        about_us_readmore.setOnClickListener(this);

        try {
            // The cast assumes the application object is a GoogleAnalyticsApp; if it is not, the
            // ClassCastException lands in the catch below with any tracker error.
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplicationContext();
            Tracker mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            mTracker.setScreenName("ABOUT US SCREEN PAGE");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            Log.d("video analytics", ""+e.getMessage());
        }
    }

    private void initObjects() {
        // The title and back views are searched inside the included header view, because their ids
        // belong to that included layout; the read-more text is found on the activity's own
        // layout.
        headerView = findViewById(R.id.include_aboutUs);
        txtHeaderTitle = (TextView) headerView.findViewById(R.id.txt_headerText);
        imgBack = (ImageView) headerView.findViewById(R.id.img_backButton);
        typefaceArial = CustomFont.getArialBold(this);
        txtHeaderTitle.setTypeface(typefaceArial);
        about_us_readmore = (TextView) findViewById(R.id.txt_about_us_read_more);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_about_us, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The settings item is consumed here and does nothing more; every other item goes to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Back arrow and header title lead to the same finish. Read-more sends ACTION_VIEW with
        // the browsable category, so only apps that declare they can open web links are offered
        // the page.
        switch (v.getId()) {
            case R.id.img_backButton:
                finish();
                break;
            case R.id.txt_headerText:
                finish();
                break;
            case R.id.txt_about_us_read_more:
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse("http://m.newsportal.example/cms/about-us.html"));
                startActivity(i);
                break;
        }
    }
}
