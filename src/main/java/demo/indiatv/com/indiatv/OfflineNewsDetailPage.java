/*
 * Shows one news story passed in through intent extras, fills an HTML template from the assets
 * with it, and displays the result in a WebView, with an "also read" grid of related stories from
 * the local database below it. onCreate sets up the views, reads the extras, loads the template
 * and places three banner ads and one interstitial ad. onStart then calls ParseNewsDetailnew,
 * which fills the template's placeholders, stores the page in Pref and loads it. When the page
 * finishes loading, the related stories, progress bar and text zoom are applied. The share buttons
 * open the sharing apps and also post a share record through ExecutePostRequest. The bookmark
 * handlers write to DaoIndiaTV, and the comment handlers open CommentActivity.
 */
package demo.indiatv.com.indiatv;

import adapter.AlsoOfflineReadNewsAdapter;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import asynctasks.ExecutePostRequest;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;
import com.inmobi.ads.InMobiInterstitial;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.evvolin.vidlibrary.views.LiveTvFullScreenActivity;

import databases.DaoIndiaTV;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.Story;

import org.json.JSONObject;

import ui.HeaderGridView;

import utils.ApiConfig;
import utils.CharecterEncode;
import utils.ConnectionManager;
import utils.Global;
import utils.GoogleAnalyticsApp;
import utils.Pref;
import utils.ShareData;
import utils.TimeStampCalculator;

/**
 * Also acts as the click handler for the toolbar and share icons, and as an Html.ImageGetter that
 * fetches images by URL.
 */
public class OfflineNewsDetailPage extends AppCompatActivity implements Html.ImageGetter, View.OnClickListener {

