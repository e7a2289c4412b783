/*
 * Shows one news story in full inside a WebView, with share, bookmark, comment, text-size and
 * live-media actions around it. onCreate reads the story's fields from the launching intent,
 * builds the views and starts a background fetch of the story JSON with request code 1. When
 * onPostRequestSuccess receives that response, ParseNewsDetail fills an HTML template from assets
 * with the title, source line and description and loads it. onPageFinished then attaches the "also
 * read" grid, reveals the content and places the banner ads. Request code 6 fetches the same URL
 * again and hands it to ParseNewsDetailnew, which stores the story for offline reading, and
 * isBookmarked mirrors the database row that every bookmark toggle updates.
 */
package demo.indiatv.com.indiatv;

import adapter.AlsoReadNewsAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import asynctasks.ExecuteBackground;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.indiatv.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.evvolin.vidlibrary.views.FmAudioActivity;
import com.evvolin.vidlibrary.views.LiveTvFullScreenActivity;

import databases.DaoIndiaTV;

import interfaces.PostDataExecute;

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

import models.TopStoriesModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import splash.SplashScreen;

import ui.HeaderGridView;

import utils.ApiConfig;
import utils.CharecterEncode;
import utils.ConnectionManager;
import utils.GoogleAnalyticsApp;
import utils.MyUtils;
import utils.Pref;
import utils.ShareData;
import utils.TimeStampCalculator;
import utils.TopStoriesParser;

/**
 * Acts as the click listener for toolbar and share views, as the ImageGetter for HTML images, and
 * as the PostDataExecute callback that receives every background request's result, routed by
 * request code.
 */
public class NewsDetailPage extends AppCompatActivity implements Html.ImageGetter, View.OnClickListener, PostDataExecute {

    private String strNewsUrl;
    private String strNewsID;
    private String strHeaderTitle;
    /**
     * Loaded from the database in onCreate and then kept in step with it by each bookmark toggle,
     * so the popup label and the add/remove choice depend on it.
     */
    private boolean isBookmarked = false;
    private ImageView img_share, imgShareFaceBook, imgShareTwitter, imgShareWhatsApp, img_more_menue;
    private ImageView img_setting;
    private String strDescription;
    private String strImgUrl;
    private String strThumbImgUrl;
    private String strTitle;
    private String strBaseUrl;
    private String strNewsHtmlUrl;
    private String MimeType = "text/html";
    private String Encoding = "UTF-8";
    /**
     * Holds the asset template until ParseNewsDetail replaces its placeholders; null if the asset
     * could not be read, in which case the first replace in ParseNewsDetail throws and the page
     * keeps its progress bar.
     */
    private String htmlContent;
    private WebView webViewDescription;
    private boolean loadingFinished;
    private BufferedReader in = null;
    private InputStream is = null;
    private ImageView image_news;
    private TextView news_title;
    private PopupWindow popupWindow;
    private RelativeLayout belowDetailpage;
    private TextView txtHeaderTitle;
    private HeaderGridView alsoReadGridView;
    private DaoIndiaTV dbHandler;
    /**
     * Filled by ParseNewsDetail and read by both the grid's item-click handler and onPageFinished,
     * so grid position i maps directly to alsoReadNews.get(i).
     */
    private ArrayList<TopStoriesModel> alsoReadNews;
    private ImageView imgBackPressed;
    private ProgressBar webProgress;
    private Bundle newsBundle;
    private RelativeLayout relativeLayout_bottom;
    private RelativeLayout mHorizontalScrollView;
    private Pref pref;
    private PopupMenu popupMenu;
    private CleverTapAPI cleverTap;
    private TextView textAlso_read;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private String strUpdated;
    /**
     * Identifies the story to the comment screen and is appended to the comment URL in onResume.
     */
    private String md5_url;
    private String timeStamp;
    private RelativeLayout zedoBanner_mid, zedoBanner_bottom, banner_on_top;
    private ImageView imgLiveTV;
    private NestedScrollView nested_scrollview;

    /**
     * Toggle for the header popup: true while it is open, reset by its dismiss listener, by any
     * popup action, and by any touch on the WebView.
     */
    private boolean click = false;
    private View popupView;
    /**
     * A single space until the response has an "author" field; it prefixes the source line in the
     * template.
     */
    private String newsSource = " ";

    /**
     * Story id from the detail response; stays null until ParseNewsDetail succeeds, and the
     * save-offline actions do nothing while it is null.
     */
    private String id = null;


    /**
     * Static, so the last tracker assigned in onCreate is shared by every instance of this
     * activity.
     */
    public static GoogleAnalytics googleAnalytics;
    public static Tracker tracker;
    private InterstitialAd mInterstitialAd;

