/*
 * Shows a swipeable full-screen gallery in which each page is an ImageFragment holding one image
 * URL and its decoded caption, taken from the launching Intent. A list of gallery stories comes
 * with the Intent, and cumulative image counts map the current page back to the story it belongs
 * to. The bookmark, share and comment buttons, and the comment and share requests, all act on that
 * story. Swiping past the last page appends the next story's images through update. Server replies
 * come back through onPostRequestSuccess, where a comment result (code 4) starts a share request
 * (code 3).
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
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

import models.GalleryModel;

import org.json.JSONObject;

import splash.SplashScreen;

import utils.ApiConfig;
import utils.CharecterEncode;
import utils.GoogleAnalyticsApp;
import utils.MyUtils;
import utils.Pref;
import utils.ShareData;

public class GalleryViewActivity extends AppCompatActivity implements PostDataExecute {
    private ViewPager viewPager;
    /**
     * Static, so its value is shared by every instance of this activity and kept between launches.
     * It holds the index in moreNews of the last story whose images are loaded.
     */
    private static volatile int position;
    private ImageView imgBookmark;
    /**
     * Parallel to Caption and to tabFragment: page j shows Images[j] with Caption[j]. update
     * appends to all three together.
     */
    private ArrayList<String> Images;
    private ArrayList<String> Caption;
    public List<Fragment> tabFragment;
    /**
     * Running totals of image counts per story in moreNews. Entry i is the number of images in
     * stories 0..i. For example, sizes 3, 4 and 2 give [3, 7, 9].
     */
    private ArrayList<Integer> imageCountTotals = new ArrayList<Integer>();
    private ArrayList<GalleryModel> moreNews;
    private DaoIndiaTV dbHandler;
    private ImageView txtShare;
    private TextView txtComment;
    private TabPagerAdapter tabPagerAdapter;
    private String title, strNewsUrl;
    public static Tracker tracker;
    private InterstitialAd mInterstitialAd;
    /**
     * Page to open first. update later adds the previous story's image count to it.
     */
    private int index;

    public static GoogleAnalytics googleAnalytics;
    private String md5_url;
    /**
     * mScrollState is the last ViewPager scroll state, read by isScrollStateSettling.
     * mCurrentPosition is the selected page, and every selectedNews lookup uses it.
     */
    private int mScrollState,mCurrentPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);

        // The interstitial is requested on each create. The listener below shows it as soon as it
        // loads.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(ApiConfig.inmobiID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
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

                // Shows the ad immediately on load, so it appears over the gallery whenever
                // loading finishes.
                mInterstitialAd.show();
            }
        });

        viewPager = (ViewPager)findViewById(R.id.pagerGallery);

        title = getIntent().getStringExtra("header");
        Images = getIntent().getStringArrayListExtra("imagesArr");
        Caption = getIntent().getStringArrayListExtra("captionArr");

        // Parcelable list of gallery stories. Story selection, bookmarking, sharing and comment
        // URLs all index into it.
        moreNews = this.getIntent().getParcelableArrayListExtra("data");
        strNewsUrl = this.getIntent().getStringExtra("url");
        Log.d("urlMY", strNewsUrl);
        // When the extra is absent, the default is the current static value, so an earlier
        // launch's position carries over.
        position = this.getIntent().getIntExtra("position", position);
        index = this.getIntent().getIntExtra("index", index);

        tabFragment = new ArrayList<>();
        // Starts the selection at the opening page, so the button handlers pick the right story
        // before any swipe fires onPageSelected.
        mCurrentPosition=index;
        // Builds one fragment per image URL. Caption must have at least as many entries as Images,
        // or Caption.get throws IndexOutOfBoundsException.
        for (int j = 0; j < Images.size(); j++) {

            Fragment fragment = Fragment.instantiate(GalleryViewActivity.this, ImageFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl", Images.get(j));
            bundle.putString("caption", CharecterEncode.decodeChar(Caption.get(j)));
            fragment.setArguments(bundle);
            tabFragment.add(fragment);
        }
        // Fills the totals for stories 0 through position inclusive, each entry adding one story's
        // image count to the previous entry.
        for (int i = 0; i <= position; i++) {
            if(i == 0){
                imageCountTotals.add(moreNews.get(i).getImageArr().size());
            }else{
                int previousIndex=imageCountTotals.get(i-1);
                // imageCountTotals already holds i entries here, so inserting at index i is the
                // same as appending.
                imageCountTotals.add(i, moreNews.get(i).getImageArr().size()+previousIndex);
            }
        }
        txtComment = (TextView) findViewById(R.id.txtCommentGallery);
        txtShare = (ImageView) findViewById(R.id.txtShareGallery);
        imgBookmark = (ImageView) findViewById(R.id.imgBookmarkGallery);

        findViewById(R.id.imgGalleryClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        tabPagerAdapter = new TabPagerAdapter(GalleryViewActivity.this, GalleryViewActivity.this.getSupportFragmentManager(), tabFragment, null);
        viewPager.setAdapter(tabPagerAdapter);
        // false jumps straight to the opening page without a scroll animation.
        viewPager.setCurrentItem(index, false);


        dbHandler = DaoIndiaTV.getInstance(this);

        // Finds the story that owns page mCurrentPosition, using its 1-based number. For example,
        // totals [3, 7, 9] and page 4 give 5; at i = 0, 3 < 5 <= 7 holds, so the story is 1. Page
        // 1 gives 2, which matches no range, so the story stays 0. The same scan appears in every
        // button handler, onResume, sharePost and onPostRequestSuccess.
        int selectedNews = 0;
        for (int i = 0; i < imageCountTotals.size() -1; i++) {
            if(imageCountTotals.get(i) < (mCurrentPosition + 1) && (mCurrentPosition + 1) <= imageCountTotals.get(i + 1)){
                selectedNews = i + 1;
                break;
            }
        }
        // The icon is set from the bookmark table, so it reflects the story under the opening
        // page.
        if (dbHandler.isBookMarked(moreNews.get(selectedNews).getId())) {
            imgBookmark.setImageResource(R.drawable.article_bookmark_icon_new);
        } else {
            imgBookmark.setImageResource(R.drawable.icon_bookmark);
        }

        imgBookmark.setOnClickListener(new View.OnClickListener() {
            // A field of this listener, reset at the start of each click so a previous lookup
            // never leaks into the next one.
            int selectedNews = 0;
            @Override
            public void onClick(View v) {
                selectedNews = 0;
                for (int i = 0; i < imageCountTotals.size() -1; i++) {
                    if(imageCountTotals.get(i) < (mCurrentPosition + 1) && (mCurrentPosition + 1) <= imageCountTotals.get(i + 1)){
                        selectedNews = i + 1;
                        break;
                    }
                }
                // Toggles the bookmark: a stored story is removed, otherwise it is added, and the
                // icon changes to match.
                if (dbHandler.isBookMarked(moreNews.get(selectedNews).getId())) {
                    dbHandler.removeBookmark(moreNews.get(selectedNews).getId());

                    imgBookmark.setImageResource(R.drawable.icon_bookmark);
                } else {

                    // Joins the story's image URLs with "=". For example, ["a", "b", "c"] becomes
                    // "a=b=c". Captions are joined the same way but decoded first; the URLs are
                    // stored as they are.
                    String img_arr = "";
                    String caption_arr = "";
                    for (int i = 0; i < moreNews.get(selectedNews).getImageArr().size(); i++) {

                        if (i == 0) {
                            img_arr = moreNews.get(selectedNews).getImageArr().get(i);
                        } else {
                            img_arr += "=" + moreNews.get(selectedNews).getImageArr().get(i);
                        }
                    }
                    for (int j = 0; j < moreNews.get(selectedNews).getCaptionArr().size(); j++) {

                        if (j == 0) {

                            caption_arr = CharecterEncode.decodeChar(moreNews.get(selectedNews).getCaptionArr().get(j));
                        } else {

                            caption_arr += "=" + CharecterEncode.decodeChar(moreNews.get(selectedNews).getCaptionArr().get(j));
                        }
                    }
                    Log.d("img arr 2", "" + img_arr);
                    Log.d("captionArr 2", "" + caption_arr);

                    // Stores the story with type "gallery", an empty string for the next field,
                    // and a category label chosen by the language preference: the Hindi bookmark
                    // string or the default one.
                    dbHandler.addBookmark(moreNews.get(selectedNews).getId(), moreNews.get(selectedNews).getTitle(), moreNews.get(selectedNews).getThumbImg(), moreNews.get(selectedNews).getImage(), moreNews.get(selectedNews).getCaption(), moreNews.get(selectedNews).getUrl(), moreNews.get(selectedNews).getNews_url(), "gallery", img_arr, caption_arr, "", new Pref(GalleryViewActivity.this).getLanguage("language") ? getResources().getString(R.string.hi_bookmark) : getResources().getString(R.string.bookmarks));

                    imgBookmark.setImageResource(R.drawable.article_bookmark_icon_new);
                }
            }
        });

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedNews = 0;
                for (int i = 0; i < imageCountTotals.size() -1; i++) {
                    if(imageCountTotals.get(i) < (mCurrentPosition + 1) && (mCurrentPosition + 1) <= imageCountTotals.get(i + 1)){
                        selectedNews = i + 1;
                        break;
                    }
                }
                // Builds a ShareData from the story title, a blank line and its news URL, then
                // reports the share to the server through sharePost.
                ShareData shareData = new ShareData(GalleryViewActivity.this, moreNews.get(selectedNews).getTitle() + "\n\n" + moreNews.get(selectedNews).getNews_url());
                sharePost();
            }
        });

        txtComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedNews = 0;
                for (int i = 0; i < imageCountTotals.size() -1; i++) {
                    if(imageCountTotals.get(i) < (mCurrentPosition + 1) && (mCurrentPosition + 1) <= imageCountTotals.get(i + 1)){
                        selectedNews = i + 1;
                        break;
                    }
                }
                // Opens the comment screen for the current story without a transition animation.
                // The md5_url extra comes from the model, not from MyUtils.MD5.
                Intent intent = new Intent(GalleryViewActivity.this, CommentActivity.class);
                intent.putExtra("header", "Gallery");
                intent.putExtra("news_id", moreNews.get(selectedNews).getId());
                intent.putExtra("news_url", moreNews.get(selectedNews).getNews_url());
                intent.putExtra("news_title", CharecterEncode.decodeChar(moreNews.get(selectedNews).getTitle()));
                intent.putExtra("md5_url", moreNews.get(selectedNews).getMd5_url());

                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });

        // Detects a drag that starts on the last page so the next story's images can be appended.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean scrollStarted;
            private boolean checkDirection;

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
                // checkDirection is set only when a new drag starts, and is cleared on the first
                // scroll callback after that. So each drag is checked once.
                if (checkDirection) {
                    checkDirection = false;
                    final float thresholdOffset = 0.5f;
                    // An offset under 0.5 at the first callback means the drag has not moved past
                    // half a page from the page it started on.
                    boolean scrollFinish = (thresholdOffset > positionOffset) ? true : false;
                    if (scrollFinish) {
                        // On the last page, while another story remains in moreNews, advances the
                        // shared position and appends that story's pages.
                        if ((position + 1) == Images.size()) {
                            if((GalleryViewActivity.position + 1) < moreNews.size()) {
                                // The guard above keeps position + 1 below the list size, so the
                                // modulo does not wrap. For example, position 2 with 5 stories
                                // gives (2 + 1 + 5) % 5 = 3.
                                GalleryViewActivity.position = (GalleryViewActivity.position + 1 + moreNews.size()) % moreNews.size();
                                update(GalleryViewActivity.position, false);
                            }
                        }else if(position == 0){
                            if(GalleryViewActivity.position > 0) {
                            //for going backwards
                            }
                        }


                    }

                }


                Log.d("", positionOffset + ":" + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Updates the page that all story lookups use.
                mCurrentPosition = position;
                String selected = Caption.get(position) ;                                // TRACKING FOR GA ...!
                selected=CharecterEncode.decodeChar(selected);
                // Build and send an Event.
                try {
                    // Sends a screen view and a SWIPE event labeled with the decoded caption. Any
                    // exception, including a failed cast of the Application, is logged so that
                    // paging continues.
                    Tracker googleAnalyticsTracker = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);

                    googleAnalyticsTracker.setScreenName("GALLERY DETAIL SCREEN PAGE");
                    googleAnalyticsTracker.send(new HitBuilders.AppViewBuilder().build());
                    googleAnalyticsTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("GALLERY VIEW")
                            .setAction("SWIPE")
                            .setLabel(selected)
                            .build());
                } catch (Exception e) {
                    Log.d("Gallery analytics", "" + e.getMessage());
                }
                // TRACKING FOR GA ...!
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                Log.d("", ":" + state);
                // The first DRAGGING after any other state arms checkDirection once. Every other
                // state change resets scrollStarted, so the next drag arms it again.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                }
            }
        });


        try {
            // Reports the screen view once on create. Failures are only logged.
            Tracker googleAnalyticsTracker = ((GoogleAnalyticsApp) getApplication()).getTracker(GoogleAnalyticsApp.TrackerName.GLOBAL_TRACKER);
            // Set screen name.
            googleAnalyticsTracker.setScreenName("GALLERY DETAIL SCREEN PAGE");
            // Send a screen view.
            googleAnalyticsTracker.send(new HitBuilders.AppViewBuilder().build());

        } catch (Exception e) {
            Log.d("news analytics", "" + e.getMessage());
        }          // TRACKING FOR GA ...!
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes, requests comment data for the current story. The reply
        // arrives as code 4 in onPostRequestSuccess.
        int selectedNews = 0;
        for (int i = 0; i < imageCountTotals.size() -1; i++) {
            if(imageCountTotals.get(i) < (mCurrentPosition + 1) && (mCurrentPosition + 1) <= imageCountTotals.get(i + 1)){
                selectedNews = i + 1;
                break;
            }
        }
        Log.d("Comment Url", ""+ ApiConfig.CommentUrlCall.replace("{base_url}",ApiConfig.CommentUrl ).replace("comment","comments").replace("{api_key}","YOUR_API_KEY"));
        // The URL fills the {base_url} and {api_key} tokens, turns each "comment" into "comments",
        // and appends the MD5 of the story's news URL. It is used only if it contains "http".
        if((ApiConfig.CommentUrlCall.replace("{base_url}",ApiConfig.CommentUrl ).replace("comment","comments").replace("{api_key}","YOUR_API_KEY") +"/"+MyUtils.MD5(moreNews.get(selectedNews).getNews_url())).contains("http")){
            new ExecuteBackground(GalleryViewActivity.this, 4).execute(ApiConfig.CommentUrlCall.replace("{base_url}",ApiConfig.CommentUrl ).replace("comment","comments").replace("{api_key}","YOUR_API_KEY") +"/"+MyUtils.MD5(moreNews.get(selectedNews).getNews_url()));
        } else {
            // Without a usable URL, restarts the app at the splash screen as a new task that
            // clears activities above it.
            Intent intent = new Intent(this, SplashScreen.class);
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK|intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Reports a share of the current story to the server, with the reply arriving as code 11.
     */
    public void sharePost(){
        int selectedNews = 0;
        for (int i = 0; i < imageCountTotals.size() -1; i++) {
            if(imageCountTotals.get(i) < (mCurrentPosition + 1) && (mCurrentPosition + 1) <= imageCountTotals.get(i + 1)){
                selectedNews = i + 1;
                break;
            }
        }
        Log.d("post Share Url", ""+ ApiConfig.ShareUrlCall.replace("{base_url}",ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY"));
        // An empty string is used when no user id has been saved.
        String userId = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id_","");

        // Form fields: storyid holds the story's news URL, not its id.
        RequestBody formBody = new FormEncodingBuilder()
                .add("storyid",moreNews.get(selectedNews).getNews_url())
                .add("user_id", userId)
                .build();


        String shareUrl = ApiConfig.ShareUrlCall.replace("{base_url}",ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY");
        Log.d("ssssss", shareUrl);
        Log.d("news_url", moreNews.get(selectedNews).getUrl());
        new ExecutePostRequest(this, 11, formBody).execute(shareUrl);
    }
    /**
     * Only the IDLE state passes on to setNextItemIfNeeded.
     */
    private void handleScrollState(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            setNextItemIfNeeded();
        }

    }

    private void setNextItemIfNeeded() {
        if (!isScrollStateSettling()) {
            handleSetNextItem();
        }
    }

    /**
     * While stories come before the current one, clears the page lists, steps position back by
     * one, and rebuilds through update. update reads the story before its argument, so it needs a
     * position of at least 1.
     */
    private void handleSetNextItem() {


        if(position > 0) {

            Images.clear();
            Caption.clear();
            tabFragment.clear();
            //for going backwards

            position = position-1;


            update(position, true);

        }

        // Wraps the pager: the first page jumps to the last one and the last page jumps to the
        // first, both without animation.
        final int lastIndex = viewPager.getAdapter().getCount()-1;


        if (mCurrentPosition == 0) {
            viewPager.setCurrentItem(lastIndex, false);
        }else if (mCurrentPosition == lastIndex) {
            viewPager.setCurrentItem(0, false);
        }

    }

    /**
     * True only while the pager settles after a fling or release.
     */
    private boolean isScrollStateSettling() {
        return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    @Override
    public void onPostRequestSuccess(int requestCode, String result) {
        // Finds the story for the current page, which is used only when building the share URL for
        // code 4.
        int selectedNews = 0;
        for (int i = 0; i < imageCountTotals.size() -1; i++) {
            if(imageCountTotals.get(i) < (mCurrentPosition + 1) && (mCurrentPosition + 1) <= imageCountTotals.get(i + 1)){
                selectedNews = i + 1;
                break;
            }
        }
        // Share-count reply: the JSON is parsed and checked, and parse errors are logged.
        if (requestCode == 3) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("success")) {
                }
            } catch (Exception e) {
                Log.d("get Share", " --  " + e.getMessage());
            }
        }
        // Comment reply: success sets the comment label to a single space, and any JSON error
        // clears it.
        if (requestCode == 4) {
            try {
                JSONObject jObj = new JSONObject(result);
                if (jObj.getBoolean("success")) {
                    txtComment.setText(" ");
                }


            } catch (Exception e) {
                txtComment.setText("");
                Log.d("get Comment", " --  " + e.getMessage());
            }
            Log.d("Share Url",  ""+ ApiConfig.ShareUrlCall.replace("{base_url}",ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY") +"/"+MyUtils.MD5(moreNews.get(selectedNews).getNews_url()));
            // After the comment reply, requests share data for the same story as code 3. The URL
            // uses the same "http" check and the same splash fallback as onResume.
            if((ApiConfig.ShareUrlCall.replace("{base_url}",ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY") +"/"+MyUtils.MD5(moreNews.get(selectedNews).getNews_url()) ).contains("http")){
                new ExecuteBackground(GalleryViewActivity.this, 3).execute(ApiConfig.ShareUrlCall.replace("{base_url}",ApiConfig.ShareUrl).replace("{api_key}", "YOUR_API_KEY") +"/"+MyUtils.MD5(moreNews.get(selectedNews).getNews_url()) );
            } else {
                Intent intent = new Intent(this, SplashScreen.class);
                intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK|intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
        // Reply to sharePost: the success flag is read, and errors are only logged.
        if (requestCode == 11) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("success")) {

                }

            } catch (Exception e) {
                Log.d("get Share", " --  " + e.getMessage());
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String result) {

    }

    /**
     * Appends the pages of story position after the existing ones, updates the bookmark icon for
     * that story, and requests its comment data.
     */
    private void update(int position, boolean isNext) {
        int size = Images.size();
        Images.addAll(moreNews.get(position).getImageArr());
        Caption.addAll(moreNews.get(position).getCaptionArr());
        if (dbHandler.isBookMarked(moreNews.get(position).getId())) {
            imgBookmark.setImageResource(R.drawable.article_bookmark_icon_new);
        } else {
            imgBookmark.setImageResource(R.drawable.icon_bookmark);
        }
        // Moves index forward by the previous story's image count. This reads moreNews at position
        // - 1, so position must be at least 1.
        index = index + moreNews.get(position-1).getImageArr().size();

        // Extends the running totals. For example, [3, 7] plus a story of 2 images gives [3, 7,
        // 9].
        imageCountTotals.add(imageCountTotals.get(imageCountTotals.size() -1) + moreNews.get(position).getImageArr().size());
        // Creates fragments only for the pages just appended, starting at the old list size.
        for (int j = size; j < Images.size(); j++) {

            Fragment fragment = Fragment.instantiate(this, ImageFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl", Images.get(j));
            bundle.putString("caption", CharecterEncode.decodeChar(Caption.get(j)));
            fragment.setArguments(bundle);
            tabFragment.add(fragment);

        }
        // Requests comment data for the newly added story, as onResume does for the current one.
        if((ApiConfig.CommentUrlCall.replace("{base_url}",ApiConfig.CommentUrl ).replace("comment","comments").replace("{api_key}","YOUR_API_KEY") +"/"+MyUtils.MD5(moreNews.get(position).getNews_url())).contains("http")){
            new ExecuteBackground(GalleryViewActivity.this, 4).execute(ApiConfig.CommentUrlCall.replace("{base_url}",ApiConfig.CommentUrl ).replace("comment","comments").replace("{api_key}","YOUR_API_KEY") +"/"+MyUtils.MD5(moreNews.get(position).getNews_url()));
        } else {
            Intent intent = new Intent(this, SplashScreen.class);
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK|intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Tells the adapter that tabFragment has grown, so the pager shows the new pages.
        tabPagerAdapter.notifyDataSetChanged();


    }
    /**
     * Inserts the pages of story position at the front of Images, Caption and tabFragment, keeping
     * their original order.
     */
    private void updateRev(int position, boolean isNext) {
        int size = Images.size();
        for(int j=0; j< moreNews.get(position).getImageArr().size(); j++) {

            // Inserting at index j keeps the story's images in order ahead of the existing ones.
            // This also reads captions by the image count, so the caption list must be at least as
            // long.
            Images.add(j, moreNews.get(position).getImageArr().get(j));
            Caption.add(j, moreNews.get(position).getCaptionArr().get(j));
        }
        for (int j = 0; j < moreNews.get(position).getImageArr().size(); j++) {

            Fragment fragment = Fragment.instantiate(this, ImageFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("imgUrl", Images.get(j));
            bundle.putString("caption", CharecterEncode.decodeChar(Caption.get(j)));
            fragment.setArguments(bundle);
            // The fragment for front page j is placed at index j, so tabFragment stays aligned
            // with Images.
            tabFragment.add(j, fragment);

        }


    }
}
