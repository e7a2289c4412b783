/*
 * Shows a swipeable gallery with one ImageFragment per image URL passed in the launching intent,
 * each with its decoded caption, and lets the user bookmark, share or comment on the story. The
 * bookmark state is read from and written to the DaoIndiaTV instance, with the image and caption
 * lists joined by "=" for storage. Network results come back through the PostDataExecute callbacks
 * and are matched by request code. onResume asks for comment data with code 4, and that answer
 * starts a further request with code 3. Analytics screen views go to the global tracker when the
 * screen opens and on each page change, along with a swipe event.
 */
package demo.indiatv.com.indiatv;

import adapter.TabPagerAdapter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import asynctasks.ExecuteBackground;
import asynctasks.ExecutePostRequest;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.indiatv.R;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import databases.DaoIndiaTV;

import fragments.ImageFragment;

import interfaces.PostDataExecute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import utils.ApiConfig;
import utils.CharecterEncode;
import utils.GoogleAnalyticsApp;
import utils.MyUtils;
import utils.Pref;
import utils.ShareData;

public class GalleryViewNewActivity extends AppCompatActivity implements PostDataExecute {

    /**
     * Replaces the {api_key} placeholder in every request URL built in this class.
     */
    private static final String API_KEY = "YOUR_API_KEY";