    /**
     * Shows the interstitial only once it has finished loading; it is called from both the load
     * callback and the ten-second timer, so whichever comes first after loading shows it.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd = new InterstitialAd(this);

        // The ad unit comes from ApiConfig, and loading starts at once so the ad can be ready by
        // the time the story renders.
        mInterstitialAd.setAdUnitId(ApiConfig.inmobiID);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Only onAdLoaded adds behaviour: the ad is shown as soon as it arrives; the other
        // callbacks just defer to the base class.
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

        final CountDownTimer mCountDownTimer;

        // Second chance to show the interstitial: after 10 000 ms it tries again, and the
        // per-second onTick does nothing.
        mCountDownTimer = new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {


            }

            public void onFinish() {
                showInterstitial();
            }
        }.start();


        // A short toast lasts only a few seconds, so the timer re-shows it every second for nine
        // seconds to keep the offline notice visible for about that long.
        if (!ConnectionManager.isNetworkOnline(getApplication())) {
            final Toast toast = Toast.makeText(getBaseContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT);
            toast.show();
            CountDownTimer toastCountDown;
            toastCountDown = new CountDownTimer(9000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    toast.show();
                }

                @Override
                public void onFinish() {
                    toast.show();
                }
            }.start();
        }

        pref = new Pref(this);
        setContentView(R.layout.activity_scrolling);
        // Must run before anything that uses the story fields: the bookmark lookup needs
        // strNewsID, and the Picasso call needs strImgUrl.
        getIntentValues();
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        dbHandler = DaoIndiaTV.getInstance(NewsDetailPage.this);

        alsoReadNews = new ArrayList<TopStoriesModel>();
        // Reads the saved state before initObjects builds views that branch on it.
        isBookmarked = dbHandler.isBookMarked(strNewsID);
        initObjects();
        // Runs after initObjects because image_news is only assigned there; the placeholder shows
        // until the image arrives or if the load fails.
        Picasso.with(NewsDetailPage.this).load(strImgUrl).placeholder(R.drawable.default_image).into(image_news);

        if (isBookmarked) {

        }
        // onCreate already runs on the UI thread, so runOnUiThread executes this immediately
        // rather than posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtHeaderTitle.setText(strHeaderTitle);
            }
        });

        // CleverTap setup can throw checked exceptions for missing metadata or permissions; they
        // are only logged, leaving cleverTap null for the later event pushes.
        try {
            cleverTap = CleverTapAPI.getInstance(getApplicationContext());
            cleverTap.enablePersonalization();
            cleverTap.event.push("News opened");
        } catch (CleverTapMetaDataNotFoundException e) {
            Log.d("Clevertap error", "11  ==  " + e.getMessage());
        } catch (CleverTapPermissionsNotSatisfied e) {

            Log.d("Clevertap error", "22  ==  " + e.getMessage());
        }

        // The template is loaded before the detail request starts, so it is in place when the
        // response reaches ParseNewsDetail.
        htmlContent = loadHtmlFromAsset();
        imgBackPressed.setOnClickListener(this);
        // The WebView stays hidden behind a black spinner until onPageFinished swaps their
        // visibility.
        webProgress.setVisibility(View.VISIBLE);
        webProgress.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        webViewDescription.setVisibility(View.GONE);
        // Strips the literal token YOUR_API_KEY from the base URL; the stripped value is also the
        // one passed on to "also read" stories and bookmarks.
        strBaseUrl = strBaseUrl.replace("YOUR_API_KEY", "");
        // Request code 1 is the value onPostRequestSuccess routes to ParseNewsDetail.
        ExecuteBackground executeBackground = new ExecuteBackground(NewsDetailPage.this, 1);
        executeBackground.execute(strBaseUrl + strNewsUrl);

        // Opens the tapped "also read" story in a new instance of this activity, passing the same
        // extra keys that getIntentValues reads, so each nested story goes through the same fetch
        // and render path.
        alsoReadGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TopStoriesModel stories = alsoReadNews.get(i);
                Intent intent_alsoread = new Intent(NewsDetailPage.this, NewsDetailPage.class);
                Pref pref_lang = new Pref(NewsDetailPage.this);
                // The header text follows the language preference: true selects the localized
                // "also read" string, false the English literal.
                Boolean lang = pref_lang.getLanguage("language");
                if (lang) {
                    intent_alsoread.putExtra("header", getResources().getString(R.string.hi_also_read));
                } else {
                    intent_alsoread.putExtra("header", "Also Read");
                }


                intent_alsoread.putExtra("news_id", stories.getMid());
                intent_alsoread.putExtra("news_title", CharecterEncode.decodeChar(stories.getMtitle()));
                intent_alsoread.putExtra("news_desc", CharecterEncode.decodeChar(stories.getMdesc()));
                intent_alsoread.putExtra("img_url", stories.getMimageurl());
                intent_alsoread.putExtra("news_url", stories.getMurl());
                // The already-stripped base URL is passed on, so the next instance's replace finds
                // nothing left to remove.
                intent_alsoread.putExtra("base_url", strBaseUrl);
                intent_alsoread.putExtra("thumb_img_url", stories.getMthumburl());
                intent_alsoread.putExtra("news_html_url", stories.getMnewsUrl());
                intent_alsoread.putExtra("md5_url", stories.getMd5_url());
                startActivity(intent_alsoread);
                overridePendingTransition(0, 0);

            }
        });
        img_share.setOnClickListener(this);
        imgShareWhatsApp.setOnClickListener(this);
        imgShareFaceBook.setOnClickListener(this);
        imgShareTwitter.setOnClickListener(this);
        img_more_menue.setOnClickListener(this);
        findViewById(R.id.relative_home).setOnClickListener(this);
        findViewById(R.id.relative_listen_live).setOnClickListener(this);
        imgLiveTV.setOnClickListener(this);

        try {
            // The screen name is prefixed with ENGLISH when the language preference is false and
            // HINDI otherwise; any failure here, including a non-GoogleAnalyticsApp application,
            // is only logged.
            Boolean lang = pref.getLanguage("language");

            String trackerScreen = "";
            if (lang.equals(false)) {
                trackerScreen = "ENGLISH";
            } else {
                trackerScreen = "HINDI";
            }
            tracker = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            tracker.setScreenName(trackerScreen + " NEWS DETAIL SCREEN PAGE");
            tracker.send(new HitBuilders.AppViewBuilder().build());

        } catch (Exception ex) {
            Log.d("news analytics", "" + ex.getMessage());
        }


        // Any touch on the article resets the popup toggle, so the next tap on the more icon opens
        // a popup again; returning false lets the WebView still handle the touch.
        webViewDescription.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                click = false;
                return false;
            }

        });

    }

    @Override
    protected void onStart() {
        super.onStart();

        GoogleAnalytics.getInstance(this).reportActivityStart(this);

        // Indexing needs the public story URL, so nothing is indexed or recorded when the intent
        // carried no news_html_url.
        if (strNewsHtmlUrl != null) {
            Indexable newsPage = new Indexable.Builder()
                    .setName(strTitle)
                    .setUrl(strNewsHtmlUrl)
                    .build();
            Task<Void> task = FirebaseAppIndex.getInstance().update(newsPage);
            task.addOnSuccessListener(this, new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.d("indexing", "App Indexing API: Successfully added "
                            + strTitle + " to index");
                }
            });
            task.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d("indexingFail", "App Indexing API: Failed to add "
                            + strTitle + " to index. " + e.getMessage());
                }
            });
            Task<Void> tasksView = null;
            try {
                // Starts a view action that onStop ends with an Actions.newView built from the
                // same title and URL.
                tasksView = FirebaseUserActions.getInstance().start(Actions.newView(strTitle, strNewsHtmlUrl));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            tasksView.addOnSuccessListener(this, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d("onsuccessIndexing", "App Indexing API: Successfully started view action on " + strTitle);
                        }
                    }
            );
            tasksView.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d("onFailerIndexing", "App Indexing API: Failed to start view action on " + strTitle + ". " + e.getMessage());
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        GoogleAnalytics.getInstance(this).reportActivityStop(this);

        if (strNewsHtmlUrl != null) {
            Task<Void> tasks = null;
            try {
                // Ends the view action started in onStart for the same title and URL pair.
                tasks = FirebaseUserActions.getInstance().end(Actions.newView(strTitle, strNewsHtmlUrl));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            tasks.addOnSuccessListener(this, new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Log.d("dsf", "App Indexing API: Successfully ended view action on " + strTitle);
                        }
                    }
            );
            tasks.addOnFailureListener(this, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d("kk", "App Indexing API: Failed to end view action on " + strTitle + ". " + e.getMessage());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the WebView's own timers and media, which onPause suspended.
        webViewDescription.onResume();

        String strComment = "";

        // Builds the comment endpoint: {base_url} is substituted first, then every "comment"
        // becomes "comments", then the api key token, and finally "/" plus md5_url.
        strComment = ApiConfig.CommentUrlCall;
        strComment = strComment.replace("{base_url}", ApiConfig.CommentUrl);
        strComment = strComment.replace("comment", "comments");
        strComment = strComment.replace("{api_key}", "YOUR_API_KEY");
        strComment += "/" + md5_url;
        // When the built URL has no "http" in it, control goes to SplashScreen with NEW_TASK and
        // CLEAR_TOP; this activity is not finished here.
        if (!strComment.contains("http")) {

            final Intent intent = new Intent(this, SplashScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Binds the toolbar and content views and configures the WebView; it must run after
     * setContentView and before onCreate registers listeners, since those use the views assigned
     * here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initObjects() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // Clears fullscreen so the status bar shows, and pans rather than resizes when the
        // keyboard opens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imgLiveTV = (ImageView) toolbar.findViewById(R.id.img_liveTV);
        img_share = (ImageView) toolbar.findViewById(R.id.img_share);
        imgBackPressed = (ImageView) toolbar.findViewById(R.id.img_backButton);
        txtHeaderTitle = (TextView) toolbar.findViewById(R.id.txt_headerText);
        img_more_menue = (ImageView) toolbar.findViewById(R.id.img_more_menu);
        image_news = (ImageView) findViewById(R.id.news_image);
        textAlso_read = (TextView) findViewById(R.id.text1);
        belowDetailpage = (RelativeLayout) findViewById(R.id.layout_belowDetailPage);
        imgShareFaceBook = (ImageView) findViewById(R.id.img_FacebookShareNewsDetail);
        imgShareTwitter = (ImageView) findViewById(R.id.img_twitterShareNewsDetail);
        imgShareWhatsApp = (ImageView) findViewById(R.id.img_whatsappShareNewsDetail);

        if (isBookmarked) {
        }


        txtHeaderTitle.setOnClickListener(this);
        webProgress = (ProgressBar) findViewById(R.id.webprogressBar);
        alsoReadGridView = (HeaderGridView) findViewById(R.id.alsoReadGridView);
        webViewDescription = (WebView) findViewById(R.id.webviewDescription);


        // JavaScript and DOM storage are enabled so scripted embeds in the story description can
        // run.
        webViewDescription.getSettings().setJavaScriptEnabled(true);
        webViewDescription.getSettings().setPluginState(WebSettings.PluginState.ON);


        webViewDescription.getSettings().setJavaScriptEnabled(true);
        webViewDescription.getSettings().setAllowFileAccess(true);
        webViewDescription.getSettings().setDomStorageEnabled(true);

        webViewDescription.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Prefers cached copies of resources, going to the network only when nothing is cached.
        webViewDescription.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webViewDescription.getSettings().setUseWideViewPort(false);


        // NARROW_COLUMNS with wide viewport off and overview mode on keeps text columns within the
        // screen width.
        webViewDescription.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webViewDescription.getSettings().setLoadWithOverviewMode(true);
        webViewDescription.setVerticalScrollBarEnabled(false);
        webViewDescription.setHorizontalScrollBarEnabled(true);


        // Ad containers filled later by callingAds; each starts with whatever visibility the
        // layout gives it until its ad loads or fails.
        zedoBanner_mid = (RelativeLayout) findViewById(R.id.zedoBannerNewdDetail);
        banner_on_top = (RelativeLayout) findViewById(R.id.banner_on_top);
        zedoBanner_bottom = (RelativeLayout) findViewById(R.id.zedoBannerNewdDetailAlsoRead);
        relativeLayout_bottom = (RelativeLayout) findViewById(R.id.banner_on_bottom);

    }

    // Capitalizes the first letter of each of the first three words
    private String getHeader(String str) {

        // Splits on single spaces and upper-cases the first character of each of up to three
        // words, dropping the rest; "breaking news today live" gives "Breaking News Today", while
        // "top stories" gives "Top Stories " with a trailing space because the missing third word
        // still adds its separator.
        String[] split = str.split(" ");

        String first = split.length > 0 ? split[0] : "";
        String firstCapitalized = split.length > 0 ? Character.toString(first.charAt(0)).toUpperCase() + first.substring(1) : "";

        String second = split.length > 1 ? split[1] : "";
        String secondCapitalized = split.length > 1 ? Character.toString(second.charAt(0)).toUpperCase() + second.substring(1) : "";

        String third = split.length > 2 ? split[2] : "";
        String thirdCapitalized = split.length > 2 ? Character.toString(third.charAt(0)).toUpperCase() + third.substring(1) : "";

        return (firstCapitalized + " " + secondCapitalized + " " + thirdCapitalized);
    }

    /**
     * Reads the launching intent's extras; the header, news_desc and news_url keys must be
     * present, since each is used right after it is read.
     */
    private void getIntentValues() {
        newsBundle = getIntent().getExtras();
        strHeaderTitle = newsBundle.getString("header");

        strHeaderTitle = getHeader(strHeaderTitle);
        strTitle = newsBundle.getString("news_title");
        strDescription = newsBundle.getString("news_desc");
        // Horizontal-rule tags are removed from the intent's description; ParseNewsDetail later
        // replaces strDescription with the server's version.
        strDescription = strDescription.replace("<hr />", "");
        strImgUrl = newsBundle.getString("img_url");

        strNewsID = newsBundle.getString("news_id");
        strNewsUrl = newsBundle.getString("news_url");
        strBaseUrl = newsBundle.getString("base_url");
        strThumbImgUrl = newsBundle.getString("thumb_img_url");
        strNewsHtmlUrl = newsBundle.getString("news_html_url");
        md5_url = newsBundle.getString("md5_url");
        // The md5_url extra is replaced by the MD5 of the story's HTML URL; ParseNewsDetail may
        // replace it again with the server's md5_url.
        md5_url = MyUtils.MD5(strNewsHtmlUrl);
        Log.d("strNewsUrl", strNewsUrl);

    }