    /**
     * Used as the MIME type and charset only on the API 19+ path of ParseNewsDetailnew; the older
     * path passes its own literals.
     */
    private String MimeType = "text/html";
    private String Encoding = "UTF-8";
    /**
     * Holds the asset template read once in onCreate. ParseNewsDetailnew replaces its placeholders
     * and keeps the filled result in this field.
     */
    private String htmlContent;
    private Pref pref;
    private ProgressBar webProgress;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    /**
     * Holds every row DaoIndiaTV returns for this story ID. storyAlsoRead keeps only the rows
     * whose author field equals the ID, and both the adapter and the grid click handler index into
     * storyAlsoRead.
     */
    private ArrayList<Story> alsoReadNews;
    private ArrayList<Story> storyAlsoRead;
    private RelativeLayout belowDetailpage;
    private Bundle newsBundle;
    private String strHeaderTitle;
    /**
     * Database key for the bookmark lookup and the related-stories query. It is also sent to
     * CommentActivity.
     */
    private String strNewsID;
    private String strTitle;
    private String strDescription;
    private String strImgUrl;
    private String strNewsUrl;
    private String strThumbImgUrl;
    /**
     * Filled from the same "News_url" extra as strNewsUrl. This copy is used in every share text
     * and as the storyid of the share and like posts.
     */
    private String strNewsHtmlUrl;
    /**
     * Comes from the "url" extra. onCreate strips a literal token from it, and it is then passed
     * to the adapter and to bookmark rows.
     */
    private String strBaseUrl;
    /**
     * Expected in yyyy-MM-dd HH:mm:ss form. Any other form leaves the updated-time suffix empty.
     */
    private String strUpdated;
    private HeaderGridView alsoReadGridView;
    private TextView txtHeaderTitle;
    private ImageView image_news;
    private TextView news_title;
    private TextView time_source;
    private WebView webViewDescription;
    private ImageView imgBackPressed;
    /**
     * Forwarded to CommentActivity and appended to the like URL that onResume logs.
     */
    private String md5_url;
    /**
     * Kept as fields so that loadHtmlFromAsset's finally block can close the reader after the try
     * has opened it.
     */
    private BufferedReader in = null;
    private InputStream is = null;
    /**
     * Set by shouldOverrideUrlLoading when a navigation starts while loadingFinished is false.
     */
    private boolean redirect;
    private boolean loadingFinished;
    private RelativeLayout zedoBanner_bottom;
    private RelativeLayout zedoBanner_mid;
    private InMobiInterstitial interstitial;
    private String timeStamp;
    private ImageView img_more_menue;
    private ImageView img_share;
    private ImageView imgShareWhatsApp;
    private ImageView imgShareFaceBook;
    private ImageView imgShareTwitter;
    private ImageView imgLiveTV;
    private String likeCount = "";
    private String shareCount = "";
    private String commentCount = "";
    /**
     * Text that replaces the source placeholder, followed by the formatted update time.
     */
    private String newsSource = "India TV News Desk";
    private Bundle bundle;
    /**
     * Written by PhoneUnlockedReceiver, an inner class that sets this activity's field directly.
     */
    private boolean phoneUnlocked = false;
    private DaoIndiaTV dbHandler;
    /**
     * Read from the database in onCreate. The bookmark handlers flip it and store the result of
     * addBookmark.
     */
    private boolean isBookmarked = false;
    private RelativeLayout banner_on_top;
    private TextView textAlso_read;
    private PopupMenu popupMenu;
    private String url;
    private CleverTapAPI cleverTap;
    private InterstitialAd mInterstitialAd;
    /**
     * Static, so the tracker set by the most recent onCreate is shared by every instance of this
     * activity.
     */
    public static Tracker tracker;
    public static GoogleAnalytics googleAnalytics;
    /**
     * The guard makes this a no-op until the ad has loaded. For example, if the 10-second timer
     * ends before the ad request returns, nothing is shown.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();}
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The interstitial is created and requested at once, so it can be shown from the load
        // callback, from the timer or from onPageFinished, whichever finds it loaded.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ApiConfig.inmobiID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Only onAdLoaded acts: it shows the ad as soon as it arrives. The other overrides just
        // call the base methods.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

               showInterstitial();
            }
        });
        // 10000 ms in total with 1000 ms ticks; only onFinish acts, so a second show attempt
        // happens after ten seconds.
        CountDownTimer timer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) { }
            public void onFinish() { showInterstitial(); }
        };
        timer.start();
        bundle = savedInstanceState;
        Log.d("isDeepLink ", "isDeepLink22" + Global.isDeepLink);

        // When offline, the short toast is shown again on each tick and at the end of the 9-second
        // timer, which keeps the message on screen for about that long.
        if (!ConnectionManager.isNetworkOnline(getApplication())) {
            final Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            toast.show();
            new CountDownTimer(9000, 1000) {
                public void onTick(long millisUntilFinished) {
                    toast.show();
                }

                public void onFinish() {
                    toast.show();
                }
            }.start();
        }

        // Must exist before loadHtmlFromAsset and the language checks below, which all read it.
        pref = new Pref(this);

        // The layout must be set before initObjects, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_scrolling);
        initObjects();

        // The extras are a precondition: getIntentValues calls replace on "news_desc", so a
        // missing bundle or description throws here.
        getIntentValues();
        // The placeholder drawable is shown until Picasso finishes loading strImgUrl.
        Picasso.with(this).load(strImgUrl).placeholder(R.drawable.default_image).into(image_news);

        // The SDK is initialised before the ShareDialog is built, because the Facebook share
        // handler uses that dialog.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        dbHandler = DaoIndiaTV.getInstance(this);
        alsoReadNews = new ArrayList<Story>();
        storyAlsoRead=new ArrayList<>();
        isBookmarked = dbHandler.isBookMarked(strNewsID);
        // onCreate already runs on the UI thread, so this runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtHeaderTitle.setText(strHeaderTitle);
            }
        });

        // Both CleverTap setup exceptions are caught and only logged, and the screen continues
        // without the "News opened" event.
        try {
            cleverTap = CleverTapAPI.getInstance(getApplicationContext());
            cleverTap.enablePersonalization();
            cleverTap.event.push("News opened");
        }catch (CleverTapMetaDataNotFoundException e){
            Log.d("Clevertap error", "11  ==  "+e.getMessage());
        }catch (CleverTapPermissionsNotSatisfied e){
            Log.d("Clevertap error", "22  ==  "+e.getMessage());}

        // Returns null if the asset cannot be read. ParseNewsDetailnew then fails its first
        // contains call inside its outer try, logs the error and returns without loading the page.
        htmlContent = loadHtmlFromAsset();
        // The progress bar is tinted black and shown, and the WebView is hidden; onPageFinished
        // reverses both.
        webProgress.setVisibility(View.VISIBLE);
        webProgress.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        webViewDescription.setVisibility(View.GONE);
        // Throws if the "url" extra was missing, because the value is read straight into
        // strBaseUrl.
        strBaseUrl = strBaseUrl.replace("YOUR_API_KEY", "");
        // The index i is used directly on storyAlsoRead, so the grid must be bound to an adapter
        // built from that same list, as onPageFinished does.
        alsoReadGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Story story = storyAlsoRead.get(i);
                // Opens another instance of this activity with the same extra keys that
                // getIntentValues reads. The header label is Hindi or English depending on the
                // language preference.
                Intent intent = new Intent(OfflineNewsDetailPage.this, OfflineNewsDetailPage.class);

                if (new Pref(OfflineNewsDetailPage.this).getLanguage("language")) {
                    intent.putExtra("header", getResources().getString(R.string.hi_also_read));
                } else {
                    intent.putExtra("header", "Also Read");
                }

                intent.putExtra("Image_url", story.getImage_url());
                intent.putExtra("url", story.getUrl());
                intent.putExtra("Thumburl", story.getThumburl());
                intent.putExtra("News_url", story.getNews_url());
                intent.putExtra("id", story.getId());
                intent.putExtra("md5_url", story.getMd5_url());
                // The description and title are decoded with CharecterEncode before being passed
                // on, so the new screen receives decoded text.
                intent.putExtra("news_desc", CharecterEncode.decodeChar(story.getDescription()));
                intent.putExtra("news_title", CharecterEncode.decodeChar(story.getTitle()));
                intent.putExtra("strUpdated", story.getUpdated());

                startActivity(intent);
                // Passing 0, 0 turns off the transition animation.
                overridePendingTransition(0, 0);
            }
        });

        imgLiveTV.setOnClickListener(this);
        img_share.setOnClickListener(this);
        imgBackPressed.setOnClickListener(this);
        img_more_menue.setOnClickListener(this);
        imgShareWhatsApp.setOnClickListener(this);
        imgShareFaceBook.setOnClickListener(this);
        imgShareTwitter.setOnClickListener(this);


        // Each banner reads an object with "id" and "size" from the ApiConfig.article_detail JSON.
        // A size of "320x50" gives BANNER, "300x250" gives MEDIUM_RECTANGLE, and any other value
        // gives BANNER.
        AdView zedobaner_mid = new AdView(OfflineNewsDetailPage.this);

        try {
            JSONObject topObject = new JSONObject(ApiConfig.article_detail);
            JSONObject adSlot = topObject.getJSONObject("middle");

            String adUnitId = adSlot.getString("id");
            String size = adSlot.getString("size");

            if (size.equals("320x50")) {
                zedobaner_mid.setAdSize(AdSize.BANNER);
            } else if (size.equals("300x250")) {
                zedobaner_mid.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else {
                zedobaner_mid.setAdSize(AdSize.BANNER);
            }

            // The ad unit ID must be set before loadAd. The container is hidden on failure and
            // shown again when an ad loads.
            zedobaner_mid.setAdUnitId(adUnitId);
            zedoBanner_mid.addView(zedobaner_mid);
            zedobaner_mid.loadAd(new AdRequest.Builder().build());

            zedobaner_mid.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    zedoBanner_mid.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    zedoBanner_mid.setVisibility(View.VISIBLE);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // The same variable is reused with a fresh AdView for the "top" slot, which goes into
        // banner_on_top.
        zedobaner_mid = new AdView(OfflineNewsDetailPage.this);

        try {
            JSONObject topObject = new JSONObject(ApiConfig.article_detail);
            JSONObject adSlot = topObject.getJSONObject("top");

            String adUnitId = adSlot.getString("id");
            String size = adSlot.getString("size");

            if (size.equals("320x50")) {
                zedobaner_mid.setAdSize(AdSize.BANNER);
            } else if (size.equals("300x250")) {
                zedobaner_mid.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else {
                zedobaner_mid.setAdSize(AdSize.BANNER);
            }

            zedobaner_mid.setAdUnitId(adUnitId);

            banner_on_top.addView(zedobaner_mid);
            zedobaner_mid.loadAd(new AdRequest.Builder().build());

            zedobaner_mid.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    banner_on_top.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    banner_on_top.setVisibility(View.VISIBLE);

                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // The bottom banner follows the same steps, except that an unknown size falls back to
        // MEDIUM_RECTANGLE instead of BANNER.
        AdView zedobaner_bottom = new AdView(OfflineNewsDetailPage.this);

        try {
            JSONObject topObject = new JSONObject(ApiConfig.article_detail);
            JSONObject adSlot = topObject.getJSONObject("middle");

            String adUnitId = adSlot.getString("id");
            String size = adSlot.getString("size");

            if (size.equals("320x50")) {
                zedobaner_bottom.setAdSize(AdSize.BANNER);
            } else if (size.equals("300x250")) {
                zedobaner_bottom.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else {
                zedobaner_bottom.setAdSize(AdSize.MEDIUM_RECTANGLE);
            }

            zedobaner_bottom.setAdUnitId(adUnitId);

            zedoBanner_bottom.addView(zedobaner_bottom);
            zedobaner_bottom.loadAd(new AdRequest.Builder().build());

            zedobaner_bottom.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    zedoBanner_bottom.setVisibility(View.GONE);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    zedoBanner_bottom.setVisibility(View.VISIBLE);

                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The screen name is built from the language flag. For example, the Hindi preference gives
        // "HINDI NEWS DETAIL SCREEN PAGE". Any error only logs.
        try {
            String lang = "ENGLISH";


            if (!pref.getLanguage("language")) {
                lang = "ENGLISH";
            } else {
                lang = "HINDI";
            }
            tracker = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            tracker.setScreenName(lang+" NEWS DETAIL SCREEN PAGE");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }catch (Exception e){
            Log.d("news analytics",""+e.getMessage());
        }
    }

    /**
     * Runs after onCreate, so htmlContent and the views are ready. It runs again whenever the
     * activity returns to the foreground, which reloads the page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        ParseNewsDetailnew();
    }
    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Paired with onPause, which pauses the WebView.
     */
    @Override
    protected void onResume() {
        super.onResume();

        webViewDescription.onResume();

        // Logs the like URL: the template's {base_url} and {api_key} tokens are replaced, and
        // md5_url is appended after a slash.
        Log.d("Like Url", ApiConfig.LikeUrlCall.replace("{base_url}", ApiConfig.LikeUrl).replace("{api_key}", "YOUR_API_KEY") + "/" + md5_url);

        webViewDescription.onResume();
    }

