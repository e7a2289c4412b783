/*
 * Shows one video and the rest of its feed, working from the extras alone. onCreate copies the
 * extras into fields, binds them to views and wires the play, bookmark and share buttons. The
 * bookmark button checks and changes DaoIndiaTV by newsId on each tap. When both detail_page and
 * base_url were given, onCreate fills the template and sends request 1. onPostRequestSuccess turns
 * the reply into VideosModel items, skipping this video, and hands baseUrl and detailPage to the
 * list so a tapped item can load the same feed.
 */
package demo.indiatv.com.indiatv;

import adapter.NewAlsoWatchVideoAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import asynctasks.ExecuteBackground;

import com.indiatv.R;
import com.squareup.picasso.Picasso;

import databases.DaoIndiaTV;

import interfaces.PostDataExecute;

import java.util.ArrayList;

import models.VideosModel;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Pref;
import utils.ShareData;

/**
 * One video: its thumbnail, title and description, share and bookmark, and the other videos of
 * the feed named by "detail_page" (a url template filled with "base_url") as an also-watch list.
 * A tap on the thumbnail plays the video: a YouTube code through YoutubeVideoPlayer, otherwise
 * its stream (vod_code) in place. Bookmarks reopen it with "title" for "news_title" and
 * "bookmark" false, which hides the bookmark button.
 */
public class VideoDetailPage extends AppCompatActivity implements PostDataExecute {

