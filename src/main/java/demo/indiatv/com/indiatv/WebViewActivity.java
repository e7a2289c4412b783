/*
 * Shows a web page inside the app. The URL comes from the "html_url" extra; it is displayed above
 * the page and can be shared as text. On create, the per-language JSON config from preferences is
 * copied into static ApiConfig fields shared across the app. The nested client hands messaging-app
 * and SMS share links to other apps and shows a progress bar during each page load. Back steps
 * through the page history before leaving. Closing a screen opened from a deep link goes to
 * MainActivity instead of just ending.
 */
package demo.indiatv.com.indiatv;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

import utils.ApiConfig;
import utils.GoogleAnalyticsApp;
import utils.Pref;
import utils.ShareData;

public class WebViewActivity extends AppCompatActivity {
    private WebView webview;
    /**
     * Copy of htmlUrl, used for the URL label and the second load.
     */
    private String myUrl = "";
    private String htmlUrl;
    private ProgressBar webProgress;
    private ImageButton btnClose;
    private TextView txtnewsUrl;
    private Button btnShareUrl;
    /**
     * False when the launching intent carries no "fromDeepLink" extra.
     */
    private Boolean fromDeepLink;
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        pref=new Pref(WebViewActivity.this);

        htmlUrl=getIntent().getStringExtra("html_url");

        txtnewsUrl=(TextView)findViewById(R.id.txtNewsUrl);
        btnShareUrl=(Button)findViewById(R.id.btnShareNewsUrl);

        webview =(WebView)findViewById(R.id.webviewNews);
        webview.loadUrl(htmlUrl);
        webProgress = (ProgressBar) findViewById(R.id.web_progress);

        webview.getSettings().setJavaScriptEnabled(true);
        // The custom client intercepts link navigation and drives the progress bar; see
        // myWebClient below.
        webview.setWebViewClient(new myWebClient());
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebChromeClient(new WebChromeClient());

        btnClose=(ImageButton)findViewById(R.id.btnClose);

        myUrl=htmlUrl;
        fromDeepLink=getIntent().getBooleanExtra("fromDeepLink",false);

        //******************Read config for the current language**********************
        try {
            // getLanguage returns a flag, so getConfig picks the config for the current language.
            // Each field is assigned in order, and a missing key throws. Fields assigned before
            // the failing key keep their new values, while later ones keep their previous values.
            JSONObject app_config = new JSONObject(pref.getConfig(pref.getLanguage("language")));
            ApiConfig.NotifucationDetailPath = app_config.getJSONObject("baseApiUrls").getString("contentapi_article_path");
            ApiConfig.baseUrl = app_config.getJSONObject("baseApiUrls").getString("contentapi");
            ApiConfig.VideoDetailUrl = app_config.getJSONObject("detailPages").getString("videopage");
            ApiConfig.NewsDetailUrl = app_config.getJSONObject("detailPages").getString("storypage");

            ApiConfig.LikeUrl = app_config.getJSONObject("otherapi").getJSONObject("LikeAPI").getString("baseapi");
            ApiConfig.ShareUrl = app_config.getJSONObject("otherapi").getJSONObject("ShareAPI").getString("baseapi");
            ApiConfig.CommentUrl = app_config.getJSONObject("otherapi").getJSONObject("CommentAPI").getString("baseapi");

            ApiConfig.LikeUrlCall = app_config.getJSONObject("otherapi").getJSONObject("LikeAPI").getString("call");
            ApiConfig.ShareUrlCall = app_config.getJSONObject("otherapi").getJSONObject("ShareAPI").getString("call");
            ApiConfig.CommentUrlCall = app_config.getJSONObject("otherapi").getJSONObject("CommentAPI").getString("call");

            Log.d("base Url", ApiConfig.baseUrl);
            Log.d("VideoDetailUrl", ApiConfig.VideoDetailUrl);
            Log.d("NewsDetailUrl", ApiConfig.NewsDetailUrl);
            Log.d("NotifucationDetailPath", ApiConfig.NotifucationDetailPath);

        } catch (Exception e) {
            Log.d("Confif Write",e.getMessage());
        }