    /**
     * Reads the article template asset line by line, rejoining lines with '\n' but adding no
     * newline after the last one, and returns null if reading fails.
     */
    private String loadHtmlFromAsset() {
        String content = null;
        try {
            StringBuilder buf = new StringBuilder();
            if (!pref.getLanguage("language"))
                is = getAssets().open("display_english_news1.html");

            else
                is = getAssets().open("display_english_news1.html");

            in = new BufferedReader(new InputStreamReader(is));
            String str;
            boolean isFirst = true;

            // isFirst puts a separator only between lines, so a two-line file becomes "a\nb"
            // rather than "a\nb\n".
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);
            }
            content = buf.toString();
            // Each char becomes one byte (chars above 255 become '?'), and those bytes are decoded
            // as UTF-8, turning text the reader decoded byte-per-char back into its UTF-8
            // characters.
            content = new String(content.getBytes("ISO-8859-1"), "UTF-8");
            return content;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered with this activity comes here and is told apart by its
        // view id; ids with no case are ignored.
        switch (v.getId()) {

            case R.id.img_FacebookShareNewsDetail:
                // The link share only happens when the Facebook share dialog can show link
                // content; the share is reported to the server at the same moment the dialog
                // opens.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(strTitle)
                            .setContentUrl(Uri.parse(strNewsHtmlUrl))
                            .build();

                    shareDialog.show(linkContent);
                    sharePost();

                }
                break;
            case R.id.img_twitterShareNewsDetail:
                try {
                    // getPackageInfo throws when the app is not installed, so the catch turns that
                    // into the not-installed toast before any intent is built.
                    getPackageManager().getPackageInfo("com.twitter.android", 0);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setClassName("com.twitter.android","com.twitter.android.composer.ComposerActivity");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, strTitle + "\n\n" + strNewsHtmlUrl);
                    startActivity(shareIntent);