    /**
     * Finds the views and sets up the toolbar and the WebView. The live TV, share and more-menu
     * icons start invisible, but they still receive click listeners in onCreate.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initObjects() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Clears the fullscreen flag so the status bar shows. The pan mode keeps the layout from
        // resizing when the keyboard opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        imgLiveTV = (ImageView) toolbar.findViewById(R.id.img_liveTV);
        imgLiveTV.setVisibility(View.INVISIBLE);
        img_share = (ImageView) toolbar.findViewById(R.id.img_share);
        img_share.setVisibility(View.INVISIBLE);


        imgBackPressed = (ImageView) toolbar.findViewById(R.id.img_backButton);
        txtHeaderTitle = (TextView) toolbar.findViewById(R.id.txt_headerText);

        img_more_menue = (ImageView) toolbar.findViewById(R.id.img_more_menu);
        img_more_menue.setVisibility(View.INVISIBLE);

        image_news = (ImageView) findViewById(R.id.news_image);
        time_source = (TextView) findViewById(R.id.txt_news_recentTime);


        textAlso_read = (TextView) findViewById(R.id.text1);

        belowDetailpage = (RelativeLayout) findViewById(R.id.layout_belowDetailPage);
        belowDetailpage.setVisibility(View.INVISIBLE);
        imgShareFaceBook = (ImageView) findViewById(R.id.img_FacebookShareNewsDetail);
        imgShareTwitter = (ImageView) findViewById(R.id.img_twitterShareNewsDetail);
        imgShareWhatsApp = (ImageView) findViewById(R.id.img_whatsappShareNewsDetail);

        // Tapping the header title is handled like the back button in onClick.
        txtHeaderTitle.setOnClickListener(this);


        webProgress = (ProgressBar) findViewById(R.id.webprogressBar);

        alsoReadGridView = (HeaderGridView) findViewById(R.id.alsoReadGridView);
        webViewDescription = (WebView) findViewById(R.id.webviewDescription);
        // JavaScript is enabled for the HTML loaded from the template and the story description.
        // The narrow-column layout with overview mode fits that content to the screen width.
        webViewDescription.getSettings().setJavaScriptEnabled(true); // enable javascript
        webViewDescription.getSettings().setUseWideViewPort(false);
        webViewDescription.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webViewDescription.getSettings().setLoadWithOverviewMode(true);
        webViewDescription.setVerticalScrollBarEnabled(false);
        webViewDescription.setHorizontalScrollBarEnabled(false);

        zedoBanner_mid = (RelativeLayout) findViewById(R.id.zedoBannerNewdDetail);
        banner_on_top = (RelativeLayout) findViewById(R.id.banner_on_top);
        zedoBanner_bottom = (RelativeLayout) findViewById(R.id.zedoBannerNewdDetailAlsoRead);
    }
    /**
     * Copies the extras into fields. Missing keys become null, except "news_desc", whose replace
     * call would throw.
     */
    private void getIntentValues() {
        newsBundle = getIntent().getExtras();

        strHeaderTitle = newsBundle.getString("header");
        strTitle = newsBundle.getString("news_title");
        strDescription = newsBundle.getString("news_desc");
        // Removes horizontal-rule tags from the description before it goes into the page or a
        // bookmark row.
        strDescription = strDescription.replace("<hr />", "");
        strImgUrl = newsBundle.getString("Image_url");
        strNewsID = newsBundle.getString("id");
        strNewsUrl = newsBundle.getString("News_url");
        strThumbImgUrl = newsBundle.getString("Thumburl");
        strNewsHtmlUrl = newsBundle.getString("News_url");
        md5_url = newsBundle.getString("md5_url");
        strBaseUrl = newsBundle.getString("url");
        strUpdated = newsBundle.getString("strUpdated");
    }