        try {
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
            Tracker mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            mTracker.setScreenName("IN APP BROWSER SCREEN PAGE");
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){Log.d("news analytics",""+e.getMessage());}


        txtnewsUrl.setText(myUrl);
        webview.loadUrl(myUrl);

        btnShareUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared text is "IndiaTV", two newlines, then the URL; for a URL u the text
                // is "IndiaTV\n\nu".
                new ShareData(WebViewActivity.this,"IndiaTV"+"\n\n"+htmlUrl);

            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When opened from a deep link, closing this screen starts MainActivity with no
                // transition animation. The user then lands in the app rather than leaving it.
                if(fromDeepLink){
                    webview.stopLoading();
                    finish();
                    Intent i =new Intent(WebViewActivity.this,MainActivity.class);
                    startActivity(i);
                    overridePendingTransition(0, 0);
                    finish();
                }else {
                    webview.stopLoading();
                    finish();
                }

            }
        });

    }

    /**
     * Builds the folder from the external storage root, "IndiaTV" plus
     * ApiConfig.probingLocationName, and a "hi" or "en" subfolder chosen by the language flag. It
     * then reads the file "config" inside that folder. If the file is missing, it returns "File
     * Not Found."; on any exception it returns "". Otherwise it returns the Base64-decoded text.
     */
    public String readConfigfromStorage(){
        String cnfData="";
        try {
            File sdcard;
            if (pref.getLanguage("language")) {
                sdcard=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "IndiaTV"+ApiConfig.probingLocationName+"/hi");
            }else {
                sdcard=new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "IndiaTV"+ApiConfig.probingLocationName+"/en");
            }
            File file = new File(sdcard,"config");
            if (file.exists()) {
                StringBuilder text = new StringBuilder();
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;

                // Lines are joined without separators, which suits Base64 text split across lines.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
                cnfData =getBase64Decode(text.toString());
            }
            else {
                cnfData="File Not Found.";
            }
        }catch (Exception e){
            Log.d("config read error",e.getMessage());
        }
        return cnfData;
    }

    /**
     * Decodes the bytes with the platform default charset. Malformed input throws
     * IllegalArgumentException, which the caller's catch absorbs.
     */
    private static String getBase64Decode(String baseString) {
        byte[] data = Base64.decode(baseString,Base64.DEFAULT);
        return new String(data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history. Only when no history is left does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing and resuming the WebView with the activity stops its extra processing while the
        // screen is in the background.
        if (webview != null){
            webview.onPause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null){
            webview.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {

        }
    }


    /**
     * Decides which links leave the WebView and keeps the progress bar in step with page loads.
     */
    private class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL was handled here; false lets it load the
            // URL itself.
            boolean override = false;
            super.shouldOverrideUrlLoading(view, url);
            // For this scheme, only the "text" query parameter is forwarded, as a plain-text
            // ACTION_SEND limited to the package named on the intent.
            if (url.startsWith("whatsapp://")) {
                Uri uri = Uri.parse(url);
                String text = uri.getQueryParameter("text");
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, text);
                share.setType("text/plain");
                share.setPackage("com.whatsapp");
                startActivity(share);
                override = true;
            }else if (url.startsWith("sms:?&body")) {
                Intent sms_intent = new Intent(Intent.ACTION_VIEW);
                sms_intent.setType("vnd.android-dir/mms-sms");
                String smsText=url.replace("sms:?&body=","").replace("%3A", ":").replace("%2F", "/");
                sms_intent.putExtra("sms_body", smsText);
                startActivity(sms_intent);
                override = true;
            }

            return override;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is shown at each page start and hidden at each page finish, so redirects can
            // briefly toggle it.
            webProgress.setVisibility(View.GONE);
            webProgress.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webProgress.setVisibility(View.VISIBLE);
            webProgress.setProgress(0);
        }

    }



}
