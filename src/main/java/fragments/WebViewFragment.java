package fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import utils.GoogleAnalyticsApp;
import utils.Pref;

public class WebViewFragment extends Fragment {
    private WebView webview;
    private ImageButton btnClose;
    private TextView txtnewsUrl;
    private ProgressBar webProgress;
    private Button btnShareUrl;
    private String myUrl = "";
    private View rootView;
    private String htmlUrl;
    private Pref pref;
    private Boolean fromDeepLink;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_web_view,container,false);
        rootView.findViewById(R.id.layout_id).setVisibility(View.GONE);
        pref = new Pref(getContext());
        Bundle bundle = getArguments();
        htmlUrl = bundle.getString("html_url");
        txtnewsUrl = (TextView)rootView.findViewById(R.id.txtNewsUrl);
        btnShareUrl = (Button)rootView.findViewById(R.id.btnShareNewsUrl);
        webview=(WebView) rootView.findViewById(R.id.webviewNews);
        webview.loadUrl(htmlUrl);

        webProgress = (ProgressBar)rootView.findViewById(R.id.web_progress);

        // JavaScript is turned on, and pages may open new windows through script without a user
        // gesture.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new myWebClient());
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.setWebChromeClient(new WebChromeClient());
        btnClose = (ImageButton)rootView.findViewById(R.id.btnClose);

        myUrl = htmlUrl;

        // If analytics fails, for example because the application is not a GoogleAnalyticsApp, the
        // error is logged and the page still shows.
        try {
            Tracker mTracker = ((GoogleAnalyticsApp) getActivity().getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            mTracker.setScreenName("IN APP BROWSER SCREEN PAGE");
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){
            Log.d("news analytics",""+e.getMessage());
        }
        // myUrl equals htmlUrl here, so the address shown is the one that was requested.
        txtnewsUrl.setText(myUrl);
        webview.loadUrl(myUrl);
        return  rootView;
    }

    /**
     * Returning true tells the WebView that an app intent handled the URL; returning false lets
     * the WebView load the URL itself.
     */
    private class myWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean isUrlHandled = false;

            super.shouldOverrideUrlLoading(view, url);
            if (url.startsWith("whatsapp://")) {
                Uri uri = Uri.parse(url);
                // Only the text query parameter is forwarded, as plain text, to the package named
                // below.
                String text = uri.getQueryParameter("text");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
                startActivity(intent);
                isUrlHandled = true;

            }
            else  if(url.startsWith("sms:?&body")) {
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);

                smsIntent.setType("vnd.android-dir/mms-sms");

                // Drops the prefix and decodes only %3A and %2F. For example, sms:?&body=a%3Ab%2Fc
                // gives a:b/c, while any other escapes stay encoded.
                smsIntent.putExtra("sms_body", url.replace("sms:?&body=","").replace("%3A",":").replace("%2F","/"));
                startActivity(smsIntent);
                isUrlHandled = true;
            }
            return isUrlHandled;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webProgress.setVisibility(View.GONE);
            webProgress.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            webProgress.setVisibility(View.VISIBLE);
            // The bar resets to 0 at each page start; onPageFinished sets it to 100 and hides it.
            webProgress.setProgress(0);
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Passing the fragment's pause and resume on lets the WebView pause and resume its own
        // work. The null check covers calls made before onCreateView has run.
        if(webview!=null){
            webview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webview!=null){
            webview.onResume();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webview!=null){

        }
    }



}