    /**
     * Reads the template line by line with a BufferedReader. Any IOException is printed and gives
     * a null result.
     */
    private String loadHtmlFromAsset() {
        String content = null;

        // Read data from assets.
        try {
            StringBuilder buf = new StringBuilder();
            if (pref.getLanguage("language") == false) {
                is = getAssets().open("display_english_news1.html");
            } else {
                is = getAssets().open("display_english_news1.html");
            }
            in = new BufferedReader(new InputStreamReader(is));
            String line;
            // Joins the lines with '\n' only between them. For example, lines "a" and "b" give
            // "a\nb", with no leading or trailing newline.
            boolean isFirst = true;
            while ((line = in.readLine()) != null) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    buf.append('\n');
                }
                buf.append(line);
            }
            content = buf.toString();
            // Takes the string's ISO-8859-1 bytes and decodes them again as UTF-8.
            content = new String(content.getBytes("ISO-8859-1"), "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the asset stream it wraps.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }


    /**
     * Dispatches on the view ID. Each sharing branch calls sharePost after launching its share UI,
     * so a share is recorded whether or not the user completes it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_FacebookShareNewsDetail:
                // canShow checks whether the Facebook share dialog can handle link content. If it
                // cannot, nothing happens and no share is recorded.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = null;

                    linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(strTitle)
                            .setContentUrl(Uri.parse(strNewsHtmlUrl))
                            .build();
                    shareDialog.show(linkContent);
                    sharePost();
                }
                break;

            case R.id.img_twitterShareNewsDetail:

                Intent tweetIntent = null;
                PackageManager pm = getPackageManager();

                try {
                    // getPackageInfo throws if Twitter is not installed. The generic catch then
                    // shows the "not installed" toast, and sharePost is skipped.
                    pm.getPackageInfo("com.twitter.android", 0);

                    tweetIntent = new Intent(Intent.ACTION_SEND);
                    // Targets Twitter's composer activity explicitly, with the title and URL
                    // separated by a blank line.
                    tweetIntent.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
                    tweetIntent.setType("text/plain");

                    tweetIntent.putExtra(Intent.EXTRA_TEXT,
                            strTitle + "\n\n" + strNewsHtmlUrl);

                    startActivity(tweetIntent);
                    sharePost();

                } catch (Exception exc) {
                    Log.d("Twitter not found", exc.getMessage());
                    Toast.makeText(OfflineNewsDetailPage.this, "Twitter not Installed", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.img_whatsappShareNewsDetail:
                PackageManager pack = getPackageManager();

                try {
                    Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    String message = strTitle + "\n\n" + strNewsHtmlUrl;
                    // The package check throws NameNotFoundException when WhatsApp is missing,
                    // before any intent is started.
                    pack.getPackageInfo("com.whatsapp",
                            PackageManager.GET_META_DATA);
                    // Setting the package limits the chooser to WhatsApp's share targets.
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);

                    startActivity(Intent.createChooser(whatsappIntent, "Share with"));
                    sharePost();
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(OfflineNewsDetailPage.this, "WhatsApp not Installed",
                            Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_share:
                // The text is handed to ShareData, which is created only for that purpose; the
                // object is not kept.
                new ShareData(OfflineNewsDetailPage.this, strTitle + "\n\n" + strNewsHtmlUrl);
                sharePost();
                break;
            case R.id.img_liveTV:
                Intent live=new Intent(OfflineNewsDetailPage.this,LiveTvFullScreenActivity.class);
                startActivity(live);
                break;
            case R.id.txt_headerText:
            // The header title and the back icon both close the screen with no animation and stop
            // any page load still running.
            case R.id.img_backButton:
                finish();
                overridePendingTransition(0, 0);
                webViewDescription.stopLoading();
                break;
            // Toggles the bookmark. Removing clears the flag. Adding pushes an event and stores
            // the story with a category label in Hindi or English, based on the language
            // preference.
            case R.id.img_likeDetailHeader: {
                if (isBookmarked) {
                    isBookmarked = dbHandler.removeBookmark(strNewsID);
                    isBookmarked = false;
                } else {
                    cleverTap.event.push("Bookmarked");
                    isBookmarked = dbHandler.addBookmark(strNewsID, strTitle,
                            strThumbImgUrl, strImgUrl, strDescription, strBaseUrl, strNewsHtmlUrl, "story", "", strHeaderTitle, ApiConfig.CommentUrl, (new Pref(OfflineNewsDetailPage.this).getLanguage("language")) ? getResources().getString(R.string.hi_bookmark) : getResources().getString(R.string.bookmarks));
                }
                break;
            }

            // Opens the comments screen for this story, sending the decoded title and md5_url.
            case R.id.img_commentDetailHeader: {
                cleverTap.event.push("Commented");
                Intent intent = new Intent(OfflineNewsDetailPage.this, CommentActivity.class);

                intent.putExtra("header", "Home");
                intent.putExtra("id", strNewsID);
                intent.putExtra("news_url", strNewsHtmlUrl);
                intent.putExtra("news_title", CharecterEncode.decodeChar(strTitle));
                intent.putExtra("md5_url", md5_url);

                startActivity(intent);
                overridePendingTransition(0, 0);
                break;
            }

            // Lowers the stored text zoom by 5, down to a floor of 80. For example, 100 becomes
            // 95, 85 becomes 80, and 80 stays at 80. onPageFinished reapplies the stored value.
            case R.id.img_bookmarkDetailHeader: {
                int textzoom = pref.getTextSize("text_size", 100);

                if (textzoom > 80) {
                    textzoom -= 5;
                    pref.setTextSize("text_size", textzoom);
                    webViewDescription.getSettings().setTextZoom(textzoom);
                }

                break;
            }
        }
    }

    /**
     * Builds a themed popup anchored right of the given view. On API 19+ it inflates through
     * PopupMenu directly; on older APIs it uses the menu inflater.
     */
    private void showMenu(View v) {
        Context wrapper = new ContextThemeWrapper(OfflineNewsDetailPage.this, R.style.CustomTheme);

        popupMenu = new PopupMenu(wrapper, v, Gravity.RIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu.inflate(R.menu.more_menu);
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.more_menu, popupMenu.getMenu());
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // Opens the comments screen with the same extras as the comment icon in
                    // onClick.
                    case R.id.manage_notification: {
                        cleverTap.event.push("Commented");
                        Intent intent = new Intent(OfflineNewsDetailPage.this, CommentActivity.class);

                        intent.putExtra("header", "Home");
                        intent.putExtra("id", strNewsID);
                        intent.putExtra("news_url", strNewsHtmlUrl);
                        intent.putExtra("news_title", CharecterEncode.decodeChar(strTitle));
                        intent.putExtra("md5_url", md5_url);

                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        break;
                    }

                    // Same bookmark toggle as the one in onClick.
                    case R.id.manage_bookmark: {
                        if (isBookmarked) {
                            isBookmarked = dbHandler.removeBookmark(strNewsID);
                            isBookmarked = false;
                        } else {
                            cleverTap.event.push("Bookmarked");
                            isBookmarked = dbHandler.addBookmark(strNewsID, strTitle,
                                    strThumbImgUrl, strImgUrl, strDescription, strBaseUrl, strNewsHtmlUrl, "story", "", strHeaderTitle, ApiConfig.CommentUrl, (new Pref(OfflineNewsDetailPage.this).getLanguage("language")) ? getResources().getString(R.string.hi_bookmark) : getResources().getString(R.string.bookmarks));
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        popupMenu.show();

        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                menu.dismiss();
            }
        });
    }
    /**
     * Downloads the image synchronously from the source URL and wraps it in a BitmapDrawable. Any
     * failure logs and returns null.
     */
    @Override
    public Drawable getDrawable(String source) {
        Drawable d = null;
        try {

            Bitmap bmp = BitmapFactory.decodeStream((InputStream) new URL(source).getContent());
            d = new BitmapDrawable(getResources(), bmp);
            new LevelListDrawable().addLevel(0, 0, d);
            // Sets the bounds to the bitmap's intrinsic size so the image keeps its natural
            // dimensions when laid out.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            Log.d("image ---", "Downoaded ---  " + source);
        } catch (Exception e) {
            Log.d("image ---", "crashed ---  " + e.getMessage());
            return null;
        }
        return d;
    }