                    sharePost();

                } catch (final Exception e) {
                    Log.d("Twitter not found", e.getMessage());
                    Toast.makeText(this, "Twitter not Installed", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.img_whatsappShareNewsDetail:

                PackageManager pm_whatsApp = getPackageManager();

                try {
                    Intent waIntent = new Intent(Intent.ACTION_SEND);
                    waIntent.setType("text/plain");
                    String text = strTitle + "\n\n" + strNewsHtmlUrl;
                    // Same install check by package lookup; setPackage then limits the chooser to
                    // that one app.
                    pm_whatsApp.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                    //Check if package exists or not. If not then code
                    //in catch block will be called
                    waIntent.setPackage("com.whatsapp");

                    waIntent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(waIntent, "Share with"));

                    sharePost();

                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                }


                break;
            case R.id.relative_home:
                Intent intent_home = new Intent(this, MainActivity.class);
                // Returns to MainActivity with clear-top and clear-task flags and finishes this
                // screen with no transition animation.
                intent_home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent_home);
                overridePendingTransition(0, 0);
                finish();
                break;

            case R.id.relative_listen_live:
                Intent intent_audio = new Intent(this, FmAudioActivity.class);
                startActivity(intent_audio);
                break;
            case R.id.img_backButton:
            case R.id.txt_headerText:
                // Finishes first, then stops any WebView load still in progress.
                this.finish();
                overridePendingTransition(0, 0);
                webViewDescription.stopLoading();
                break;
            case R.id.img_likeDetailHeader:
                // Toggles the bookmark: removal always leaves the flag false whatever
                // removeBookmark returns, while adding stores whatever addBookmark returns, with
                // the folder label chosen by the language preference.
                if (isBookmarked) {
                    isBookmarked = dbHandler.removeBookmark(strNewsID);
                    if (isBookmarked) {
                    }
                    isBookmarked = false;
                } else {
                    cleverTap.event.push("Bookmarked");
                    isBookmarked = dbHandler.addBookmark(strNewsID, strTitle, strThumbImgUrl, strImgUrl, strDescription, strNewsUrl, strNewsHtmlUrl, "story", "", strHeaderTitle, strBaseUrl, (new Pref(NewsDetailPage.this).getLanguage("language")) ? getResources().getString(R.string.hi_bookmark) : getResources().getString(R.string.bookmarks));
                }
                break;
            case R.id.img_more_menu:
                // The more icon acts as a toggle: the first tap opens the popup; a second tap
                // while click is true only clears focus and resets the flag.
                if (!click) {
                    openPopUp(v);
                    click = true;
                } else {
                    popupView.clearFocus();
                    click = false;
                }
                break;
            case R.id.img_liveTV:
                Intent intent_tv = new Intent(this, LiveTvFullScreenActivity.class);
                startActivity(intent_tv);
                break;
            case R.id.img_commentDetailHeader:
                cleverTap.event.push("Commented");
                Intent intent_comment = new Intent(this, CommentActivity.class);
                intent_comment.putExtra("header", "Home");
                intent_comment.putExtra("news_id", strNewsID);
                intent_comment.putExtra("news_url", strNewsHtmlUrl);
                intent_comment.putExtra("news_title", CharecterEncode.decodeChar(strTitle));
                intent_comment.putExtra("md5_url", md5_url);
                startActivity(intent_comment);
                overridePendingTransition(0, 0);
                break;
            case R.id.img_bookmarkDetailHeader:

                // Text zoom defaults to 100 and falls by 5 per tap while above 80, so 100 goes
                // through 95, 90 and 85 to 80 and then stays there; the value is saved before it
                // is applied.
                int size = pref.getTextSize("text_size", 100);
                if (size > 80) {
                    size = size - 5;
                    pref.setTextSize("text_size", size);
                    webViewDescription.getSettings().setTextZoom(size);
                }
                break;
            case R.id.img_setting_txt:

                // The counterpart step up by 5 while below 120; 115 becomes 120, and a tap at 120
                // changes nothing.
                int size_set = pref.getTextSize("text_size", 100);
                if (size_set < 120) {
                    size_set = size_set + 5;
                    pref.setTextSize("text_size", size_set);
                    webViewDescription.getSettings().setTextZoom(size_set);
                }
                break;
            case R.id.img_share:
                // Hands the title and story URL to ShareData and reports the share.
                new ShareData(NewsDetailPage.this, (strTitle + "\n\n" + strNewsHtmlUrl));
                sharePost();
                break;
            default:
                break;
        }

    }

    /**
     * Builds a themed PopupMenu anchored to v with the same bookmark, comment and save-offline
     * actions as the header popup.
     */
    private void showMenu(View v) {
        ContextThemeWrapper ctw = new ContextThemeWrapper(NewsDetailPage.this, R.style.CustomTheme);
        popupMenu = new PopupMenu(ctw, v, Gravity.RIGHT);

        // KitKat and later can inflate directly on the PopupMenu; earlier versions go through its
        // MenuInflater.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu.inflate(R.menu.more_menu);
        } else {
            popupMenu.getMenuInflater().inflate(R.menu.more_menu, popupMenu.getMenu());
        }

        //registering popup with OnMenuItemClickListener
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.manage_bookmark:

                        if (isBookmarked) {
                            isBookmarked = dbHandler.removeBookmark(strNewsID);
                            if (isBookmarked) {
                            }
                            isBookmarked = false;
                        } else {
                            cleverTap.event.push("Bookmarked");
                            isBookmarked = dbHandler.addBookmark(strNewsID, strTitle, strThumbImgUrl, strImgUrl, strDescription, strNewsUrl, strNewsHtmlUrl, "story", "", strHeaderTitle, strBaseUrl, (new Pref(NewsDetailPage.this).getLanguage("language")) ? getResources().getString(R.string.hi_bookmark) : getResources().getString(R.string.bookmarks));
                        }


                        break;
                    case R.id.manage_notification:
                        cleverTap.event.push("Commented");
                        Intent intent_comment = new Intent(NewsDetailPage.this, CommentActivity.class);
                        intent_comment.putExtra("header", "Home");
                        intent_comment.putExtra("news_id", strNewsID);
                        intent_comment.putExtra("news_url", strNewsHtmlUrl);
                        intent_comment.putExtra("news_title", CharecterEncode.decodeChar(strTitle));
                        intent_comment.putExtra("md5_url", md5_url);

                        startActivity(intent_comment);
                        overridePendingTransition(0, 0);
                        break;
                    case R.id.save_offline:
                        try {
                            // Save offline only works once the detail response has set id and when
                            // the database has no offline copy of it; the fetch uses request code
                            // 6, which onPostRequestSuccess routes to ParseNewsDetailnew.
                            if (id != null) {
                                if (!dbHandler.isOFFlineDATA(id)) {
                                    ExecuteBackground backgroundTasks = new ExecuteBackground(NewsDetailPage.this, 6);
                                    backgroundTasks.execute(strBaseUrl + strNewsUrl);
                                }
                            }
                        } catch (Exception e) {
                        }


                        break;

                }

                // Returns false for every item, including the handled ones.
                return false;
            }
        });

        popupMenu.show();
        // The listener is attached after show() and only calls dismiss on the menu it receives.
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                menu.dismiss();
            }
        });
    }

    @Override
    public Drawable getDrawable(String source) {
        // Fetches the image named by source on the calling thread and wraps it as a BitmapDrawable
        // sized to its intrinsic bounds, or returns null if any step fails.
        Drawable drawable = null;
        try {
            // URL.getContent yields an InputStream for image responses; any other content type
            // fails the cast and ends in the catch, returning null.
            InputStream is = (InputStream) new URL(source).getContent();
            Bitmap bmp = BitmapFactory.decodeStream(is);
            drawable = new BitmapDrawable(getResources(), bmp);
            LevelListDrawable mDrawable = new LevelListDrawable();
            mDrawable.addLevel(0, 0, drawable);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Log.d("image ---", "Downoaded ---  " + source);
        } catch (Exception e) {
            Log.d("image ---", "crashed ---  " + e.getMessage());
            drawable = null;
        }
        return drawable;
    }

    @Override
    public void onPostRequestSuccess(int requestCode, String response) {
        // Routes results by request code: 1 renders the story, 6 stores it for offline reading;
        // the share report's code 11, like any other code, is ignored.
        if (requestCode == 1) {
            Log.d("detail resp", response);
            ParseNewsDetail(response);
        }if (requestCode == 6) {
            ParseNewsDetailnew(dbHandler, response);
        }
    }

    /**
     * Failures are ignored, so a failed detail fetch leaves the progress bar showing and the
     * WebView hidden.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String response) {
    }

    private void ParseNewsDetail(String strResponse) {
        try {
            // The response must hold a "story" object with description, id and updated; a missing
            // one throws and the outer catch only logs, leaving the loading state in place.
            JSONObject jsObject = new JSONObject(strResponse);
            JSONObject story = jsObject.getJSONObject("story");
            strDescription = story.getString("description");
            // Saving id here is what enables the save-offline actions.
            id = story.getString("id");
            if (story.has("author")) {
                newsSource = story.getString("author");
            }
            strUpdated = story.getString("updated");
            // Uses the server's md5_url when present, otherwise the MD5 of the story's news_url.
            try {
                md5_url = story.getString("md5_url");
            } catch (Exception e) {
                md5_url = MyUtils.MD5(story.getString("news_url"));
            }
            // The current time is formatted and parsed back, so it carries the same second
            // precision as the parsed updated time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentDate = new Date();
            String strCurrentDate = dateFormat.format(currentDate);
            Date startDate = dateFormat.parse(strCurrentDate);
            Date endDate = dateFormat.parse(strUpdated);
            new TimeStampCalculator(startDate, endDate);

            try {

                // The "also read" heading follows whether the story URL contains "hi/", not the
                // language preference; items are only collected here, and the grid gets its
                // adapter once the page finishes loading.
                if (jsObject.has("alsoread")) {
                    JSONArray jsArray = jsObject.getJSONArray("alsoread");
                    if (jsArray.length() > 0) {
                        Boolean lang = pref.getLanguage("language");
                        if (strNewsUrl.contains("hi/")) {
                            textAlso_read.setText(getResources().getString(R.string.hi_also_read));
                        } else {
                            textAlso_read.setText(getResources().getString(R.string.also_read));
                        }
                        // Items are appended to alsoReadNews, so its order matches the JSON array
                        // and the grid positions used by the click handler.
                        for (int i = 0; i < jsArray.length(); i++) {
                            JSONObject jsObjects = jsArray.getJSONObject(i);
                            alsoReadNews.add(TopStoriesParser.getTopStoriesObject(jsObjects));
                        }

                        Log.d("also read size", "" + alsoReadNews.size());
                    } else {
                        // With no related stories, the grid and its heading are hidden but the
                        // area below the article is still shown.
                        belowDetailpage.setVisibility(View.VISIBLE);
                        alsoReadGridView.setVisibility(View.GONE);
                        textAlso_read.setVisibility(View.GONE);
                        textAlso_read.setText("");
                    }
                } else {
                    belowDetailpage.setVisibility(View.VISIBLE);
                    alsoReadGridView.setVisibility(View.GONE);
                    textAlso_read.setVisibility(View.GONE);
                    textAlso_read.setText("");
                }

            } catch (Exception ignored) {
            }
            // The title is HTML-escaped before going into the template, so characters like < and &
            // show as text.
            htmlContent = htmlContent.replace("Loading_News_Title", TextUtils.htmlEncode(strTitle));
            String tempTime = "";

            // Reformats the "yyyy-MM-dd HH:mm:ss" updated value as "dd MMM yyyy HH:mm aaa" and
            // wraps it as " [Updated … IST]"; if parsing fails, tempTime stays empty and the
            // source line shows the author alone.
            try {
                DateFormat formatNew = new SimpleDateFormat("dd MMM yyyy HH:mm aaa");
                tempTime = formatNew.format(dateFormat.parse(strUpdated));
                tempTime = " [Updated " + formatNew.format(dateFormat.parse(strUpdated)) + " IST]";
            } catch (Exception px) {

            }
            // The source line is author plus update time, escaped like the title.
            htmlContent = htmlContent.replace("source_destination", TextUtils.htmlEncode(newsSource + tempTime));

            // Protocol-relative embed script URLs would resolve against the file: base URL used
            // below, so each is given an explicit scheme to load from the network.
            strDescription = strDescription.replace("//platform.twitter.com", "https://platform.twitter.com");
            strDescription = strDescription.replace("//platform.instagram.com", "http://platform.instagram.com");

            // The description goes in unescaped because it is the story's HTML markup.
            htmlContent = htmlContent.replace("Loading_Detail", strDescription);
            // The two ad placeholders in the template are emptied.
            htmlContent = htmlContent.replace("<%AddDIVTOP%>", "");
            htmlContent = htmlContent.replace("<%AddDIVMIDDLE%>", "");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webViewDescription.loadDataWithBaseURL("file:///assets/", htmlContent, MimeType, Encoding, null);
            } else {
                webViewDescription.loadData(htmlContent, "text/html; charset=utf-8", "UTF-8");
            }


            // The client opens links outside the WebView and finishes the loading sequence once
            // the page is rendered.
            webViewDescription.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    loadingFinished = false;
                    // Web links open in a separate activity
                    if (url == null || (!url.startsWith("http://") && !url.startsWith("https://"))) {
                        // Null and non-http(s) URLs stay with the WebView; returning true for the
                        // web links below stops the WebView from navigating itself.
                        return false;
                    }
                    // Each web link opens in WebViewActivity, passed as the html_url extra.
                    Intent in = new Intent(NewsDetailPage.this, WebViewActivity.class);
                    in.putExtra("html_url", url);
                    startActivity(in);
                    return true;

                }

                @Override
                public void onPageFinished(WebView view, String url) {


                    super.onPageFinished(view, url);

                    // The adapter is only attached when ParseNewsDetail collected items, and that
                    // happens here so the grid fills once the article is visible.
                    if (alsoReadNews.size() > 0) {
                        final AlsoReadNewsAdapter alsoReadNewsAdapter = new AlsoReadNewsAdapter(NewsDetailPage.this, R.layout.trending_layout_main_list_item, alsoReadNews, (strBaseUrl != null) ? strBaseUrl : "");
                        Log.d("also read adapter size", "" + alsoReadNewsAdapter.getCount());
                        alsoReadGridView.setAdapter(alsoReadNewsAdapter);
                    }
                    // Hides the spinner and shows the article and the area below it.
                    webProgress.setVisibility(View.GONE);
                    webViewDescription.setVisibility(View.VISIBLE);
                    belowDetailpage.setVisibility(View.VISIBLE);
                    // Banner ads are requested only after the article has rendered, and the
                    // interstitial gets one more chance to show.
                    callingAds();
                    if(mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });

        } catch (Exception ex) {
            Log.d("detail Exc", ex.getMessage());
        }
    }

    private void openPopUp(View v) {
        // Inflates the header popup at half the screen width and half the screen height and shows
        // it as a drop-down under v.
        LayoutInflater layoutInflater = (LayoutInflater) NewsDetailPage.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.header_popup_menu_layout, null);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        popupWindow = new PopupWindow(popupView, width / 2, height / 2);
        // A background drawable is set because PopupWindow only dismisses on outside touches when
        // it has one.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);


        // Whatever dismisses the popup, the click flag is reset so the next tap on the more icon
        // opens it again.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                popupView.clearFocus();
                click = false;
            }
        });
        popupWindow.showAsDropDown(v);

        LinearLayout comment_layout = (LinearLayout) popupView.findViewById(R.id.comment_layout);
        LinearLayout bookmark_layout = (LinearLayout) popupView.findViewById(R.id.bookmark_layout);
        LinearLayout save_offline = (LinearLayout) popupView.findViewById(R.id.save_offline);
        final TextView bookmark_tv = (TextView) popupView.findViewById(R.id.bookmark_tv);
        // The bookmark label reflects the state at the moment the popup opens.
        if (!isBookmarked) {
            bookmark_tv.setText(getResources().getString(R.string.bookmarks_story));
        } else {
            bookmark_tv.setText(getResources().getString(R.string.unbookmarks_story));
        }
        // Comment action: closes the popup, records the event and opens CommentActivity with the
        // story id, URL, decoded title and md5_url.
        comment_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupView.clearFocus();
                popupWindow.dismiss();
                click = false;
                cleverTap.event.push("Commented");
                Intent intent_comment = new Intent(NewsDetailPage.this, CommentActivity.class);
                intent_comment.putExtra("header", "Home");
                intent_comment.putExtra("news_id", strNewsID);
                intent_comment.putExtra("news_url", strNewsHtmlUrl);
                intent_comment.putExtra("news_title", CharecterEncode.decodeChar(strTitle));
                intent_comment.putExtra("md5_url", md5_url);

                startActivity(intent_comment);
                overridePendingTransition(0, 0);
            }
        });
        // Bookmark action: closes the popup, then toggles the bookmark the same way as the other
        // bookmark handlers.
        bookmark_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupView.clearFocus();
                popupWindow.dismiss();
                click = false;

                if (isBookmarked) {
                    isBookmarked = dbHandler.removeBookmark(strNewsID);
                    if (isBookmarked) {
                    }
                    isBookmarked = false;
                    bookmark_tv.setText(getResources().getString(R.string.unbookmarks_story));
                } else {
                    cleverTap.event.push("Bookmarked");
                    isBookmarked = dbHandler.addBookmark(strNewsID, strTitle, strThumbImgUrl, strImgUrl, strDescription, strNewsUrl, strNewsHtmlUrl, "story", "", strHeaderTitle, strBaseUrl, (new Pref(NewsDetailPage.this).getLanguage("language")) ? getResources().getString(R.string.hi_bookmark) : getResources().getString(R.string.bookmarks));
                    bookmark_tv.setText(getResources().getString(R.string.bookmarks_story));
                }
            }

        });
        // Save-offline action: same guards and request code 6 as the menu version.
        save_offline.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupView.clearFocus();
                popupWindow.dismiss();
                click = false;

                try {
                    if (id != null) {
                        if (!dbHandler.isOFFlineDATA(id)) {
                            ExecuteBackground backgroundTasks = new ExecuteBackground(NewsDetailPage.this, 6);
                            backgroundTasks.execute(strBaseUrl + strNewsUrl);
                        }
                    }
                } catch (Exception e) {
                }

            }

        });

    }

    /** Stores the story of a detail answer and its "also read" stories for offline reading. */
    static void ParseNewsDetailnew(DaoIndiaTV dbHandler, String strResponse) {
        // The main story needs title, url, news_url and tags plus image and thumb objects holding
        // description, caption and url; any missing field ends the whole method in the outer catch
        // before anything is stored.
        try {


            Story newsStory = new Story();

            JSONObject jsObject = new JSONObject(strResponse);
            JSONObject story = jsObject.getJSONObject("story");
            newsStory.setDescription(story.getString("description"));


            newsStory.setUpdated(story.getString("updated"));
            try {
                // The server's md5_url is used when present, otherwise the MD5 of news_url.
                newsStory.setMd5_url(story.getString("md5_url"));
            } catch (Exception e) {
                newsStory.setMd5_url(MyUtils.MD5(story.getString("news_url")));
            }
            String storyId = story.getString("id");
            String title = story.getString("title");


            newsStory.setId(storyId);
            newsStory.setUrl(story.getString("url"));
            // optString stores an empty string when the story has no author.
            newsStory.setAuthor(story.optString("author"));
            newsStory.setTitle(title);
            newsStory.setNews_url(story.getString("news_url"));
            newsStory.setTags(story.getString("tags"));

            // Image and thumb captions are read from their "caption" keys; the also-read items
            // below use "title" instead.
            newsStory.setImageDesc((story.getJSONObject("image").getString("description")));
            newsStory.setImageTitle(story.getJSONObject("image").getString("caption"));
            newsStory.setImage_url(story.getJSONObject("image").getString("url"));

            newsStory.setThumbDisc((story.getJSONObject("thumb").getString("description")));
            newsStory.setThumbTitle(story.getJSONObject("thumb").getString("caption"));
            newsStory.setThumburl(story.getJSONObject("thumb").getString("url"));



            // The main story is stored before the related stories, so a failure among them leaves
            // this row in place.
            dbHandler.insertStoryDate(newsStory);

            try {

                // Each related story is stored under the main story's id; a failure stops the
                // loop, keeping the items already inserted.
                if (jsObject.has("alsoread")) {
                    JSONArray jsArray = jsObject.getJSONArray("alsoread");
                    if (jsArray.length() > 0) {
                        for (int i = 0; i < jsArray.length(); i++) {
                            JSONObject jsObjects = jsArray.getJSONObject(i);
                            Story alsoReadStory = new Story();

                            alsoReadStory.setDescription(jsObjects.getString("description"));


                            alsoReadStory.setUpdated(jsObjects.getString("updated"));
                            try {
                                alsoReadStory.setMd5_url(jsObjects.getString("md5_url"));
                            } catch (Exception e) {
                                alsoReadStory.setMd5_url(MyUtils.MD5(jsObjects.getString("news_url")));
                            }


                            // The id set on each related story is the parent storyId, not the
                            // related story's own id.
                            alsoReadStory.setId(storyId);
                            alsoReadStory.setUrl(jsObjects.getString("url"));
                            alsoReadStory.setAuthor("");
                            alsoReadStory.setTitle(jsObjects.getString("title"));
                            alsoReadStory.setNews_url(jsObjects.getString("news_url"));
                            alsoReadStory.setTags("");

                            alsoReadStory.setImageDesc((jsObjects.getJSONObject("image").getString("description")));
                            // Also-read image and thumb captions come from "title" keys.
                            alsoReadStory.setImageTitle(jsObjects.getJSONObject("image").getString("title"));
                            alsoReadStory.setImage_url(jsObjects.getJSONObject("image").getString("url"));

                            alsoReadStory.setThumbDisc((jsObjects.getJSONObject("thumb").getString("description")));
                            alsoReadStory.setThumbTitle(jsObjects.getJSONObject("thumb").getString("title"));
                            alsoReadStory.setThumburl(jsObjects.getJSONObject("thumb").getString("url"));

                            dbHandler.insertAlsoReadStoryDate(alsoReadStory, storyId);

                            dbHandler.getOffLineAlsoReadStory(storyId);

                        }

                        Log.d("also read size", "inseted");
                    }
                }

            } catch (Exception ignored) {
            }


        } catch (Exception ex) {
            Log.d("detail Exc", ex.getMessage());
        }
    }

    private void sharePost() {

        // Records a share event, then posts the story URL and the saved user id to the share
        // endpoint; called after each share action starts.
        cleverTap.event.push("Shared");


        String postUrl = "";
        postUrl = ApiConfig.ShareUrlCall;
        Log.d("post Share Url", postUrl.replace("{base_url}", ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY"));
        // The user id comes from default shared preferences under "user_id_", or an empty string
        // when none is saved.
        String user_id = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id_", "");
        // The form sends the story's HTML URL as "storyid".
        RequestBody body = new FormEncodingBuilder()
                .add("storyid", strNewsHtmlUrl)
                .add("user_id", user_id)
                .build();

        // Substitutes the base URL and api key token into the share URL template.
        postUrl = ApiConfig.ShareUrlCall;
        postUrl = postUrl.replace("{base_url}", ApiConfig.ShareUrl);
        postUrl = postUrl.replace("{api_key}", "YOUR_API_KEY");
        Log.d("sHARE PATH", postUrl);


        // Request code 11 reaches onPostRequestSuccess, which takes no action for it.
        ExecutePostRequest executePostRequest = new ExecutePostRequest(this, 11, body);
        executePostRequest.execute(postUrl);

    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView along with the activity.
        webViewDescription.onPause();
    }

    private void callingAds() {

        // Fills four ad slots; each reads its unit id and size from the ApiConfig.article_detail
        // JSON, keeping the hard-coded pair when parsing fails or the key is missing.
        String idmid = "/8323530/Test_APP_320x50";
        String sizemid = "300x250";
        try {
            // Each slot re-parses the config string, so a bad entry for one key leaves the others
            // unaffected.
            JSONObject jsObject = new JSONObject(ApiConfig.article_detail);
            JSONObject js = jsObject.getJSONObject("middle");
            idmid = js.getString("id");
            sizemid = js.getString("size");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Middle slot, placed in the container in the article area.
        addAds(idmid, sizemid, zedoBanner_mid);


        String idtop2 = "/8323530/Test_APP_320x50";
        String sizetop2 = "320x50";
        try {
            JSONObject jsObject = new JSONObject(ApiConfig.article_detail);
            JSONObject js = jsObject.getJSONObject("top2");
            idtop2 = js.getString("id");
            sizetop2 = js.getString("size");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        addAds(idtop2, sizetop2, banner_on_top);


        String iddown = "/8323530/Test_APP_320x50";
        String sizedown = "300x250";
        try {
            JSONObject jsObject = new JSONObject(ApiConfig.article_detail);
            // The bottom slot reads the same "middle" entry as the mid slot, so both get the same
            // unit and size when that entry exists.
            JSONObject js = jsObject.getJSONObject("middle");
            iddown = js.getString("id");
            sizedown = js.getString("size");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        addAds(iddown, sizedown, zedoBanner_bottom);


        // Footer slot, defaulting to a 320x50 unit.
        String idfooter = "/8323530/ITv_APP_Footer";
        String sizefooter = "320x50";

        try {
            JSONObject jsObject = new JSONObject(ApiConfig.article_detail);
            JSONObject js = jsObject.getJSONObject("footer");
            idfooter = js.getString("id");
            sizefooter = js.getString("size");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        addAds(idfooter, sizefooter, relativeLayout_bottom);
    }

    private void addAds(final String uniqueId, String size, final RelativeLayout view_ads) {
        if (NewsDetailPage.this != null) {
            final AdView mAdView = new AdView(this);
            try {
                // Sizes map "320x50" to BANNER and "300x250" to MEDIUM_RECTANGLE; any other string
                // also gets BANNER.
                if (size.equals("320x50")) {
                    mAdView.setAdSize(AdSize.BANNER);

                } else if (size.equals("300x250")) {
                    mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                } else {
                    mAdView.setAdSize(AdSize.BANNER);
                }
                mAdView.setAdUnitId(uniqueId);
                // The ad view is added before loading; the container's visibility is then set by
                // the listener's result.
                view_ads.addView(mAdView);
                mAdView.loadAd(new AdRequest.Builder().build());
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A failed load hides the whole container so no empty space remains.
                        view_ads.setVisibility(View.GONE);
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
                        // A loaded ad makes its container visible.
                        view_ads.setVisibility(View.VISIBLE);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with no exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * Classifies a touch gesture as a horizontal or vertical swipe by how far the finger travelled
     * between down and up.
     */
    public class RelativeLayoutTouchListener implements View.OnTouchListener {

        /**
         * Minimum travel in pixels, since MotionEvent coordinates are in pixels.
         */
        private static final int MIN_DISTANCE = 200;

        private Activity activity;
        private float downX, upX;
        private float downY, upY;

        public RelativeLayoutTouchListener(NewsDetailPage activity) {
            this.activity = activity;
        }

        public void onRightToLeftSwipe() {
        }

        public void onLeftToRightSwipe() {
        }

        public void onTopToBottomSwipe() {
            Log.i("ActivitySwipeDetector", "onTopToBottomSwipe!");
            Toast.makeText(activity, "onTopToBottomSwipe", Toast.LENGTH_SHORT).show();
        }

        public void onBottomToTopSwipe() {
            Log.i("ActivitySwipeDetector", "onBottomToTopSwipe!");
            Toast.makeText(activity, "onBottomToTopSwipe", Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Consuming ACTION_DOWN is what makes the view deliver the matching ACTION_UP to
                // this listener.
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    upX = event.getX();
                    upY = event.getY();

                    // Deltas are start minus end, so positive deltaX means the finger moved left;
                    // down at (500, 300) and up at (250, 320) gives deltaX 250, above 200, so it
                    // is a right-to-left swipe.
                    float deltaX = downX - upX;
                    float deltaY = downY - upY;

                    // swipe horizontal?
                    if (Math.abs(deltaX) > MIN_DISTANCE) {
                        // left or right
                        if (deltaX < 0) {
                            this.onLeftToRightSwipe();
                            return true;
                        }
                        // Horizontal travel is checked first, so a diagonal swipe past the
                        // threshold on both axes counts as horizontal.
                        if (deltaX > 0) {
                            this.onRightToLeftSwipe();
                            return true;
                        }
                    } else {
                        Log.i("ActivitySwipeDetector",
                                "Swipe was only " + Math.abs(deltaX) + " long horizontally, need at least " + MIN_DISTANCE);
                    }

                    // swipe vertical?
                    if (Math.abs(deltaY) > MIN_DISTANCE) {
                        // top or down
                        if (deltaY < 0) {
                            // Negative deltaY means the finger moved down the screen, reported as
                            // top to bottom.
                            this.onTopToBottomSwipe();
                            return true;
                        }
                        if (deltaY > 0) {
                            this.onBottomToTopSwipe();
                            return true;
                        }
                    } else {
                        Log.i("ActivitySwipeDetector",
                                "Swipe was only " + Math.abs(deltaY) + " long vertically, need at least " + MIN_DISTANCE);
                    }

                    // Neither axis passed the threshold, so the gesture is not consumed.
                    return false;
                }

            }
            return false;
        }

    }

    /**
     * Broadcast receiver whose onReceive only looks up the KeyguardManager from the receiving
     * context.
     */
    public class PhoneUnlockedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {

            final KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        }
    }

}
