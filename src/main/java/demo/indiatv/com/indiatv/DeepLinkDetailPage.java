/*
 * Shows one news story opened from a deep link, then sends the reader back to MainActivity on
 * exit. onCreate reads the "DeepLinking" and "base" extras, loads API endpoints from the stored
 * config into ApiConfig, builds the article URL, fetches it with ExecuteBackground (request code
 * 1), and sets up three ad banners. The response comes back through onPostRequestSuccess to
 * ParseNewsDetail, which fills the story fields, fills the asset HTML template and loads it into
 * the WebView. The share, bookmark, comment and save-offline handlers all read the story fields
 * that ParseNewsDetail sets, so they see nulls until that response has been parsed.
 */
package demo.indiatv.com.indiatv;

import adapter.AlsoReadNewsAdapter;

import android.annotation.SuppressLint;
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
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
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

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;
import com.evvolin.vidlibrary.views.LiveTvFullScreenActivity;

import databases.DaoIndiaTV;

import interfaces.PostDataExecute;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import model.Story;

import models.TopStoriesModel;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.HeaderGridView;

import utils.ApiConfig;
import utils.CharecterEncode;
import utils.Global;
import utils.GoogleAnalyticsApp;
import utils.MyUtils;
import utils.Pref;
import utils.ShareData;
import utils.TimeStampCalculator;
import utils.TopStoriesParser;

/**
 * Acts as its own Html.ImageGetter (getDrawable), as the click listener for the toolbar and share
 * icons (onClick), and as the PostDataExecute receiver for background requests, which come back
 * tagged with the request code they were started with.
 */
public class DeepLinkDetailPage extends AppCompatActivity implements Html.ImageGetter, View.OnClickListener ,PostDataExecute
{

    /**
     * Holds the raw deep-link suffix at first; onCreate rewrites it to the relative path
     * "upload/get<lng>article<suffix>", which save-offline later appends to strBaseUrl.
     */
    private String strNewsUrl;
    private HeaderGridView alsoReadGridView;
    /**
     * Story fields, set only by ParseNewsDetail from the "story" object; strBaseUrl is copied from
     * ApiConfig.baseUrl in onCreate before the fetch starts.
     */
    private String strNewsID, strTitle, strNewsHtmlUrl, strUpdated, strImgUrl, strDescription, md5_url,strThumbImgUrl,strBaseUrl;
    private TextView txtHeaderTitle, textAlso_read;
    /**
     * Filled by ParseNewsDetail; the grid click listener indexes it by position, which lines up
     * because the adapter is built from this same list.
     */
    private ArrayList<TopStoriesModel> alsoReadNews;
    private ImageView image_news, img_share,
            imgBackPressed, imgLiveTV;
    private String timeStamp, url, strHeaderTitle;
    private WebView webViewDescription;
    private ProgressBar webProgress;
    private RelativeLayout belowDetailpage;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ImageView imgShareWhatsApp, imgShareTwitter, imgShareFaceBook,img_more_menue;
    private Pref pref;
    /**
     * Starts as the raw template from assets; ParseNewsDetail replaces its placeholders in place,
     * so after parsing it holds the finished page.
     */
    private String htmlContent;
    private Bundle newsBundle;
    private RelativeLayout zedoBanner_mid, banner_on_top, zedoBanner_bottom;
    /**
     * newsSource defaults to a single space, so the source placeholder is still replaced when the
     * story has no "author"; MimeType and Encoding are passed to loadDataWithBaseURL.
     */
    private String newsSource = " ", MimeType = "text/html", Encoding = "UTF-8", base_type = "";
    /**
     * Reader and stream used only by loadHtmlFromAsset, which closes the reader in its finally
     * block.
     */
    private BufferedReader in = null;
    private InputStream is = null;
    private PopupMenu popupMenu;
    /**
     * Set from the database once the story id is known and flipped by the bookmark handlers;
     * openPopUp reads it to choose the bookmark label.
     */
    public boolean isBookmarked=false;
    private DaoIndiaTV dbHandler;
    /**
     * Copy of the story id set by ParseNewsDetail; both save-offline handlers do nothing while it
     * is null, that is, before the detail response has been parsed.
     */
    private String id=null;
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * True while the header popup was opened by the more-menu icon; every popup item handler
     * resets it so the next tap opens a fresh popup.
     */
    private boolean click=false;

    /**
     * Encodes the string's default-charset bytes with Base64.DEFAULT, which wraps output lines and
     * ends it with a newline; for example "abc" gives "YWJj" followed by a newline.
     */
    public static String getBase64Encode(String input) {

        byte[] data = Base64.encode(input.getBytes(),
                Base64.DEFAULT);
        String encodedString = new String(data);
        return encodedString;
    }
    /**
     * Reverses getBase64Encode. Malformed input makes Base64.decode throw
     * IllegalArgumentException, which readConfigfromStorage's catch turns into an empty result.
     */
    private static String getBase64Decode(String input) {
        byte[] decoded = Base64.decode(input, Base64.DEFAULT);
        return new String(decoded);
    }