    /**
     * Fills the template, loads it into the WebView, and installs the client that handles link
     * taps and post-load setup. It is called from onStart.
     */
    private void ParseNewsDetailnew() {

        try {


            String updatedTime="";


            try {
                // Parses strUpdated with the first pattern and reformats it as day, short month,
                // year, time and AM/PM marker inside " [Updated ... IST]". A null or differently
                // formatted value is caught silently and leaves the suffix empty.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateandTime =  format.format( new Date());

                Date startDate = null;
                Date endDate = null;
                startDate = format.parse(currentDateandTime);
                endDate =  format.parse(strUpdated);
                new TimeStampCalculator(startDate, endDate);
                DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm aaa");
                dateFormat.format(format.parse(strUpdated));
                updatedTime=" [Updated "+dateFormat.format(format.parse(strUpdated))+" IST]";
            }catch(Exception e){

            }


            // htmlContent is changed in place, so the placeholders are only found on the first call.
            // Later onStart calls reload the page that was already filled in.
            if (htmlContent.contains("Loading_News_Title")) {
                htmlContent = htmlContent.replace("Loading_News_Title", strTitle);

            }
            if (htmlContent.contains("source_destination")) {
                htmlContent = htmlContent.replace("source_destination", newsSource +updatedTime );
            }
            if (htmlContent.contains("Loading_Detail")) {
                // Scheme-relative embed script URLs are given explicit schemes, because the page
                // is loaded from a string with no base URL.
                strDescription = strDescription.replace("//platform.twitter.com", "https://platform.twitter.com");
                strDescription = strDescription.replace("//platform.instagram.com", "http://platform.instagram.com");
                htmlContent = htmlContent.replace("Loading_Detail", strDescription);
                htmlContent = htmlContent.replace("MAIN_BANNER_IMAGE", strImgUrl);
            }

            // The filled page is written to Pref and read back for loading, so the WebView always
            // gets the stored copy.
            pref.setConTentNewsDetail("Content", htmlContent);

            // API 19+ uses loadDataWithBaseURL with a null base. Older versions use loadData with
            // the charset in the MIME string.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webViewDescription.loadDataWithBaseURL(null, pref.getConTentNewsDetail("Content"), MimeType, Encoding, null);
            } else {
                webViewDescription.loadData(pref.getConTentNewsDetail("Content"), "text/html; charset=utf-8", "UTF-8");
            }

            webViewDescription.setWebViewClient(new WebViewClient() {

                // Any http or https link opens WebViewActivity, and returning true stops the
                // WebView from navigating there. Other schemes return false and are left to the
                // WebView.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!loadingFinished) {
                        redirect = true;
                    }
                    loadingFinished = false;

                    boolean urlHandled = false;

                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent intent = new Intent(OfflineNewsDetailPage.this, WebViewActivity.class);
                        intent.putExtra("html_url", url);
                        startActivity(intent);
                        urlHandled = true;
                    }

                    return urlHandled;
                }

                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        // Any database or adapter error is logged. The views below are still made
                        // visible, so the story shows even without related items.
                        alsoReadNews = dbHandler.getOffLineAlsoReadStory(strNewsID);

