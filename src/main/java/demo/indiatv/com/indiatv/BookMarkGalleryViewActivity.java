/*
 * Shows a swipeable gallery of images and captions passed in through the launching Intent, with
 * one ImageFragment per image in a ViewPager, and lets the user bookmark, share or comment on the
 * story. Bookmark state lives in DaoIndiaTV, keyed by the news id, and the icon is set from it on
 * open and after each toggle. Server counts are fetched in a chain: onResume requests the comment
 * count with id 4, and that result's handler then requests the share count with id 3. Sharing
 * posts with id 11. Screen and swipe events go to the application's global tracker, and failures
 * are only logged.
 */
package demo.indiatv.com.indiatv;

import adapter.TabPagerAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class BookMarkGalleryViewActivity extends AppCompatActivity implements PostDataExecute {
    ImageView shareImage;
    private List<Fragment> tabFragment;
    private DaoIndiaTV dbHandler;
    private ViewPager viewPager;
    private TabPagerAdapter tabPagerAdapter;
    /**
     * These counts stay empty strings until a successful reply is parsed; only commentCount is
     * shown on screen.
     */
    private String likeCount = "";
    private String shareCount = "";
    private String commentCount = "";
    private TextView txtComment;
    private String strTitle;
    private String id;
    private String title,newsUrl,strNewsUrl;
    private ImageView imgBookmark;
    private String Md5_url;
    /**
     * Parallel lists from the Intent, where Caption.get(i) belongs to Images.get(i). Caption must
     * be at least as long as Images, because both the fragment loop and onPageSelected index it by
     * image position.
     */
    private ArrayList<String> Images, Caption;
    public static Tracker tracker;
    public static GoogleAnalytics googleAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        viewPager = (ViewPager)findViewById(R.id.pagerGallery);
        // title holds the 'header' extra and is passed to addBookmark after caption_arr; strTitle
        // holds the 'title' extra and is used for sharing and comments.
        title = getIntent().getStringExtra("header");
        Images = getIntent().getStringArrayListExtra("imagesArr");
        Caption = getIntent().getStringArrayListExtra("captionArr");
        id = getIntent().getStringExtra("news_id");// news_id
        newsUrl = getIntent().getStringExtra("news_url");//news_url
        strNewsUrl =getIntent().getStringExtra("url");//url
        strTitle = getIntent().getStringExtra("title");
        Md5_url =  getIntent().getStringExtra("md5_url");
        tabFragment = new ArrayList<>();

        // Builds one fragment per image, with the caption decoded by CharecterEncode before
        // display; the list order sets the page order.
        for (int i=0; i<Images.size(); i++) {
            Fragment  fm = Fragment.instantiate(BookMarkGalleryViewActivity.this, ImageFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl", Images.get(i));
            bundle.putString("caption", CharecterEncode.decodeChar(Caption.get(i)));
            fm.setArguments(bundle);
            tabFragment.add(fm);
        }
        txtComment = (TextView) findViewById(R.id.txtCommentGallery);
        shareImage = (ImageView) findViewById(R.id.txtShareGallery);
        imgBookmark = (ImageView) findViewById(R.id.imgBookmarkGallery);
        findViewById(R.id.imgGalleryClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabPagerAdapter = new TabPagerAdapter(BookMarkGalleryViewActivity.this, getSupportFragmentManager(), tabFragment, null);
        viewPager.setAdapter(tabPagerAdapter);
        dbHandler = DaoIndiaTV.getInstance(this);

        // The filled icon means DaoIndiaTV already holds a bookmark for this news id.
        if (dbHandler.isBookMarked(id)) {
            imgBookmark.setImageResource(R.drawable.article_bookmark_icon_new);
        } else {
            imgBookmark.setImageResource(R.drawable.icon_bookmark);
        }
        imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read again from the database on every tap, so the toggle always
                // follows the stored value.
                if (dbHandler.isBookMarked(id)) {
                    dbHandler.removeBookmark(id);
                    imgBookmark.setImageResource(R.drawable.icon_bookmark);
                } else {
                    String img_arr="";
                    String caption_arr="";
                    // Joins the image URLs with '='. For [a.jpg, b.jpg, c.jpg] the result is
                    // a.jpg=b.jpg=c.jpg; a single image gives its URL alone, and an empty list
                    // leaves the empty string.
                    for (int i=0; i<Images.size(); i++) {
                        if (i==0){
                            img_arr= Images.get(i);
                        }else {
                            img_arr = img_arr     + "=" +Images.get(i);
                        }
                    }
                    // Captions are decoded before joining. The separate 'caption' extra passed to
                    // addBookmark is not decoded.
                    for (int i=0; i<Caption.size(); i++) {
                        if (i==0){
                            caption_arr=CharecterEncode.decodeChar(Caption.get(i));
                        }else {
                            caption_arr = caption_arr     + "=" +CharecterEncode.decodeChar(Caption.get(i));
                        }

                    }

                        Log.d("img arr 2", "" + img_arr);
                        Log.d("captionArr 2", "" + caption_arr);

                        // The type is stored as the literal gallery. The last argument is the
                        // heading: the hi_bookmark string when Pref's language flag is true, and
                        // the bookmarks string otherwise.
                        dbHandler.addBookmark(id, getIntent().getStringExtra("title"), getIntent().getStringExtra("thumb"), getIntent().getStringExtra("image"),
                                getIntent().getStringExtra("caption"), getIntent().getStringExtra("url"), getIntent().getStringExtra("news_url"),
                                "gallery", img_arr, caption_arr, title,
                                (new Pref(BookMarkGalleryViewActivity.this).getLanguage("language") ? getResources().getString(R.string.hi_bookmark):getResources().getString(R.string.bookmarks)) );
                        imgBookmark.setImageResource(R.drawable.article_bookmark_icon_new);

                }
            }
        });


        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Gives ShareData the title and news URL separated by a blank line, then reports
                // the share to the server through sharePost.
                new ShareData(BookMarkGalleryViewActivity.this, strTitle + "\n\n" + newsUrl);
                sharePost();

            }
        });

        txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comments for this story, passing the decoded title and the MyUtils.MD5
                // value computed from newsUrl.
                Intent intent = new Intent(BookMarkGalleryViewActivity.this, CommentActivity.class);
                intent.putExtra("header","Gallery");
                intent.putExtra("news_id",id);
                intent.putExtra("news_url", newsUrl);

                intent.putExtra("news_title",CharecterEncode.decodeChar(strTitle));
                intent.putExtra("md5_url", MyUtils.MD5(newsUrl));

                startActivity(intent);
                // Passing 0 for both animations turns off the transition between the two
                // activities.
                overridePendingTransition(0, 0);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Uses the caption of the newly selected page as the event label; for example, a
                // swipe to page 2 logs the decoded Caption.get(2).
                String Label = CharecterEncode.decodeChar(Caption.get(position));
                // Any exception, including a ClassCastException if the Application is not a
                // GoogleAnalyticsApp, is logged, and the swipe then goes untracked.
                try {
                    Tracker t = ((GoogleAnalyticsApp)getApplication()).getTracker(

                            GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
                    t.setScreenName("GALLERY DETAIL SCREEN PAGE");
                    t.send(new HitBuilders.ScreenViewBuilder().build());
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("GALLERY VIEW")
                            .setAction("SWIPE")
                            .setLabel(Label)
                            .build());

                } catch (Exception e){
                    Log.d("Gallery analytics",""+e.getMessage());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Sends one screen view when the activity is created; each swipe sends a further view in
        // onPageSelected.
        try {
            Tracker t = ((GoogleAnalyticsApp)getApplication()).getTracker(
                    GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            t.setScreenName("GALLERY DETAIL SCREEN PAGE");
            t.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e){
            Log.d("news analytics",""+e.getMessage());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Comment Url", ApiConfig.CommentUrlCall.replace("{base_url}", ApiConfig.CommentUrl).replace("{api_key}", "YOUR_API_KEY") + "/" + newsUrl);
        // Runs on every resume, so the comment count refreshes after returning from
        // CommentActivity. It fills {base_url}, replaces each occurrence of comment with comments,
        // and appends the MyUtils.MD5 value of newsUrl as the last path segment.
        new ExecuteBackground(this, 4).execute(ApiConfig.CommentUrlCall.replace("{base_url}", ApiConfig.CommentUrl).replace("comment", "comments").replace("{api_key}", "YOUR_API_KEY") + "/" + MyUtils.MD5(newsUrl));

    }

    /**
     * Posts storyid, holding the raw news URL, and user_id, read from the default shared
     * preferences with an empty string when absent, under request id 11.
     */
    private void sharePost() {
        Log.d("post Share Url", ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY"));
        String user_id = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id_", "");
        RequestBody formBody = new FormEncodingBuilder().add("storyid", newsUrl).add("user_id", user_id).build();
        String strVideoCode= ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY");
        Log.d("ssssss", strVideoCode);
        Log.d("news_url", newsUrl);
        new ExecutePostRequest(this, 11, formBody).execute(strVideoCode);
    }
    //like post
    public void likePost() {
        // Builds the same form as sharePost but sends it to the like endpoint under request id 22.
        Log.d("post Like Url", ApiConfig.LikeUrlCall.replace("{base_url}", ApiConfig.LikeUrl).replace("{api_key}", "YOUR_API_KEY"));
        String user_id = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id_", "");
        RequestBody formBody = new FormEncodingBuilder().add("storyid", newsUrl).add("user_id", user_id).build();
        String strVideoCode= ApiConfig.LikeUrlCall.replace("{base_url}", ApiConfig.LikeUrl).replace("{api_key}", "YOUR_API_KEY");
        new ExecutePostRequest(this, 22, formBody).execute(strVideoCode);

    }
    @Override
    public void onPostRequestSuccess(int id, String result) {
        // id 3 answers the request started in the id 4 branch. message.share is kept in shareCount
        // but is not displayed.
        if (id == 3) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.getBoolean("success")) {
                    shareCount = jsonObj.getJSONObject("message").getString("share");
                }
            } catch (Exception e) {
                Log.d("get Share", " --  " + e.getMessage());
            }
        }
        // id 4 shows message.count in txtComment, then starts the id 3 request even if parsing
        // failed. onPostRequestFailed does nothing, so a failed comment request also skips the
        // share-count fetch.
        if(id == 4)
        {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if(jsonObj.getBoolean("success"))
                {
                    commentCount = jsonObj.getJSONObject("message").getString("count");
                    txtComment.setText(commentCount);
                }
            }catch (Exception e)
            {
                Log.d("get Comment", " --  " + e.getMessage());
            }
            Log.d("Share Url", ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY") + "/" + newsUrl);
            new ExecuteBackground(this, 3).execute(ApiConfig.ShareUrlCall.replace("{base_url}", ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY") + "/" + MyUtils.MD5(newsUrl));
        }
        // id 11 answers sharePost; here message is read as a plain string, not as an object.
        if (id == 11) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                if (jsonObj.getBoolean("success")) {

                    shareCount = jsonObj.getString("message");
                }
            } catch (Exception e) {
                Log.d("get Share", " --  " + e.getMessage());
            }

        }

    }

    /**
     * Failures for every id are ignored, which leaves the counts and txtComment unchanged.
     */
    @Override
    public void onPostRequestFailed(int id, String result) {

    }
}