    /**
     * Picks the folder "IndiaTV" + ApiConfig.probingLocationName + "/hi" or "/en" on external
     * storage from the language preference, then reads its "config" file and Base64-decodes the
     * contents. There are three possible results: the decoded text, the literal "File Not Found."
     * when the file is absent, or "" on any exception, so callers must tell these apart.
     */
    public String readConfigfromStorage() {
        String line = "";
        try {
            File sdcard;
           if(pref.getLanguage("language")) {
                sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "IndiaTV" + ApiConfig.probingLocationName + "/" + "hi");
            }else
            {
                sdcard = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "IndiaTV" + ApiConfig.probingLocationName + "/" + "en");
            }
            File file = new File(sdcard, "config");
            if (file.exists()) {
                StringBuilder text = new StringBuilder();
                BufferedReader br = new BufferedReader(new FileReader(file));
                // readLine strips line terminators, so wrapped Base64 lines are joined into one
                // continuous string before decoding.
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
                br.close();
                line = text.toString();
                line = getBase64Decode(line);
            } else {
                line = "File Not Found.";
            }
        } catch (Exception e) {
            line = "";
            Log.d("config read error",e.getMessage());

        }
        return line;
    }




    /**
     * Steps run in a fixed order: views are bound in initObjects before any of them is touched,
     * the HTML template is loaded before the request whose callback fills it, and ApiConfig is
     * updated from the stored config before the article URL is built from ApiConfig.baseUrl.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            // Analytics sits in its own try block, so a failed application cast or tracker call is
            // only logged and the screen still opens.
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
            Tracker mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            mTracker.setScreenName("NOTIFICATION DETAIL SCREEN PAGE");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            Log.d("news analytics",""+e.getMessage());
        }

        pref = new Pref(this);
        setContentView(R.layout.activity_scrolling);
        // The activity needs the "base" extra: if it is missing, base_type is null and the equals
        // check below throws. "DeepLinking" supplies the article suffix that is appended to the
        // request path.
        url = getIntent().getStringExtra("DeepLinking");
        base_type = getIntent().getStringExtra("base");
        strNewsUrl = url;
        Log.d("strNewsurl", "dddsds" + url);
        // Must run before anything below that touches txtHeaderTitle, webProgress,
        // webViewDescription, the grid or the banner containers.
        initObjects();

        if (base_type.equals("")) {
            if (!pref.getLanguage("language")) {
                txtHeaderTitle.setText("");
            } else {
                txtHeaderTitle.setText("");
            }
        } else {
            if (!pref.getLanguage("language")) {
                txtHeaderTitle.setText("");

            } else {
                txtHeaderTitle.setText("");
            }
        }

            // The Facebook SDK is initialized before the ShareDialog is created, and the dialog is
            // later used by the Facebook share icon.
            FacebookSdk.sdkInitialize(getApplicationContext());
            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
            dbHandler=DaoIndiaTV.getInstance(this);
            alsoReadNews = new ArrayList<>();
        textAlso_read = (TextView) findViewById(R.id.text1);
            // May return null on an IOException; ParseNewsDetail would then throw on
            // htmlContent.contains, and its catch calls onBackPressed.
            htmlContent = loadHtmlFromAsset();
            // Keeps the spinner showing and the WebView hidden until onPageFinished swaps them.
            webProgress.setVisibility(View.VISIBLE);
            webProgress.getIndeterminateDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            webViewDescription.setVisibility(View.GONE);
            try {
                // Reads the config JSON for the current language from Pref. base_url.api is copied
                // into four ApiConfig fields, then the detail-page templates and the like, share
                // and comment call templates. Any missing key throws partway through, leaving the
                // earlier assignments in place; for example, without "otherapi" the base and
                // detail URLs change but the three call templates keep their previous values.
                JSONObject object = new JSONObject(pref.getConfig(pref.getLanguage("language")));
                String baseUrls=object.getJSONObject("base_url").getString("api");
                ApiConfig.baseUrl=object.getJSONObject("base_url").getString("api");
                ApiConfig.LikeUrl=object.getJSONObject("base_url").getString("api");
                ApiConfig.ShareUrl=object.getJSONObject("base_url").getString("api");
                ApiConfig.CommentUrl=object.getJSONObject("base_url").getString("api");
                ApiConfig.VideoDetailUrl=object.getJSONObject("detailPages").getString("videopage");
                ApiConfig.NewsDetailUrl=object.getJSONObject("detailPages").getString("storypage");
                ApiConfig.LikeUrlCall=object.getJSONObject("otherapi").getJSONObject("LikeAPI").getString("call");
                ApiConfig.ShareUrlCall=object.getJSONObject("otherapi").getJSONObject("ShareAPI").getString("call");
                ApiConfig.CommentUrlCall=object.getJSONObject("otherapi").getJSONObject("CommentAPI").getString("call");

                Log.d("base Url",ApiConfig.baseUrl);
                Log.d("VideoDetailUrl",ApiConfig.VideoDetailUrl);
                Log.d("NewsDetailUrl",ApiConfig.NewsDetailUrl);
                Log.d("baseURL",""+baseUrls);



            } catch (Exception e) {
                Log.d("Confif Write", e.getMessage());

            }
            String lng;
            // The language segment comes from whether the "base" extra contains "khabarindiatv":
            // "hi" if so, otherwise "en".
            if (base_type.contains("khabarindiatv")) {
                lng="hi";
            } else {
                lng="en";
            }
            strBaseUrl = ApiConfig.baseUrl;
            // For example, a khabarindiatv base and a suffix "X" give ApiConfig.baseUrl +
            // "upload/gethiarticleX"; strNewsUrl keeps only the part without the base.
            String URL= ApiConfig.baseUrl+"upload/get"+lng+"article"+strNewsUrl;
            strNewsUrl = "upload/get"+lng+"article"+strNewsUrl;
            Log.d("deepLink",URL);
            // Request code 1 sends the response to the case-1 branch of onPostRequestSuccess and
            // so to ParseNewsDetail.
            new ExecuteBackground(this,1).execute(URL);

        // Opens NewsDetailPage for the tapped also-read item, passing its fields with title and
        // description run through CharecterEncode.decodeChar, plus the current ApiConfig.baseUrl.
        alsoReadGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                TopStoriesModel model = alsoReadNews.get(position);
                Intent in=new Intent(DeepLinkDetailPage.this,NewsDetailPage.class);
                in.putExtra("header","Also Read");
                in.putExtra("news_id", model.getMid());
                in.putExtra("news_title", CharecterEncode.decodeChar(model.getMtitle()));
                in.putExtra("news_desc", CharecterEncode.decodeChar(model.getMdesc()));
                in.putExtra("img_url", model.getMimageurl());
                in.putExtra("news_url", model.getMurl());
                in.putExtra("thumb_img_url", model.getMthumburl());
                in.putExtra("news_html_url", model.getMnewsUrl());
                in.putExtra("base_url", ApiConfig.baseUrl);

                startActivity(in);
                overridePendingTransition(0, 0);
            }
        });
        // Every icon below, and the header title registered in initObjects, goes through the
        // single onClick switch.
        imgLiveTV.setOnClickListener(this);
        img_share.setOnClickListener(this);
        imgBackPressed.setOnClickListener(this);
        img_more_menue.setOnClickListener(this);
        imgShareWhatsApp.setOnClickListener(this);
        imgShareFaceBook.setOnClickListener(this);
        imgShareTwitter.setOnClickListener(this);

            // Each of the three banners is built the same way from the ApiConfig.article_detail
            // JSON: the "size" string "320x50" maps to BANNER, "300x250" maps to MEDIUM_RECTANGLE,
            // and anything else uses the fallback shown. If parsing fails, no AdView is added to
            // that container and its visibility is left unchanged.
            final AdView zedoView_mid = new AdView(this);
            try {
                JSONObject topAdSize = new JSONObject(ApiConfig.article_detail);
                JSONObject bann =topAdSize.getJSONObject("middle");
                String banner_id = bann.getString("id");
                String size= bann.getString("size");
                  if(size.equals("320x50")){
                      zedoView_mid.setAdSize(AdSize.BANNER);
                  }
                  else if(size.equals("300x250")){
                      zedoView_mid.setAdSize(AdSize.MEDIUM_RECTANGLE);
                  }else{
                      zedoView_mid.setAdSize(AdSize.BANNER);
                  }
                zedoView_mid.setAdUnitId(banner_id);
                // The AdView goes into its container before loading; the listener then shows the
                // container when an ad loads and hides it with GONE when loading fails.
                zedoBanner_mid.addView(zedoView_mid);
                AdRequest adRequest = new AdRequest.Builder().build();
                zedoView_mid.loadAd(adRequest);
                zedoView_mid.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();
                        zedoBanner_mid.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        zedoBanner_mid.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // TOP HOME BANNER ....................

            final AdView zedoView_top = new AdView(this);
            try {
                JSONObject topAdSize = new JSONObject(ApiConfig.article_detail);
                // The top banner reads its unit id and size from the "top2" entry.
                JSONObject bann =topAdSize.getJSONObject("top2");
                String banner_id = bann.getString("id");
                String size= bann.getString("size");
                if(size.equals("320x50")){
                    zedoView_top.setAdSize(AdSize.BANNER);
                }
                else if(size.equals("300x250")){
                    zedoView_top.setAdSize(AdSize.MEDIUM_RECTANGLE);
                }else{
                    zedoView_top.setAdSize(AdSize.BANNER);
                }
                zedoView_top.setAdUnitId(banner_id);
                banner_on_top.addView(zedoView_top);
                AdRequest adRequest = new AdRequest.Builder().build();
                zedoView_top.loadAd(adRequest);
                zedoView_top.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();
                        banner_on_top.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        banner_on_top.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            ////// Zedo Bottom Banner..............
            final AdView zedoView_bottom = new AdView(this);
            try {
                JSONObject topAdSize = new JSONObject(ApiConfig.article_detail);
                JSONObject bann =topAdSize.getJSONObject("middle");
                String banner_id = bann.getString("id");
                String size= bann.getString("size");
                if(size.equals("320x50")){
                    zedoView_bottom.setAdSize(AdSize.BANNER);
                }
                else if(size.equals("300x250")){
                    zedoView_bottom.setAdSize(AdSize.MEDIUM_RECTANGLE);
                }else{
                    zedoView_bottom.setAdSize(AdSize.MEDIUM_RECTANGLE);
                }
                zedoView_bottom.setAdUnitId(banner_id);
                zedoBanner_bottom.addView(zedoView_bottom);
                AdRequest adRequest = new AdRequest.Builder().build();
                zedoView_bottom.loadAd(adRequest);
                zedoView_bottom.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Code to be executed when an ad finishes loading.
                        super.onAdLoaded();
                        zedoBanner_bottom.setVisibility(View.VISIBLE);

                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        zedoBanner_bottom.setVisibility(View.GONE);
                    }
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                    }
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
        }
    }
    /**
     * Builds a PopupMenu themed with CustomTheme and anchored right-aligned to v, with
     * save-offline, comment and bookmark items. The click handler returns false after each action.
     */
    private void showMenu(View v) {
        Context wrapper = new ContextThemeWrapper(this, R.style.CustomTheme);

        popupMenu = new PopupMenu(wrapper,v,Gravity.RIGHT);
        // From KITKAT on, PopupMenu.inflate is used; older versions inflate through the menu
        // inflater into getMenu().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            popupMenu.inflate(R.menu.more_menu);
        }
        else
            popupMenu.getMenuInflater().inflate(R.menu.more_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.save_offline:
                        try {
                            // Saves only after the story has loaded and only if the database does
                            // not already hold it offline; request code 6 sends the full article
                            // JSON to NewsDetailPage.ParseNewsDetailnew. Any exception is
                            // swallowed.
                            if (id != null) {
                                if (!dbHandler.isOFFlineDATA(id)) {
                                    new ExecuteBackground(DeepLinkDetailPage.this, 6).execute(strBaseUrl + strNewsUrl);
                                }
                            }
                        }catch (Exception e){

                        }
                        break;
                    case R.id.manage_notification:
                        // The comment screen gets the story id, URL, decoded title and the MD5 of
                        // the news URL.
                        Intent intent = new Intent(DeepLinkDetailPage.this, CommentActivity.class);
                        intent.putExtra("header", "Home");
                        intent.putExtra("news_id", strNewsID);
                        intent.putExtra("news_url", strNewsHtmlUrl);
                        intent.putExtra("news_title", CharecterEncode.decodeChar(strTitle));
                        intent.putExtra("md5_url", MyUtils.MD5(strNewsHtmlUrl));
                        startActivity(intent);
                        overridePendingTransition(0, 0);

                        break;

                    case R.id.manage_bookmark:
                        // Toggles the bookmark. Removing always leaves the flag false; adding
                        // stores the database's result. The last argument is a localized label
                        // chosen by the language preference.
                        if(isBookmarked ){
                            isBookmarked=dbHandler.removeBookmark(strNewsID);
                            isBookmarked=false;
                        }
                        else
                        {
                            isBookmarked=dbHandler.addBookmark(strNewsID, strTitle,strThumbImgUrl
                                    , strImgUrl, strDescription, strNewsUrl, strNewsHtmlUrl, "story", "", "", ApiConfig.baseUrl,((new Pref(DeepLinkDetailPage.this).getLanguage("language")))?DeepLinkDetailPage.this.getResources().getString(R.string.hi_bookmark):DeepLinkDetailPage.this.getResources().getString(R.string.bookmarks));

                        }
                        break;

                }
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
     * Shows a custom PopupWindow half the screen wide and half the screen tall, dropped below v.
     * It offers comment, bookmark toggle and save-offline, each of which closes the window and
     * resets click.
     */
    private void openPopUp(View v){
        LayoutInflater layoutInflater
                = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView = layoutInflater.inflate(R.layout.header_popup_menu_layout, null);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels ;
        int width = displayMetrics.widthPixels ;

        popupWindow=new PopupWindow(popupView, width/2, height/2);
        // A background drawable is set so that setOutsideTouchable lets a touch outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                popupView.clearFocus();
            }
        });

        popupWindow.showAsDropDown(v);
        LinearLayout comment_layout=(LinearLayout)popupView.findViewById(R.id.comment_layout);
        LinearLayout linearLayoutBookmark=(LinearLayout)popupView.findViewById(R.id.bookmark_layout);
        LinearLayout linearLayoutSave=(LinearLayout)popupView.findViewById(R.id.save_offline);
        final TextView bookmarkTextView=(TextView)popupView.findViewById(R.id.bookmark_tv);
        // The label is chosen once, from isBookmarked at the moment the popup opens.
        if(!isBookmarked){
            bookmarkTextView.setText(getResources().getString(R.string.bookmarks_story));
        }else{
            bookmarkTextView.setText(getResources().getString(R.string.unbookmarks_story));
        }

        comment_layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                popupView.clearFocus();
                popupWindow.dismiss();
                click=false;
                Intent intent = new Intent(DeepLinkDetailPage.this, CommentActivity.class);
                intent.putExtra("header", "Home");
                intent.putExtra("news_id", strNewsID);
                intent.putExtra("news_url", strNewsHtmlUrl);
                intent.putExtra("news_title", CharecterEncode.decodeChar(strTitle));
                intent.putExtra("md5_url", MyUtils.MD5(strNewsHtmlUrl));
                startActivity(intent);
                overridePendingTransition(0, 0);
            }});
        linearLayoutBookmark.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                popupView.clearFocus();
                popupWindow.dismiss();
                click=false;
                // Same toggle as the menu version. The label change lands on the popup just
                // dismissed; the next openPopUp picks its label again from isBookmarked.
                if(isBookmarked ){
                    isBookmarked=dbHandler.removeBookmark(strNewsID);
                    if(isBookmarked){

                    }
                    isBookmarked=false;
                    bookmarkTextView.setText(getResources().getString(R.string.unbookmarks_story));
                }
                else
                {
                    isBookmarked=dbHandler.addBookmark(strNewsID, strTitle,strThumbImgUrl
                            , strImgUrl, strDescription, strNewsUrl, strNewsHtmlUrl, "story", "", "", ApiConfig.baseUrl,((new Pref(DeepLinkDetailPage.this).getLanguage("language")))?getResources().getString(R.string.hi_bookmark):getResources().getString(R.string.bookmarks));
                    bookmarkTextView.setText(getResources().getString(R.string.bookmarks_story));

                }
            }});
        linearLayoutSave.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                popupView.clearFocus();
                popupWindow.dismiss();
                click=false;

                try {
                    // Same guard as the menu item: nothing happens until the story id is known or
                    // once the story is already stored offline.
                    if (id != null) {
                        if (!dbHandler.isOFFlineDATA(id)) {
                            new ExecuteBackground(DeepLinkDetailPage.this, 6).execute(strBaseUrl + strNewsUrl);
                        }
                    }
                }catch (Exception e){

                }
            }});

    }

    /**
     * Resumes the WebView, then fires a GET with request code 2. The URL is the like call template
     * with {base_url} and {api_key} filled in, plus "/" and the MD5 of strNewsHtmlUrl. On the
     * first resume, that URL is usually still null because the detail response has not arrived.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        webViewDescription.onResume();
        try {
            Log.d("Like Url",ApiConfig.LikeUrlCall.replace("{base_url}",ApiConfig.baseUrl)+"/"+MyUtils.MD5(strNewsHtmlUrl));
            new ExecuteBackground(this, 2).execute(ApiConfig.LikeUrlCall.replace("{base_url}",ApiConfig.baseUrl).replace("{api_key}","YOUR_API_KEY")+"/"+MyUtils.MD5(strNewsHtmlUrl));

        }catch (Exception e){

            e.printStackTrace();

        }
    }

    /**
     * Binds the toolbar and content views, hides the up arrow, leaves fullscreen and uses
     * adjust-pan for the keyboard. The WebView is set up with JavaScript on, narrow columns and
     * overview mode. The area below the article starts INVISIBLE until the page finishes loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initObjects()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imgLiveTV = toolbar.findViewById(R.id.img_liveTV);
        img_share = toolbar.findViewById(R.id.img_share);
        imgBackPressed = toolbar.findViewById(R.id.img_backButton);
        txtHeaderTitle = toolbar.findViewById(R.id.txt_headerText);
        img_more_menue=toolbar.findViewById(R.id.img_more_menu);
        image_news = findViewById(R.id.news_image);
        belowDetailpage = findViewById(R.id.layout_belowDetailPage);
        belowDetailpage.setVisibility(View.INVISIBLE);
        imgShareFaceBook = findViewById(R.id.img_FacebookShareNewsDetail);
        imgShareTwitter = findViewById(R.id.img_twitterShareNewsDetail);
        imgShareWhatsApp = findViewById(R.id.img_whatsappShareNewsDetail);
        txtHeaderTitle.setOnClickListener(this);
        webProgress=findViewById(R.id.webprogressBar);
        alsoReadGridView = findViewById(R.id.alsoReadGridView);
        webViewDescription = findViewById(R.id.webviewDescription);
        webViewDescription.getSettings().setJavaScriptEnabled(true);
        webViewDescription.getSettings().setUseWideViewPort(false);
        webViewDescription.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webViewDescription.getSettings().setLoadWithOverviewMode(true);
        zedoBanner_mid = findViewById(R.id.zedoBannerNewdDetail);
        banner_on_top = findViewById(R.id.banner_on_top);
        zedoBanner_bottom = findViewById(R.id.zedoBannerNewdDetailAlsoRead);
    }

    /**
     * Reads the asset template line by line and returns it as one string, or null after an
     * IOException.
     */
    private String loadHtmlFromAsset() {

        StringBuilder buf = new StringBuilder();
        String contents = null;

        try {
            if (!pref.getLanguage("language")) {
                is = getAssets().open("display_english_news1.html");
            } else {
                is = getAssets().open("display_english_news1.html");
            }

            in = new BufferedReader(new InputStreamReader(is));

            String str;
            boolean isFirst = true;
            // Adds '\n' only between lines, never after the last one; lines "a" and "b" become
            // "a\nb".
            while ((str = in.readLine()) != null) {
                if (isFirst)
                    isFirst = false;
                else
                    buf.append('\n');
                buf.append(str);

            }
            contents = buf.toString();
            // Re-reads the text's ISO-8859-1 bytes as UTF-8 before returning it.
            contents = new String(contents.getBytes("ISO-8859-1"), "UTF-8");
            return contents;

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

    /**
     * One try block wraps the whole switch, so any exception from a handler ends in the "Something
     * worng" toast. The three network share icons call sharePost only after their share screen has
     * been started.
     */
    @Override
    public void onClick(View v)
    {
        try {
            switch (v.getId()) {
                case R.id.img_twitterShareNewsDetail:
                    try {
                        // getPackageInfo throws NameNotFoundException when the Twitter app is
                        // absent; the catch turns that into the "not Installed" toast before any
                        // intent is sent.
                        this.getPackageManager().getPackageInfo("com.twitter.android", 0);
                        Intent tweetIntent = new Intent(Intent.ACTION_SEND);
                        tweetIntent.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
                        tweetIntent.setType("text/plain");
                        String shareText = strTitle + "\n\n" + strNewsHtmlUrl;
                        tweetIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        this.startActivity(tweetIntent);
                        sharePost();
                    } catch (Exception e) {
                        Log.d("Twitter not found",e.getMessage());
                        Toast.makeText(this, "Twitter not Installed", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.img_FacebookShareNewsDetail:
                    // The share dialog is shown, and sharePost called, only if the SDK reports it
                    // can show link content; otherwise the tap does nothing.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(strTitle)
                                .setContentUrl(Uri.parse(strNewsHtmlUrl)).build();
                        shareDialog.show(linkContent);
                        sharePost();
                    }
                    break;

                case R.id.img_whatsappShareNewsDetail:
                    PackageManager packageManagerwhatsapp = getPackageManager();
                    try {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        String shareText = strTitle + "\n\n" + strNewsHtmlUrl;
                        // The package check throws before setPackage when WhatsApp is absent; the
                        // chooser is then limited to that one package.
                        packageManagerwhatsapp.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                        i.setPackage("com.whatsapp");
                        i.putExtra(Intent.EXTRA_TEXT, shareText);
                        startActivity(Intent.createChooser(i, "Share with"));
                        sharePost();
                    } catch (PackageManager.NameNotFoundException e) {
                        Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                    }
                    break;

            // The back icon and the header title behave like onBackPressed, but also stop the
            // WebView load and skip the transition animation.
            case R.id.img_backButton:
            case R.id.txt_headerText:
                Global.notification_title="";
                webViewDescription.stopLoading();
            startActivity(new Intent(DeepLinkDetailPage.this, MainActivity.class));
            overridePendingTransition(0, 0);
            finish();
            break;

            case R.id.img_bookmarkDetailHeader:
                // Lowers the stored text zoom by 5 per tap, starting from a default of 100, and
                // never goes below 80: 100 → 95 → 90 → 85 → 80, after which taps change nothing.
                int fontSize = pref.getTextSize("text_size",100);
                if ( fontSize > 80) {
                    fontSize = fontSize - 5;
                    pref.setTextSize("text_size", fontSize);
                    webViewDescription.getSettings().setTextZoom(fontSize);
                }
                break;

                case R.id.img_likeDetailHeader:
                    // Same bookmark toggle as the popup and menu handlers.
                    if(isBookmarked ){
                        isBookmarked=dbHandler.removeBookmark(strNewsID);
                        isBookmarked=false;
                    }
                    else
                    {
                        isBookmarked=dbHandler.addBookmark(strNewsID, strTitle,strThumbImgUrl
                                , strImgUrl, strDescription, strNewsUrl, strNewsHtmlUrl, "story", "", "", ApiConfig.baseUrl,((new Pref(this).getLanguage("language")))?getResources().getString(R.string.hi_bookmark):getResources().getString(R.string.bookmarks));

                    }
                break;

            case R.id.img_share:
                // ShareData is handed the title and news URL separated by a blank line; its
                // constructor is expected to start the share.
                new ShareData(this, strTitle + "\n\n" + strNewsHtmlUrl);
                Log.d("share","4");
                sharePost();
                break;

                case R.id.img_more_menu:
                    // The first tap opens the popup and sets the flag. A tap while the flag is set
                    // only clears the popup view's focus and resets the flag, so the tap after
                    // that opens a new popup.
                    if(!click) {
                        openPopUp(v);
                        click = true;
                    }else{
                        popupView.clearFocus();
                        click=false;
                    }

                    break;

            case R.id.img_liveTV:

                startActivity(new Intent(this,LiveTvFullScreenActivity.class));
                break;
        }
        } catch (Exception e){
            Toast.makeText(this,"Something worng",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        webViewDescription.onPause();
    }

    /**
     * Used for Html image tags: downloads the image synchronously on the calling thread with
     * URL.getContent, decodes it, and returns a BitmapDrawable bounded to its intrinsic size. Any
     * failure, including a bad URL or an undecodable stream, returns null.
     */
    @Override
    public Drawable getDrawable(String url)
    {

        try {

            InputStream is = (InputStream) new URL(url).getContent();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            LevelListDrawable lDrawable = new LevelListDrawable();
            lDrawable.addLevel(0, 0, d);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            Log.d("image ---", "Downoaded ---  " + url);
            return d;
        } catch (Exception e) {
            Log.d("image ---", "crashed ---  " + e.getMessage());
            return null;
        }

    }

    /**
     * For request code 1, a body containing "error" in quotes first calls onBackPressed, but the
     * second switch still runs. If that body has no "story" object, ParseNewsDetail's catch calls
     * onBackPressed again. Codes other than 1 and 6, such as 2 from the like lookup or 11 from the
     * share post, match no case here.
     */
    @Override
    public void onPostRequestSuccess(int request_code, String result) {
        if (result.contains("\"error\"")) {
            switch (request_code) {
                case 1:
                    onBackPressed();
                    break;
            }
        }
        switch (request_code) {
            case 1:
                Log.d("detail resp", result);
                ParseNewsDetail(result);
                break;
            case 6:
                NewsDetailPage.ParseNewsDetailnew(dbHandler, result);
                break;
        }
    }

    @Override
    public void onPostRequestFailed(int request_code, String result) {

    }
    /**
     * Expects {"story": {...}, "alsoread": [...]}. Any missing required key, an unparsable
     * "updated", or a null template ends in the catch, which logs and calls onBackPressed.
     * Required story keys are description, title, id, updated, news_url, md5_url, tags and url;
     * author, image and thumb are optional.
     */
    private void ParseNewsDetail(String result) {
        try {
            Story model = new Story();
            JSONObject param = new JSONObject(result);
            JSONObject json = param.getJSONObject("story");
            if (json.has("author"))
                newsSource = json.getString("author");
            strDescription = json.getString("description");
            model.setDescription(strDescription);
             // Both image URLs are reset first. If "image" exists but "thumb" does not, strImgUrl
             // is kept and strThumbImgUrl stays empty, because the catch below swallows the second
             // failure.
             strImgUrl = "";
             strThumbImgUrl="";
            try {
                strImgUrl = json.getJSONObject("image").getString("url");
                strThumbImgUrl=json.getJSONObject("thumb").getString("url");
            } catch (Exception e) {

            }
            strTitle = json.getString("title");
            model.setTitle(strTitle);
            model.setImage_url(strImgUrl);
            model.setImageTitle("");
            model.setImageDesc("");
            strNewsID = json.getString("id");
            // Setting id here is what enables the save-offline actions, and the bookmark state is
            // read from the database by the same story id.
            id = strNewsID;
            isBookmarked=dbHandler.isBookMarked(strNewsID);
            strUpdated = json.getString("updated");
            strNewsHtmlUrl = json.getString("news_url");
            md5_url = json.getString("md5_url");
            model.setMd5_url(md5_url);
            model.setNews_url(strNewsHtmlUrl);
            model.setUpdated(strUpdated);
            model.setId(strNewsID);
            model.setThumburl(strThumbImgUrl);
            model.setThumbDisc("");
            model.setThumbTitle("");
            model.setTags(json.getString("tags"));
            model.setAuthor(json.optString("author"));
            model.setUrl(json.getString("url"));
            Log.d("Like Url",ApiConfig.LikeUrlCall.replace("{base_url}",ApiConfig.LikeUrl)+"/"+MyUtils.MD5(strNewsHtmlUrl));
            // This like lookup fills {base_url} with ApiConfig.LikeUrl, while onResume uses
            // ApiConfig.baseUrl; onCreate copies both from the same config value.
            new ExecuteBackground(this, 2).execute(ApiConfig.LikeUrlCall.replace("{base_url}",ApiConfig.LikeUrl).replace("{api_key}","YOUR_API_KEY")+"/"+MyUtils.MD5(strNewsHtmlUrl));

            // Formatting now and parsing it back drops milliseconds, so both dates compared by
            // TimeStampCalculator have whole-second precision; "updated" must match yyyy-MM-dd
            // HH:mm:ss or parse throws.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String nowTime = dateFormat.format(new Date());
            TimeStampCalculator timeStampCalculator =
                    new TimeStampCalculator(dateFormat.parse(nowTime), dateFormat.parse(strUpdated));

            try {

                // Each also-read entry is converted by TopStoriesParser and appended. An empty
                // array shows the lower section but hides the grid and clears the heading; a
                // missing "alsoread" key only clears the heading. Errors here are swallowed so the
                // article still renders.
                if (param.has("alsoread")) {
                    JSONArray alsoReadArray = param.getJSONArray("alsoread");
                    if (alsoReadArray.length() > 0) {

                        for (int i = 0; i < alsoReadArray.length(); i++) {
                            JSONObject topStoryObj = alsoReadArray.getJSONObject(i);
                            TopStoriesModel topStories = TopStoriesParser.getTopStoriesObject(topStoryObj);
                            alsoReadNews.add(topStories);
                        }
                        Log.d("also read size", "" + alsoReadNews.size());
                    } else {
                        belowDetailpage.setVisibility(View.VISIBLE);
                        alsoReadGridView.setVisibility(View.GONE);
                        textAlso_read.setText("");
                    }
                } else {
                    textAlso_read.setText("");
                }
            } catch (Exception e) {
            }
            image_news.setVisibility(View.GONE);

            // String.replace fills every occurrence of each placeholder in the template.
            if (htmlContent.contains("Loading_News_Title")) {
                htmlContent = htmlContent.replace("Loading_News_Title", strTitle);
            }
            if (htmlContent.contains("source_destination")) {
                htmlContent = htmlContent.replace("source_destination", newsSource);
            }
            htmlContent = htmlContent.replace("MAIN_BANNER_IMAGE", strImgUrl);
            if (htmlContent.contains("Loading_Detail")) {
                // Protocol-relative script sources get an explicit scheme, because the page is
                // loaded with a null base URL and a leading // has no scheme to inherit.
                strDescription = strDescription.replace("//platform.twitter.com", "https://platform.twitter.com");
                strDescription = strDescription.replace("//platform.instagram.com", "http://platform.instagram.com");
                htmlContent = htmlContent.replace("Loading_Detail",strDescription);
            }
            // Loads the filled template as inline data with no base URL; the client attached next
            // handles link taps and page completion.
            webViewDescription.loadDataWithBaseURL(null, htmlContent, MimeType, Encoding, null);
            webViewDescription.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean urlHandled = false;
                    // http and https links open in WebViewActivity and return true, so the inline
                    // page never navigates away; other schemes return false and are left to the
                    // WebView.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent i = new Intent(DeepLinkDetailPage.this, WebViewActivity.class);
                        i.putExtra("html_url", url);
                        startActivity(i);
                        urlHandled = true;
                    }

                    return urlHandled;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    webProgress.setVisibility(View.GONE);
                    webViewDescription.setVisibility(View.VISIBLE);
                    belowDetailpage.setVisibility(View.VISIBLE);
                    int fontSize = pref.getTextSize("text_size",100);
                    webViewDescription.getSettings().setTextZoom(fontSize);

                    if (alsoReadNews.size() > 0) {

                        AlsoReadNewsAdapter alsoReadNewsAdapter = new AlsoReadNewsAdapter(DeepLinkDetailPage.this,
                                R.layout.trending_layout_main_list_item,alsoReadNews,strBaseUrl);

                        Log.d("also read adapter size", "" + alsoReadNewsAdapter.getCount());
                        alsoReadGridView.setAdapter(alsoReadNewsAdapter);
                    }
                }
            });

        } catch (Exception e) {
            Log.d("detail Exc", e.getMessage());
            onBackPressed();
        }
    }



    /**
     * Posts a form with storyid set to the news URL (not the numeric id) and user_id from the
     * default SharedPreferences key "user_id_" ("" when unset), using request code 11. The share
     * call template has {base_url} and {api_key} filled in.
     */
    private void sharePost() {
        Log.d("post Share Url", ApiConfig.ShareUrlCall.replace("{base_url}",ApiConfig.ShareUrl));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String user_id=pref.getString("user_id_","");
        RequestBody formBody = new FormEncodingBuilder().add("storyid", strNewsHtmlUrl)
        .add("user_id",user_id).build();
        String url =ApiConfig.ShareUrlCall.replace("{base_url}",ApiConfig.baseUrl).replace("{api_key}","YOUR_API_KEY");
        new ExecutePostRequest(this, 11, formBody).execute(url);

    }

    /**
     * Builds the same form as sharePost, and fills the like call template's {base_url} with
     * ApiConfig.LikeUrl.
     */
    public void likePost() {
        Log.d("post Like Url", ApiConfig.LikeUrlCall.replace("{base_url}",ApiConfig.baseUrl));
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String user_id=pref.getString("user_id_","");
        RequestBody formBody = new FormEncodingBuilder().add("storyid", strNewsHtmlUrl)
                .add("user_id",user_id).build();
        String url =ApiConfig.LikeUrlCall.replace("{base_url}",ApiConfig.LikeUrl).replace("{api_key}","YOUR_API_KEY");
    }



    /**
     * Does not call super: it always clears Global.notification_title, starts MainActivity and
     * finishes, so leaving a deep-linked story lands on the main screen. The parse error paths in
     * ParseNewsDetail and onPostRequestSuccess also end up here.
     */
    @Override
    public void onBackPressed()
    {
        Global.notification_title="";
        startActivity(new Intent(this,MainActivity.class));
        this.finish();
    }
}