    private ImageView imgBookmark;
    ImageView imgShare;
    public List<Fragment> tabFragment;
    private ViewPager viewPager;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * Filled from the launching intent's extras in onCreate. tempTitle and strTitle start with the
     * same value.
     */
    private String id, thumb, newsUrl, md5_url, tempCaption, strTitle, strNewsUrl, tempTitle;
    public static Tracker tracker;
    public static GoogleAnalytics googleAnalytics;
    private ArrayList<String> imageList;
    private ArrayList<String> captionList;
    private Pref pref;
    private DaoIndiaTV dbHandler;
    private int position;
    private TextView txtComment;
    private String base_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);

        tabFragment = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.pagerGallery);
        txtComment = (TextView) findViewById(R.id.txtCommentGallery);
        imgShare = (ImageView) findViewById(R.id.txtShareGallery);
        imgBookmark = (ImageView) findViewById(R.id.imgBookmarkGallery);

        id = getIntent().getStringExtra("news_id");
        tempTitle = strTitle = getIntent().getStringExtra("title");
        strNewsUrl = getIntent().getStringExtra("url");
        tempCaption = getIntent().getStringExtra("caption");
        thumb = getIntent().getStringExtra("thumb");
        newsUrl = getIntent().getStringExtra("news_url");
        md5_url = getIntent().getStringExtra("Md5");
        // These two lists are parallel: caption i belongs to image i. The loop below and
        // onPageSelected read captionList at image indexes, so it must hold at least as many
        // entries as imageList.
        imageList = getIntent().getExtras().getStringArrayList("imageArr");
        captionList = getIntent().getExtras().getStringArrayList("captionArr");

        // Builds one fragment per image, so a page index equals a list index. The URL and decoded
        // caption go into the fragment's arguments bundle, where they survive fragment
        // re-creation.
        for (int i = 0; i < imageList.size(); i++) {
            Fragment fragment = Fragment.instantiate(this, ImageFragment.class.getName());
            Bundle args = new Bundle();
            args.putString("imgUrl", imageList.get(i));
            args.putString("caption", CharecterEncode.decodeChar(captionList.get(i)));

            fragment.setArguments(args);
            tabFragment.add(fragment);

        }

        tabPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), tabFragment, null);
        viewPager.setAdapter(tabPagerAdapter);

        findViewById(R.id.imgGalleryClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The icon shows whether the story was bookmarked when the screen opened.
        dbHandler = DaoIndiaTV.getInstance(this);

        //Set Bookmark icon
        if (dbHandler.isBookMarked(id))
            imgBookmark.setImageResource(R.drawable.article_bookmark_icon_new);
        else
            imgBookmark.setImageResource(R.drawable.icon_bookmark);

        // Toggles the bookmark. If a stored entry exists it is removed. Otherwise a gallery record
        // is built and saved. Any exception shows a toast before the icon is changed, so the icon
        // keeps its previous image.
        imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (dbHandler.isBookMarked(id)) {
                        // Set Bookmark icon default
                        dbHandler.removeBookmark(id);
                        imgBookmark.setImageResource(R.drawable.img_bookmark);

                    } else {
                        // Set Bookmark click icon
                        String imageArr = "";
                        String captionArr = "";

                        for (int i = 0; i < imageList.size(); i++) {
                            imageArr = (i == 0) ? imageList.get(i) : imageArr + "=" + imageList.get(i);
                        }

                        for (int i = 0; i < captionList.size(); i++) {
                            captionArr = (i == 0) ? CharecterEncode.decodeChar(captionList.get(i)) : captionArr + "=" + CharecterEncode.decodeChar(captionList.get(i));
                        }


                        Log.d("img arr 2", "" + imageArr);
                        Log.d("captionArr 2", "" + captionArr);

                        // The thumb is passed twice and the type is "gallery". The last argument
                        // is the localized section label: the Hindi string when the "language"
                        // preference is true, the English one otherwise.
                        dbHandler.addBookmark(id, tempTitle, thumb,
                                thumb, tempCaption, strNewsUrl, newsUrl, "gallery",
                                imageArr, captionArr, newsUrl, new Pref(GalleryViewNewActivity.this).getLanguage("language") ? getResources().getString(R.string.hi_bookmark) : getResources().getString(R.string.bookmarks));
                        imgBookmark.setImageResource(R.drawable.article_bookmark_icon_new);
                    }
                } catch (Exception exc) {
                    Toast.makeText(GalleryViewNewActivity.this, "Something worng", Toast.LENGTH_SHORT).show();
                }

            }
        });

        //Set share button
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The share text is the title, a blank line, then the news URL. sharePost then
                    // reports the share to the server.
                    ShareData shareData = new ShareData(GalleryViewNewActivity.this, strTitle + "\n\n" + newsUrl);
                    sharePost();
                } catch (Exception exc) {
                    Toast.makeText(GalleryViewNewActivity.this, "Something worng", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Set comment
        txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment screen receives the story id, its URL, the decoded caption as its
                // title, and the MD5 of the news URL. onResume appends that same hash to the
                // comments request.
                Intent commentActivity = new Intent(GalleryViewNewActivity.this, CommentActivity.class);
                commentActivity.putExtra("header", "Gallery");
                commentActivity.putExtra("news_id", id);
                commentActivity.putExtra("news_url", newsUrl);
                commentActivity.putExtra("news_title", CharecterEncode.decodeChar(tempCaption));
                commentActivity.putExtra("md5_url", MyUtils.MD5(newsUrl));

                startActivity(commentActivity);
                overridePendingTransition(0, 0);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is the page index and is used directly as an index into captionList.
                String caption = CharecterEncode.decodeChar(captionList.get(position));
                try {
                    Tracker mTracker;
                    // The cast needs the application object to be a GoogleAnalyticsApp. Any
                    // exception here, including a failed cast, is caught and logged, so analytics
                    // errors do not interrupt swiping.
                    GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
                    mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
                    mTracker.setScreenName("GALLERY DETAIL SCREEN PAGE");
                    mTracker.send(new HitBuilders.AppViewBuilder().build());

                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("GALLERY VIEW")
                            .setAction("SWIPE")
                            .setLabel(caption)
                            .build());
                } catch (Exception ex) {
                    Log.d("Gallery analytics", "" + ex.getMessage());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Records one screen view when the screen opens, separate from the per-swipe views sent
        // above.
        try {
            Tracker mTracker;
            GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
            mTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            mTracker.setScreenName("GALLERY DETAIL SCREEN PAGE");
            mTracker.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception ex) {
            Log.d("news analytics", "" + ex.getMessage());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, including the return from CommentActivity, so the comment data is
        // requested again each time. The URL is built by placeholder replacement. Every occurrence
        // of "comment" in the template, including any inside the substituted base URL, becomes
        // "comments". The MD5 of newsUrl is appended after a slash.
        try {

            Log.d("Comment Url", ApiConfig.CommentUrlCall.replace("{base_url}", ApiConfig.baseUrl).replace("comment", "comments").replace("{api_key}", API_KEY) + "/" + MyUtils.MD5(newsUrl));
            // The result is handled in onPostRequestSuccess under code 4.
            new ExecuteBackground(this, 4).execute(ApiConfig.CommentUrlCall.replace("{base_url}", ApiConfig.baseUrl).replace("comment", "comments").replace("{api_key}", API_KEY) + "/" + MyUtils.MD5(newsUrl));

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Posts a form with storyid set to newsUrl and user_id taken from the default shared
     * preferences key "user_id_". If no user is stored, user_id is an empty string. The response
     * arrives under code 11.
     */
    private void sharePost() {
        Log.d("post Share Url", ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.baseUrl).replace("{api_key}", API_KEY));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GalleryViewNewActivity.this);
        String user_id = preferences.getString("user_id_", "");
        RequestBody formBody = new FormEncodingBuilder().add("storyid", newsUrl).add("user_id", user_id).build();
        String url = ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.baseUrl).replace("{api_key}", API_KEY);
        Log.d("ssssss", url);
        Log.d("news_url", newsUrl);
        new ExecutePostRequest(this, 11, formBody).execute(url);
    }

    /**
     * Sends storyid from strNewsUrl rather than newsUrl, with request code 22. No branch of
     * onPostRequestSuccess matches code 22, so that response is not examined.
     */
    public void likePost() {
        Log.d("post Like Url", ApiConfig.LikeUrlCall.replace("{base_url}", ApiConfig.LikeUrl).replace("{api_key}", API_KEY));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GalleryViewNewActivity.this);
        String user_id = preferences.getString("user_id_", "");
        RequestBody formBody = new FormEncodingBuilder().add("storyid", strNewsUrl).add("user_id", user_id).build();
        String url = ApiConfig.LikeUrlCall.replace("{base_url}", ApiConfig.baseUrl).replace("{api_key}", API_KEY);
        new ExecutePostRequest(this, 22, formBody).execute(url);
    }


    /**
     * Dispatches on the request code. A code 1 response containing the text "error" closes the
     * screen.
     */
    @Override
    public void onPostRequestSuccess(int requestCode, String response) {
        if (response.contains("error") && requestCode == 1) {
            onBackPressed();
        }

        if (requestCode == 3) {
            try {
                // The success flag is parsed but its value is dropped, so only malformed JSON has
                // any effect, and that is only logged.
                new JSONObject(response).getBoolean("success");
            } catch (Exception ex) {
                Log.d("get Share", " --  " + ex.getMessage());
            }
        }
        if (requestCode == 4) {

            try {
                // A true success flag clears the comment label's text. Whether parsing succeeds or
                // not, the code then goes on to request the share data with code 3. That request
                // is made only after a comment response has arrived.
                boolean isSuccess = new JSONObject(response).getBoolean("success");
                if (isSuccess) {
                    txtComment.setText("");

                }
            } catch (Exception ex) {
                Log.d("get Comment", " --  " + ex.getMessage());
            }

            Log.d("Share Url", ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.baseUrl).replace("{api_key}", API_KEY) + "/" + MyUtils.MD5(newsUrl));
            new ExecuteBackground(this, 3).execute(ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.baseUrl).replace("{api_key}", API_KEY) + "/" + MyUtils.MD5(newsUrl));
        }
        if (requestCode == 11) {
            try {
                new JSONObject(response).getBoolean("success");
            } catch (Exception ex) {
                Log.d("get Share", " --  " + ex.getMessage());
            }
        }
    }

    /**
     * Failed requests are ignored, so nothing on screen changes.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String response) {
    }
}