    /**
     * Filled from the extras in onCreate and read later by the click handlers and the feed
     * request; any of them is null when the caller did not put it.
     */
    private String newsId, title, description, youtubeCode, vodCode, thumb, url, newsUrl, baseUrl, detailPage;
    private ImageView imgThumb, imgPlay, imgBookmark;
    private VideoView videoView;
    private RecyclerView alsoWatchView;
    /**
     * Filled only from the one feed reply.
     */
    private ArrayList<VideosModel> alsoWatch = new ArrayList<>();
    private DaoIndiaTV dbHandler;
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_activity_video_detail);
        pref = new Pref(this);
        dbHandler = DaoIndiaTV.getInstance(this);

        Intent intent = getIntent();
        newsId = intent.getStringExtra("news_id");
        // Callers put news_title, except bookmarks, which put title; hasExtra picks the one
        // present.
        title = intent.hasExtra("news_title") ? intent.getStringExtra("news_title") : intent.getStringExtra("title");
        description = intent.getStringExtra("news_desc");
        youtubeCode = intent.getStringExtra("youtube_code");
        vodCode = intent.getStringExtra("vod_code");
        thumb = intent.getStringExtra("thumb_img_vid");
        url = intent.getStringExtra("url");
        newsUrl = intent.getStringExtra("news_url");
        baseUrl = intent.getStringExtra("base_url");
        detailPage = intent.getStringExtra("detail_page");

        ((TextView) findViewById(R.id.txt_headerText)).setText(intent.getStringExtra("header"));
        ((TextView) findViewById(R.id.txtVideoDetailTitle)).setText(title);
        ((TextView) findViewById(R.id.txtVideoDetailDesc)).setText(description);
        if (pref.getLanguage("language")) {
            ((TextView) findViewById(R.id.txtVideoDetailAlsoWatch)).setText(R.string.hi_also_watch);
        }
        findViewById(R.id.img_backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        videoView = (VideoView) findViewById(R.id.videoDetailPlayer);
        imgThumb = (ImageView) findViewById(R.id.imgVideoDetailThumb);
        imgPlay = (ImageView) findViewById(R.id.imgVideoDetailPlay);
        // With no thumb URL, the layout's own image stays.
        if (!TextUtils.isEmpty(thumb)) {
            Picasso.with(this).load(thumb).placeholder(R.drawable.default_news_img).into(imgThumb);
        }
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        };
        imgThumb.setOnClickListener(play);
        imgPlay.setOnClickListener(play);

        imgBookmark = (ImageView) findViewById(R.id.imgVideoDetailBookmark);
        // Hidden unless the caller passed true; a missing extra counts as false.
        imgBookmark.setVisibility(intent.getBooleanExtra("bookmark", false) ? View.VISIBLE : View.GONE);
        // The icon shows the stored state at open: the filled icon for a bookmarked id.
        imgBookmark.setImageResource(dbHandler.isBookMarked(newsId) ? R.drawable.article_bookmark_icon_new : R.drawable.icon_bookmark);
        imgBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the database on each tap instead of a flag, so two taps add the bookmark
                // and then remove it.
                if (dbHandler.isBookMarked(newsId)) {
                    dbHandler.removeBookmark(newsId);
                    imgBookmark.setImageResource(R.drawable.icon_bookmark);
                } else {
                    // Read back by ProfileActivity: the YouTube code and the feed template land in
                    // the bookmark's youtube-code and detail-page columns.
                    dbHandler.addBookmark(newsId, title, thumb, thumb, description, url, newsUrl, "video",
                            youtubeCode, detailPage, baseUrl, pref.getLanguage("language") ? getResources().getString(R.string.hi_bookmark) : getResources().getString(R.string.bookmarks));
                    imgBookmark.setImageResource(R.drawable.article_bookmark_icon_new);
                }
            }
        });

        findViewById(R.id.imgVideoDetailShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the title, a blank line, then the web link.
                new ShareData(VideoDetailPage.this, title + "\n\n" + newsUrl);
            }
        });

        alsoWatchView = (RecyclerView) findViewById(R.id.recyclerVideoDetailAlsoWatch);
        alsoWatchView.setLayoutManager(new LinearLayoutManager(this));
        // Both values are needed to build the feed URL; without either, no request is sent and the
        // list stays empty.
        if (detailPage != null && baseUrl != null) {
            // Tokens are filled one by one, and {paging} gets nothing, while OtherSubFragments
            // puts a page number there. Example: "{base_url}/{language}/v{paging}" with base "B"
            // in English gives "B/en/v".
            String feedUrl = detailPage.replace("{base_url}", baseUrl).replace("{language}", pref.getLanguage("language") ? "hi" : "en")
                    .replace("{api_key}", "YOUR_API_KEY").replace("{paging}", "");
            new ExecuteBackground(this, 1).execute(feedUrl);
        }
    }

    private void play() {
        // A YouTube code wins over a stream; with neither, the tap does nothing.
        if (!TextUtils.isEmpty(youtubeCode)) {
            Intent intent = new Intent(this, YoutubeVideoPlayer.class);
            intent.putExtra("youtube_code", youtubeCode);
            startActivity(intent);
        } else if (!TextUtils.isEmpty(vodCode)) {
            // Thumb and play icon are hidden so the player shows in their place.
            imgThumb.setVisibility(View.GONE);
            imgPlay.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            // Gives the player its pause button and seek bar.
            videoView.setMediaController(new MediaController(this));
            // vod_code is used as the stream's path or URL.
            videoView.setVideoPath(vodCode);
            videoView.start();
        }
    }

    /**
     * The feed's videos, less this one.
     */
    @Override
    public void onPostRequestSuccess(int requestCode, String response) {
        try {
            // The reply must be an object whose videos array holds the feed.
            JSONArray videos = new JSONObject(response).getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject o = videos.getJSONObject(i);
                // The video on screen is left out; with a null newsId nothing matches and every
                // video is listed.
                if (o.getString("vid").equals(newsId)) {
                    continue;
                }
                // Every key here is required, and getString throws on a missing one, which ends
                // the loop. Items read before it stay and the rest are lost. Example: if the third
                // entry lacks vod_code, only the first two are listed.
                alsoWatch.add(new VideosModel(o.getString("vid"), o.getString("title"), o.getString("description"),
                        o.getString("youtube_code"), o.getString("updated"), o.getString("catid"), o.getString("news_url"),
                        o.getString("url"), o.getString("md5_url"), o.getString("image"), o.getString("image_thumb"),
                        o.getString("vod_code")));
            }
        } catch (Exception e) {
            Log.d("also watch", "" + e.getMessage());
        }
        // Set even after a parse error, with what was read by then.
        alsoWatchView.setAdapter(new NewAlsoWatchVideoAdapter(this, R.layout.program_list_item_video, alsoWatch, baseUrl, detailPage));
    }

    /**
     * A failed feed leaves the list empty, with no message.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String response) {
    }
}
