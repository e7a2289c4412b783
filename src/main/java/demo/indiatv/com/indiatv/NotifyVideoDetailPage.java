/*
 * Fetches one video and passes it on, with no layout of its own. onCreate builds the URL from the
 * detail path template, with the language put in and the pushed url added. onPostRequestSuccess
 * maps the reply's video object onto VideoDetailPage's extras and starts it. Every path through
 * both callbacks ends in finish.
 */
package demo.indiatv.com.indiatv;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.indiatv.R;

import org.json.JSONException;
import org.json.JSONObject;

import asynctasks.ExecuteBackground;
import interfaces.PostDataExecute;
import utils.ApiConfig;
import utils.CharecterEncode;
import utils.Pref;

/**
 * Opens the video of a pushed URL (extras "url" and "base"): asks the server for it at the config's
 * notification detail path and hands it to VideoDetailPage with the extras that page's other callers
 * put. Closes when the server has no such video.
 */
public class NotifyVideoDetailPage extends AppCompatActivity implements PostDataExecute {

    /**
     * Kept for the header choice in onPostRequestSuccess.
     */
    private Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new Pref(this);
        String language = pref.getLanguage("language") ? "hi" : "en";
        new ExecuteBackground(this, 1).execute(ApiConfig.NotifucationDetailPath.replace("{language}", language)
                + getIntent().getStringExtra("url"));
    }

    @Override
    public void onPostRequestSuccess(int requestId, String data) {
        try {
            JSONObject video = new JSONObject(data).getJSONObject("video");
            Intent intent = new Intent(this, VideoDetailPage.class);
            intent.putExtra("header", pref.getLanguage("language") ? getString(R.string.hi_videos) : "Videos");
            // vid becomes news_id, the key VideoDetailPage bookmarks by and leaves out of its
            // also-watch list.
            intent.putExtra("news_id", video.getString("vid"));
            intent.putExtra("news_title", CharecterEncode.decodeChar(video.getString("title")));
            intent.putExtra("news_desc", CharecterEncode.decodeChar(video.getString("description")));
            intent.putExtra("youtube_code", video.getString("youtube_code"));
            // No detail_page extra is put, so VideoDetailPage has no feed template and sends no
            // also-watch request.
            intent.putExtra("base_url", ApiConfig.VideoDetailPath);
            intent.putExtra("url", video.getString("url"));
            intent.putExtra("news_url", video.getString("news_url"));
            // true makes VideoDetailPage show its bookmark button.
            intent.putExtra("bookmark", true);
            intent.putExtra("md5_url", video.getString("md5_url"));
            intent.putExtra("thumb_img_vid", video.getString("image"));
            intent.putExtra("vod_code", video.getString("vod_code"));
            startActivity(intent);
            overridePendingTransition(0, 0);
        } catch (JSONException e) {
            Log.d("notify video", "" + e.getMessage());
        }
        // Also reached after a parse failure, so a bad reply closes without opening anything.
        finish();
    }

    @Override
    public void onPostRequestFailed(int requestId, String message) {
        finish();
    }
}