                        // Rebuild the list so repeated page loads don't add the same stories again.
                        storyAlsoRead.clear();
                        for (int g = 0; g < alsoReadNews.size(); g++) {
                            if (alsoReadNews.get(g).getAuthor().equals(strNewsID)) {
                                storyAlsoRead.add(alsoReadNews.get(g));
                            }
                        }
                        if (storyAlsoRead.size() > 0) {
                            // A null base URL is passed to the adapter as an empty string. The
                            // "also read" label is Hindi when strNewsUrl contains "hi/".
                            AlsoOfflineReadNewsAdapter alsoReadAdapter = new AlsoOfflineReadNewsAdapter(OfflineNewsDetailPage.this, R.layout.trending_layout_main_list_item, storyAlsoRead, (strBaseUrl != null) ? strBaseUrl : "");
                            Log.d("also read adapter size",alsoReadAdapter.getCount()+"");
                            alsoReadGridView.setAdapter(alsoReadAdapter);
                            textAlso_read.setVisibility(View.VISIBLE);
                            textAlso_read.setText(getResources().getString(strNewsUrl.contains("hi/") ? R.string.hi_also_read : R.string.also_read));
                        }

                    } catch (Exception e) {
                        Log.d("log", e.getMessage());
                    }

                    alsoReadGridView.setVisibility(View.VISIBLE);
                    webProgress.setVisibility(View.GONE);
                    webViewDescription.setVisibility(View.VISIBLE);
                    belowDetailpage.setVisibility(View.VISIBLE);
                    // Applies the stored zoom on every load, with 100 as the default, so changes
                    // from the zoom button persist.
                    int textzoom = pref.getTextSize("text_size", 100);

                    webViewDescription.getSettings().setTextZoom(textzoom);

                    // A third chance to show the interstitial, once the story is visible.
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }

                }
            });

        } catch (Exception e) {
            Log.d("detail Exc", e.getMessage());
            return;
        }
        // On the first start this runs before onPageFinished has filled storyAlsoRead, so the grid
        // and label start hidden. onPageFinished shows them later if matches exist.
        try{
            if (storyAlsoRead.size() == 0) {
                belowDetailpage.setVisibility(View.VISIBLE);
                alsoReadGridView.setVisibility(View.GONE);
                textAlso_read.setVisibility(View.GONE);
                textAlso_read.setText("");
            } else {
                boolean diffLang=pref.getLanguage("language");
                if (strNewsUrl.contains("hi/"))
                    textAlso_read.setText(getResources().getString(R.string.hi_also_read));
                else
                    textAlso_read.setText(getResources().getString(R.string.also_read));
            }

        }catch(Exception e){

        }
    }
    /**
     * Records a share: it pushes a CleverTap event, then posts the news URL as storyid, with the
     * saved user ID, to the share endpoint. A missing "user_id_" preference is sent as an empty
     * string.
     */
    private void sharePost() {
        cleverTap.event.push("Shared");

        Log.d("post Share Url", ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY"));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OfflineNewsDetailPage.this);

        String id = preferences.getString("user_id_", "");


        RequestBody requestBody = new FormEncodingBuilder()
                .add("storyid", strNewsHtmlUrl)
                .add("user_id", id)
                .build();

        // The URL comes from ApiConfig.ShareUrlCall, with its {base_url} token replaced by
        // ShareUrl and its {api_key} token replaced. ExecutePostRequest gets this activity,
        // request code 11 and the form body.
        String url = ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY");
        Log.d("sHARE PATH", url);
        new ExecutePostRequest(OfflineNewsDetailPage.this, 11, requestBody).execute(url);
    }

    /**
     * Builds the same form body as sharePost but posts it to the like endpoint with request code
     * 22, after pushing a "Liked" event.
     */
    public void likePost() {
        cleverTap.event.push("Liked");

        Log.d("post Like Url", ApiConfig.LikeUrlCall.replace("{base_url}", ApiConfig.LikeUrl).replace("{api_key}", "YOUR_API_KEY"));

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(OfflineNewsDetailPage.this);
        String id = preferences.getString("user_id_", "");

        RequestBody requestBody = new FormEncodingBuilder()
                .add("storyid", strNewsHtmlUrl)
                .add("user_id", id)
                .build();

        Boolean diffLang = pref.getLanguage("language");

        if (diffLang.equals(false)) {
        }

        String url = ApiConfig.LikeUrlCall.replace("{base_url}", ApiConfig.LikeUrl).replace("{api_key}", "YOUR_API_KEY");
        new ExecutePostRequest(OfflineNewsDetailPage.this, 22, requestBody).execute(url);

    }

    /**
     * Sets phoneUnlocked when the phone unlock broadcast arrives.
     */
    public class PhoneUnlockedReceiver extends BroadcastReceiver {
        /**
         * Sets the flag for any broadcast delivered to it; the intent's action is not checked.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            phoneUnlocked = true;
        }
    } // end-class-PhoneUnlockedReceiver

    /**
     * Pauses the WebView along with the activity, matching onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        webViewDescription.onPause();
    }

}
